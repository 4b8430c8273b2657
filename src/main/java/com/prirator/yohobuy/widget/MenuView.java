/*
 * A home-page floor showing an announcement banner image and a FlipTextView of notices.
 * onDataBound casts the inherited data to AnnouncementFloor. bindData, which needs that to have
 * run first, loads the banner and binds the notices with a click handler that reports tracking
 * events.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.publicmodel.AnnouncementData;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import unnamed.EventTracker;
import unnamed.AnnouncementFloor;

public class MenuView extends ABaseHomeWidgetView {

	private YohobuyImageView bannerImage;
	private AnnouncementFloor announcement;
	private ImageView iconView;
	private FlipTextView flipTextView;

	public MenuView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Picks the floor event name on notice clicks: 3 selects the second-channel name, and any
	 * other value the main one.
	 */
	private int whereFrom = 0;

	public void setWhereFrom(int from) {
		whereFrom = from;
	}

	public MenuView(Context context, String id, int position) {
		super(context, id, position);
		initViews();
	}

	private void initViews() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(getResources().getColor(2131689883));
		View.inflate(getContext(), 2130969525, this);
		bannerImage = (YohobuyImageView) findViewById(2131759249);
		bannerImage.setPlaceHolderImage(null);
		iconView = (ImageView) findViewById(2131759250);
		flipTextView = (FlipTextView) findViewById(2131759251);
	}
	
	@Override
	public void onDataBound() {
		super.onDataBound();
		// Throws ClassCastException if the bound data is not an AnnouncementFloor.
		this.announcement = (AnnouncementFloor)data;
	}
	
	@Override
	public void bindData() {
		
		if (!this.loading) {
			
			// This local shadows the inherited data field; it holds the announcement payload, not
			// the floor.
			AnnouncementData data = this.announcement.getmAnnouncement();
			
			if (data != null) {
				
				// The banner is loaded only when the notice list is non-empty, and is requested at
				// 110 by 28 dp converted to pixels.
				if(data.getData() != null && data.getData().getList() != null && data.getData().getList().size() > 0){
					bannerImage.loadImageUrl(ImageUrlUtil.getImageUrl(
							this.announcement.getAnnouncement_img(),
							DeviceUtils.dpToPx(getContext(), 110.0F), DeviceUtils.dpToPx(getContext(), 28.0F)));
				}
				flipTextView.bind(data.getData(), new FlipTextView.ItemClickListener(){

					@Override
					public void onItemClick(int p) {
						String name = "YB_MAIN_EVENT";
						EventTracker.reportEventWithParams(getContext(), "YB_MY_NOTICE_C",
								new Object[]{"POS_ID",2});
						switch (whereFrom) {
						case 3:
							name = "YB_SECOND_CHANNEL_HOME_FLR_C";
							break;
						default:
							break;
						}
						// floorIndex is sent one-based; e.g. the first floor, index 0, reports 1.
						EventTracker.reportEventWithParams(getContext(), name,
								new Object[]{"F_ID",getTemplate_id(),"F_NAME",floorName,"F_INDEX",floorIndex + 1,"IMAGE_URL",announcement.getAnnouncement_img()});
					}
					
				}, this.flipTextView);
			}
			
			// Called only when not loading, after the notices are bound.
			super.bindData();
		}
	}
}
