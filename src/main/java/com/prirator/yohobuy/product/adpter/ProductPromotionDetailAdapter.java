package com.prirator.yohobuy.product.adpter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.yohobuy.publicmodel.ProductBundleInfo;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.widget.YohoProductChangeViewNoNum;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * Vertical list of bundle products with name, price, chosen colour and size, and two callbacks:
 * one for tapping the row and one for asking to change its colour or size.
 */
public class ProductPromotionDetailAdapter extends RecyclerView.Adapter<ProductPromotionDetailAdapter.PckPromotionHolder> {
    private FragmentActivity mActivity;
    private BundleAdapterCallBack bundleAdapterCallBack;
    private BundleMainItemClick itemMainCallBack;
    List<ProductBundleInfo.ProductInfo> lists;
    JSONObject jsonObject;
    private String colorAndSizeFormat;

    public ProductPromotionDetailAdapter(FragmentActivity activity, List<ProductBundleInfo.ProductInfo> lists, JSONObject jsonObject) {
        this.lists = lists;
        this.mActivity = activity;
        this.jsonObject = jsonObject;
        // Read once here, so the format must have two string slots, colour then size.
        colorAndSizeFormat = mActivity.getResources().getString(R.string.product_promtion_tip_two);
    }

    /**
     * Rebinding only happens through the standard RecyclerView notify methods.
     */
    public void notifyDataChanged() {
        // intentionally does nothing
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed in was null.
        return lists.size();
    }

    @Override
    public void onBindViewHolder(PckPromotionHolder holder, final int position) {
        holder.imageView.requestImageURI(ImageUrlUtil.getImageUrl(lists.get(position).getDefault_images(), 150, 200));
        holder.textViewPrice.setText(StringUtil.getMoneyFormatStr(lists.get(position).getSales_price()));
        holder.textViewName.setText(lists.get(position).getProduct_name());
        // An empty or null colour shows the fallback text even if a size is set; a set colour with
        // a null size formats the size as "null".
        if (!TextUtils.isEmpty(lists.get(position).getColor())) {
            holder.changeViewNoNum.getvChangeInfoTv().setText(String.format(colorAndSizeFormat, lists.get(position).getColor(), lists.get(position).getSize()));
        } else {
            holder.changeViewNoNum.getvChangeInfoTv().setText(mActivity.getResources().getString(R.string.product_promtion_tip_one));
        }
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemMainCallBack != null) {
                    itemMainCallBack.onItemCick(lists.get(position), position);
                }
            }
        });

        // Replaces the listener on the recycled view every bind, so only the current item is
        // reported.
        holder.changeViewNoNum.setListener(new YohoProductChangeViewNoNum.OnInfoClickListener() {
            @Override
            public void onInfoClick() {
                if (bundleAdapterCallBack != null) {
                    bundleAdapterCallBack.changeInfo(position, lists.get(position));
                }
            }
        });
    }

    @Override
    public PckPromotionHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_package_prolist_item, parent, false);
        PckPromotionHolder holder = new PckPromotionHolder(v);
        return holder;
    }

    /**
     * Called with the tapped item and the position it had at bind time.
     */
    public interface BundleMainItemClick {
        void onItemCick(ProductBundleInfo.ProductInfo lists, int position);
    }

    public void setItemMainCallBack(BundleMainItemClick itemClick) {
        this.itemMainCallBack = itemClick;
    }

    /**
     * Called when the user asks to change the colour or size of the item at the given position.
     */
    public interface BundleAdapterCallBack {
        void changeInfo(int position, ProductBundleInfo.ProductInfo lists);
    }

    public void setBundleAdapterCallBack(BundleAdapterCallBack callBack) {
        this.bundleAdapterCallBack = callBack;
    }

    public class PckPromotionHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private YohobuyImageView imageView;
        private TextView textViewName;
        private TextView textViewPrice;
        /**
         * Looked up but never set by this adapter.
         */
        private TextView textViewNum;
        private YohoProductChangeViewNoNum changeViewNoNum;

        public PckPromotionHolder(View itemView) {
            super(itemView);
            imageView = (YohobuyImageView) itemView.findViewById(R.id.item_pck_pro_list_img);
            textViewName = (TextView) itemView.findViewById(R.id.item_pck_pro_list_name);
            textViewPrice = (TextView) itemView.findViewById(R.id.item_pck_pro_list_money);
            textViewNum = (TextView) itemView.findViewById(R.id.item_pck_pro_list_num);
            changeViewNoNum = (YohoProductChangeViewNoNum) itemView.findViewById(R.id.item_pck_pro_list_changView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.item_pck_pro_parent);

        }
    }
}
