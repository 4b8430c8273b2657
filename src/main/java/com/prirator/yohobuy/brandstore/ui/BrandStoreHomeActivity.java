/*
 * Shows a shop's home page in a web view and lays native controls over it: back, search, a
 * category button, share, and dropdowns for categories and brands. initData loads the page, then
 * starts three background requests whose callbacks fill categoryList, brandList and the static
 * storeData. The dropdowns and the share button use whatever of these has arrived by the time they
 * are tapped. Sharing needs shareInfo, which is built from storeData, and it downloads the logo to
 * a local file once before opening the share dialog. A "login" string on the event bus, together
 * with the static webParams, sends a login request and loads a URL built from those parameters.
 * onDestroy clears the static and app-wide state.
 */
package com.prirator.yohobuy.brandstore.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.YohoWebActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.publicmodel.CategoryResponse;
import com.prirator.yohobuy.qrcode.model.QrCodeAction;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.WebViewRecycleUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.ActionIntentUtil;
import unnamed.BrandListResponse;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.ItemListResponse;
import cn.cyretix.util.Logger;
import unnamed.ShareEntity;
import unnamed.ShopResponse;

/**
 * 品牌馆首页
 */
public class BrandStoreHomeActivity extends YohoWebActivity {
	/** 分享图片路径 */
	private static final String shareImagePath = AppConfig.imgNoMediaDir + "BrandStoreShare.jpg";
	/** 关键词 */
	private String keyWord = "";
	/** 入口 */
	private String fromWhere = "";
	/**
	 * web传入参数，提供给首页二次跳转
	 */
	public static HashMap<String, String> webParams;
	/** 品牌馆基础信息 */
	public static ShopResponse.ShopDetail storeData;
	/** 分类列表 */
	private List<CategoryResponse.Category> categoryList;
	/** 品牌列表 */
	private BrandListResponse brandList;

	/** 根布局 */
	private RelativeLayout rootLayout;
	/** 返回键 */
	private ImageView backButton;
	/** 搜索 */
	private LinearLayout searchLayout;
	/** 品牌馆分类 */
	private ImageView categoryButton;
	/** 分享 */
	private ImageView shareButton;
	/** 进度条 */
	private ProgressBar progressBar;
	/** 分类下拉 */
	private TextView prButton;
	/** 品牌下拉 */
	private TextView brandButton;
	/** 品牌下拉-分割线view */
	private View brandDivider;
	/** 品牌馆介绍 */
	private TextView shopDescButton;

	/** 品牌馆id */
	private String shopId;
	/** 品牌馆url */
	private String shopUrl;
	/** 品牌馆访问地址 */
	private String requestUrl;
	/** 品牌馆分享信息 */
	private ShareEntity shareInfo;
	/** logo是否已经缓存到本地文件 */
	private boolean logoCached;
	/** 下拉popup */
	private PopupWindow popupWindow;

	public BrandStoreHomeActivity() {
		super(2130968614);
	}

	@Override
	protected void initViews() {
		// Registration here is paired with the unregister call in onDestroy, and it lets
		// onEventMainThread receive String events.
		EventBus.getDefault().register(this);
		rootLayout = (RelativeLayout) findView(R.id.brand_home_root_layout);
		backButton = (ImageView) findView(R.id.brand_home_back);
		searchLayout = (LinearLayout) findView(R.id.brand_home_search_layout);
		categoryButton = (ImageView) findView(R.id.brand_home_category_button);
		shareButton = (ImageView) findView(R.id.brand_home_share);
		pullToRefresh = (FrameLayout)findView(R.id.brand_home_fl_webview);
		// The web view from the base class is placed inside the frame layout that pullToRefresh
		// points to.
		pullToRefresh.addView(webView.getView());
		progressBar = (ProgressBar) findView(R.id.brand_home_progressBar);
		prButton = (TextView) findView(R.id.brand_home_pr_button);
		brandDivider = findView(R.id.brand_home_brand_divider);
		brandButton = (TextView) findView(R.id.brand_home_brand_button);
		shopDescButton = (TextView) findView(R.id.brand_home_shop_desc);
	}

