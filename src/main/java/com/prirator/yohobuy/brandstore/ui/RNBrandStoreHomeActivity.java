/*
 * Shows a brand-store home screen whose body is a React Native root view, framed by a native title
 * bar and a bottom tab bar. On init it reads the shop id from the intent and clears the static
 * shop data. It then starts three background requests (categories, brands, shop info) and launches
 * the React component with the shop id, host and channel as props. The request callbacks fill
 * static fields that the tab and share handlers read later, so a tap made before a reply arrives
 * takes a fallback path. Lifecycle and back events go to the shared React instance manager, and a
 * login event from EventBus is passed to a module of the React package.
 */
package com.prirator.yohobuy.brandstore.ui;

import com.prirator.R;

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

import cn.cyretix.basetask.HttpTaskRequest.Builder;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import cn.prirator.analytics.trackers.Tracker;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.prirator.ConfigManager;
import com.prirator.ConfigManager.Type;
import com.prirator.IYohoBuyConst.IRequestConst;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.YohoBuyReactInstanceManager;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.brandstore.model.BrandStoreBrand;
import com.prirator.yohobuy.brandstore.model.BrandStoreBrand.BrandStoreBrandDetail;
import com.prirator.yohobuy.brandstore.model.BrandStoreCategory;
import com.prirator.yohobuy.brandstore.model.BrandStoreInfo;
import com.prirator.yohobuy.brandstore.model.BrandStoreInfo.BrandStoreInfoData;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import unnamed.ShareEntity;
import unnamed.ShareEntity.ShareContent;
import com.prirator.yohobuy.publicmodel.Category.CategoryDetail;
import com.prirator.yohobuy.qrcode.model.QrCodeAction;
import com.prirator.yohobuy.qrcode.model.QrCodeAction.QrCodeParams;
import com.prirator.yohobuy.rnmodule.YohoBuyReactPackage;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import cn.cyretix.util.Logger;
import de.greenrobot.event.EventBus;

/**
 * Implements DefaultHardwareBackBtnHandler so the React instance manager can call
 * invokeDefaultOnBackPressed when the JS side does not take a back press.
 */
