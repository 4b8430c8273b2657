/*
 * Shows a grid of icon items under a header whose height follows the number of grid rows.
 * onDataBound clears the adapter, stores the AppIconFloor and sets the column count from it.
 * bindData, guarded by the loading flag, hands the items to the adapter, sizes the header with
 * getLineCount and loads an optional background image. Tapping an item opens its URL and reports
 * an event chosen by whereFrom. The adapter attaches exposure info to each photo and shows a tag
 * on limited-sale items while a stored preference allows it.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.app.community.util.PrefsHelper;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.ActionIntentUtil;
import unnamed.AppIconFloor;
import unnamed.EventTracker;
import unnamed.ExposureConstants;
import unnamed.FloorItem;
import unnamed.TrackingKeys;

/**
 * <p>
 * 宫格图标楼层
 * </p>
 * <p>Filename:     {@link HomeGridFloorView}.java</p>
 * <p>Package:      com.prirator.yohobuy.home.widget</p>
 */
public class HomeGridFloorView extends ABaseHomeWidgetView {

    /**
     * Static, so it is shared by every instance and filled once by the static block below.
     */
    static SparseIntArray iconResIds = new SparseIntArray();
    private View headerView;
    private YohobuyImageView bgImage;
    private NoScrollGridView gridView;
    private GridAdapter gridAdapter;
    private AppIconFloor widgetData;
    static {
        iconResIds.put(0, 2130837690);
        iconResIds.put(1, 2130837691);
        iconResIds.put(2, 2130837695);
        iconResIds.put(3, 2130837696);
        iconResIds.put(4, 2130837697);
        iconResIds.put(5, 2130837698);
        iconResIds.put(6, 2130837704);
        iconResIds.put(7, 2130837705);
    }

    /**
     * Stays -1 unless setFloorPosition is called, in which case case-0 clicks and exposure info
     * report F_INDEX 0.
     */
    private int floorPosition = -1; // 模板位置

    private int whereFrom ; // 来源页面类型

    private String titleCode; // 二级频道楼层信息
    private String titleName;

    public void setWhereFrom(int i){
        whereFrom = i;
    }

    public void setFloorPosition(int i){
        floorPosition = i;
    }

    public void setTitleInfo(String code,String name){
        titleCode = code;
        titleName = name;
    }

    @Override
    public void recycle() {
        // Drops the grid, adapter and data. refreshGrid and bindData must not run after this.
        locked = true;
        gridView = null;
        gridAdapter = null;
        widgetData = null;
    }

    /**
     * View holder that caches the three child views of a grid cell so recycled cells skip
     * findViewById.
     */
    class GridItemHolder{
        YohobuyImageView photo;
        TextView title;
        ImageView tag;
    }

    public HomeGridFloorView(Context context) {
        super(context);
        initView(context);
    }

    public HomeGridFloorView(Context context, String template_code, int type) {
        super(context, template_code, type);
        initView(context);
    }