	@Override
	protected void bindListeners() {
		// 返回键
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 搜索
		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BrandStoreHomeActivity.this, BrandStoreSearchActivity.class);
				intent.putExtra("brandstore_shop_id", shopId);
				intent.putExtra("brandstore_is_home", true);
				startActivity(intent);
			}
		});
		// 品牌馆分类
		categoryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike prButton, this button always opens the full list screen on tab 0 and
				// never shows a popup.
				EventTracker.reportEventWithParams(BrandStoreHomeActivity.this, "YB_BSN_CAT", "SHOP_ID", shopId, "TEMPLATE_TYPE", "2", "IS_RED", "0");
				openCategory(0);
			}
		});
		// 分享
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(BrandStoreHomeActivity.this, "YB_SHARE_SHOP", "SHOP_ID", shopId, "TEMPLATE_TYPE", "2", "IS_RED", "0", "KEY_WORD", keyWord, "FROM_WHERE",
						fromWhere);
				shareShop();
			}
		});
		// 分类下拉
		prButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(BrandStoreHomeActivity.this, "YB_BSN_PR_CAT", "SHOP_ID", shopId, "TEMPLATE_TYPE", "2", "IS_RED", "0", "KEY_WORD", keyWord, "FROM_WHERE",
						fromWhere);
				showCategoryPopup();
			}
		});
		// 品牌下拉
		brandButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(BrandStoreHomeActivity.this, "YB_BSN_BRYL", "SHOP_ID", shopId, "TEMPLATE_TYPE", "2", "IS_RED", "0", "KEY_WORD", keyWord, "FROM_WHERE",
						fromWhere);
				showBrandPopup();
			}
		});
		// 品牌馆介绍
		shopDescButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(BrandStoreHomeActivity.this, "YB_BSN_SHOP_DESC", "SHOP_ID", shopId, "TEMPLATE_TYPE", "2", "IS_RED", "0", "KEY_WORD", keyWord, "FROM_WHERE",
						fromWhere);
				Intent intent = new Intent(BrandStoreHomeActivity.this, BrandStoreIntroActivity.class);
				intent.putExtra("brandstore_shop_id", shopId);
				intent.putExtra("brandstore_shop_shop_url", shopUrl);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		loadShopInfo();

		// The root background is taken from the current channel rather than from the layout.
		rootLayout.setBackgroundResource(Utils.getChannelIconRes());
		// 获取最近一次搜索的关键词
		if(YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")){
			keyWord = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
			fromWhere = (TextUtils.equals("", keyWord)?"":"1");
		}
		// All three requests run on a pool in no fixed order, so each field stays null until its
		// own callback succeeds. The popup methods handle a null list by opening the full list
		// screen instead.
		requestCategory();
		requestBrand();
		requestBase();
	}
	/**
	 * 载入品牌馆入口参数
	 */
	private void loadShopInfo() {
		shopId = getIntent().getStringExtra("brandstore_shop_id");

		Map<String, String> params = new HashMap<String, String>();
		params.put("shop_id", shopId);
		params.put("gender", "");
		// The page address is the brand endpoint plus a query built from shop_id and an empty
		// gender.
		requestUrl = ApiConfig.Endpoints.brandUrl + NetHelper.buildParams(params, true, null);
		loadUrl(requestUrl);

		// This public page address is the link put into the share content and the one passed to
		// the intro screen.
		shopUrl = String.format("https://m.shop.example/product/index/brand?shop_id=%1$s&openapp=1", shopId);
	}

	/**
	 * 分享品牌馆主页
	 */
	private void shareShop() {
		// Nothing happens, with no message, until both the base info and the share data exist.
		if (storeData != null && shareInfo != null) {
			// The first tap downloads the logo, and ShareImageTask sets logoCached only if the
			// download succeeds. Later taps go straight to the dialog; after a failed download the
			// next tap downloads again.
			if (!logoCached) {
				if (!TextUtils.isEmpty(storeData.getShop_logo())) {
					// The logo is requested square at half the screen width; on a 1080-pixel-wide
					// screen that is 540 by 540.
					new ShareImageTask().execute(ImageUrlUtil.getImageUrl(storeData.getShop_logo(), YohoBuyApplicationLike.SCREEN_W / 2, YohoBuyApplicationLike.SCREEN_W / 2));
				} else {
					showShortToastRes(R.string.brand_share_fail_tips);
				}
			} else {
				// shareInfo exists here because shareShop checks it before sharing.
				ShareUtil.showShareDialog(activityContext, shareInfo, qqLoginListener);
			}
		}
	}

	/**
	 * <b>功能描述：</b>生成分享需要的数据<br>
	 */
	private void buildShareData() {
		// shareInfo is assigned before its content is built, so it is non-null after this runs
		// even when a later step throws. The catch discards any such exception.
		try {
			shareInfo = new ShareEntity();
			ShareEntity.ShareContent info = new ShareEntity.ShareContent();
			info.setType(AppConfig.ShareType.ALL);
			info.setTitle(getResources().getString(R.string.brand_share_title));
			info.setImg(ImageUrlUtil.getImageUrl(storeData.getShop_logo(), YohoBuyApplicationLike.SCREEN_W / 2, YohoBuyApplicationLike.SCREEN_W / 2));
			String sid = storeData.getShops_id();
			info.setUrl(shopUrl);
			info.setShort_title(storeData.getShop_name());
			// The fashion code is signed text built from the tag "b" and the shop id.
			info.setFashionCode(ShareUtil.buildSignedText("b", sid, activityContext));
			QrCodeAction action = new QrCodeAction();
			QrCodeAction.QrCodeParams params = new QrCodeAction.QrCodeParams();
			// 分享二维码，扫码进入品牌馆
			action.setAction("go.shop");
			params.setShop_id(sid);
			params.setShop_name(storeData.getShop_name());
			params.setShop_template_type(storeData.getShop_template_type());
			action.setParams(params);
			info.setInfo(action);
			shareInfo.setData(info);
		} catch (Throwable tr) {
		}
	}
	/**
	 * 打开分类下拉popup
	 */
	private void showCategoryPopup() {
		// Dismissing first keeps at most one popup open, because popupWindow only holds the latest
		// one.
		dismissPopup();
		// 如果分类数量大于5，直接打开全部分类
		if (categoryList == null || categoryList.size() > 5) {
			openCategory(0);
			return;
		}

		LayoutInflater layoutInflater = (LayoutInflater) YohoBuyApplicationLike.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.brandstore_popup_window, null);

		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		ListView listView = (ListView) popupView.findViewById(R.id.popuplist);
		listView.setAdapter(new PopupListAdapter(categoryList, popupWindow));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		// The list is 20 px narrower than the button and is shown 10 px to the right, so it leaves
		// 10 px on each side. With a 200 px button, the list spans from x+10 to x+190.
		params.width = prButton.getWidth() - 20;
		listView.setLayoutParams(params);
		// A non-null background, together with focusable and outside-touchable, lets a touch
		// outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(prButton, 10, 5);
		popupWindow.update();
	}

	/**
	 * 打开品牌下拉popup
	 */
	private void showBrandPopup() {
		dismissPopup();
		// 如果品牌数量大于5，直接打开全部品牌
		if (brandList == null || brandList.getData() == null || brandList.getData().size() > 5) {
			openCategory(1);
			return;
		}

		LayoutInflater layoutInflater = (LayoutInflater) YohoBuyApplicationLike.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.brandstore_popup_window, null);

		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		ListView listView = (ListView) popupView.findViewById(R.id.popuplist);
		listView.setAdapter(new PopupListAdapter(brandList.getData(), popupWindow));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		// The width comes from prButton, as in the category popup, while the popup is anchored
		// under brandButton.
		params.width = prButton.getWidth() - 20;
		listView.setLayoutParams(params);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(brandButton, 10, 5);
		popupWindow.update();
	}
	/**
	 * 隐藏popup
	 */
	private void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	/**
	 * 打开品牌/分类列表
	 * 
	 * @param index
	 *            标签索引
	 */
	private void openCategory(int index) {
		// Callers pass index 0 for categories and 1 for brands. The shop type defaults to "1" when
		// base info has not loaded. Both lists are passed even if null. The categoryList cast
		// needs a Serializable list at runtime, and null passes the cast.
		Intent intent = new Intent(BrandStoreHomeActivity.this, BrandStoreCategoryActivity.class);
		intent.putExtra("brandstore_category_index", index);
		intent.putExtra("brandstore_category_shoptype", (storeData != null) ? storeData.getMult_brand_shop_type() : "1");
		intent.putExtra("brandstore_shop_id", shopId);
		intent.putExtra("brandstore_category_list", (Serializable) categoryList);
		intent.putExtra("brandstore_brand_list", brandList);
		startActivity(intent);
	}

	/**
	 * 品牌馆基础信息加载完成后，生成分享数据，多品牌店显示品牌下拉
	 */
	private void onBaseLoaded() {
		// This runs only from a successful base callback. The brand dropdown and its divider are
		// shown only when the shop type is "2"; otherwise they keep their layout visibility.
		if (storeData != null) {
			buildShareData();
			if (TextUtils.equals(storeData.getMult_brand_shop_type(), "2")) {
				brandDivider.setVisibility(View.VISIBLE);
				brandButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * <b>功能描述：</b>请求分类信息<br>
	 */
	private void requestCategory() {
		// Each call builds a new task that shares the field callback, so the result handling lives
		// in categoryCallback.
		new HttpStateTask.Builder(this).setListener(categoryCallback).build().executeOnPool();
	}

	/**
	 * <b>功能描述：</b>请求品牌信息<br>
	 */
	private void requestBrand() {
		new HttpStateTask.Builder(this).setListener(brandCallback).build().executeOnPool();
	}

	/**
	 * <b>功能描述：</b>请求基础信息<br>
	 */
	private void requestBase() {
		new HttpStateTask.Builder(this).setListener(baseCallback).build().executeOnPool();
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
		// When the page finishes, the bar is hidden and set to full.
		progressBar.setVisibility(View.GONE);
		progressBar.setProgress(100);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		progressBar.setProgress(newProgress);
	}

	@Override
	public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		super.onPageStarted(webview, url, bitmap);
		progressBar.setVisibility(View.VISIBLE);
		// Each new page load shows the bar again and starts it from zero.
		progressBar.setProgress(0);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		Logger.d(logTag, "brand home url:" + url);

		try {
			// The URL is decoded only to test for the "openby:yohobuy" marker, which is checked
			// without regard to case. Matching links go to the action handler tagged
			// "brandstore_home", and the decoded form is passed to it. Other links load the
			// original, undecoded URL in this web view.
			String uri = URLDecoder.decode(url, "utf-8");
			String lowerCase = uri.toLowerCase();
			if(lowerCase.contains("openby:yohobuy")) {
				ActionIntentUtil.getInstance().openAction(this, uri, new String[]{"brandstore_home"});
			} else {
				loadUrl(url);
			}
		} catch (Throwable tr) {
			Logger.e(logTag, "shouldOverrideUrlLoading error");
		}
		// Returning true in every case keeps the web view from navigating by itself, so a decode
		// error just logs and drops the link.
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		// Only the up event of back finishes the screen, so the web view's history is not walked
		// back. The down event still goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			Logger.d(logTag, "finish brandstorehomeactivity");
			finish();
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	public void onEventMainThread(String event) {
		// This reacts only to a "login" event while webParams holds action "go.weblogin". A
		// "priority" of "Y" (any case) makes the page wait for the login request; any other value
		// loads the jump URL at once.
		if (TextUtils.equals(event, "login") && webParams != null && TextUtils.equals(webParams.get("action"), "go.weblogin")) {
			// 二次跳转
			if (webParams.get("priority").equalsIgnoreCase("Y")) {
				// 重登陆环境执行登录请求
				executeWebLogin(true);
			} else {
				executeWebLogin(false);
			}
		}
	}

	/**
	 * 重登陆环境执行登录请求
	 */
	private void executeWebLogin(final boolean priority) {
		// All four outcomes call reloadUrl, so with priority the jump URL loads whether the
		// request succeeded or not.
		new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

			@Override
			public ApiResult onInBackground(Object... param) {
				ApiResult result = null;
				try {
					// The request goes to the address built from the "requesturl" parameter. Any
					// error is logged and a null result is returned.
					result = ApiServiceFactory.getMessageApi().requestWithUrl(buildRequestUrl());
				} catch (Throwable tr) {
					Logger.e(logTag, "onInBackground error");
				}
				return result;
			}

			@Override
			public void onResultSuccess(ApiResult result) {
				Logger.d(logTag, "executeWebloginRequestUrl onResultSuccess");
				reloadUrl(priority);
			}

			@Override
			public void _onResultException() {
				Logger.d(logTag, "executeWebloginRequestUrl _onResultException");
				reloadUrl(priority);
			}

			@Override
			public void onResultNoData(ApiResult result) {
				Logger.d(logTag, "executeWebloginRequestUrl onResultNoData");
				reloadUrl(priority);
			}

			@Override
			public void onResultFail(ApiResult result) {
				Logger.d(logTag, "executeWebloginRequestUrl onResultFail");
				reloadUrl(priority);
			}

		}).build().executeOnPool();
		// Without priority, the jump URL loads right away alongside the request, and reloadUrl
		// later does nothing.
		if (!priority) {
			requestUrl = buildJumpUrl();
			loadUrl(requestUrl);
		}
	}

	/**
	 * 页面重载
	 * 
	 * @param priority
	 */
	private void reloadUrl(boolean priority) {
		// Only the priority path loads here; the non-priority path already loaded in
		// executeWebLogin.
		if (priority) {
			requestUrl = buildJumpUrl();
			loadUrl(requestUrl);
		}
	}

	/**
	 * <b>功能描述：</b>生成跳转的地址<br>
	 * 
	 * @return String
	 */
	private String buildJumpUrl() {
		// "jumpurl" holds JSON with a "url" string and a "param" object, and each param is
		// appended as &key=value with no encoding. For example, url "u?a=1" with param {"b":"2"}
		// gives "u?a=1&b=2".
		String url = null;
		try {
			if (webParams != null) {
				String urlTemp = webParams.get("jumpurl");
				JSONObject urlJson = new JSONObject(urlTemp);
				url = urlJson.optString("url");
				String param = urlJson.optString("param");
				// If "param" is missing, optString gives an empty string and parsing it throws.
				// The method then returns the bare url and skips the uid step.
				JSONObject paramJson = new JSONObject(param);
				Iterator<String> keys = paramJson.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					url = url + "&" + key + "=" + paramJson.optString(key);
				}
				// The uid is appended only for a logged-in user, and only when the text "uid"
				// appears nowhere in the URL yet.
				if (AppConfig.isLoggedIn() && !url.contains("uid")) {
					url = url + "&uid=" + AppConfig.getLoginUser().getUid();
				}
			}
		} catch (Throwable tr) {
		}
		return url;
	}

	/**
	 * <b>功能描述：</b>生成重新请求的地址<br>
	 * 
	 * @return String
	 */
	private String buildRequestUrl() {
		// This builds its result the same way as buildJumpUrl, but never adds a uid. A null
		// webParams or a bad "url" JSON gives null.
		String url = null;
		if (webParams != null) {
			String urlTemp = webParams.get("requesturl");
			try {
				JSONObject urlJson = new JSONObject(urlTemp);
				url = urlJson.optString("url");
				String param = urlJson.optString("param");
				JSONObject paramJson = new JSONObject(param);
				Iterator<String> keys = paramJson.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					url = url + "&" + key + "=" + paramJson.optString(key);
				}
			} catch (Throwable tr) {
			}
		}
		return url;
	}

	/**
	 * <b>功能描述：</b>请求分类<br>
	 */
	private AbstractTaskCallback<ApiResult> categoryCallback = new AbstractTaskCallback<ApiResult>() {

		@Override
		public ApiResult onInBackground(Object... param) {
			// This runs on a pool thread. Failure and no-network callbacks do nothing, so
			// categoryList stays as it was, usually null.
			return ApiServiceFactory.getStatApi().getCategoryList(shopId, "aFP_StoreMain");
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResultSuccess(ApiResult result) {
			// This cast is unchecked, so the element types depend on what getCategoryList returns.
			categoryList = ((ItemListResponse) result).getData();
		}

		@Override
		public void onResultFail(ApiResult result) {
		}

		@Override
		public void onInvalidNetWork() {
		}

	};

	/**
	 * <b>功能描述：</b>请求品牌<br>
	 */
	private AbstractTaskCallback<ApiResult> brandCallback = new AbstractTaskCallback<ApiResult>() {

		@Override
		public ApiResult onInBackground(Object... param) {
			return ApiServiceFactory.getStatApi().getBrandList(shopId, "aFP_StoreMain");
		}

		@Override
		public void onResultSuccess(ApiResult result) {
			// The whole response is kept, because the popup reads getData() and openCategory
			// passes the object as is.
			brandList = (BrandListResponse) result;
		}

		@Override
		public void onResultFail(ApiResult result) {
		}

		@Override
		public void onInvalidNetWork() {
		}

	};

	/**
	 * <b>功能描述：</b>请求基础信息<br>
	 */
	private AbstractTaskCallback<ApiResult> baseCallback = new AbstractTaskCallback<ApiResult>() {

		@Override
		public ApiResult onInBackground(Object... param) {
			return ApiServiceFactory.getStatApi().getShopBase(shopId, "aFP_StoreBase");
		}

		@Override
		public void onResultSuccess(ApiResult result) {
			try {
				// If the cast fails, storeData keeps its old value; onBaseLoaded still runs and
				// checks for null.
				storeData = ((ShopResponse) result).getData();
			} catch (Throwable tr) {
			}
			onBaseLoaded();
		}

		@Override
		public void onResultFail(ApiResult result) {
		}

		@Override
		public void onInvalidNetWork() {
		}

	};

	/**
	 * 下拉分类/品牌适配器
	 */
	private class PopupListAdapter extends BaseAdapter {
		private List<?> items;

		private PopupWindow popup;

		/**
		 * One adapter class serves both popups, and each row's type decides its label and where a
		 * tap leads.
		 */
		public PopupListAdapter(List<?> data, PopupWindow popup) {
			this.popup = popup;
			items = data;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return items != null ? items.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(YohoBuyApplicationLike.getContext()).inflate(R.layout.brandstore_pop_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// An empty list returns the inflated row unfilled; getCount already returns zero in
			// that case.
			if (items == null || items.size() <= 0) {
				return convertView;
			}

			// A category row opens the category detail list, filtered to this shop. It needs
			// getRelation_parameter() to be non-null.
			if (items.get(position) instanceof CategoryResponse.Category) {
				final CategoryResponse.Category category = (CategoryResponse.Category) items.get(position);
				holder.titleView.setText(category.getCategory_name());
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popup.dismiss();
						EventTracker.reportEventWithParams(BrandStoreHomeActivity.this, "YB_BSN_PR_CAT_TPL", "SHOP_ID", shopId, "PL_ID", category.getCategory_id(), "KEY_WORD", keyWord, "FROM_WHERE", fromWhere);
						Intent intent = new Intent(activityContext, CategoryDetailListActivity.class);
						intent.putExtra("sort_name", category.getCategory_name());
						intent.putExtra("msort", category.getParent_id());
						intent.putExtra("misort", category.getCategory_id());
						intent.putExtra("category_relation_parameter", category.getRelation_parameter().getSort());
						intent.putExtra("category_channel_id", AppConfig.getPlusChannel());
						intent.putExtra("fromChannel", "fromCategory");
						intent.putExtra("brandstore_shop_id", shopId);
						startActivity(intent);
					}
				});
			} else if (items.get(position) instanceof BrandListResponse.Brand) {
				final BrandListResponse.Brand brand = (BrandListResponse.Brand) items.get(position);
				holder.titleView.setText(brand.getBrand_name());
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popup.dismiss();
						// BR_INX is the 1-based row position, so the first brand reports 1.
						EventTracker.reportEventWithParams(BrandStoreHomeActivity.this, "YB_BSN_BRYL_SUB", "SHOP_ID", shopId, "BR_INX", (position + 1), "BR_ID", brand.getBrand_id(), "KEY_WORD", keyWord, "FROM_WHERE", fromWhere);
						Intent intent = new Intent(BrandStoreHomeActivity.this, BrandDetailListActivity.class);
						intent.putExtra("brandName", brand.getBrand_name());
						intent.putExtra("brandId", brand.getBrand_id());
						intent.putExtra("brandstore_shop_id", shopId);
						startActivity(intent);
					}
				});
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView titleView;
		}
	}

	/**
	 * 分享任务，需要先下载logo到本地
	 */
	class ShareImageTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * The loading indicator stays up from onPreExecute until onImageDownloaded dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			showLoading();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return downloadImage(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onImageDownloaded(result);
		}

		protected Boolean downloadImage(String... imageUrl) {
			// Only the first URL is used, and it is written to the fixed share path, overwriting
			// any earlier file.
			return AppUtils.downloadFile(imageUrl[0], shareImagePath);
		}

		protected void onImageDownloaded(Boolean result) {
			dismissLoading();
			if (result) {
				// Success marks the logo cached and points the share content at the local file, so
				// later taps skip the download. Failure clears the flag so the next tap retries.
				logoCached = true;
				// shareInfo is only built after storeData loads, and shareShop runs this task only
				// when shareInfo is set.
				shareInfo.getData().setLocalImgUrl(shareImagePath);
				ShareUtil.showShareDialog(activityContext, shareInfo, qqLoginListener);
			} else {
				logoCached = false;
				showShortToast(activityContext.getResources().getString(R.string.tip_share_fail));
			}
		}
	}

	@Override
	public void onDestroy() {
		// The static fields are nulled because they outlive this instance; a later instance then
		// starts with no stale shop data or web parameters. The search keyword is also removed
		// from the app-wide map.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		WebViewRecycleUtils.cleanCordovaWebView(webView);
		webParams = null;
		categoryList = null;
		brandList = null;
		storeData = null;
		//退出品牌馆的时候，清除关键词数据
		if(YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")){
			YohoBuyApplicationLike.mHashMap.remove("KEY_WORD");
		}
	}
}
