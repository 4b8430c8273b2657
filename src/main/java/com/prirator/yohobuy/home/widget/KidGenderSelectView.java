/*
 * Shows a floor of two equal images side by side and wires each one to a click listener that opens
 * the item's URL and reports an analytics event. init fixes the image size once, from the screen
 * width and an optional proportion pair, and the image request URLs reuse that size. onDataBound
 * casts the bound data into imgData, and bindData reads it, so onDataBound has to run first. The
 * loading flag makes bindData act once per binding.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeKidTwoImgSelectData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * Floor of two side-by-side images; each image's click event depends on mWhereFrom, so the setters
 * must run before bindData.
 */
public class KidGenderSelectView extends ABaseHomeWidgetView{
	
	// 图片宽度
	private int imgWidth;
	// 图片高度
	private int imgHeight;
	private YohobuyImageView vLeftImg;
	private YohobuyImageView vRightImg;
	/**
	 * Pixel gap from R.dimen.homeMayLike_margin; three of these gaps are subtracted from the
	 * screen width when the images are sized.
	 */
	private int margin;
	// 是否是国际站
	private boolean mIsGlobalChannel;
	
	/**
	 * Picks the analytics event in bindData, as value 0, 1, 2 or 3; any other value leaves the
	 * event name and its parameters null.
	 */
	private int mWhereFrom;
	/**
	 * Sent as TAB_ID only when mWhereFrom is 2.
	 */
	private int mCurrentChannel;
	/**
	 * Sent as TAB_ID only when mWhereFrom is 1.
	 */
	private String mTabId;
	/**
	 * TITLE_CODE and TITLE_NAME are sent only when mWhereFrom is 3.
	 */
	private String mTitleCode;
	private String mTitleName;
	
	public KidGenderSelectView(Context context) {
		super(context);
		init();
	}
	
	public KidGenderSelectView (Context context, int style) {
		super(context, style);
		init();
	}
	
	/**
	 * The field initializers for the pair run right after super(context), before these
	 * assignments, so the stored values survive and init uses them instead of the default shape.
	 */
	public KidGenderSelectView (Context context, int wVaule ,int hValue) {
		super(context);
		this.mWidthProportionValue = wVaule;
		this.mHeightProportionValue = hValue;
		init();
	}
	
	public KidGenderSelectView (Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public KidGenderSelectView (Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		init();
	}

	public KidGenderSelectView (Context context, String title, int type) {
		super(context, title, type);
		init();
	}

    /**
     * A zero in either field leaves init on the default 5:3 height.
     */
    private int mWidthProportionValue = 0;
    private int mHeightProportionValue = 0;
	
	private void init(){
        setBackgroundResource(R.drawable.home_icon_split_line_no);
		View.inflate(getContext(), R.layout.view_home_kid_gender_select, this);
        vLeftImg = (YohobuyImageView) findViewById(R.id.homeKidGenderSelect_imageView_left);
		vRightImg = (YohobuyImageView) findViewById(R.id.homeKidGenderSelect_imageView_right);
		margin = getResources().getDimensionPixelOffset(R.dimen.homeMayLike_margin);
        // Two images and three margins share the screen width; e.g. SCREEN_W 1080 and margin 20
        // give (1080 - 60) / 2 = 510.
        imgWidth = (YohoBuyApplicationLike.SCREEN_W - margin * 3) / 2;
        if(mWidthProportionValue == 0 || mHeightProportionValue == 0) {
        	// Default shape: 510 * 3 / 5 = 306 px high.
        	imgHeight = (imgWidth * 3) / 5;
        } else{
        	// The height is the width times wVaule over hValue, in integer math; e.g. width 510
        	// with 4 and 3 gives 510 * 4 / 3 = 680.
        	imgHeight = (imgWidth * mWidthProportionValue) / (mHeightProportionValue);
        }
        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        // Only the left image gets side margins, so the row reads margin, left image, margin,
        // right image.
        leftLayoutParams.setMargins(margin, 0, margin, 0);
        vLeftImg.setLayoutParams(leftLayoutParams);
        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        vRightImg.setLayoutParams(rightLayoutParams);
	}

	@Override
	public void onDataBound() {
		super.onDataBound();
        // Throws ClassCastException if the bound data is another type; bindData depends on this
        // assignment.
        imgData = (HomeKidTwoImgSelectData)data;
	}

	@Override
	public void bindData() {
		// Once bound, later calls do nothing until loading is cleared.
		if(loading){
			return;
		}

		// Only the first two entries are used: a one-entry list leaves the right image unbound,
		// and entries past the second are ignored.
		List<HomeDetailData> vData = imgData.getSmallImageList();

		for(int i = 0; i < vData.size(); i++){
			if(i == 0){
                // Requests the image at the slot size computed in init.
                vLeftImg.requestImageURI(ImageUrlUtil.getImageUrl(vData.get(i).getSrc(), imgWidth, imgHeight));
                String eventName = null;
                Object[] obj = null;
                // The raw image source is also sent as IMAGE_URL in the home event.
                String url = vData.get(i).getSrc();
                switch(mWhereFrom){
                    // Home floor: the global or main event, chosen by setGlobalFlag, with F_INDEX
                    // and I_INDEX made 1-based, so floor 0 and item 0 report 1 and 1.
                    case 0:
                        if(mIsGlobalChannel){
                            eventName = "YB_GLOBAL_MAIN_EVENT";
                        }else {
                            eventName = "YB_MAIN_EVENT";
                        }

                        obj = new Object[]{"F_ID",getTemplate_id(),"F_NAME",floorName,"F_URL",vData.get(i).getUrl(),
                                "F_INDEX",floorIndex + 1, "I_INDEX", i + 1, "IMAGE_URL", url};
                        break;
                    // Adds the tab id from setTabId.
                    case 1:
                        eventName = "YB_OUTLET_FLR_C";
                        obj = new Object[]{"TAB_ID",mTabId,"F_ID",getTemplate_id(),
                                "F_NAME",floorName, "F_URL",vData.get(i).getUrl(),"F_INDEX", floorIndex + 1, "I_INDEX", i + 1};
                        break;
                    // Adds the channel from setSaleParams as TAB_ID.
                    case 2:
                        eventName = "YB_SALE_FLR_C";
                        obj = new Object[] {"TAB_ID", mCurrentChannel, "F_ID", getTemplate_id(),
                                "F_NAME", floorName, "F_URL", vData.get(i).getUrl(),
                                "F_INDEX", floorIndex + 1, "I_INDEX", i + 1};
                        break;
                    // Adds the title code and name from setSecLvParams.
                    case 3:
                        eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        obj = new Object[]{"TITLE_CODE", mTitleCode, "TITLE_NAME", mTitleName, 
                        		"F_ID",getTemplate_id(),"F_NAME",floorName,"F_URL",vData.get(i).getUrl(),
                        		"F_INDEX",floorIndex + 1, "I_INDEX", i + 1};
                        break;
                }

                // The click target is the item's link URL, not its image source.
                vLeftImg.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),eventName,vData.get(i).getUrl(), obj));
            }

