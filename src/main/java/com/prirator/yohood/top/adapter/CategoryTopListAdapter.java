/*
 * Binds a list of TopTenBrandInfo items to ranked rows, each showing a brand image, a name, a
 * sale_sum value and a rank badge. The constructor fixes the image request size once. getExView
 * inflates a row only when no recycled view is passed in, keeps its views in a HolderView set as
 * the row's tag, and on every call fills those views from the item at the given position. Rows at
 * positions 0 to 2 get one badge background and all later rows another, with the badge text set to
 * the one-based rank.
 */
package com.prirator.yohood.top.adapter;

import cn.cyretix.util.Logger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohood.top.model.TopTenBrandInfo;

import java.util.List;

/**
 * Description:Top list adapter
 */
public class CategoryTopListAdapter extends AbstractBaseAdapter<TopTenBrandInfo> {
    private LayoutInflater inflater = null;
    private int w = 0;
    private int h = 0;
    public CategoryTopListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // The image request width is 50 dp converted to device pixels; the height sent with it is
        // 0 dp, which converts to 0 pixels.
        w = Utils.dp2px(mContext, 50);
        h = Utils.dp2px(mContext, 0);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        final HolderView holder;
        final List<TopTenBrandInfo> dataList = getList();
        if (null == dataList || 0 >= dataList.size()) {
            return null;
        }

        // A recycled row already carries its HolderView as its tag, so findViewById runs only once
        // per inflated row; the setTag call below is what lets the else branch get it back.
        if (convertView == null) {
            holder = new HolderView();
            convertView = inflater.inflate(R.layout.item_yohood_category_top_layout, null);
            holder.vImg = (YohobuyImageView) convertView.findViewById(R.id.item_yohood_category_top_imageView);
            holder.vImg.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            holder.vTitleTxt = (TextView) convertView.findViewById(R.id.item_yohood_category_top_title_textView);
            holder.vPopularityTxt = (TextView) convertView.findViewById(R.id.item_yohood_category_top_icon_textView);
            holder.vPopularityNumTxt = (TextView) convertView.findViewById(R.id.item_yohood_category_top_popularity_value_textView);
            convertView.setTag(holder);

        } else {
            holder = (HolderView) convertView.getTag();
        }

        TopTenBrandInfo topTenBrandInfo = dataList.get(position);
        String url = ImageUrlUtil.getImageUrl(topTenBrandInfo.getImages(), w, h, "0");;
        Logger.d("hjy", "url:" + url);
        String title = topTenBrandInfo.getName();
        String popularityNum = topTenBrandInfo.getSale_sum();

        // Positions 0, 1 and 2 (ranks 1 to 3) use top_king_icon; position 3 and onward use
        // top_4_icon.
        if(position < 3) {
            holder.vPopularityTxt.setBackgroundResource(R.drawable.top_king_icon);
        }
        else {
            holder.vPopularityTxt.setBackgroundResource(R.drawable.top_4_icon);
        }
        // Adding 1 turns the zero-based index into a rank, so position 0 shows "1"; appending ""
        // makes the int a String, so setText shows it as text rather than treating it as a
        // resource ID.
        holder.vPopularityTxt.setText(position + 1 + "");
        holder.vImg.requestImageURI(url);
        holder.vTitleTxt.setText(title);
        holder.vPopularityNumTxt.setText(popularityNum);

        return convertView;
    }


    class HolderView {
        private YohobuyImageView vImg;
        private TextView vTitleTxt;
        private TextView vPopularityTxt;
        private TextView vPopularityNumTxt;
    }


}
