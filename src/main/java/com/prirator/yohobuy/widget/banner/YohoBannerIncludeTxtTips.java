/*
 * Banner that shows the selected page's title and publish time below the pager, with the dots
 * below them. The bound data must be FloorItem entries, because each page selection casts the
 * selected item to read these fields. Its dots sit under the text instead of over the pager.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.Utils;

import java.util.List;

import unnamed.FloorItem;

//包含描述的banner
public class YohoBannerIncludeTxtTips extends BaseYohoBanner {
    private TextView titleView;
    private TextView publishTimeView;
    private int spacing;

    public YohoBannerIncludeTxtTips(Context context) {
        super(context);
    }

    public YohoBannerIncludeTxtTips(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // spacing is read before the text views are built, because both use it for their margins.
        spacing = getResources().getDimensionPixelOffset(R.dimen.p_c_features_description_spacing);
        titleView = createTitleView();
        publishTimeView = createPublishTimeView();

        //指示器位于标题和描述下方
        addView(titleView);
        addView(publishTimeView);
        addView(indicatorGroup);
    }

    @Override
    protected void checkIndicator(int position) {
        // Runs on each page selection with the index from getPosition, which must be a valid index
        // into the data list here, unlike the base method, where a missing dot is just skipped.
        super.checkIndicator(position);
        List bannerData = getBannerData();
        // With no data the text keeps its last value.
        if (bannerData != null && bannerData.size() > 0) {
            FloorItem item = (FloorItem) bannerData.get(position);
            titleView.setText(item.getTitle());
            publishTimeView.setText(item.getPublish_time());
        }
    }

    private TextView createTitleView() {
        TextView textView = new TextView(getContext());

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, spacing, 0, 0);
        textView.setLayoutParams(params);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.sold_out_divider));
        // Placeholder shown until checkIndicator fills in a real title.
        textView.setText("---");
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private TextView createPublishTimeView() {
        TextView textView = new TextView(getContext());

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Half the spacing above and below: with spacing of 20 px, that is 10 px on each side.
        params.setMargins(0, spacing / 2, 0, spacing / 2);
        textView.setLayoutParams(params);
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.cosmetics_tv_sub));
        textView.setText("---");
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yohobuy_clock, 0, 0, 0);
        textView.setCompoundDrawablePadding(Utils.dp2px(getContext(), 3));
        return textView;
    }

    @Override
    protected RadioGroup createIndicatorGroup() {
        RadioGroup radioGroup = new RadioGroup(getContext());

        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getContext(), 12));
        // Unlike the base group, this one has a 10 dp bottom margin and, through
        // getRadioGroupMarginTop, no negative top margin, so it does not overlap the pager.
        layoutParams.setMargins(0, getRadioGroupMarginTop(), 0, DensityUtils.dp2px(getContext(), 10));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        radioGroup.setLayoutParams(layoutParams);
        radioGroup.setGravity(Gravity.CENTER);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setBackgroundResource(R.drawable.ic_banner_indicator_group_bg);
        return radioGroup;
    }

    @Override
    protected int getRadioGroupMarginTop() {
        // Zero keeps the dots below the text instead of pulling them up 22 dp as the base class
        // does.
        return  0;
    }
}
