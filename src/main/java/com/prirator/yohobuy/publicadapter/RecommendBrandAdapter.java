/*
 * Binds brand banner entries to a recommend_brand_item layout through EfficientAdapter's
 * getItemLayout, initView and bindView. initView stores a ViewHolder as the view's tag, and
 * bindView reads it back to set the name and request the image at 150 by 150.
 */
package com.prirator.yohobuy.publicadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.serverapi.model.BrandListBanner;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import cn.yohoutils.EfficientAdapter;

public class RecommendBrandAdapter extends
        EfficientAdapter<BrandListBanner.BannerDetail> {

    public RecommendBrandAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.recommend_brand_item;
    }

    @Override
    protected void initView(View view) {
        // The holder is kept as the view's tag so that bindView can reuse the looked-up views.
        RecommendBrandAdapter.ViewHolder holder = new RecommendBrandAdapter.ViewHolder();
        holder.vName = (TextView)view.findViewById(R.id.recommend_brand_name_tv);
        holder.vIcon = (YohobuyImageView)view.findViewById(R.id.recommend_brand_icon_iv);
        view.setTag(holder);
    }

    @Override
    protected void bindView(View view, BrandListBanner.BannerDetail item, int pos) {
        // A null entry leaves the view as it was.
        if(item == null){
            return;
        }
        RecommendBrandAdapter.ViewHolder holder = (RecommendBrandAdapter.ViewHolder) view.getTag();
        holder.vName.setText(item.getName());
        holder.vIcon.requestImageURI(ImageUrlUtil.getImageUrl(item.getSrc(), 150, 150));
    }
    
    static class ViewHolder {
        TextView vName;
        YohobuyImageView vIcon;

        private ViewHolder() {}
    }
}
