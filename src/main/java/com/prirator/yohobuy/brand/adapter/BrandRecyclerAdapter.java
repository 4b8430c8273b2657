/*
 * Shows a RecyclerView of brand banners from a list of BrandListBanner.BannerDetail held by
 * reference. Each item is an icon requested at 150x150 through ImageUrlUtil, plus a name. Taps are
 * forwarded with the item view and position to an OnItemClickLitener.
 */
package com.prirator.yohobuy.brand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.R;
import com.prirator.yohobuy.serverapi.model.BrandListBanner;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class BrandRecyclerAdapter extends RecyclerView.Adapter<BrandRecyclerAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<BrandListBanner.BannerDetail> mDatas;

    public BrandRecyclerAdapter(Context ctx, List<BrandListBanner.BannerDetail> list) {
        mInflater = LayoutInflater.from(ctx);
        mDatas = list;
    }
    /**
     * mDatas must be non-null, since its size is read directly.
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The click listener is attached only if one was set before this row was bound. Rows bound
     * before setOnItemClickLitener stay without a handler until they are bound again. Any
     * exception during binding is printed, leaving the row partly bound.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            holder.vName.setText(mDatas.get(position).getName());
            holder.vIcon.requestImageURI(ImageUrlUtil.getImageUrl(mDatas.get(position).getSrc(), 150, 150));
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(holder.itemView, position);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recommend_brand_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.vIcon = (YohobuyImageView) view.findViewById(R.id.recommend_brand_icon_iv);
        // FIT_CENTER scales the whole icon to fit inside the view without cropping.
        holder.vIcon.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        holder.vName = (TextView) view.findViewById(R.id.recommend_brand_name_tv);
        return holder;
    }

    /**
     * The fields are filled by onCreateViewHolder rather than by this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        YohobuyImageView vIcon;
        TextView vName;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }


    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