    private void initView(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(2131689883));
        View.inflate(context, 2130969072, this);
        headerView = findViewById(R.id.ll_header_view);
        bgImage = (YohobuyImageView) findViewById(R.id.yiv_header_bg);
        gridView = (NoScrollGridView) findViewById(R.id.gridview);
        gridAdapter = new GridAdapter(context);
        gridView.setAdapter(gridAdapter);
        // A ColorDrawable of 0 is fully transparent, so pressed cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                // The item's URL is opened first, and the tracking event is sent afterwards.
                ActionIntentUtil.getInstance().openAction(
                        context, gridAdapter.items.get(position).getUrl());
                switch (whereFrom) {
                    case 0:
                        // Case 0 always reports YB_MAIN_EVENT, because this class has no global
                        // flag. F_INDEX here comes from floorPosition.
                        EventTracker.reportEventWithParams(context, "YB_MAIN_EVENT",
                                "F_ID", getTemplate_id(),"F_NAME",floorName,
                                "F_URL",gridAdapter.items.get(position).getUrl(),
                                "F_INDEX",floorPosition + 1,
                                "I_INDEX",position + 1,
                                "IMAGE_URL",gridAdapter.items.get(position) != null ? gridAdapter.items.get(position).getSrc() : "");
                        break;
                    case 3:
                        // Case 3 takes F_INDEX from floorIndex and adds the title code and name.
                        // Any other whereFrom opens the URL but reports nothing.
                        EventTracker.reportEventWithParams(context, "YB_SECOND_CHANNEL_HOME_FLR_C",
                                "TITLE_CODE", titleCode,
                                "TITLE_NAME", titleName,
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", gridAdapter.items.get(position).getUrl(),
                                "F_INDEX",floorIndex + 1,
                                "I_INDEX", position + 1,
                                "IMAGE_URL",gridAdapter.items.get(position) != null ? gridAdapter.items.get(position).getSrc() : "");
                        break;
                }
            }
        });
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Items are cleared before rebinding so they do not pile up across data bindings.
        gridAdapter.clearItems();
        widgetData = (AppIconFloor) data;
        // The column count comes straight from the data and also drives getLineCount.
        gridView.setNumColumns(((AppIconFloor)data).getNumber());
    }

    @Override
    public void bindData() {
        if (loading) {
            return;
        }
        // Items reach the adapter here, not in onDataBound, so the grid stays empty until bindData
        // runs.
        gridAdapter.addItems(widgetData.getList());
        super.bindData();
        // Each row gets 80 dp plus 10 dp of header height. For example, 10 items in 4 columns make
        // 3 rows, and at a density of 3 that gives 3 * (240 + 30) = 810 px.
        int headerHeight = getLineCount() * (DeviceUtils.dpToPx(YohoBuyApplicationLike.getContext(), 80) + DeviceUtils.dpToPx(YohoBuyApplicationLike.getContext(), 10));
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        headerView.setLayoutParams(layoutParam);
        // The background is loaded only for a non-empty source, sized to the screen width and the
        // computed header height.
        if (widgetData != null && !TextUtils.isEmpty(widgetData.getBgImgSrc())) {
            bgImage.setImageUrl(ImageUrlUtil.getImageUrl(widgetData.getBgImgSrc(), YohoBuyApplicationLike.SCREEN_W, headerHeight));
        }
    }

    /**
     * Returns the row count, which is the list size divided by the columns and rounded up, e.g.
     * 8/4 = 2 and 9/4 = 3. A column count of 0 or less falls back to 2 rows.
     */
    private int getLineCount() {
        int nLine = 2;
        int colum = widgetData.getNumber();
        if (colum > 0) {
            nLine = widgetData.getList().size() / colum;
            if (widgetData.getList().size() % colum != 0) {
                nLine += 1;
            }
        }

        return nLine;
    }

    /**
     * Re-renders the visible cells, for example to re-read the tag preference after it changes.
     */
    public void refreshGrid() {
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    class GridAdapter extends BaseListAdapter<FloorItem>{

    	/**
    	 * The adapter's own context reference, used for the exposure page name and the preferences
    	 * lookup.
    	 */
    	private Context context2;
        public GridAdapter(Context context) {
            super(context);
            this.context2 =context;
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder;
            // A new cell is inflated only when there is no recycled view. Otherwise the holder
            // stored in its tag is reused.
            if(null == convertView){
                holder = new GridItemHolder();
                convertView = inflater.inflate(2130969142, null);
                holder.photo = (YohobuyImageView) convertView.findViewById(R.id.yiv_photo);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tag = (ImageView) convertView.findViewById(R.id.iv_tag);
                convertView.setTag(holder);
            }else{
                holder = (GridItemHolder) convertView.getTag();
            }
            FloorItem item = items.get(position);
            // The tag is reset to GONE on every bind, because a recycled cell may still show it
            // from a different item.
            holder.tag.setVisibility(View.GONE);
            holder.photo.setImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(), 100, 100));
            // Key/value pairs that tie the photo to this floor and to the 1-based item and floor
            // positions.
            holder.photo.setExposureInfo(new Object[] {
            		TrackingKeys.productNameKey,
                    Utils.getPageName(context2),
                    TrackingKeys.productParamKey,
                    ExposureConstants.floorParam,
                    TrackingKeys.filterIdKey,
                    getTemplate_id(),
                    TrackingKeys.filterNameKey,
                    floorName,
                    TrackingKeys.actionUrlKey,
                    gridAdapter.items.get(position).getUrl(),
                    TrackingKeys.filterIndexKey,
                    floorPosition + 1,
                    TrackingKeys.itemIndexKey,
                    position + 1 });
            holder.title.setText(item.getTitle());
            // The tag shows when the URL contains go.limitpurchase or the title contains 限定发售, and
            // only while the stored flag is true. The flag defaults to true when it is absent.
            if(item.getUrl().contains("go.limitpurchase") || item.getTitle().contains("限定发售")){
            	PrefsHelper prefs = new PrefsHelper(context2, "yoho_sharedpreferences");
            	if(prefs.getBoolean("rescricted_exist_upcoming_product", true)){
            		holder.tag.setVisibility(View.VISIBLE);
            	}
            }
            return convertView;
        }
    }
}
