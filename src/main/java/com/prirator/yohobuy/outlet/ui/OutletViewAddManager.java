/*
 * Builds the outlet page by turning a HomeRootData floor list into views appended to one
 * LinearLayout. addViewToOutletContainer clears the container, walks the list and sends each item
 * to a private builder chosen by its template name, passing the item's list position as the floor
 * index. Items with any other name add nothing. Each builder may inflate a split-line layout,
 * creates the floor widget, hands it the data plus the tab id and floor index, and appends the
 * result to the container. The tab id given at construction is shared by every floor and by banner
 * click tracking, and recyle empties and drops the container and clears queued what-0 messages on
 * the last banner's auto-scroll handler.
 */
package com.prirator.yohobuy.outlet.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.widget.GirlHotCategoryViewNew;
import com.prirator.yohobuy.home.widget.KidGenderSelectView;
import com.prirator.yohobuy.home.widget.SingleImageBanner;
import com.prirator.yohobuy.sale.widget.OneLeftTwoRightImageView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeFoucsData;
import com.prirator.yohobuy.serverapi.model.home.HomeRootData;
import com.prirator.yohobuy.serverapi.model.home.HomeSingleImageData;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.List;

@SuppressWarnings("rawtypes")
public class OutletViewAddManager {

	private Context mContext;
    private LinearLayout vContainer;
    private String mTabid;    
    /**
     * Holds only the most recently built focus banner, because each addBannerView call replaces
     * it; recyle can therefore reach just that one banner's handler.
     */
    private YohoBanner banner;

    public OutletViewAddManager(Context context, LinearLayout container,
    		String strTabId) {
        mContext = context;
        vContainer = container;
        mTabid = strTabId; 
    }

