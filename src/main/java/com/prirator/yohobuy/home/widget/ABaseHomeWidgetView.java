/*
 * Base view for one floor (card) of a home-style list. It holds the floor's data, template id,
 * name and position, plus the title bar shared by subclasses. setData stores the data, records the
 * template id and calls onDataBound. It then calls bindData at once only when the floor index is 4
 * or below and skipLoad is false; otherwise the list runs bindData later through refreshView.
 * recycle sets a lock that makes every later setData ignore its data, and the
 * IHomeWidgetDataListener methods forward to these same steps. Click and title helpers report
 * events tagged with the template id, floor name and one-based floor index.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.R;
import com.prirator.frescowrapper.FrescoManager;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.utils.BitmapRecycler;
import com.prirator.yohobuy.utils.DensityUtils;

import java.io.File;

import unnamed.ActionIntentUtil;
import unnamed.AnalyticsLog;
import unnamed.EventTracker;
import unnamed.FloorBase;

/**
 * 首页卡片基类
 *
 */
public abstract class ABaseHomeWidgetView extends LinearLayout implements HomeWidgetContract, IHomeWidgetDataListener {

    protected HomeFloorTitleView titleView;
    /**
     * Last FloorBase passed to setData, or null when null was passed; kept unchanged while the
     * view is locked.
     */
    protected FloorBase data;
    protected String templateId;
    protected final int modeNormal = 0;
    protected final int modeChannel = 1;
    protected final int modeBanner = 2;
    private final int modeUnset = -1;
    protected final int modeGrid = 4;
    /**
     * Zero-based floor position, -1 until set. Tracking reports it plus one, so floor 0 is sent as
     * 1; setData also uses it to decide whether to bind immediately.
     */
    protected int floorIndex = -1;
    /**
     * Set to true by bindData and cleared by setData, onDataBound and clearLoading.
     */
    protected boolean loading = false;
    /**
     * Set by recycle; nothing in this class clears it, so once set every setData call keeps the
     * old data.
     */
    protected boolean locked = false;
    /**
     * When true, setData never calls bindData itself, whatever the floor index.
     */
    private boolean skipLoad = false;
    /**
     * Event id used by trackClick and by the title's more button; updateTitle replaces it, and the
     * new value stays for later clicks.
     */
    private String eventName = "YB_MAIN_EVENT";
    /**
     * Only read by updateTitle's default branch to choose the global or the main event name.
     */
    protected boolean globalFlag;
    protected String floorName;//卡片名称

    public void setGlobalFlag(boolean globalFlag) {
        this.globalFlag = globalFlag;
    }


    public static enum PageType {
        home, global, outlet,sale,SecLvChan,notHome
    }

    /**
     * Static, so it is shared by every widget: setFromPageType on any one instance changes the
     * value that all instances see.
     */
    public static PageType pageType;//页面来源
    public void setFromPageType(PageType type){
        pageType=type;
    }
    public ABaseHomeWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ABaseHomeWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ABaseHomeWidgetView(Context context) {
        super(context);
    }

    public ABaseHomeWidgetView(Context context, int floorIndex) {
        super(context);
        this.floorIndex = floorIndex;
    }

    public ABaseHomeWidgetView(Context context, String floorName, int floorIndex) {
        super(context);
        this.floorIndex = floorIndex;
        this.floorName = floorName;
    }

    public ABaseHomeWidgetView(Context context, String floorName, int floorIndex, boolean globalFlag) {
        super(context);
        this.floorIndex = floorIndex;
        this.floorName = floorName;
        this.globalFlag = globalFlag;
    }

    /**
     * 设置卡片名称和构造传进去的位置
     */
    public void setFloorInfo(String key, int floorIndex) {
        // Leaves skipLoad at whatever it was before.
        this.floorIndex = floorIndex;
        this.floorName = key;
    }

    /**
     * 设置卡片名称和构造传进去的位置
     */
    public void setFloorInfo(String key, int floorIndex,boolean skipLoad) {
        this.floorIndex = floorIndex;
        this.floorName = key;
        this.skipLoad = skipLoad;
    }

    /**
     * 设置卡片名称、位置和是否跳过首次加载 (as setFloorInfo)
     */
    public void setWidgetInfo(String key, int floorIndex, boolean skipLoad) {
        setFloorInfo(key, floorIndex, skipLoad);
    }

    /**
     * 设置卡片名称、位置和是否跳过首次加载 (as setFloorInfo)
     */
    public void setFloorInfoSkip(String key, int floorIndex, boolean skipLoad) {
        setFloorInfo(key, floorIndex, skipLoad);
    }

    /**
     * 设置卡片数据
     */
    @Override
    public void setData(FloorBase data) {
        // loading is cleared before the lock check, so even a recycled view drops its loading
        // state here.
        loading = false;
        if (locked) return;
        this.data = data;
        // A null argument is still stored, so getData then returns null, but templateId keeps its
        // previous value and no binding runs.
        if (data == null) return;
        templateId = data.getTemplate_id();
        onDataBound();
        // Example: floorIndex 3 with skipLoad false binds now; floorIndex 5, or any index with
        // skipLoad true, waits for refreshView. The default index -1 also passes this check.
        if (floorIndex<=4&&!skipLoad)
            bindData();
    }