public class RNBrandStoreHomeActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    public RNBrandStoreHomeActivity() {
        super(R.layout.activity_rn_brandstore_home);
    }

    /**
     * Local file the shop logo is downloaded to before sharing; after a successful download the
     * share content's local image is set to this same path.
     */
    final static String SHARE_IMG_PATH = ConfigManager.YOHO_IMAGE_PATH + "BrandStoreShare.jpg";

    /**
     * Pixels taken off the category tab's width to size a popup list, e.g. a 360 px tab gives a
     * 340 px list.
     */
    private static final int POPWINDOW_X_OFFSET = 20;

    private ImageView vBack;

    private LinearLayout vSearchLayout;

    private ImageView vCategory;

    private ImageView vShare;

    private ProgressBar vProgressbar;

    private TextView vBottomTabCategory;

    private View vBottomTabCategoryLine;

    private TextView vBottomTabBrands;

    private TextView vBottomTabBrandDesc;

    private PopupWindow mPopupWindow;

    /**
     * Static and public, so it outlives the activity and is shared by every instance. init resets
     * it to null, and the shop-info reply then sets it. share, setInfo and jumpToCategory all read
     * it, so each must handle it still being null.
     */
    public static BrandStoreInfoData mBrandInfo;

    /**
     * Holds JSON text under the keys requesturl and jumpurl, which the two loop methods turn into
     * URLs. This class only reads it, and both methods return null while it is null.
     */
    public static HashMap<String, String> mWebloginHashMap;

    private String mLocalPatchV;

    /**
     * Taken from the shared singleton rather than created per activity; the lifecycle overrides at
     * the end forward pause, resume, destroy and back events to it.
     */
    private ReactInstanceManager mReactInstanceManager;

    private YohoBuyReactPackage mYohoBuyReactPackage;

    /**
     * Shop page URL built in initIntent; used as the share link and passed on to the intro screen.
     */
    String mBrandStoreShareUrl;

    private FrameLayout vRnContainer;

    private ReactRootView mReactRootView;

    private RelativeLayout vTitlebar;

    String mShopId;

    private String mHomeUrl;

    /**
     * Categories from the category reply; null until it arrives, or for good if it fails. Null or
     * more than five entries sends the category tab to the full category screen instead of a
     * popup.
     */
    public static List<CategoryDetail> mSortList;

    /**
     * Brand reply, set only on success; the same null-or-more-than-five rule decides between popup
     * and category screen for the brands tab.
     */
    public static BrandStoreBrand mBrandStoreBrand;

    /**
     * Set true once the logo download succeeds, so later share taps open the dialog without
     * downloading again; a failed download sets it false so the next tap retries.
     */
    boolean mIsDownImg;

    /**
     * Built by initShareInfo after shop info arrives. Its data is attached as the last step, so an
     * exception earlier in that method means setData is never called and share stays inactive.
     */
    ShareEntity mShareInfo;

    @Override
    protected void findViews() {
        vRnContainer = (FrameLayout) findView(R.id.rn_home_container);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the activity's whole life.
        EventBus.getDefault().register(this);

        vTitlebar = (RelativeLayout) findView(R.id.rl_title_bar);
        vBack = (ImageView) findView(R.id.title_bar_back);
        vSearchLayout = (LinearLayout)findView(R.id.llSearchLayout);
        vCategory = (ImageView) findView(R.id.title_bar_category);
        vShare = (ImageView) findView(R.id.title_bar_share);
        vProgressbar= (ProgressBar) findView(R.id.title_bar_progress);

        vBottomTabCategory = (TextView) findView(R.id.tv_bottom_bar_category);
        vBottomTabCategoryLine = findView(R.id.bottom_bar_category_line);
        vBottomTabBrands = (TextView) findView(R.id.tv_bottom_bar_brands);
        vBottomTabBrandDesc = (TextView) findView(R.id.tv_bottom_bar_brand_desc);

        findViewById(R.id.rl_title_bar).setBackgroundResource(Utils.getChannelIconRes());
    }

    @Override
    protected void init() {

        // Must run first: mShopId, set here, feeds the three requests and the React props below.
        initIntent();
        vTitlebar.setBackgroundResource(Utils.getChannelIconRes());

        //初始化数据
        mSortList = null;
        // The statics are cleared together with mSortList above before the requests start.
        // Otherwise data from a previously opened shop would drive the tabs while the new replies
        // are pending.
        mBrandStoreBrand = null;
        mBrandInfo = null;
        // Replies may arrive in any order. Each listener sets only its own static field, and only
        // the shop-info reply touches views.
        executeCategoryList();
        executeBrandList();
        executeBrandInfo();

        mReactRootView = new ReactRootView(this);
        mReactInstanceManager = YohoBuyReactInstanceManager.getInstance().getReactInstanceManager();
        mYohoBuyReactPackage = YohoBuyReactInstanceManager.getInstance().getYohoBuyReactPackage();
        // Launch props read by the React component: the shop id, the base request host and the
        // current channel id.
        Bundle mBundle = new Bundle();
        mBundle.putString("storeId", mShopId);
        mBundle.putString("host", IRequestConst.BASE_HOST);
        mBundle.putString("channel", ConfigManager.getChannelId());
        // Starts the component registered under this name on the shared manager; the root view is
        // then attached to the container so it appears in the layout.
        mReactRootView.startReactApplication(mReactInstanceManager, "YH_BrandStore", mBundle);
        vRnContainer.addView(mReactRootView);
    }

    /**
     * Reads rn_patchv from the user_config preferences and keeps it in mLocalPatchV. Returns true
     * only when the value is non-empty; a missing entry falls back to the empty default and gives
     * false.
     */
    private boolean checkLocalBundle() {
        SharedPrefUtil sp = new SharedPrefUtil(getApplicationContext(), "user_config");
        mLocalPatchV = sp.getString("rn_patchv", "");
        if (TextUtils.isEmpty(mLocalPatchV)) {
            return false;
        }
        return true;
    }

    private void initIntent() {
        // The shop id comes only from this extra. If it is null, String.format below writes the
        // text null into the share URL.
        mShopId = getIntent().getStringExtra("brandstore_shop_id");
        Map<String, String> param = new HashMap<>();
        param.put("shop_id", mShopId);
        param.put("gender", "");
        // Home URL is the base home address plus a query built by NetHelper from shop_id and an
        // empty gender; loopJumpUrlParam may replace it later.
        mHomeUrl = IRequestConst.BRAND_HOME_URL + NetHelper.setUpParamsToString(param, true, null);

        // The shop id fills the %1$s slot of the format.
        mBrandStoreShareUrl = String.format("http://m.shop.example/product/index/brand?shop_id=%1$s"  , mShopId);
    }

    @Override
    protected void setListeners() {
        //返回
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RNBrandStoreHomeActivity.this.finish();
            }
        });
        //搜索
        vSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(RNBrandStoreHomeActivity.this, BrandStoreSearchActivity.class);
                mIntent.putExtra("brandstore_shop_id", mShopId);
                mIntent.putExtra("brandstore_is_home", true);
                startActivity(mIntent);
            }
        });
        //分类
        vCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onEvent(RNBrandStoreHomeActivity.this, "YB_BSN_CAT");

                // Index 0 is also what showProductCategory falls back to, while showBrands passes
                // 1.
                jumpToCategory(0);
            }
        });
        //分享
        vShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each title-bar and tab tap logs an event, most with the shop id, before acting.
                Tracker.onEvent(RNBrandStoreHomeActivity.this, "YB_SHARE_SHOP", new Object[]{"SHOP_ID", mShopId});

                share();
            }
        });
        //产品分类
        vBottomTabCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onEvent(RNBrandStoreHomeActivity.this, "YB_BSN_PR_CAT", new Object[]{"SHOP_ID", mShopId});

                showProductCategory();
            }
        });
        //品牌
        vBottomTabBrands.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onEvent(RNBrandStoreHomeActivity.this, "YB_BSN_BRYL", new Object[]{"SHOP_ID", mShopId});

                showBrands();
            }
        });
        //品牌介绍
        vBottomTabBrandDesc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onEvent(RNBrandStoreHomeActivity.this, "YB_BSN_SHOP_DESC", new Object[]{"SHOP_ID", mShopId});

                Intent mIntent = new Intent(RNBrandStoreHomeActivity.this, BrandStoreIntroActivity.class);
                mIntent.putExtra("brandstore_shop_id", mShopId);
                mIntent.putExtra("brandstore_shop_shop_url", mBrandStoreShareUrl);
                startActivity(mIntent);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back-key release finishes the activity at once and returns true, so the event goes no
        // further. That release therefore never reaches onBackPressed and the React manager.
        // Key-down events and all other keys pass to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Logger.d(TAG, "finish brandstorehomeactivity");
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    //jump to category
    final void jumpToCategory(int index) {

        Intent mIntent = new Intent(RNBrandStoreHomeActivity.this, BrandStoreCategoryActivity.class);
        mIntent.putExtra("brandstore_category_index", index);
        mIntent.putExtra("brandstore_category_shoptype", mBrandInfo != null ? mBrandInfo.getMult_brand_shop_type() : "1");
        mIntent.putExtra("brandstore_shop_id", mShopId);
        startActivity(mIntent);
    }
    //share
    final void share() {
        if (mBrandInfo != null && mShareInfo != null && mShareInfo.getData() != null) {
            if (!mIsDownImg) {
                if (!TextUtils.isEmpty(mBrandInfo.getShop_logo())) {
                    new DownLoadImgTask(this).execute(ImageUrlUtil.getImageUrl(mBrandInfo.getShop_logo(), YohoBuyApplicationLike.SCREEN_W / 2, YohoBuyApplicationLike.SCREEN_W / 2));
                } else {
                    showShortToast(R.string.share_none);
                }
            } else {
                ShareUtil.showShareDialog(mContext, mShareInfo);
            }
        }
    }

    /**
     * Closes the popup left by an earlier tab tap so only one is ever shown; mPopupWindow is
     * replaced with each new popup.
     */
    private void dismissPopWindow() {

        if (mPopupWindow != null) {

            mPopupWindow.dismiss();
        }
    }
    //show brands
    final void showBrands() {

        dismissPopWindow();

        // With no reply yet, no data, or more than five brands (e.g. six), the category screen
        // opens at index 1 instead. A list of zero to five brands gets the popup.
        if (mBrandStoreBrand == null || mBrandStoreBrand.getData() == null || mBrandStoreBrand.getData().size() > 5) {
            jumpToCategory(1);
            return;
        }

        View view = ((LayoutInflater)YohoBuyApplicationLike.getContext().getSystemService("layout_inflater")).inflate(R.layout.brand_store_pop_window_layout, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView vList = (ListView)view.findViewById(R.id.lvPopList);
        vList.setAdapter(new PopWindowAdapter(this, mBrandStoreBrand.getData(), mPopupWindow));

        RelativeLayout.LayoutParams mLayoutParams = (android.widget.RelativeLayout.LayoutParams) vList.getLayoutParams();
        // The list width follows the category tab, not the brands tab, minus the offset. It needs
        // the tab laid out, since getWidth is 0 before layout.
        mLayoutParams.width = vBottomTabCategory.getWidth() - POPWINDOW_X_OFFSET;
        vList.setLayoutParams(mLayoutParams);

        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup or the back key close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(vBottomTabBrands, 10, 5);
        mPopupWindow.update();
    }
    //products
    final void showProductCategory() {

        // Same flow as showBrands but for categories. A null list or more than five entries opens
        // the category screen at index 0; otherwise a popup anchored to the category tab lists
        // them.
        dismissPopWindow();

        if (mSortList == null || mSortList.size() > 5) {

            jumpToCategory(0);
            return;
        }

        View view = ((LayoutInflater)YohoBuyApplicationLike.getContext().getSystemService("layout_inflater")).inflate(R.layout.brand_store_pop_window_layout, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView vList = (ListView)view.findViewById(R.id.lvPopList);
        vList.setAdapter(new PopWindowAdapter(this, mSortList, mPopupWindow));

        RelativeLayout.LayoutParams mLayoutParams = (android.widget.RelativeLayout.LayoutParams) vList.getLayoutParams();
        mLayoutParams.width = vBottomTabCategory.getWidth() - POPWINDOW_X_OFFSET;
        vList.setLayoutParams(mLayoutParams);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(vBottomTabCategory, 10, 5);
        mPopupWindow.update();
    }

    //fill info
    final void setInfo() {

        // Called from the shop-info reply and returns early when that reply could not be read into
        // mBrandInfo. Only shop type 2 reveals the brands tab and its separator line; for any
        // other type they keep their layout visibility.
        if (mBrandInfo == null) {
            return;
        }

        //分享
        initShareInfo();

        //mult_brand_shop_type
        if (TextUtils.equals(mBrandInfo.getMult_brand_shop_type(), "2")) {

            //只有多牌店需要分类和品牌
            vBottomTabCategoryLine.setVisibility(View.VISIBLE);
            vBottomTabBrands.setVisibility(View.VISIBLE);
        }
    }

    private void initShareInfo() {

        // Share content: a title from resources, the half-width logo URL, the shop page URL, and
        // the shop name as short title. It also gets text from buildSignedText with prefix b and
        // the shop id, plus a go.brand QR action carrying the shop id as brand id. Any exception
        // is swallowed here.
        try {
            mShareInfo = new ShareEntity();
            ShareContent mData = new ShareContent();
            mData.setType(Type.ALL);
            mData.setTitle(getResources().getString(R.string.brandstore_share_title));
            mData.setImg(ImageUrlUtil.getImageUrl(mBrandInfo.getShop_logo(), YohoBuyApplicationLike.SCREEN_W / 2, YohoBuyApplicationLike.SCREEN_W / 2));
            mData.setUrl(mBrandStoreShareUrl);
            mData.setShort_title(mBrandInfo.getShop_name());
            String mBrandId = mBrandInfo.getShops_id();
            mData.setFashionCode(ShareUtil.buildSignedText("b", mBrandId, mContext));

            QrCodeAction mActionInfo = new QrCodeAction();
            QrCodeParams mParams = new QrCodeParams();
            mParams.setBrand_id(mBrandId);
            mActionInfo.setAction("go.brand");
            mActionInfo.setParams(mParams);
            mData.setInfo(mActionInfo);
            mShareInfo.setData(mData);
        } catch (Throwable e) {

        }
    }

    /**
     * Replaces mHomeUrl only when the caller asked for a refresh on reply; with false,
     * executeWebloginRequestUrl has already set it.
     */
    final void requestResult(boolean refreshWebWhenSuccess) {

        if (refreshWebWhenSuccess) {
            mHomeUrl = loopJumpUrlParam();
        }
    }

    /**
     * Builds a URL from the requesturl JSON by appending each key of its param object as
     * &key=value to its url. For example, url a?x=1 with param {"b":"2"} gives a?x=1&b=2. Values
     * are appended as they are, without encoding. A parse failure after url is read returns the
     * URL built so far, and a null map returns null.
     */
    final String loopRequestUrlParam() {
        String mUrl = null;
        if (mWebloginHashMap != null) {
            String mRequestUrlStr = mWebloginHashMap.get("requesturl");
            try {
                JSONObject mRequestUrlObj = new JSONObject(mRequestUrlStr);
                mUrl = mRequestUrlObj.optString("url");

                String mRequestUrlParamStr = mRequestUrlObj.optString("param");
                JSONObject mRequestUrlParamJSON = new JSONObject(mRequestUrlParamStr);
                Iterator mKeys = mRequestUrlParamJSON.keys();
                while (mKeys.hasNext()) {
                    String keykey = (String) mKeys.next();
                    mUrl = mUrl + "&" + keykey + "=" + mRequestUrlParamJSON.optString(keykey);
                }
            } catch (Throwable e) {
            }
        }

        return mUrl;
    }

    /**
     * Same build as loopRequestUrlParam, but from the jumpurl entry. The whole body is inside the
     * try, so a parse failure returns whatever URL was built before it.
     */
    private String loopJumpUrlParam() {
        String mUrl = null;
        try {
            if (mWebloginHashMap != null) {
                String mJumpUrlStr = mWebloginHashMap.get("jumpurl");
                JSONObject mJumpUrlObj = new JSONObject(mJumpUrlStr);
                mUrl = mJumpUrlObj.optString("url");

                String mJumpUrlParamStr = mJumpUrlObj.optString("param");
                JSONObject mJumpUrlParamJSON = new JSONObject(mJumpUrlParamStr);
                Iterator mKeys = mJumpUrlParamJSON.keys();
                while (mKeys.hasNext()) {
                    String keykey = (String) mKeys.next();
                    mUrl = mUrl + "&" + keykey + "=" + mJumpUrlParamJSON.optString(keykey);
                }
                // Appends the logged-in user's uid unless the text uid already appears anywhere in
                // the URL.
                if (ConfigManager.isLogined() && !mUrl.contains("uid")) {
                    mUrl = mUrl + "&uid=" + ConfigManager.getUser().getUid();
                }
            }
        } catch (Throwable e) {
        }

        return mUrl;
    }

    /**
     * 执行品牌店铺分类接口
     */
    private void executeCategoryList() {
        // The request is built from the listener below, whose onInBackground fetches the shop's
        // categories for mShopId.
        new Builder(this).setTaskListener(getCategoryListListener).build().execute();
    }

    /**
     * 品牌店铺分类接口
     */
    private AHttpTaskListener<RrtMsg> getCategoryListListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public RrtMsg onInBackground(Object... arg0) {
            return ServerApiProvider.getCategoryService().getBrandStoreCategory(mShopId, "aFP_StoreMain");
        }

        @Override
        public void onResultSuccess(RrtMsg arg0) {

            // Stores the list for showProductCategory; on failure or no network it stays null and
            // the tab falls back to the category screen.
            mSortList = ((BrandStoreCategory) arg0).getData();
        }

        @Override
        public void onResultFail(RrtMsg arg0) {
            //can't get categories but work
        }

        @Override
        public void onInvalidNetWork() {
            //can't get categories but work
        }
    };

    private void executeBrandList() {
        new Builder(this).setTaskListener(getBrandListListener).build().execute();
    }

    private AHttpTaskListener<RrtMsg> getBrandListListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public RrtMsg onInBackground(Object... arg0) {
            return ServerApiProvider.getCategoryService().getBrandList(mShopId, "aFP_StoreMain");
        }

        @Override
        public void onResultSuccess(RrtMsg arg0) {

            // Stored for showBrands; failure leaves it null, so the brands tab jumps to the
            // category screen.
            mBrandStoreBrand = ((BrandStoreBrand) arg0);
        }

        @Override
        public void onResultFail(RrtMsg arg0) {
            //can't get brands but work
        }

        @Override
        public void onInvalidNetWork() {
            //can't get brands but work
        }
    };

    private void executeBrandInfo() {
        new Builder(this).setTaskListener(getBrandInfoListener).build().execute();
    }

    private AHttpTaskListener<RrtMsg> getBrandInfoListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public RrtMsg onInBackground(Object... arg0) {
            return ServerApiProvider.getCategoryService().getBrandInfo(mShopId, "aFP_StoreBase");
        }

        @Override
        public void onResultSuccess(RrtMsg arg0) {
            // The cast is wrapped in a try, so an unexpected reply type leaves mBrandInfo as it
            // was (null after init), and setInfo then returns early.
            try {
                mBrandInfo = ((BrandStoreInfo) arg0).getData();
            } catch (Throwable e) {
                //can't get brand info but work
            }

            setInfo();
        }

        @Override
        public void onResultFail(RrtMsg arg0) {
            //can't get brand info but work
        }

        @Override
        public void onInvalidNetWork() {
            //can't get brand info but work
        }
    };

    private void executeWebloginRequestUrl(final boolean refreshWebWhenSuccess) {

        // Every outcome callback shown calls requestResult with the same flag. With true, the home
        // URL is rebuilt from jumpurl whether the request succeeds, fails, throws or returns no
        // data.
        new Builder(this).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @Override
            public RrtMsg onInBackground(Object... arg0) {

                RrtMsg mResult = null;
                try {
                    // A failure while building or sending the request is logged and yields a null
                    // result instead of an exception.
                    mResult = ServerApiProvider.getIOtherService().getBrandStoreHomeRequestUrl(loopRequestUrlParam());
                } catch (Throwable e) {
                    Logger.e(TAG, "onInBackground error");
                }

                return mResult;
            }

            @Override
            public void onResultSuccess(RrtMsg arg0) {
                Logger.d(TAG, "executeWebloginRequestUrl onResultSuccess");
                requestResult(refreshWebWhenSuccess);
            }

            @Override
            public void onResultFail(RrtMsg arg0) {
                Logger.d(TAG, "executeWebloginRequestUrl onResultFail");
                requestResult(refreshWebWhenSuccess);
            }

            @Override
            public void _onResultException() {
                Logger.d(TAG, "executeWebloginRequestUrl _onResultException");
                requestResult(refreshWebWhenSuccess);
            }

            @Override
            public void onResultNoData(RrtMsg arg0) {
                Logger.d(TAG, "executeWebloginRequestUrl onResultNoData");
                requestResult(refreshWebWhenSuccess);
            }
        }).build().execute();

        // With false, the home URL is rebuilt right after the request is queued, without waiting
        // for any reply.
        if (!refreshWebWhenSuccess) {
            mHomeUrl = loopJumpUrlParam();
        }
    }
    //download image
    class DownLoadImgTask extends AsyncTask<String, Integer, Boolean> {
        final RNBrandStoreHomeActivity activity;

        DownLoadImgTask(RNBrandStoreHomeActivity rnbrandstorehomeactivity) {
            super();
            activity = rnbrandstorehomeactivity;
        }
        @Override
        protected Boolean doInBackground(String... arg0) {
            // Only the first URL passed to execute is used.
            String url = arg0[0];
            return YOHOBuyPublicFunction.donwLoadFile(url, SHARE_IMG_PATH);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            activity.dismissLoadDialog();
            if (result) {
                mIsDownImg = true;
                // The local image path is set before the dialog opens, so the dialog gets the
                // downloaded file.
                mShareInfo.getData().setLocalImgUrl(SHARE_IMG_PATH);
                ShareUtil.showShareDialog(mContext, mShareInfo);
            } else {
                mIsDownImg = false;
                activity.showShortToast(mContext.getResources().getString(R.string.up_load_failed));
            }
        }

        @Override
        protected void onPreExecute() {
            activity.showLoadDialog();
        }

    }
    //Adapter
    class PopWindowAdapter extends BaseAdapter {

        /**
         * Backs both popups. The list holds CategoryDetail or BrandStoreBrandDetail items, and
         * getView picks the row text and click target by each item's type.
         */
        private List<?> mList;

        /**
         * Dismissed by each row click before the next screen opens.
         */
        PopupWindow popupWindow;

        final RNBrandStoreHomeActivity activity;

        public PopWindowAdapter(RNBrandStoreHomeActivity rnbrandstorehomeactivity, List list, PopupWindow popupwindow) {
            super();
            activity = rnbrandstorehomeactivity;

            popupWindow = popupwindow;
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the popup shows no rows.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            PopWindowAdapter.ViewHolder mHolder = null;
            // Reuses a recycled row and its holder when one is given; a new row is inflated and
            // tagged only when none is.
            if (convertView == null) {

                mHolder = new PopWindowAdapter.ViewHolder();
                convertView = LayoutInflater.from(YohoBuyApplicationLike.getContext()).inflate(R.layout.item_pop_list_layout, null);
                mHolder.vName = (TextView) convertView.findViewById(R.id.tvPopName);
                convertView.setTag(mHolder);
            } else {

                mHolder = (PopWindowAdapter.ViewHolder) convertView.getTag();
            }

            if (mList != null && mList.size() > 0) {

                if (mList.get(position) instanceof CategoryDetail) {

                    final CategoryDetail detail = (CategoryDetail) mList.get(position);
                    mHolder.vName.setText(detail.getCategory_name());
                    // The listener is set again on every bind, so a recycled row always acts on
                    // the item at its current position.
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            popupWindow.dismiss();

                            Tracker.onEvent(activity, "YB_BSN_PR_CAT_TPL", new Object[]{"SHOP_ID", activity.mShopId, "PL_ID", detail.getCategory_id()});

                            // Opens the category product list with the category name, parent id,
                            // category id, relation sort value, channel and shop id.
                            Intent mIntent = new Intent(mContext, CategoryDetailListActivity.class);

                            // 筛选，分类title
                            mIntent.putExtra("sort_name", detail.getCategory_name());
                            // 父分类id
                            mIntent.putExtra("msort", detail.getParent_id());
                            // 分类id
                            mIntent.putExtra("misort", detail.getCategory_id());
                            mIntent.putExtra("category_relation_parameter", detail.getRelation_parameter().getSort());
                            mIntent.putExtra("category_channel_id", ConfigManager.getChannelId());
                            mIntent.putExtra("fromChannel", "fromCategory");
                            mIntent.putExtra("brandstore_shop_id", mShopId);
                            startActivity(mIntent);

                        }
                    });
                } else if (mList.get(position) instanceof BrandStoreBrandDetail) {

                    final BrandStoreBrand.BrandStoreBrandDetail detail = (BrandStoreBrand.BrandStoreBrandDetail) mList.get(position);
                    mHolder.vName.setText(detail.getBrand_name());
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            popupWindow.dismiss();
                            // BR_INX is one-based: the first row, position 0, is logged as 1.
                            Tracker.onEvent(activity, "YB_BSN_BRYL_SUB", new Object[]{"SHOP_ID", activity.mShopId, "BR_INX", position + 1, "BR_ID", detail.getBrand_id()});

                            // 跳到品牌详情页面
                            Intent intent = new Intent(activity, BrandDetailListActivity.class);
                            intent.putExtra("brandName", detail.getBrand_name());
                            intent.putExtra("brandId", detail.getBrand_id());
                            intent.putExtra("brandstore_shop_id", activity.mShopId);
                            activity.startActivity(intent);
                        }
                    });
                }
            }

            return convertView;
        }

        /**
         * Kept in the row's tag so rebinding skips findViewById.
         */
        class ViewHolder {
            TextView vName;
        }
    }
    //override code
    @Override
    public void onBackPressed() {
        // With a manager present, the press goes to the React side first, which calls
        // invokeDefaultOnBackPressed if JS does not handle it; without one, the default back runs.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called back by the React manager. It goes straight to the Activity default; calling this
        // class's onBackPressed here would hand the press back to the manager again.
        super.onBackPressed();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Tells the shared manager this host is gone, then drops the EventBus registration made in
        // findViews.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String event){
        // Only the login string is acted on, and only after init has fetched the React package.
        if(TextUtils.equals(event,"login") && mYohoBuyReactPackage !=null) {
                mYohoBuyReactPackage.mCommonHelperModule.onEventMainThread();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            // Forwards pause so the shared manager knows this host is no longer in front.
            mReactInstanceManager.onHostPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passes this activity as both the host and the back handler, so React back presses
            // come back through invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }
    }
}