    // 添加广告位
    @SuppressWarnings("unchecked")
    private void addBannerView(final int floorPosition, HomeBaseData data) {
    	// The cast assumes every "focus" item arrives as HomeFoucsData; any other subtype throws
    	// ClassCastException and aborts the whole rebuild loop.
    	final HomeFoucsData foucsData = (HomeFoucsData) data;

    	// The banner is kept in the field as well as added to the container so recyle can later
    	// clear its auto-scroll messages.
    	banner = getSaleBanner();
		banner.updateBanners(BannerType.home, foucsData.getList(), foucsData.getTemplate_id(),
                foucsData.getTemplate_name(), floorPosition);

		// 特卖页广告点击数据追踪
		banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener<HomeDetailData>() {
			@Override
			public void onImageClick(View imageView, List<HomeDetailData> mDataList, int index) {
				// Tracked positions are 1-based: a banner at floor 0 whose third image is tapped
				// logs F_INDEX 1 and I_INDEX 3.
				Tracker.onEvent(
						mContext,
						"YB_OUTLET_FLR_C",
						new Object[] { "TAB_ID", mTabid, "F_NAME",
								foucsData.getTemplate_name(), "F_URL",
								mDataList.get(index).getUrl(), "F_INDEX",
								floorPosition + 1, "I_INDEX", index + 1 });
			}
		});
        // The banner goes straight into the container with no split line above it, unlike the
        // other floor types.
        vContainer.addView(banner);
    }

    // 添加左一右二布局
    @SuppressWarnings("unchecked")
	private void addNL2R(final int floorPosition, HomeBaseData data) {
		// The split line without a top line is added before the left-one-right-two view, so it
		// sits directly above that floor.
		View splitLine = addSplitLineNoTop();
		OneLeftTwoRightImageView nl2rView = new OneLeftTwoRightImageView(mContext);
		nl2rView.setData(data);
		nl2rView.setTabId(mTabid, floorPosition);
		vContainer.addView(splitLine);
		vContainer.addView(nl2rView);
	}

    // 添加5分类图片view
    @SuppressWarnings("unchecked")
    private void addRecommendContentFiveView(final int floorPosition, HomeBaseData data) {
        // A split line without a bottom line is placed above the five-category grid.
        View view = addSplitLineNoBottom();
        vContainer.addView(view);
        GirlHotCategoryViewNew gHCategoryView = new GirlHotCategoryViewNew(mContext);
        gHCategoryView.setWhereFrom(1);
        gHCategoryView.setTabId(mTabid, floorPosition);
        vContainer.addView(gHCategoryView);
        gHCategoryView.setData(data);
    }
    
    // 添加单张图片View
    @SuppressWarnings("unchecked")
    private void addSingleImgView(final int floorPosition, HomeBaseData data) {
        // Same casting rule as the banner: "single_image" items must be HomeSingleImageData or the
        // loop aborts.
        HomeSingleImageData imgData = (HomeSingleImageData) data;

        View view = addSplitLineNoBottom();
        vContainer.addView(view);
        SingleImageBanner singleImageBanner = new SingleImageBanner(mContext);
        singleImageBanner.setData(imgData);
        singleImageBanner.setTabId(mTabid,floorPosition);
        singleImageBanner.setWhereFrom(1);
        vContainer.addView(singleImageBanner);
    }
    
    /**
     * 分割线
     */
    private View addSplitLine() {
        return LayoutInflater.from(mContext).inflate(R.layout.view_home_split_line, null);
    }
    
    private View addSplitLineNo() {
        return LayoutInflater.from(mContext).inflate(R.layout.view_home_split_line, null);
    }
    
    private View addSplitLineNoBottom() {
        return LayoutInflater.from(mContext).inflate(R.layout.view_home_split_line_no_bottom_line, null);
    }
    
    private View addSplitLineNoTop() {
        return LayoutInflater.from(mContext).inflate(R.layout.view_home_split_line_no_top_line, null);
    }
    
    /**
     * 添加2张图片
     */
    @SuppressWarnings("unchecked")
	private void addTwoImgView(final int floorPosition, HomeBaseData data) {
        View view = addSplitLineNoBottom();
        vContainer.addView(view);
        
        KidGenderSelectView kidGenderSelectView = new KidGenderSelectView(mContext, 130, 275);
        kidGenderSelectView.setWhereFrom(1);
        kidGenderSelectView.setTabId(mTabid,floorPosition);
        vContainer.addView(kidGenderSelectView);
        kidGenderSelectView.setData(data);
        
        addSplitLineNoTop();
    }
    
    private View addWhiteSplitLine() {
        return LayoutInflater.from(mContext).inflate(R.layout.view_home_split_white_line, null);
    }

    private YohoBanner getSaleBanner(){
    	YohoBanner mBanner = new YohoBanner(mContext);
    	int _w = YohoBuyApplicationLike.SCREEN_W;
    	// Height is width times 31/64 in integer arithmetic, so a 1080 px screen gives 33480 / 64
    	// = 523 px (the fraction is dropped).
    	int _h = _w * 31 / 64;
        mBanner.setLayoutParams(new RelativeLayout.LayoutParams(_w, _h));
        mBanner.setBannerSize(_w, _h);
        mBanner.setVisibility(View.VISIBLE);
        return mBanner;
    }
    
    /*
     * 添加模块到outLetLinearlayout
     */
    @SuppressWarnings("unchecked")
    public void addViewToOutletContainer(HomeRootData rootData) {
    	// Clearing first makes a repeated call rebuild the page rather than append a second copy
    	// of every floor.
    	vContainer.removeAllViews();
        List list = rootData.getList();
        // A null list leaves the container empty.
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                // The floor index is the raw list position, so skipped templates still use up an
                // index: for [focus, unknown, NL2R] the NL2R floor gets index 2 and tracks as
                // floor 3.
                HomeBaseData data = (HomeBaseData) list.get(i);
                String template_name = data.getTemplate_name();
                String template_id = data.getTemplate_id();
                // 广告位
                if ("focus".equals(template_name)) {
                    addBannerView(i, data);
                    // 单张图片满宽的View
                } else if ("single_image".equals(template_name)) {
                    addSingleImgView(i, data);
                    // 2张图片的view
                } else if ("small_pic".equals(template_name)) {
                    addTwoImgView(i, data);
                    // 左一右二的View
                } else if ("NL2R".equals(template_name)) {
                    addNL2R(i, data);
                } else if("recommend_content_five".equals(template_name)) {
                    addRecommendContentFiveView(i, data);
                }  
            }
        }
    }
    
    /**
     * Call this last: it drops the container reference, so the manager cannot build floors
     * afterward.
     */
    public void recyle() {
    	if (null != vContainer) {
    		vContainer.removeAllViews();
    		vContainer = null;
    	}
    	if (banner != null) {
    		// Removes only messages with what 0 from the last banner's autoScrollHandler; a null
    		// banner is skipped.
    		banner.autoScrollHandler.removeMessages(0);
    	}
    }
}
