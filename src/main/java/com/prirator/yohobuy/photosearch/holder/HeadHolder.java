/*
 * Header holder that shows a picture from a local file path. initView inflates the header layout.
 * Each refresh looks up the views, hides view_line1 and the result text view, and loads the image
 * when the file exists and is non-empty. The view getters return null until the first setData.
 */
package com.prirator.yohobuy.photosearch.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;

import java.io.File;

/**
 * 头部
 *
 */
public class HeadHolder extends BaseHolder<String> {

    private ImageView item_photo_search_icon;
    private TextView item_search_result_success_tv;
    private ImageView item_search_help_iv;

    public ImageView getItem_photo_search_icon() {
        return item_photo_search_icon;
    }

    public ImageView getItem_search_help_iv() {
        return item_search_help_iv;
    }

    public TextView getItem_search_result_success_tv() {
        return item_search_result_success_tv;
    }

    private TextView item_search_no_data;

    @Override
    protected View initView() {

        return View.inflate(YohoBuyApplicationLike.getContext(), R.layout.item_photo_search_head_holder, null);
    }

    @Override
    protected void refreshView() {

        // Views are looked up again on every refresh, so any view passed to the setters below is
        // replaced on the next setData.
        item_photo_search_icon = (ImageView) contentView.findViewById(R.id.item_photo_search_icon);
        item_search_help_iv = (ImageView) contentView.findViewById(R.id.item_search_help_iv);
        item_search_result_success_tv = (TextView) contentView.findViewById(R.id.item_search_result_success_tv);
        item_search_no_data= (TextView) contentView.findViewById(R.id.photo_search_no_result);
        contentView.findViewById(R.id.view_line1).setVisibility(View.GONE);
        item_search_result_success_tv.setVisibility(View.GONE);

        // A null or empty path, a missing file or a zero-length file leaves the image view
        // unchanged.
        if (!TextUtils.isEmpty(data)) {
            File file = new File(data);
            if (file.exists()&&file.length() > 0) {
                item_photo_search_icon.setImageURI(Uri.fromFile(file));
            }
        }
    }

    public void setItem_photo_search_icon(ImageView item_photo_search_icon) {
        this.item_photo_search_icon = item_photo_search_icon;
    }

    public void setItem_search_help_iv(ImageView item_search_help_iv) {
        this.item_search_help_iv = item_search_help_iv;
    }

    public void setItem_search_result_success_tv(TextView item_search_result_success_tv) {
        this.item_search_result_success_tv = item_search_result_success_tv;
    }
}
