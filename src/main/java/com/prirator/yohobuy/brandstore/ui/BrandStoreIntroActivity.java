/*
 * Shows a brand shop's introduction page in a web view and lets the user share the shop. loadData
 * takes the shop details from a static field on one of two home screens. It then loads the intro
 * endpoint with the shop id from the intent and builds the share payload up front. The first share
 * tap downloads the shop logo to a local file through ShopLogoTask. After a successful download,
 * later taps open the share dialog at once, while the web callbacks drive the progress bar.
 */
package com.prirator.yohobuy.brandstore.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prirator.AppConfig;
import com.prirator.ApiConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.react.ui.RNBrandStoreHomeActivity;
import com.prirator.yohobuy.base.YohoWebActivity;
import com.prirator.yohobuy.qrcode.model.QrCodeAction;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.HashMap;
import java.util.Map;

import cn.cyretix.util.Logger;
import unnamed.ShareEntity;
import unnamed.ShopResponse;

/**
 * Description:品牌馆入口
 */

public class BrandStoreIntroActivity extends YohoWebActivity {

	/**
	 * Fixed file name, so each logo download overwrites the file from the previous one.
	 */
	private final static String shareImageName = AppConfig.imgNoMediaDir + "BrandStoreIntroShare.jpg";

	private YohoBuyActionBar actionBar;
	private ProgressBar progressBar;

	private String shopId;
	private ShopResponse.ShopDetail shopInfo;

	private String shareUrl;
	private String loadUrl;
	private ShareEntity shareData;

	/**
	 * Set true only after a successful logo download. A failed download sets it false, so the next
	 * share tap downloads again.
	 */
	private boolean hasLocalLogo;

	public BrandStoreIntroActivity(){
		super(R.layout.activity_yohobuy_web);
	}

	@Override
	protected void initViews() {
		actionBar = (YohoBuyActionBar) findView(R.id.brandstore_intro_actionbar);
		pullToRefresh = (FrameLayout) findView(R.id.brandstore_intro_pull_refresh_list);
		pullToRefresh.addView(webFragment.getView());
		progressBar = (ProgressBar) findView(R.id.yohoweb_progressbar);
		actionBar.setRightBg(R.drawable.nav_bar_login_share_bg);
		// Drops the right margin of the share icon's layout params in the action bar.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBar.getRightImg().getLayoutParams();
		layoutParams.rightMargin = 0;
		actionBar.getRightImg().setLayoutParams(layoutParams);
	}

	@Override
	protected void bindListeners() {
		actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
			@Override
			public void onMoreClick() {
				shareShop();
			}
		});
	}

	@Override
	protected void initData() {
		loadData();
	}

	private void loadData(){
		// BrandStoreHomeActivity's stored details win when both home screens have set theirs; the
		// RN screen's copy is only a fallback.
		shopInfo = BrandStoreHomeActivity.storeData;
		if (null == shopInfo) {
			shopInfo = RNBrandStoreHomeActivity.shopBase;
		}
		shopId = getIntent().getStringExtra("brandstore_shop_id");
		// String.format writes "null" for a missing extra, so the share URL would then carry
		// shop_id=null.
		shareUrl = String.format("https://m.yohobuy.com/product/index/brand?shop_id=%1$s&openapp=1", shopId);
		Map<String, String> params = new HashMap<>();
		params.put("shop_id", shopId);
		loadUrl = ApiConfig.Endpoints.introUrl + NetHelper.buildParams(params, true, null);
		loadUrl(loadUrl);
		buildShareData();
	}

	private void shareShop() {
		if (shopInfo != null) {
			// A null shopInfo makes the tap do nothing. Otherwise the logo is fetched at half the
			// screen width in both dimensions, the same size buildShareData uses for the share
			// image URL.
			if (!hasLocalLogo) {
				if (!TextUtils.isEmpty(shopInfo.getShop_logo())) {
					new ShopLogoTask().execute(ImageUrlUtil.getImageUrl(shopInfo.getShop_logo(), YohoBuyApplicationLike.SCREEN_W / 2, YohoBuyApplicationLike.SCREEN_W / 2));
				}else {
					showShortToastRes(R.string.brandstore_intro_share_fail);
				}
			} else {
				ShareUtil.showShareDialog(activityContext, shareData, qqLoginListener);
			}
		}
	}

	@Override
	public void onPageFinished(WebView webView, String s) {
		super.onPageFinished(webView, s);
		progressBar.setVisibility(View.GONE);
		progressBar.setProgress(100);
	}

	@Override
	public void onProgressChanged(WebView webView, int newProgress) {
		super.onProgressChanged(webView, newProgress);
		progressBar.setProgress(newProgress);
	}

	@Override
	public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
		super.onPageStarted(webView, s, bitmap);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		loadUrl(url);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key release closes the screen instead of stepping back through web history; the
		// ACTION_DOWN half goes to the default handler.
		if ( (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) ) {
			Logger.d(TAG, "finish brandstoreintroactivity");
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void buildShareData() {
		// Any exception, for example from a null shopInfo, is swallowed, so shareData can be left
		// without content set.
		try {
			shareData = new ShareEntity();
			ShareEntity.ShareContent shareContent = new ShareEntity.ShareContent();
			shareContent.setType(AppConfig.ShareType.ALL);
			shareContent.setTitle(getResources().getString(R.string.brandstore_intro_share_title));
			shareContent.setImg(ImageUrlUtil.getImageUrl(shopInfo.getShop_logo(), YohoBuyApplicationLike.SCREEN_W / 2, YohoBuyApplicationLike.SCREEN_W / 2));
			shareContent.setUrl(shareUrl);
			shareContent.setShort_title(shopInfo.getShop_name());
			String shopCode = shopInfo.getShops_id();
			// The fashion code signs the shop's shops_id with the prefix "b". The QR action built
			// below sends the same id with the "go.shop" action.
			String fashionCode = ShareUtil.buildSignedText("b", shopCode, activityContext);
			shareContent.setFashionCode(fashionCode);

			QrCodeAction action = new QrCodeAction();
			QrCodeAction.QrCodeParams params = new QrCodeAction.QrCodeParams();
			action.setAction("go.shop");
			params.setShop_id(shopCode);
			params.setShop_name(shopInfo.getShop_name());
			params.setShop_template_type(shopInfo.getShop_template_type());
			action.setParams(params);
			shareContent.setInfo(action);
			shareData.setData(shareContent);

		} catch (Throwable e) {
		}

	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and wrap the background download with a
	 * loading indicator.
	 */
	class ShopLogoTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			showLoading();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return downloadLogo(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onLogoDownloaded(result);
		}

		protected Boolean downloadLogo(String... params){
			return AppUtils.downloadFile(params[0], shareImageName);
		}

		/**
		 * On success the local file is attached to the share content and the dialog opens. On
		 * failure a toast appears and no dialog is shown.
		 */
		protected void onLogoDownloaded(Boolean result) {
			dismissLoading();
			if (result) {
				hasLocalLogo = true;
				shareData.getData().setLocalImgUrl(shareImageName);
				ShareUtil.showShareDialog(activityContext, shareData, qqLoginListener);
			} else {
				hasLocalLogo = false;
				showShortToast(activityContext.getResources().getString(R.string.share_fail));
			}
		}
	}

}