    public void loadBackground(final View view, String url) {
        // The image is fetched into a file first; on success the file is decoded and set as the
        // view's background, and on failure the background is left as it was.
        FrescoManager.prefetch(url, new FrescoManager.PrefetchCallback() {
            @Override
            public void onSuccess(File file) {
                applyBitmap(view, file);

            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * 背景图片
     */
    private void applyBitmap(View view, File background) {
        Bitmap bitmapDestsrc = BitmapFactory.decodeFile(background.getPath());
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and the
        // background is then left unchanged.
        if (bitmapDestsrc != null) {
            view.setBackground(new BitmapDrawable(getResources(), bitmapDestsrc));
        }
    }

    /*
     * IHomeWidgetDataListener: the home list (ViewAddManager, the adapters' holders) drives the same
     * steps under these names.
     */
    @Override
    public void setData(HomeBaseData data) {
        // The cast throws ClassCastException if the HomeBaseData is not a FloorBase.
        setData((FloorBase) data);
    }

    @Override
    public void convertBaseDataToViewData() {
        onDataBound();
    }

    @Override
    public void refreshView() {
        bindData();
    }

    @Override
    public void resetRefresh() {
        clearLoading();
    }

    @Override
    public void recyle() {
        recycle();
    }

    /**
     * 获取卡片数据
     */
    public FloorBase getData() {
        return data;
    }

    /**
     * 设置数据之后调用该方法
     */
    public void onDataBound() {
        // Hook that setData runs after storing the data and the template id; the base version only
        // clears loading.
        loading = false;
    }

    /*
       绑定数据
       */
    @Override
    public void bindData() {
        // The base version only marks the view as loading; subclasses fill their views here.
        loading = true;
    }

    /*
                   回收资源
                   */
    @Override
    public void recycle() {
        locked = true;
    }

    /**
     * 清空
     */
    public void clearLoading() {
        loading = false;
    }

    /**
     * 获得卡片id
     *
     * @return 卡片id
     */
    public String getTemplate_id() {
        return templateId;
    }

    public View createSpacer(int width) {
        View v = new View(getContext());
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(DensityUtils.dpToPx(getContext(), width), RecyclerView.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);
        return v;
    }

    /*设置卡片title*/
    public void setHomeTitle(String title) {
        // The title view is looked up once and cached. If the layout lacks it, the cast or the
        // null call throws, and the error is logged instead of propagating.
        try {
            if (titleView == null)
                titleView = (HomeFloorTitleView) this.findViewById(R.id.yh_title_bar);
            titleView.setTitle(title);
        } catch (Exception e) {
            AnalyticsLog.logError("BaseHomeWidgetView:", "请先在布局中加入view_home_public_title.xml");
        }
    }

    public void setHomeTitleMore(String link) {
        if (titleView == null)
            titleView = (HomeFloorTitleView) this.findViewById(R.id.yh_title_bar);
        titleView.bindMore(eventName, getTemplate_id(), floorName, link, floorIndex + 1);
    }

    public void updateTitle(String link, int modeId) {
        if (titleView == null)
            titleView = (HomeFloorTitleView) this.findViewById(R.id.yh_title_bar);
        // Example: modeId 3 sets the second-channel event; any other value picks the global event
        // when globalFlag is true and the main event otherwise.
        switch (modeId) {
            case 3:
                eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
                break;
            default:
                eventName = globalFlag?"YB_GLOBAL_MAIN_EVENT":"YB_MAIN_EVENT";
                break;
        }
        titleView.bindMore(eventName, getTemplate_id(), floorName, link, floorIndex + 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        System.out.println("onSizeChanged  " + getClass().getName() + "   w = " + w + " h = " + h + " oldw = " + oldw + " oldh = " + oldh);
    }

    public int getHomeTitleHeight() {
        // Title height in pixels, taken from the home_title_height dimension resource.
        return getResources().getDimensionPixelOffset(R.dimen.home_title_height);
    }

    /**
     * Open page for item click
     *
     * @param action Link
     * @param img    Image url
     * @param index  Click index
     */
    protected void handleClick(String action, String img, int index) {
        // The action opens first, and the click is reported afterwards with the same action.
        ActionIntentUtil.getInstance().openAction(getContext(), action);
        trackClick(action, img, index);
    }

    /**
     * Track home page item click
     *
     * @param action Link of the clicked item
     * @param img    Image url
     * @param index  Index
     */
    public void trackClick(String action, String img, int index) {
        // Parameters are passed as alternating key and value. Example: floorIndex 2 and index 0
        // report F_INDEX 3 and I_INDEX 0, because only the floor index is shifted to one-based.
        EventTracker.reportEventWithParams(getContext(), eventName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", action, "F_INDEX", floorIndex + 1, "I_INDEX", index, "IMAGE_URL", img);
    }

    public String buildProductUrl(String skn) {
        // The SKN is placed verbatim inside the JSON action parameters carried by the link.
        return "http://m.shop.example?openby:yohobuy={\"action\":\"go.productDetail\",\"params\":{\"product_skn\":\"" + skn + "\"}}";
    }

    protected void openProductDetail(String productId, String skn) {
        // Starts ProductDetailActivity from this view's context with the product id and SKN as
        // string extras.
        Bundle bundle = new Bundle();
        bundle.putString("ProductID", productId);
        bundle.putString("ProductSKN", skn);
        Intent intent = new Intent();
        intent.setClass(getContext(), ProductDetailActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }


}
