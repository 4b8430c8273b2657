/*
 * Shows the home-page text announcement floor: a background image, an icon and a flipping line of
 * announcement text. onDataBound casts the generic data into HomeAnnouncementData. bindData then
 * loads the image and binds the text items, and only runs while the loading flag is false. Every
 * item click sends two tracker events. One is a fixed notice event. The other is a floor event
 * whose id depends on the entry point set through setWhereFrom.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.publicmodel.Announcement;
import com.prirator.yohobuy.serverapi.model.home.HomeAnnouncementData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.SystemUtil;

/**
 * 文字公告显示控件
 * 
 * 
 */
public class TextAnnouncementLayout extends ABaseHomeWidgetView {
    
    private ImageView vTxtAnnouncementIcon; // 滚动文字链接前的图标
    private YohobuyImageView vTxtAnnouncementImg; // 滚动文字的背景图
    private FlipTextView vScrollerTxt; // 滚动文字
    private HomeAnnouncementData mHomeAnnouncementData;
    private int mWhereFrom = 0; //从哪个入口进入，3 时使用另一统计事件ID
    
    public TextAnnouncementLayout(Context context) {
        super(context);
        initWidget();
    }
    
    public TextAnnouncementLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWidget();
    }
    
    public TextAnnouncementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }
    
    public TextAnnouncementLayout(Context context, String data, int p) {
        super(context, data, p);
        initWidget();
    }
    
    private void initWidget() {
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated into this view itself, so findViewById below searches its own
        // children.
        setBackgroundColor(getResources().getColor(R.color.white));
        View.inflate(getContext(), R.layout.view_home_text_announcement, this);
        vTxtAnnouncementImg = (YohobuyImageView) findViewById(R.id.text_announcement_img);
        // Without a placeholder, the image area stays empty until the announcement image arrives.
        vTxtAnnouncementImg.setPlaceHolderImage(null);
        vTxtAnnouncementIcon = (ImageView) findViewById(R.id.text_announcement_icon);
        vScrollerTxt = (FlipTextView) findViewById(R.id.text_announcement_txt);
    }
    
    @Override
    public void onDataBound() {
        super.onDataBound();
        // The bound data must be HomeAnnouncementData, otherwise this cast throws.
        mHomeAnnouncementData = (HomeAnnouncementData) data;
    }
    
    @Override
    public void bindData() {
        // Binds only once; after super.bindData the flag stops later calls from binding the
        // same data again.
        if (!loading) {
            Announcement announcement = mHomeAnnouncementData.getmAnnouncement();
            // When there is no announcement nothing is shown, but super.bindData still runs below.
            if (null != announcement) {
                // The image is requested only when there is at least one text item, sized 110 by
                // 28 dp converted to pixels for the image URL.
                if (null != announcement.getData() && null != announcement.getData().getList()
                    && announcement.getData().getList().size() > 0) {
                	vTxtAnnouncementImg.requestImageURI(ImageUrlUtil.getImageUrl(mHomeAnnouncementData
                			.getAnnouncement_img(), SystemUtil.dip2px(getContext(), 110), SystemUtil.dip2px(getContext(), 28)));
                }
                vScrollerTxt.bind(announcement.getData(), new FlipTextView.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    	String evenId="YB_MAIN_EVENT";
                    	// This notice event is sent on every click with POS_ID 2, whatever the
                    	// entry point.
                    	Tracker.onEvent(getContext(), "YB_MY_NOTICE_C", new Object[]{"POS_ID",2});
                    	//mWhereFrom 控制统计事件ID
                    	switch (mWhereFrom) {
                    	// Example: mWhereFrom 3 sends YB_SECOND_CHANNEL_HOME_FLR_C; 0 or any other
                    	// value keeps YB_MAIN_EVENT.
                    	case 3:
                    		evenId="YB_SECOND_CHANNEL_HOME_FLR_C";
            				break;
                    	case 0:
                    	}
                    	// The floor index is reported 1-based, so floorIndex 0 is sent as 1.
                    	Tracker.onEvent(getContext(),evenId, new Object[]{"F_ID",getTemplate_id(),"F_NAME",
                    			floorName,"F_INDEX",floorIndex+1,"IMAGE_URL",
                    			mHomeAnnouncementData.getAnnouncement_img()});
                    }
                }, vScrollerTxt);
            }
            super.bindData();
        }
    }
    
 
	/**
	 * mWhereFrom is read at click time, so it can be set before or after bindData and still
	 * applies.
	 */
	public void setWhereFrom(int whereFrom) {
		this.mWhereFrom = whereFrom;
	}
}
