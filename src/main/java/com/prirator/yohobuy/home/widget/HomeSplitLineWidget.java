/*
 * Shows a thin divider image, taken from the first item of the floor's split-line list, at screen
 * width and 16 dp high.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.view.View;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FloorItem;
import unnamed.DivideImageTemplate;

public class HomeSplitLineWidget extends ABaseHomeWidgetView {

    private YohobuyImageView image;

    private DivideImageTemplate splitLineData;

    private List<FloorItem> splitLines = new ArrayList<>();

    public HomeSplitLineWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.home_split_line_view, this);
        image = (YohobuyImageView) view.findViewById(R.id.image);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Cast assumes DivideImageTemplate; the returned list replaces the empty default and may
        // be null.
        splitLineData = (DivideImageTemplate) super.data;
        splitLines = splitLineData.getSplitLineList();
    }

    @Override
    public void bindData() {
        super.bindData();
        // A null or empty list leaves the image unset, and items after the first are ignored.
        if (splitLines != null && splitLines.size() > 0) {
            String url = ImageUrlUtil.getImageUrl(
                    splitLines.get(0).getSrc(),
                    YohoBuyApplicationLike.SCREEN_W, DensityUtils.dpToPx(getContext(), 16.0F));
            image.setImageUrl(url);
        }
    }
}
