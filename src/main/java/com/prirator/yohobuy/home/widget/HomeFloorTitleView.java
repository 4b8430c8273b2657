/*
 * Title bar for a home floor: a text title plus an optional "more" button that opens a link and
 * reports click and exposure tracking. The constructors that receive attributes read the initial
 * title from the HomeFloorTitle styleable before initView inflates the layout, so that title is
 * applied as soon as the views exist. The whole bar hides itself whenever its title is empty,
 * while bindMore hides only the button when the link is empty.
 */
package com.prirator.yohobuy.home.widget;

import unnamed.TrackingKeys;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.ActionIntentUtil;
import unnamed.Constants;
import unnamed.EventTracker;
import unnamed.ExposureConstants;

/**
 * 首页卡片标题view
 *
 */
public class HomeFloorTitleView extends RelativeLayout {

    private TextView titleText;
    private YohobuyImageView moreButton;
    /**
     * Set only from the XML attribute; setTitle does not update it.
     */
    private String titleString;

    public HomeFloorTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run before initView, which applies titleString to the freshly inflated text view.
        readTitleAttrs(attrs);
        initView();
    }


    public HomeFloorTitleView(Context context) {
        super(context);
        initView();
    }

    public HomeFloorTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTitleAttrs(attrs);
        initView();
    }

    private void readTitleAttrs(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HomeFloorTitle);
        // Reads index 0 of the styleable; when the attribute is absent titleString stays null, and
        // the bar starts hidden.
        if (attributes.getText(0) != null)
            titleString = attributes.getText(0).toString();
        // A TypedArray must be recycled after use so the framework can reuse it.
        attributes.recycle();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_home_public_title, this);
        titleText = (TextView) findViewById(R.id.yh_title_content);
        moreButton = (YohobuyImageView) findViewById(R.id.yh_title_more);
        moreButton.requestResDrawable(R.drawable.ic_txt_all);

        setTitle(titleString);
    }

    public void setTitle(String title) {
        // A null or empty title hides the entire bar, including the more button; any non-empty
        // title shows it again.
        setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        titleText.setText(title);
    }

    /*设置背景*/
    public void setTitleBackground(){
        titleText.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * set click event for more button
     *
     * @param eventId    event id
     * @param templateId Floor template id
     * @param floorName  Floor name
     * @param url        Link
     * @param floorIndex 卡片索引
     */
    public void bindMore(final String eventId, final String templateId, final String floorName,
                         final String url, final int floorIndex) {
        // The click listener and exposure data are still installed when the button is hidden for
        // an empty url.
        moreButton.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the action opens.
                trackMoreClick(eventId, templateId, floorName, url, floorIndex);
                ActionIntentUtil.getInstance().openAction(getContext(), url);

            }
        });
        // Exposure data is a flat key/value array; the item index is always 0 for the more button.
        moreButton.setExposureInfo(new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey, Constants.pageId, TrackingKeys.filterIdKey, templateId,
                TrackingKeys.filterNameKey, floorName, TrackingKeys.actionUrlKey, url, TrackingKeys.filterIndexKey, floorIndex, TrackingKeys.itemIndexKey, 0});
    }

    private void trackMoreClick(String eventId, String templateId, String floorName, String actionLink, int index) {
        // I_INDEX is fixed at 0, and F_INDEX is sent exactly as passed; ABaseHomeWidgetView passes
        // the one-based floor index.
        EventTracker.reportEventWithParams(getContext(), eventId, "F_ID", templateId, "F_NAME", floorName, "F_URL", actionLink, "F_INDEX", index, "I_INDEX", 0);
    }


    /** Shows the icon in front of the title. */
    public void showIcon() {
        View icon = findViewById(R.id.yh_title_icon);
        // The icon view may be missing from the inflated layout, in which case nothing happens.
        if (icon != null) {
            icon.setVisibility(VISIBLE);
        }
    }
}
