/*
 * Shows one home floor as a two-column grid of images, with a title and a more link. onDataBound
 * empties the adapter and stores the floor's HomeSexLineImgData, and bindData must follow it: it
 * sets the title, works out how many cells to show, and appends the items. A click jumps to the
 * item's url and then logs an event chosen by mWhereFrom, so setWhereFrom and setSecLvParams
 * should run before clicks happen. recycle drops the grid and adapter, and clearLoading
 * re-attaches the adapter only while the grid still exists.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeSexLineImgData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

/**
 * 本周精选(三)/潮流最前线(六)
 *
 */
public class AWeekChoicenessView extends ABaseHomeWidgetView {

    private NoScrollGridView gridView;

    /**
     * Cell width is the screen width divided by this value, and the row limit multiplies it to cap
     * the number of cells shown.
     */
    private final int COLUMN = 2;
    private int imgWidth;
    private int imgHeight;
    /**
     * Row limit taken from the data in bindData, where 0 means no limit.
     */
    private int imgRow = 1;
    private AWeekChoicenessAdapter myAdapter;
    private HomeSexLineImgData mSexLineImgData;
    private String mTitleCode;   // 二级频道Id
    private String mTitleName;   // 二级频道栏目名称
    private int mWhereFrom;     // 区分 0:首页, 3:二级频道
    /**
     * Returned by the adapter's getCount, so it can hide items that are in the adapter's list.
     */
    private int showImgCount;
    private boolean mIsGlobalChannel;

    public AWeekChoicenessView(Context context) {
        super(context);
        initContent(getContext());
    }

