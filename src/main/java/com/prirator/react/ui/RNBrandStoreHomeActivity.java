/*
 * Hosts a React Native brand-store page inside a native screen whose top bar offers back, search,
 * category, share and category/brand/intro tabs. initData reads the shop id from the intent and
 * starts three background requests whose callbacks fill categoryList, brandList and shopDetail. It
 * then mounts the React root view with launch options built from the same id. The tap handlers
 * depend on those fields: the category and brand tabs show a dropdown for five or fewer loaded
 * items and otherwise open the category screen, while sharing waits for shopDetail and downloads
 * the logo once before showing the share dialog. Lifecycle callbacks forward pause, resume and
 * destroy to the ReactInstanceManager, and an EventBus subscription passes login events to the
 * React package.
 */
package com.prirator.react.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreCategoryActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreIntroActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreSearchActivity;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.publicmodel.CategoryResponse;
import com.prirator.yohobuy.qrcode.model.QrCodeAction;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BrandListResponse;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.ItemListResponse;
import cn.cyretix.util.Logger;
import unnamed.ReactViewHub;
import unnamed.ShareEntity;
import unnamed.ShopResponse;
import unnamed.YohoReactPackage;

/**
 * Implements DefaultHardwareBackBtnHandler so that React can hand back presses its JavaScript side
 * did not consume back to this activity through invokeDefaultOnBackPressed.
 */
public class RNBrandStoreHomeActivity  extends BaseActivity implements DefaultHardwareBackBtnHandler {
    protected ReactRootView reactRootView;
    protected ReactInstanceManager reactInstanceManager;
    private RelativeLayout topBar;
    private ImageView backButton;
    private LinearLayout searchLayout;
    private ImageView categoryButton;
    private ImageView shareButton;
    private ProgressBar progressBar;
    public LinearLayout brandBar;
    private TextView categoryText;
    private View brandRedView;
    private TextView brandText;
    private TextView introText;
    private FrameLayout reactContainer;
    /**
     * Read from the "brandstore_shop_id" extra and null if that extra is absent. It feeds every
     * request, event report, launch option and child screen started here.
     */
    protected String shopId;
    /**
     * Static, so it outlives the instance. Each page sets it to its own shop on resume, and
     * onDestroy clears it only while it still holds this page's shop.
     */
    public static ShopResponse.ShopDetail shopBase;
    /**
     * Null until baseCallback succeeds. It gates sharing, the share data and the brand tab's
     * visibility, and sets the shop type sent to the category screen, which falls back to "1"
     * while it is null.
     */
    private ShopResponse.ShopDetail shopDetail;
    protected YohoReactPackage loginHelper;
    /**
     * Null until brandCallback succeeds. While it is null the brand tab opens the category screen
     * instead of a dropdown.
     */
    private BrandListResponse brandList;
    /**
     * Null until mainCallback succeeds, and cleared in onDestroy. While it is null the category
     * tab opens the category screen.
     */
    private List<CategoryResponse.Category> categoryList;
    private ShareEntity shareData;
    /**
     * Holds a single popup. dismissPopup closes the previous one before either tab creates a new
     * one.
     */
    private PopupWindow popupWindow;
    private String shopUrl;
    /**
     * Becomes true after a successful logo download, so later share taps skip the download. A
     * failed download sets it back to false, so the next tap retries.
     */
    private boolean logoSaved;
    private String keyWord = "";
    /**
     * Stays empty unless a non-empty keyword was found in the application map, in which case it is
     * "1".
     */
    private String fromWhere = "";
    private String requestUrl;

    public RNBrandStoreHomeActivity(){
        super(R.layout.rn_activity_reactnative);
    }