			// Same event choice as the left image; here I_INDEX is 2.
			if(i == 1){
				vRightImg.requestImageURI(ImageUrlUtil.getImageUrl(vData.get(i).getSrc(), imgWidth, imgHeight));
				String eventName = null;
				Object[] obj = null;
				switch(mWhereFrom){
					case 0:
						if(mIsGlobalChannel){
                            eventName = "YB_GLOBAL_MAIN_EVENT";
                        }else {
                            eventName = "YB_MAIN_EVENT";
                        }

						obj = new Object[]{"F_ID",getTemplate_id(),"F_NAME",floorName,"F_URL",vData.get(i).getUrl(),
                            "F_INDEX",floorIndex + 1, "I_INDEX", i + 1, "IMAGE_URL", vData.get(i).getSrc()};
						break;
					case 1:
						eventName = "YB_OUTLET_FLR_C";
						obj = new Object[]{"TAB_ID",mTabId,"F_ID",getTemplate_id(),
									"F_NAME",floorName, "F_URL",vData.get(i).getUrl(),"F_INDEX", floorIndex + 1, "I_INDEX", i + 1};
						break;
					case 2:
						eventName = "YB_SALE_FLR_C";
						obj = new Object[] {"TAB_ID", mCurrentChannel, "F_ID", getTemplate_id(),
									"F_NAME", floorName, "F_URL", vData.get(i).getUrl(),
									"F_INDEX", floorIndex + 1, "I_INDEX", i + 1};
						break;
					case 3:
						eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
						obj = new Object[]{"TITLE_CODE", mTitleCode, "TITLE_NAME", mTitleName, 
                        		"F_ID",getTemplate_id(),"F_NAME",floorName,"F_URL",vData.get(i).getUrl(),
                        		"F_INDEX",floorIndex + 1, "I_INDEX", i + 1};
						break;
				}

				vRightImg.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),eventName,vData.get(i).getUrl(), obj));
			}
		}

		// Marks the floor as bound so repeat calls return early.
		loading = true;
	}

	@Override
	public void recycle() {
	    // Drops both image view references; loading and imgData keep their values.
	    vLeftImg = null;
        vRightImg = null;
	}
	
	@Override
	public void setGlobalFlag(boolean isGlobal) {
		// Read by case 0 in bindData to choose the global event name.
		this.mIsGlobalChannel = isGlobal;
	}
	
	/**
	 * Assigned only in onDataBound and null until then.
	 */
	HomeKidTwoImgSelectData imgData;

	/**
	 * Also overwrites floorIndex, as setTabId does; the later call wins.
	 */
	public void setSaleParams(int position, int currentChannel) {
		super.floorIndex = position;
		this.mCurrentChannel = currentChannel;
	}
	
	/**
	 * Values 0 to 3 select the event built in bindData.
	 */
	public void setWhereFrom(int flag) {
		this.mWhereFrom = flag;
	}
	
	/**
	 * Also sets floorIndex, which feeds F_INDEX as position + 1.
	 */
	public void setTabId(String tabId, int position) {
		this.mTabId = tabId;
		super.floorIndex = position;
	}

	public void setSecLvParams(String mTitleCode, String mTitleName) {
		this.mTitleCode = mTitleCode;
		this.mTitleName = mTitleName;
	}
}
