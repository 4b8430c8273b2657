/*
 * Binds a list of product entries into one RecyclerView row per entry. Each row shows the
 * product's default image and a formatted sales price, with a separator icon between rows.
 * onCreateViewHolder inflates the row layout, and the holder looks up its views once.
 * onBindViewHolder then fills those views from the entry at the given position. Row taps go to one
 * optional listener that receives no item data, so every row reports the same event.
 */
package com.prirator.yohobuy.product.adpter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class ProductPromotionAdapter extends RecyclerView.Adapter<ProductPromotionAdapter.PckPromotionHolder> {
    private FragmentActivity mActivity;
    /**
     * Held by reference from the constructor, not copied. It must be non-null because getItemCount
     * calls size on it, and callers that change it must notify the adapter themselves.
     */
    List<GoodsGroupResponse.ProductEntry> lists;
    private PromationAdapterInterface adapterInterface;

    /**
     * Callback for a tap on any row; it carries no position or entry, so the receiver cannot tell
     * which row was tapped.
     */
    public interface PromationAdapterInterface {
        void onClick();
    }

    public void setAdapterInterface(PromationAdapterInterface adapterInterface) {
        this.adapterInterface = adapterInterface;
    }

    public ProductPromotionAdapter(FragmentActivity activity, List<GoodsGroupResponse.ProductEntry> lists) {
        this.lists = lists;
        this.mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public void onBindViewHolder(PckPromotionHolder holder, final int position) {
        holder.imageViewThree_one.requestImageURI(ImageUrlUtil.getImageUrl(lists.get(position).getDefault_images(), 150, 200));
        holder.textViewThree_one.setText(StringUtil.getMoneyFormatStr(lists.get(position).getSales_price()));
        // the separator icon is hidden after the last item
        if (position == getItemCount() - 1) {
            holder.imageViewThree.setVisibility(View.GONE);
        } else {
            // Setting VISIBLE here is needed because holders are recycled: a holder that last
            // showed the final row would otherwise keep its icon hidden when reused for an earlier
            // row.
            holder.imageViewThree.setVisibility(View.VISIBLE);
        }
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener is optional; with none set, taps are ignored.
                if (adapterInterface != null) {
                    adapterInterface.onClick();
                }
            }
        });
    }

    @Override
    public PckPromotionHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_package_promotion_item_three, parent, false);
        PckPromotionHolder holder = new PckPromotionHolder(v);
        return holder;
    }

    public class PckPromotionHolder extends RecyclerView.ViewHolder {
        YohobuyImageView imageViewThree_one;
        TextView textViewThree_one;
        ImageView imageViewThree;
        LinearLayout linearLayout;

        public PckPromotionHolder(View itemView) {
            super(itemView);
            imageViewThree_one = (YohobuyImageView) itemView.findViewById(R.id.item_pck_promotion_img_three_one);
            textViewThree_one = (TextView) itemView.findViewById(R.id.item_pck_promotion_money_three_one);
            imageViewThree = (ImageView) itemView.findViewById(R.id.item_pck_promotion_icon_three_one);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.item_pck_promotion_img_three_parent);
        }
    }
}
