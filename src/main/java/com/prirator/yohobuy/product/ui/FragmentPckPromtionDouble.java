/*
 * Shows a bundle promotion with three products on the product detail page. newInstance copies the
 * bundle's product list, its bundle info and the whole bundle object into fields. initComponents
 * looks up the three image and price pairs, the saving label and the top layout, and makes the top
 * layout open PackPromotionActivity. onActivityCreated then reads the fields to fill in the
 * images, the prices and the saving. Nothing is put into the fragment arguments, so the fragment
 * only has data when it is built through newInstance.
 */
package com.prirator.yohobuy.product.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.ProductBundleInfo;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * 商品详情页 组装 三件商品 版式 fragment
 *
 */
public class FragmentPckPromtionDouble extends BaseFragment {

    /**
     * Image and price views for the products at list indexes 0, 1 and 2, in that order.
     */
    YohobuyImageView imageViewTwo_one;
    TextView textViewTwo_one;

    YohobuyImageView imageViewTwo_two;
    TextView textViewTwo_two;

    YohobuyImageView imageViewTwo_three;
    TextView textViewtwo_three;

    TextView saveTextView;

    private RelativeLayout topRelativeLayout;

    /**
     * These three fields are set only by newInstance and setProductBbundleInfo, and
     * onActivityCreated reads them.
     */
    List<ProductBundleInfo.ProductInfo> lists;
    ProductBundleInfo.BundleInfo bundleInfo;
    ProductBundleInfo productBbundleInfo;

    public FragmentPckPromtionDouble() {
        super(R.layout.product_info_package_double);
    }

    /**
     * bundle and bundle.getData() must be non-null, because getData() is dereferenced three times
     * here.
     */
    public static FragmentPckPromtionDouble newInstance(ProductBundleInfo bundle) {
        FragmentPckPromtionDouble single = new FragmentPckPromtionDouble();
        single.setList(bundle.getData().getProductList());
        single.setBundleInfo(bundle.getData().getBundleInfo());
        single.setProductBbundleInfo(bundle);

        return single;
    }

    private void setBundleInfo(ProductBundleInfo.BundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    private void setList(List<ProductBundleInfo.ProductInfo> lists) {
        this.lists = lists;
    }


    @Override
    protected void initComponents() {
        super.initComponents();

        imageViewTwo_one = (YohobuyImageView) findView(R.id.imageViewTow_oneBundle);
        textViewTwo_one = (TextView) findView(R.id.textViewTow_oneBundle);

        imageViewTwo_two = (YohobuyImageView) findView(R.id.imageViewTow_twoBundle);
        textViewTwo_two = (TextView) findView(R.id.textViewTow_twoBundle);

        imageViewTwo_three = (YohobuyImageView) findView(R.id.imageViewTow_threeBundle);
        textViewtwo_three = (TextView) findView(R.id.textViewTow_threeBundle);

        saveTextView = (TextView) findView(R.id.textViewTowThreeBundle);

        topRelativeLayout = (RelativeLayout) findView(R.id.relativeLayoutTwo_all);

        // The whole top area is the click target. getActivity() is cast to ProductDetailActivity,
        // so this fragment must be hosted by that activity or the click throws ClassCastException.
        topRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PackPromotionActivity.class);
                Bundle bundle = new Bundle();
                // Passes the whole ProductBundleInfo under "bundle_list", not just the product
                // list.
                bundle.putSerializable("bundle_list", productBbundleInfo);
                // The "bundle_json_list" extra is added only when the host has a current
                // selection, as its toString() text. Otherwise the extra is absent.
                if(((ProductDetailActivity) getActivity()).currSelObject != null){
                    bundle.putString("bundle_json_list",((ProductDetailActivity) getActivity()).currSelObject.toString());
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list needs at least three products, or get(1) or get(2) throws
        // IndexOutOfBoundsException. Any products after the third are ignored.
        String urlOne = ImageUrlUtil.getImageUrl(lists.get(0).getDefault_images());
        String urlTwo = ImageUrlUtil.getImageUrl(lists.get(1).getDefault_images());
        String urlThree = ImageUrlUtil.getImageUrl(lists.get(2).getDefault_images());

        imageViewTwo_one.setImageURI(urlOne);
        imageViewTwo_two.setImageURI(urlTwo);
        imageViewTwo_three.setImageURI(urlThree);

        // Prices are shown exactly as the strings in the product data, with no money formatting,
        // unlike the single layout.
        textViewTwo_one.setText(lists.get(0).getSales_price());
        textViewTwo_two.setText(lists.get(1).getSales_price());
        textViewtwo_three.setText(lists.get(2).getSales_price());

        // The saving is salesPrice minus discountPrice. For example, 300 and 250 give 50, which is
        // appended to "立省" unformatted.
        double salesPice = StringUtil.valueOfDouble(bundleInfo.getSalesPrice());
        double discountPrice = StringUtil.valueOfDouble(bundleInfo.getDiscountPrice());


        saveTextView.setText("立省" + StringUtil.doubleSub(salesPice, discountPrice));
    }

    /**
     * This is the only public setter here. The click handler sends the object it stores.
     */
    public void setProductBbundleInfo(ProductBundleInfo productBbundleInfo) {
        this.productBbundleInfo = productBbundleInfo;
    }
}
