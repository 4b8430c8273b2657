/*
 * Shows a bundle promotion with two products on the product detail page. The product images and
 * prices come from list indexes 0 and 1, and a third area shows the saving and opens
 * PackPromotionActivity when clicked. newInstance stores the bundle both in fields and in the
 * fragment arguments under "bundle_info". onActivityCreated refills the fields from the arguments
 * when they are null and then binds the views.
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

import org.json.JSONObject;

/**
 * 商品详情页 组装 单个 版式 fragment
 *
 */
public class FragmentPckPromtionSingle extends BaseFragment {


    RelativeLayout relativeLayoutOne_one;
    /**
     * 保存了第一个产品的图片
     */
    YohobuyImageView imageViewOne_one;
    /**
     * 保存了第一个产品的价格
     */
    TextView textViewOne_one;

    /**
     * Image and price views for the second product, at list index 1.
     */
    RelativeLayout relativeLayoutOne_two;
    YohobuyImageView imageViewOne_two;
    TextView textViewOne_two;

    /**
     * The area that holds the saving label. It is also the only view given a click listener.
     */
    RelativeLayout relativeLayoutOne_three;
    TextView textViewOne_three;

    List<ProductBundleInfo.ProductInfo> lists;
    ProductBundleInfo.BundleInfo bundleInfo;

    JSONObject jsonObject;

    ProductBundleInfo productBbundleInfo;

    public FragmentPckPromtionSingle() {
        super(R.layout.product_info_package_single);
    }

    /**
     * Data is kept in fields and also in arguments, so it can be restored when the fragment is
     * recreated.
     */
    public static FragmentPckPromtionSingle newInstance(ProductBundleInfo bundle) {

        // bundle and bundle.getData() must be non-null.
        FragmentPckPromtionSingle single = new FragmentPckPromtionSingle();
        single.setList(bundle.getData().getProductList());
        single.setBundleInfo(bundle.getData().getBundleInfo());
        single.setProductBbundleInfo(bundle);
        Bundle args = new Bundle();
        // The key "bundle_info" must match the one read back in onActivityCreated.
        args.putSerializable("bundle_info", bundle);
        single.setArguments(args);


        return single;
    }

    private void setBundleInfo(ProductBundleInfo.BundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    private void setList(List<ProductBundleInfo.ProductInfo> lists) {
        this.lists = lists;
    }

    private void setProductBbundleInfo(ProductBundleInfo productBbundleInfo) {
        this.productBbundleInfo = productBbundleInfo;
    }


    @Override
    protected void initComponents() {
        super.initComponents();

        imageViewOne_one = (YohobuyImageView) findView(R.id.imageViewOne_oneBundle);
        textViewOne_one = (TextView) findView(R.id.textViewOne_oneBundle);

        imageViewOne_two = (YohobuyImageView) findView(R.id.imageViewOne_twoBundle);
        textViewOne_two = (TextView) findView(R.id.textViewOne_twoBundle);

        textViewOne_three = (TextView) findView(R.id.textViewOne_threeBundle);

        relativeLayoutOne_one = (RelativeLayout) findView(R.id.relativeLayoutOne_oneBundle);
        relativeLayoutOne_two = (RelativeLayout) findView(R.id.relativeLayoutOne_twoBundle);
        relativeLayoutOne_three = (RelativeLayout) findView(R.id.relativeLayoutOne_threeBundle);

        // Only the saving area responds to clicks. In the three-product layout, the whole top
        // layout does.
        relativeLayoutOne_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PackPromotionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle_list", productBbundleInfo);
                // The cast requires a ProductDetailActivity host. The JSON extra is added only
                // when currSelObject is non-null.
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
        // Fields are null after the system recreates the fragment, because only arguments survive.
        // All three fields are restored together before any of them is read. If the arguments are
        // missing too, lists stays null and the next line throws.
        if (lists == null && getArguments() != null) {
            ProductBundleInfo info = (ProductBundleInfo) getArguments().getSerializable("bundle_info");
            setList(info.getData().getProductList());
            setBundleInfo(info.getData().getBundleInfo());
            setProductBbundleInfo(info);
        }
        // At least two products are required. Any beyond index 1 are not shown.
        String urlOne = ImageUrlUtil.getImageUrl(lists.get(0).getDefault_images());
        String urlTwo = ImageUrlUtil.getImageUrl(lists.get(1).getDefault_images());

        imageViewOne_one.setImageURI(urlOne);
        imageViewOne_two.setImageURI(urlTwo);

        // Prices pass through getMoneyFormatStr, unlike the three-product layout, which shows the
        // raw strings.
        textViewOne_one.setText(StringUtil.getMoneyFormatStr(lists.get(0).getSales_price()));
        textViewOne_two.setText(StringUtil.getMoneyFormatStr(lists.get(1).getSales_price()));

        double salesPice = StringUtil.valueOfDouble(bundleInfo.getSalesPrice());
        double discountPrice = StringUtil.valueOfDouble(bundleInfo.getDiscountPrice());


        // The difference is turned into a String with "" + before formatting. For example, sales
        // 300 and discount 250 give 50.0, which is formatted and shown after "立省".
        textViewOne_three.setText("立省" + StringUtil.getMoneyFormatStr("" + StringUtil.doubleSub(salesPice, discountPrice)));
    }
}