    @Override
    protected void initViews() {
        reactContainer = (FrameLayout) findView(R.id.reactNativeContainer);
        // Registration is paired with unregister in onDestroy. Between the two calls,
        // onEventMainThread receives posted String events.
        EventBus.getDefault().register(this);
        topBar=(RelativeLayout)findView(R.id.topBar) ;
        backButton = (ImageView) findView(R.id.back_button);
        searchLayout = (LinearLayout) findView(R.id.search_layout);
        categoryButton = (ImageView) findView(R.id.category_button);
        shareButton = (ImageView) findView(R.id.share_button);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        brandBar = (LinearLayout) findView(R.id.brand_bar);
        categoryText = (TextView) findView(R.id.category_text);
        brandRedView = findView(R.id.RedView);
        brandText = (TextView) findView(R.id.brand_text);
        introText = (TextView) findView(R.id.intro_text);
        findViewById(R.id.topBar).setBackgroundResource(Utils.getChannelIconRes());    }


    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets this shop's id, and the home flag tells it the search
                // started from the store home.
                Intent intent = new Intent(RNBrandStoreHomeActivity.this, BrandStoreSearchActivity.class);
                intent.putExtra("brandstore_shop_id", shopId);
                intent.putExtra("brandstore_is_home", true);
                startActivity(intent);
            }
        });

        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These tab reports always send template type "2" and IS_RED "0", whatever the
                // shop's data says.
                EventTracker.reportEventWithParams(RNBrandStoreHomeActivity.this, "YB_BSN_CAT",
                        "SHOP_ID",shopId,
                        "TEMPLATE_TYPE","2",
                        "IS_RED","0");
                // Index 0 selects the category side of the category screen. The brand path passes
                // 1.
                openCategoryActivity(0);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(RNBrandStoreHomeActivity.this, "YB_SHARE_SHOP",
                        "SHOP_ID",shopId,
                        "KEY_WORD",keyWord,
                        "FROM_WHERE",fromWhere);
                shareLogo();
            }
        });

        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(RNBrandStoreHomeActivity.this, "YB_BSN_PR_CAT",
                        "SHOP_ID",shopId,
                        "TEMPLATE_TYPE","2",
                        "IS_RED","0",
                        "KEY_WORD",keyWord,
                        "FROM_WHERE",fromWhere);
                showCategoryPopup();
            }
        });

        brandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(RNBrandStoreHomeActivity.this, "YB_BSN_BRYL",
                        "SHOP_ID",shopId,
                        "TEMPLATE_TYPE","2",
                        "IS_RED","0",
                        "KEY_WORD",keyWord,
                        "FROM_WHERE",fromWhere);
                showBrandPopup();
            }
        });

        introText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(RNBrandStoreHomeActivity.this, "YB_BSN_SHOP_DESC",
                        "SHOP_ID",shopId,
                        "TEMPLATE_TYPE","2",
                        "IS_RED","0",
                        "KEY_WORD",keyWord,
                        "FROM_WHERE",fromWhere);
                // The intro screen gets the same shop page URL that the share data uses.
                Intent intent = new Intent(RNBrandStoreHomeActivity.this, BrandStoreIntroActivity.class);
                intent.putExtra("brandstore_shop_id", shopId);
                intent.putExtra("brandstore_shop_shop_url", shopUrl);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Must run first: shopId and shopUrl are set here, and the requests, launch options and
        // handlers all read them.
        初始化参数();
        topBar.setBackgroundResource(Utils.getChannelIconRes());
        // The keyword comes from an application-wide map and is removed from it in onDestroy. For
        // example, a stored "shoes" gives fromWhere "1", while a stored empty string leaves it
        // empty.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            keyWord = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
            fromWhere = TextUtils.equals("", keyWord) ? "" : "1";
        }
        // The three requests run concurrently and their results arrive in any order. Until one
        // arrives, its tab or the share button falls back or does nothing.
        loadMainData();//店铺分类
        loadBrandData();//品牌
        loadBaseData();//基础信息，分享的url 名称等，在回调中调用 "刷新Share状态"的方法进行初始化

        // The root view must exist before onPageShown, which starts the application on it. It is
        // added to the container only afterwards.
        reactRootView = new ReactRootView(this);
        reactInstanceManager = ReactViewHub.getInstance().getReactInstanceManager();
        loginHelper = ReactViewHub.getInstance().getReactPackage();
        onPageShown();
        reactContainer.addView(reactRootView);
    }

    /**
     * 启动 React 页面
     */
    protected void onPageShown() {
        // Protected, so a subclass can launch the page with other options. The shop id and keyword
        // reach the JavaScript side through this bundle.
        Bundle launchOptions = new Bundle();
        launchOptions.putString("storeId",shopId);
        launchOptions.putString("host", com.prirator.ApiConfig.Endpoints.apiBase);
        launchOptions.putString("channel", AppConfig.getPlusChannel());
        launchOptions.putString("keyWord",keyWord);

        reactRootView.startReactApplication(reactInstanceManager, "YH_BrandStore", launchOptions);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The manager comes from ReactViewHub and may be null, so each lifecycle forward is
        // guarded.
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            // Passing this activity as the back-button handler lets React call
            // invokeDefaultOnBackPressed on it.
            reactInstanceManager.onHostResume(this, this);
        }
        // Coming back from another store page makes the static shopBase point at this page's shop
        // again, provided its base info has loaded.
        if (shopDetail != null) {
            shopBase = shopDetail;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {

            if (reactRootView != null) {
                // The React application is unmounted and the view dropped before the manager is
                // told the host is gone.
                reactRootView.unmountReactApplication();
                reactRootView = null;
            }
            reactInstanceManager.onHostDestroy(this);
        }
        EventBus.getDefault().unregister(this);
        categoryList = null;
        brandList = null;
        if (shopBase == shopDetail) {
            shopBase = null;
        }
        // Removing the keyword keeps it from being read by the next store page that opens.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            YohoBuyApplicationLike.mHashMap.remove("KEY_WORD");
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to React first. Only without a manager does the default behaviour apply.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化参数
     */
    private void 初始化参数() {
        // With no extra, shopId is null, and the formatted shop URL then contains the text "null"
        // in place of an id.
        Intent intent = getIntent();
        shopId = intent.getStringExtra("brandstore_shop_id");

        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id",shopId);
        params.put("gender", "");

        requestUrl = com.prirator.ApiConfig.Endpoints.brandUrl + NetHelper.buildParams(params,true,null);
        // %1$s puts the shop id into the query, so shop 123 gives a URL ending in
        // shop_id=123&openapp=1.
        shopUrl = String.format("https://m.brandshop.example/product/index/brand?shop_id=%1$s&openapp=1", shopId);
    }

    /**
     * 品牌shareLogo
     */
    private void shareLogo() {
        // Nothing happens until the base info request has filled shopDetail; tapping share earlier
        // does nothing at all.
        if (shopDetail != null) {
            // The first tap with a logo downloads it, and the dialog opens when the download
            // finishes. Later taps go straight to the dialog.
            if (!logoSaved) {
                if (!TextUtils.isEmpty(shopDetail.getShop_logo())) {
                    // The logo is requested as a square of half the screen width; a
                    // 1080-pixel-wide screen asks for 540 by 540.
                    new LogoDownloadTask().execute(ImageUrlUtil.getImageUrl(shopDetail.getShop_logo(), YohoBuyApplicationLike.SCREEN_W/2, YohoBuyApplicationLike.SCREEN_W/2));

                } else {
                    // A shop without a logo gets a toast and no share dialog.
                    showShortToastRes(R.string.share_nologo);
                }
            } else {
                ShareUtil.showShareDialog(activityContext, shareData, qqLoginListener);
            }
        }
    }

    /**
     * 构建分享数据
     */
    private void buildShareData() {
        // Any exception is swallowed. shareData is assigned before its content is built, so a
        // failure part-way leaves an entity whose data was never set.
        try {
            shareData = new ShareEntity();
            ShareEntity.ShareContent data = new ShareEntity.ShareContent();
            data.setType(AppConfig.ShareType.ALL);
            data.setTitle(getResources().getString(R.string.brandstore_share_title));
            data.setImg(ImageUrlUtil.getImageUrl(shopDetail.getShop_logo(), YohoBuyApplicationLike.SCREEN_W/2, YohoBuyApplicationLike.SCREEN_W/2));
            data.setUrl(shopUrl);
            data.setShort_title(shopDetail.getShop_name());
            // This local shopId comes from the response and hides the field read from the intent.
            // Both the signed text and the QR parameters use it.
            String shopId = shopDetail.getShops_id();
            data.setFashionCode(ShareUtil.buildSignedText("b", shopId, activityContext));

            // The share info carries a "go.shop" action with the shop's id, name and template
            // type.
            QrCodeAction action = new QrCodeAction();
            QrCodeAction.QrCodeParams params = new QrCodeAction.QrCodeParams();
            action.setAction("go.shop");
            params.setShop_id(shopId);
            params.setShop_name(shopDetail.getShop_name());
            params.setShop_template_type(shopDetail.getShop_template_type());
            action.setParams(params);

            data.setInfo(action);
            shareData.setData(data);
        } catch (Throwable res) {
            // do nothing.
        }
    }

    /**
     * 显示 分类popup
     */
    private void showCategoryPopup() {
        // Dismissing any open popup first keeps at most one on screen.
        dismissPopup();
        // Missing data or more than five categories opens the full category screen instead. For
        // example, six categories open the screen, while three show a dropdown.
        if (categoryList == null || categoryList.size() > 5) {
            openCategoryActivity(0);
        } else {
            View contentView = ((LayoutInflater) YohoBuyApplicationLike.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.brandstore_popup_listview, null);
            // Each row is given 50dp, so three categories make a popup 150dp tall.
            int sumHeight = categoryList.size() * DensityUtils.dp2px(activityContext, 50.0F);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, sumHeight);
            ListView listView = (ListView) contentView.findViewById(R.id.popup_listview);
            listView.setAdapter(new PopupListAdapter(categoryList, popupWindow));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            // The list is 20 pixels narrower than the category tab, and the popup is offset 10
            // pixels right and 5 down from it.
            layoutParams.width = categoryText.getWidth() - 20;
            listView.setLayoutParams(layoutParams);
            // A background drawable combined with focusable and outside-touchable lets a tap
            // outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(categoryText, 10, 5);
            popupWindow.update();
        }
    }

    /**
     * Follows the same rules as the category popup, for brands. The popup is anchored under the
     * brand tab but takes its width from the category tab.
     */
    private void showBrandPopup() {
        dismissPopup();
        // A missing response, missing data or more than five brands opens the category screen at
        // index 1.
        if (brandList == null || brandList.getData() == null || brandList.getData().size() > 5) {
            openCategoryActivity(1);
        } else {
            View contentView = ((LayoutInflater) YohoBuyApplicationLike.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.brandstore_popup_listview, null);
            int sumHeight = brandList.getData().size() * DensityUtils.dp2px(activityContext, 50.0F);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, sumHeight);
            ListView listView = (ListView) contentView.findViewById(R.id.popup_listview);
            listView.setAdapter(new PopupListAdapter(brandList.getData(), popupWindow));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.width = categoryText.getWidth() - 20;
            listView.setLayoutParams(layoutParams);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(brandText, 10, 5);
            popupWindow.update();
        }
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * fromType selects the screen's starting tab: 0 for categories, 1 for brands. Either list may
     * be null when the screen opens.
     */
    private void openCategoryActivity(int fromType) {
        Intent intent = new Intent(this, BrandStoreCategoryActivity.class);
        intent.putExtra("brandstore_category_index", fromType);
        intent.putExtra("brandstore_category_shoptype", shopDetail==null ? "1" : shopDetail.getMult_brand_shop_type());
        intent.putExtra("brandstore_shop_id", shopId);
        // The list goes through a Serializable cast, so its runtime class must implement
        // Serializable.
        intent.putExtra("brandstore_category_list", (Serializable)categoryList);
        intent.putExtra("brandstore_brand_list", brandList);
        startActivity(intent);
    }

    /**
     * 分享
     */
    private void refreshShareState() {
        // Does nothing until shopDetail is set. Shop type "2" reveals the brand tab and its red
        // marker; any other type leaves them as the layout defines them.
        if (shopDetail != null) {
            buildShareData();
            if (TextUtils.equals(shopDetail.getMult_brand_shop_type(), "2")) {
                brandRedView.setVisibility(View.VISIBLE);
                brandText.setVisibility(View.VISIBLE);
            }
        }
    }

    /////////////////////////////////////////网络请求////////////////////////////////////////////////
    private AbstractTaskCallback<ApiResult> mainCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... args) {
            return ApiServiceFactory.getStatApi().recordEvent(shopId,"aFP_StoreMain");
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            ItemListResponse responseMain = (ItemListResponse) result;
            categoryList = responseMain.getData();
        }

        @Override
        public void onResultFail(ApiResult result) {
        }

        @Override
        public void onInvalidNetWork() {
        }
    };

    private AbstractTaskCallback<ApiResult> brandCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... args) {
            return ApiServiceFactory.getStatApi().recordClick(shopId,"aFP_StoreMain");
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            // This local variable hides the field, hence the qualified assignment on the next
            // line.
            BrandListResponse brandList = (BrandListResponse) result;
            RNBrandStoreHomeActivity.this.brandList = brandList;
        }

        @Override
        public void onResultFail(ApiResult result) {
        }

        @Override
        public void onInvalidNetWork() {
        }
    };

    /**
     * On success it sets shopDetail and shopBase, then builds the share data and updates the brand
     * tab.
     */
    private AbstractTaskCallback<ApiResult> baseCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... args) {
            return ApiServiceFactory.getStatApi().recordExpose(shopId,"aFP_StoreBase");
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            // A response of an unexpected type leaves shopBase unchanged. refreshShareState still
            // runs and does nothing while shopDetail is null.
            try{
                ShopResponse response  = (ShopResponse) result;
                shopDetail = response.getData();
                shopBase = shopDetail;
            }catch (Throwable e){

            }

            // Runs even when the cast failed. It is guarded by its own null check on shopDetail.
            refreshShareState();
        }

        @Override
        public void onResultFail(ApiResult result) {
        }

        @Override
        public void onInvalidNetWork() {
        }
    };

    private void loadMainData() {
        // Each load builds a fresh task with this activity as context and its own callback.
        new HttpStateTask.Builder(this).setListener(mainCallback).build().start();
    }

    private void loadBrandData() {
        new HttpStateTask.Builder(this).setListener(brandCallback).build().start();
    }

    private void loadBaseData() {
        new HttpStateTask.Builder(this).setListener(baseCallback).build().start();
    }


    /**
     * ReactNative按Back的时候需要finish当前的Activity
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key is consumed here: the activity finishes and the event
        // never reaches the superclass's dispatch. The press itself still passes through normally.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Logger.debug(logTag,"finish brandstorehomeactivity");
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /*************
     * 登录事件通知 React 模块
     **********************/
    public void onEventMainThread(String type) {
        if (TextUtils.equals(type, "login") && loginHelper != null) {
            loginHelper.commonHelperModule.onEventMainThread();
        }
    }


    /***********************************下载店铺logo用于分享**********************************************/

    /**
     * The logo is written to a file named after the shop id, so pages of different shops keep
     * their own share images.
     */
    class LogoDownloadTask extends AsyncTask<String, Object, Boolean> {
        /**
         * The path is fixed when the task is constructed, using the shop id from the intent.
         */
        private final String imagePath = AppConfig.imgNoMediaDir + "BrandStoreShare_" + shopId + ".jpg";

        @Override
        protected void onPreExecute(){
            // The loading indicator shown here is dismissed in onDownloaded on both success and
            // failure.
            showLoading();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // params[0] is the sized logo URL passed by shareLogo.
            return AppUtils.downloadFile(params[0], imagePath);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onDownloaded(result);
        }

        protected void onDownloaded(Boolean result) {
            dismissLoading();
            if (result) {
                logoSaved = true;
                if (shareData != null) {
                    // Giving the share data the local file path lets the dialog use the downloaded
                    // image.
                    shareData.getData().setLocalImgUrl(imagePath);
                }
                ShareUtil.showShareDialog(RNBrandStoreHomeActivity.this.activityContext, shareData, qqLoginListener);
            } else {
                logoSaved = false;
                showShortToast(activityContext.getResources().getString(R.string.share_save_logo_failure));
            }
        }
    }

    /**
     * listview的DataAdapter
     */
    private class PopupListAdapter extends BaseAdapter {

        /**
         * Serves either a category list or a brand list. The popup is kept so that a tapped row
         * can dismiss it.
         */
        private PopupWindow popup;
        private List<?> items;

        public PopupListAdapter(List<?> items, PopupWindow popup) {
            this.popup = popup;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list shows as empty rather than failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Rows are inflated once and reused through the holder stored in the view's tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(YohoBuyApplicationLike.getContext()).inflate(R.layout.brandstore_popup_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.popup_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (items != null && items.size() > 0) {
                // The item's runtime type decides the title and the click target. Only categories
                // and brands get a title and a click listener.
                if (items.get(position) instanceof CategoryResponse.Category) {
                    final CategoryResponse.Category category = (CategoryResponse.Category) items.get(position);
                    holder.titleView.setText(category.getCategory_name());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                            EventTracker.reportEventWithParams(RNBrandStoreHomeActivity.this, "YB_BSN_PR_CAT_TPL",
                                    "SHOP_ID",shopId,
                                    "PL_ID",category.getCategory_id(),
                                    "KEY_WORD",keyWord,
                                    "FROM_WHERE",fromWhere);
                            Intent categoryIntent = new Intent(activityContext, CategoryDetailListActivity.class);
                            categoryIntent.putExtra("sort_name", category.getCategory_name());
                            categoryIntent.putExtra("msort", category.getParent_id());
                            categoryIntent.putExtra("misort", category.getCategory_id());
                            // Besides its own name and ids, the category screen receives the
                            // parent id, the relation sort, the current channel and the shop id.
                            categoryIntent.putExtra("category_relation_parameter", category.getRelation_parameter().getSort());
                            categoryIntent.putExtra("category_channel_id", AppConfig.getPlusChannel());
                            categoryIntent.putExtra("fromChannel", "fromCategory");
                            categoryIntent.putExtra("brandstore_shop_id", shopId);
                            startActivity(categoryIntent);
                        }
                    });
                } else if (items.get(position) instanceof BrandListResponse.Brand) {
                    final BrandListResponse.Brand brand = (BrandListResponse.Brand) items.get(position);
                    holder.titleView.setText(brand.getBrand_name());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                            EventTracker.reportEventWithParams(RNBrandStoreHomeActivity.this, "YB_BSN_BRYL_SUB",
                                    "SHOP_ID",shopId,
                                    "BR_INX",position+1,
                                    "BR_ID",brand.getBrand_id(),
                                    "KEY_WORD",keyWord,
                                    "FROM_WHERE",fromWhere);
                            Intent goodIntent = new Intent(RNBrandStoreHomeActivity.this, BrandDetailListActivity.class);
                            goodIntent.putExtra("brandName", brand.getBrand_name());
                            goodIntent.putExtra("brandId", brand.getBrand_id());
                            goodIntent.putExtra("brandstore_shop_id", shopId);
                            startActivity(goodIntent);
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Caches the title view so reused rows skip findViewById.
         */
        private class ViewHolder {
            private TextView titleView;
        }
    }

}
