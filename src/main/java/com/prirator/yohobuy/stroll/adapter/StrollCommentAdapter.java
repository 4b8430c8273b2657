/*
 * Binds comment entries to list rows: a circular avatar, the author name, the creation time and
 * the comment text. Row views are built once, cached in a holder stored as the view's tag, and
 * rebound for each position from mList, which the base adapter holds. The comment text is
 * URL-decoded only for display.
 */
package com.prirator.yohobuy.stroll.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.publicmodel.StrollCommentList;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StrollCommentAdapter extends AbstractBaseAdapter<StrollCommentList.StrollCommentModel> {

    public StrollCommentAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        StrollCommentList.StrollCommentModel model = mList.get(position);
        Hold hold;
        // Circle cropping and the placeholder and failure images are set only when a row is first
        // created, because they do not depend on the entry and carry over to recycled rows.
        if (convertView == null) {
            hold = new Hold();
            convertView = mInflater.inflate(R.layout.item_stroll_comment, null);
            hold.avatar = (YohobuyImageView) findView(convertView, R.id.item_comment_avatar);
            hold.avatar.roundAsCircle();
            hold.avatar.setPlaceHolderImage(R.drawable.mine_default_head);
            hold.avatar.setFailureImage(R.drawable.mine_default_head);
            hold.name = (TextView) findView(convertView, R.id.item_user_name);
            hold.date = (TextView) findView(convertView, R.id.item_stroll_date);
            hold.content = (TextView) findView(convertView, R.id.item_comment_content);
            convertView.setTag(hold);
        } else {
            hold = (Hold) convertView.getTag();
        }
        // The avatar URL asks for a square image 45 dp on each side, converted to pixels with
        // DensityUtil.dip2px for the current device.
        hold.avatar.requestImageURI(ImageUrlUtil.getImageUrl(model.getAvator(), DensityUtil.dip2px(mContext, 45f), DensityUtil.dip2px(mContext, 45f), "1"));
        hold.name.setText(model.getUsername());
        hold.date.setText(model.getCreate_time());
        // Starts as the raw text, so if decoding fails the row still shows the undecoded content.
        String content = model.getContent();
        try {
            // A '%' not followed by two hex digits becomes "%25" so URLDecoder does not reject it,
            // e.g. "50%off" becomes "50%25off" and decodes to "50%off". The decoded text is
            // only shown; the model keeps the raw text, so every rebind decodes it once.
            content = URLDecoder.decode(model.getContent().replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        hold.content.setText(content);
        return convertView;
    }

    /**
     * Keeps the row's child views so that rebinding skips the findView lookups.
     */
    static class Hold {
        YohobuyImageView avatar;
        TextView name, date;
        TextView content;
    }

}
