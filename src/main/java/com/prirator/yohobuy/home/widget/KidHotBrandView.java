/*
 * Shows an eight-slot brand grid: up to seven brand images with captions from the bound list, plus
 * a fixed last slot that opens the floor's more URL. initWidget inflates the layout, gathers the
 * slots into two parallel arrays and sizes them from the screen width. onDataBound takes the data,
 * sets the title and wires the last slot, and then bindData fills the other slots once, guarded by
 * loading. Both listener paths read mWhereFrom, mIsGlobalChannel and the title pair, so their
 * setters must run before onDataBound and bindData. Only where-from values 0 and 3 get an event
 * name; any other leaves the name and its parameters null.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.home.HomeAppHotBrandsData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KidHotBrandView extends ABaseHomeWidgetView {

	private YohobuyImageView mImageView_1,mImageView_2,mImageView_3,mImageView_4,mImageView_5,mImageView_6,mImageView_7, mImageView_8 = null;
	/**
	 * Slots 0 to 7 match layout ids 1 to 8; bindData indexes this array and hotBrandTxts in
	 * parallel.
	 */
	private YohobuyImageView hotBrandImgs[] = new YohobuyImageView[8];
	/**
	 * Caption height: 20 dp converted to pixels.
	 */
	private int mTxtHeight;
	private TextView[] hotBrandTxts = new TextView[8];
	private int mImgPadding;
	private LinearLayout.LayoutParams mImglp;
	private int mImageWidth;
	private HomeAppHotBrandsData  mHotBrandData;
	private TextView vTextView1 ,vTextView2,vTextView3,vTextView4,vTextView5,vTextView6,vTextView7, vTextView8= null;
    /**
     * The more URL from the data, opened by the last slot.
     */
    private String ACTION_URL;

    private boolean mIsGlobalChannel;
	
	private String mTitleCode;
	private String mTitleName;
	/**
	 * Only 0 and 3 are handled; any other value leaves the event name null.
	 */
	private int mWhereFrom;

	public KidHotBrandView(Context context) {
		super(context);
		initWidget();
	}
	
	public KidHotBrandView(Context context, int style) {
		super(context, style);
		initWidget();
	}
	
	public KidHotBrandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget();
	}
	
	public KidHotBrandView (Context context, String title, int type) {
		super(context, title, type);
		initWidget();
	}

	/**
	 * Returns the first items in their given order and stops at eight; e.g. a list of 12 gives
	 * items 0 to 7, a list of 5 gives all five, and an empty list gives an empty one.
	 */
	private List<HomeDetailData> getRandomData(List<HomeDetailData> list){
		List<HomeDetailData> targetList = new ArrayList<HomeDetailData>();
		int sz = list.size();
		Random r = new Random();
		boolean[] b = new boolean[sz];
		for(int i = 0; i < sz; i++){
			// Checked before each add, so the result never grows past eight.
			if(targetList.size() > 7){
				break;
			}
			targetList.add(list.get(i));
		}
		return targetList;
		
	}
	
	private void initWidget(){
		this.setOrientation(LinearLayout.VERTICAL);
		
		// Four columns share the width less 3 px; e.g. SCREEN_W 1080 gives (1080 - 3) / 4 = 269.
		mImageWidth = (YohoBuyApplicationLike.SCREEN_W -3) / 4;
		
		mTxtHeight = DensityUtil.dip2px(getContext(), 20);
		// Padding placed around each filled image in bindData.
		mImgPadding = DensityUtil.dip2px(getContext(), 8);
		
	    View.inflate(getContext(), R.layout.view_home_kid_hot_brand, this);
	    mImageView_1 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_1);
	    mImageView_2 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_2);
	    mImageView_3 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_3);
	    mImageView_4 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_4);
	    mImageView_5 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_5);
	    mImageView_6 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_6);
	    mImageView_7 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_7);
	    mImageView_8 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_8);
		// The last slot keeps this placeholder and gets its listener in onDataBound,
		// not in bindData.
		mImageView_8.setPlaceHolderImage(R.drawable.brandicon_more);
	    vTextView1 = (TextView)findViewById(R.id.hot_brand_view_layout_textView_1);
	    vTextView2 = (TextView)findViewById(R.id.hot_brand_view_layout_textView_2);
	    vTextView3 = (TextView)findViewById(R.id.hot_brand_view_layout_textView_3);
	    vTextView4 = (TextView)findViewById(R.id.hot_brand_view_layout_textView_4);
	    vTextView5 = (TextView)findViewById(R.id.hot_brand_view_layout_textView_5);
	    vTextView6 = (TextView)findViewById(R.id.hot_brand_view_layout_textView_6);
	    vTextView7 = (TextView)findViewById(R.id.hot_brand_view_layout_textView_7);
	    vTextView8 = (TextView)findViewById(R.id.hot_brand_view_layout_textView_8);

        
        // Collecting the slots in arrays lets bindData loop over them instead of naming each view.
        hotBrandImgs[0] = mImageView_1;
        hotBrandImgs[1] = mImageView_2;
        hotBrandImgs[2] = mImageView_3;
        hotBrandImgs[3] = mImageView_4;
        hotBrandImgs[4] = mImageView_5;
        hotBrandImgs[5] = mImageView_6;
        hotBrandImgs[6] = mImageView_7;
        hotBrandImgs[7] = mImageView_8;
        
        hotBrandTxts[0] = vTextView1;
        hotBrandTxts[1] = vTextView2;
        hotBrandTxts[2] = vTextView3;
        hotBrandTxts[3] = vTextView4;
        hotBrandTxts[4] = vTextView5;
        hotBrandTxts[5] = vTextView6;
        hotBrandTxts[6] = vTextView7;
        hotBrandTxts[7] = vTextView8;


        // One shared LayoutParams object is applied to every image in bindData, so all of them
        // stay mWidthxmWidth.
        mImglp = new LinearLayout.LayoutParams(mImageWidth, mImageWidth);

	}

	
	@Override
	public void onDataBound() {
		super.onDataBound();
		// Cast to the hot-brand type; must run before bindData, which reads mHotBrandData.
		mHotBrandData = (HomeAppHotBrandsData)data;
		this.setHomeTitle(mHotBrandData.getTitle());
		// The title row shows only in the lifestyle gender mode.
		if(ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.LIFE_STYLE) {
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        ACTION_URL = mHotBrandData.getMoreUrl();

		String eventName = null;
		Object[] obj = null;
		// Sent as IMAGE_URL for the more slot.
		String moreImgSrc = mHotBrandData.getMoreImgSrc();
		switch (mWhereFrom){
			case 0:
				if (mIsGlobalChannel) {
					eventName = "YB_GLOBAL_MAIN_EVENT";
				} else {
					eventName = "YB_MAIN_EVENT";
				}
				// I_INDEX 0 marks the more slot, while brand slots report 1 to 7.
				obj = new Object[]{"F_ID",getTemplate_id(),"F_NAME",floorName,
								   "F_URL",ACTION_URL,"F_INDEX",floorIndex + 1, 
								   "I_INDEX",0, "IMAGE_URL", moreImgSrc};
				break;
				
			case 3:
				eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
				obj = new Object[]{"TITLE_CODE", mTitleCode, "TITLE_NAME", mTitleName,
							"F_ID", getTemplate_id(),"F_NAME",floorName,
							"F_URL",ACTION_URL,"F_INDEX",floorIndex + 1, 
							"I_INDEX",0, "IMAGE_URL", moreImgSrc};
				break;
		}
        
        // Because this listener is set here, the more slot gets it on every onDataBound, even when
        // bindData later returns early on loading.
        mImageView_8.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),eventName,ACTION_URL,obj));
		
	}

	@Override
	public void recycle() {
		// Sets locked and drops the first seven image views, both slot arrays and the data;
		// mImageView_8 and the caption fields keep their references.
		locked = true;
		mImageView_1 = null;
		mImageView_2 = null;
		mImageView_3 = null;
		mImageView_4 = null;
		mImageView_5 = null;
		mImageView_6 = null;
		mImageView_7 = null;
		hotBrandImgs = null;
		hotBrandTxts = null;
		mHotBrandData = null;
	}

	@Override
	public void bindData() {
		// Acts once per binding: later calls return until loading is cleared.
		if(loading){
			return;
		}
		
        // Holds at most eight entries, but only the first seven are shown below.
        List<HomeDetailData> vData = getRandomData(mHotBrandData.getList());
        // Always 8, so every slot is sized even when the data is short.
        int vSize = hotBrandImgs.length;
     
        for(int i = 0; i < vSize; i++){
        	// Each caption is one pixel wider than its image, e.g. 270 beside a 269 image.
        	LinearLayout.LayoutParams txtGl = new LinearLayout.LayoutParams(mImageWidth + 1, mTxtHeight);
        	hotBrandImgs[i].setLayoutParams(mImglp);
        	hotBrandTxts[i].setLayoutParams(txtGl);
        	// i <= 6 leaves the more slot untouched; slots past the end of the data keep their
        	// size but get no image, caption or listener.
        	if(i <= 6 && i < vData.size()){
                // Requested as a square at the slot width.
                hotBrandImgs[i].requestImageURI(ImageUrlUtil.getImageUrl(vData.get(i).getSrc(), mImageWidth, mImageWidth));
                String actionUrl = vData.get(i).getUrl();
            
                String eventName = null;
                Object[] obj = null;
                String imageUrl = vData.get(i).getSrc();
                switch (mWhereFrom){
	                case 0:
	                   if(mIsGlobalChannel){
	                       eventName = "YB_GLOBAL_MAIN_EVENT";
	                   }else{
	                       eventName = "YB_MAIN_EVENT";
	                   }

	                   // F_INDEX and I_INDEX are 1-based: item 0 on floor 0 reports 1 and 1.
	                   obj = new Object[]{"F_ID",getTemplate_id(),"F_NAME",floorName,
	                           "F_URL",actionUrl,"F_INDEX",floorIndex + 1, "I_INDEX",i + 1
	                           , "IMAGE_URL", imageUrl};
	                   break;
	                case 3:
		               eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
		               obj = new Object[]{"TITLE_CODE", mTitleCode, "TITLE_NAME", mTitleName,
		            		   "F_ID",getTemplate_id(),"F_NAME",floorName,
		            		   "F_URL",actionUrl,"F_INDEX",floorIndex + 1, "I_INDEX",i + 1
		            		   , "IMAGE_URL", imageUrl};
		               break;
                }
                	
                
                // A click opens the brand's link URL, not its image source.
                hotBrandImgs[i].setOnClickListener(new ImgClickJumpToTargetListener(getContext(),eventName,actionUrl,obj));
                hotBrandTxts[i].setText(vData.get(i).getTitle());
                // Padding is applied only to filled slots, shrinking the shown image inside the
                // shared square params.
                hotBrandImgs[i].setPadding(mImgPadding, mImgPadding, mImgPadding, mImgPadding);
        	}
        }
		
        loading = true;
		
	}
	
	@Override
	public void setGlobalFlag(boolean isGlobal) {
		// Read when the listeners are built in onDataBound and bindData.
		mIsGlobalChannel = isGlobal;
	}

	/**
	 * Sent as TITLE_CODE and TITLE_NAME only when mWhereFrom is 3.
	 */
	public void setSecLvParams(String mTitleCode, String mTitleName) {
		this.mTitleCode = mTitleCode;
		this.mTitleName = mTitleName;
	}

	public void setWhereFrom(int flag) {
		this.mWhereFrom = flag;
	}

}