    public AWeekChoicenessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContent(getContext());
    }

    public AWeekChoicenessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContent(getContext());
    }

    private void initContent(Context context) {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundColor(getResources().getColor(R.color.white));
        View.inflate(getContext(), R.layout.aweek_choiceness_layout, this);

        // Example: on a 1080 px screen each cell is 540 px wide and 540*180/375 = 259 px high
        // after integer division, which keeps a 375:180 ratio.
        imgWidth = YohoBuyApplicationLike.SCREEN_W / COLUMN;
        imgHeight = (imgWidth) * 180 / 375;

        gridView = (NoScrollGridView) findViewById(R.id.aweek_choiceness_gridView);

        myAdapter = new AWeekChoicenessAdapter(getContext());
        gridView.setAdapter(myAdapter);
        // A transparent selector hides the grid's default pressed highlight on cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation happens first, then the event is logged; both read the item at the
                // clicked position in the adapter's list.
                ActionIntentUtil.getInstance().jumpToTarget(getContext(), myAdapter.mList.get(position).getUrl());

                // Only 0 (home) and 3 (second-level channel) log an event; any other value just
                // navigates.
                switch (mWhereFrom) {
                    case 0:   // 首页
                        // The global flag picks the event name, and floor and item indexes are
                        // sent 1-based, e.g. the third cell is I_INDEX 3. Only this branch also
                        // sends the image src.
                        Tracker.onEvent(getContext(), mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT":"YB_MAIN_EVENT", new Object[]{"F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", myAdapter.mList.get(position).getUrl(),
                                "F_INDEX", floorIndex + 1,
                                "I_INDEX", position + 1,
                                "IMAGE_URL", myAdapter.mList.get(position).getSrc()
                        });
                        break;
                    case 3:  // 二级频道
                        // This event carries the channel code and name stored by setSecLvParams;
                        // if that was never called, both are null.
                        Tracker.onEvent(getContext(), "YB_SECOND_CHANNEL_HOME_FLR_C", new Object[]{"TITLE_CODE", mTitleCode,
                                "TITLE_NAME", mTitleName,
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", myAdapter.mList.get(position).getUrl(),
                                "F_INDEX", floorIndex + 1,
                                "I_INDEX", position + 1
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Emptied here so bindData appends fresh items instead of adding to the previous set.
        myAdapter.clear();
        // The cast throws ClassCastException if the bound data is not HomeSexLineImgData, and
        // bindData reads this field without a null check.
        mSexLineImgData = (HomeSexLineImgData) data; // 本周精选(3)/潮流最前线(6)
    }

    /**
     * Lets callers redraw the grid after they change fields the adapter reads, such as
     * showImgCount.
     */
    public void notifyDataSetChanged() {
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void recycle() {
        // Dropping the grid and adapter releases them; later calls that touch either will fail, so
        // clearLoading checks gridView first.
        locked = true;
        gridView = null;
        myAdapter = null;
    }


    @Override
    public void bindData() {
        // Guards against appending the same list twice; loading is expected to be set by the
        // superclass bindData called below.
        if (!loading) {

            setGlobalFlag(mIsGlobalChannel);
            setHomeTitle(mSexLineImgData.getName());  // 设置标题
            // Passes the current mWhereFrom, which is 0 (home) unless setWhereFrom ran earlier.
            updateTitle(mSexLineImgData.getMore_url(), mWhereFrom); // 设置标题more
            imgRow = mSexLineImgData.getImgLines();  // 获取图片显示行数
            // With no row limit, every item in the list gets a cell.
            if (imgRow == 0) {
                showImgCount = mSexLineImgData.getList().size();
            } else {
                // Otherwise the count is the smaller of rows*COLUMN and the list size: imgRow 2
                // gives 4, so a 7-item list shows 4 cells and a 3-item list shows 3.
                showImgCount = imgRow * COLUMN > mSexLineImgData.getList().size() ? mSexLineImgData.getList().size() : imgRow * COLUMN;
            }
            // showImgCount is set before the items are appended, so getCount never exceeds the
            // list once the adapter redraws.
            myAdapter.appendToList(mSexLineImgData.getList());

            super.bindData();
        }
    }

    @Override
    public void clearLoading() {
        super.clearLoading();
        if (gridView != null) { // 预防二级频道Fragment回收
            // Setting the adapter again makes the grid rebuild its cells from the current list and
            // count.
            gridView.setAdapter(myAdapter);
        }
    }

    @Override
    public void setGlobalFlag(boolean isGlobalChannel) {
        // This is only stored; the click listener reads it to choose between the global and main
        // event names.
        mIsGlobalChannel = isGlobalChannel;
    }

    public void setSecLvParams(String titleCode, String titleName) {
        mTitleCode = titleCode;
        mTitleName = titleName;
    }

    public void setWhereFrom(int whereFrom) {
        mWhereFrom = whereFrom;
    }

    /**
     * Takes items from mList, which appendToList fills, but reports showImgCount as its size, so
     * items past that count are never drawn.
     */
    class AWeekChoicenessAdapter extends AbstractBaseAdapter<HomeDetailData> {

        public AWeekChoicenessAdapter(Context cxt) {
            super(cxt);
        }

        @Override
        public int getCount() {
            return showImgCount;
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled cell reuses the holder in its tag, while a new cell is inflated and
            // tagged once.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_aweek_choiceness, null);
                holder.vImageView = (YohobuyImageView) convertView.findViewById(R.id.item_aweek_choiceness_imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HomeDetailData srcObj = mList.get(position);

            // Each cell gets the computed width, and its height is imgHeight plus 2 px.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(imgWidth, imgHeight + 2);
            // Exposure tracking is turned on only for the home page; for other sources the
            // exposure fields are left untouched.
            if (mWhereFrom == 0) {  // 首页
                holder.vImageView.exposureEnabled = true;
                holder.vImageView.setExposureInfo(new Object[]{"P_NAME", "iFP_Home", "P_PARAM", YohoAppAgent.C_NAME,
                        "F_ID", getTemplate_id(), "F_NAME", floorName, "ACTION_URL", myAdapter.mList.get(position).getUrl(),
                        "F_INDEX", floorIndex + 1, "I_INDEX", position + 1});
            }
            holder.vImageView.setLayoutParams(params);
            // FIT_XY stretches the image to fill the cell, so a source with another ratio is
            // distorted rather than cropped.
            holder.vImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            // The image URL is requested at the cell's size, imgWidth by imgHeight.
            holder.vImageView.requestImageURI(
                    ImageUrlUtil.getImageUrl(srcObj.getSrc(), imgWidth, imgHeight));
            return convertView;
        }
    }

    /**
     * Stores the cell's image view in the convertView tag so that reuse skips findViewById.
     */
    class ViewHolder {
        YohobuyImageView vImageView;
    }

}
