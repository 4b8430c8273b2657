/*
 * Draws a thin full-width divider image for a home-page floor. onDataBound keeps the split-line
 * list from the bound HomeSplitLineData. bindData runs the base-class bindData first and then
 * requests the image of the first entry only.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeSplitLineData;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class SplitLineView extends ABaseHomeWidgetView {

    /**
     * onDataBound replaces this with the data's list, which may be null; bindData checks for that
     * before reading it.
     */
    private List<HomeDetailData> splitLineList = new ArrayList<HomeDetailData>();
    private YohobuyImageView vSplitImg;
    private HomeSplitLineData homeSplitLineData;

    public SplitLineView(Context context) {
        super(context);
        init();
    }

    public SplitLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplitLineView(Context context, String template_id, int position) {
        super(context, template_id, position);
        init();
    }

    public SplitLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = inflate(getContext(), R.layout.home_split_line_view, this);
        // inflate attaches the layout to this view and returns this view, so the image is looked
        // up among this view's children.
        vSplitImg = (YohobuyImageView) v.findViewById(R.id.splitLine_imageView);
    }

    @Override
    public void onDataBound()
    {
        super.onDataBound();
        homeSplitLineData = (HomeSplitLineData)data;
        splitLineList = homeSplitLineData.getSplitLineList();
    }

    @Override
    public void bindData() {
        super.bindData();
        if (splitLineList != null && splitLineList.size() > 0) {
            String url = splitLineList.get(0).getSrc();
            // Requested at the screen width by 16 dp converted to pixels; entries after the first
            // are never shown.
            vSplitImg.requestImageURI(ImageUrlUtil.getImageUrl(url, YohoBuyApplicationLike.SCREEN_W, DensityUtil.dip2px(getContext(), 16.0F)));
        }
    }
}
