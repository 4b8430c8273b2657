/*
 * Binds TopBrandInfo items to rows that each show an image and a tag name. The constructor fixes
 * the image request size once. getExView inflates a row only when no recycled view is passed in,
 * and keeps its two views in a HolderView set as the row's tag so later calls reuse them. For each
 * position, the item's image_url goes through ImageUrlUtil to get a sized URL, which is logged and
 * then requested by the image view, and the tag name becomes the title.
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
import com.prirator.yohood.top.model.TopBrandInfo;

/**
 * Description:Top list adapter
 */
public class TopListAdapter extends AbstractBaseAdapter<TopBrandInfo> {
    private LayoutInflater inflater = null;
    private int w = 0;
    private int h = 0;
    public TopListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // Same sizing as the category list: 50 dp wide and 0 dp high, each converted to pixels.
        w = Utils.dp2px(mContext, 50);
        h = Utils.dp2px(mContext, 0);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        final HolderView holder;
        if (null == getList() || 0 >= getList().size()) {
            return null;
        }
        // The item is read before the view is prepared, so a position past the end of the list
        // throws here before anything is inflated.
        final TopBrandInfo info = getList().get(position);
        if (convertView == null) {
            holder = new HolderView();
            convertView = inflater.inflate(R.layout.item_yohood_top_layout, null);
            holder.vImageView = (YohobuyImageView) convertView.findViewById(R.id.item_yohood_top_layout_imageView);
            holder.vImageView.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            holder.vTitleTextView = (TextView) convertView.findViewById(R.id.item_yohood_top_layout_title_textView);

            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        final String title = info.getTag_name();
        final String url = ImageUrlUtil.getImageUrl(info.getImage_url(), w, h, "0");;
        Logger.d("hjy", "url:" + url);
        
        holder.vImageView.requestImageURI(url);
       
        holder.vTitleTextView.setText(title);

        return convertView;
    }


    class HolderView {
        private YohobuyImageView vImageView;
        private TextView vTitleTextView;
    }


}
