/*
 * Runs a camera screen with two modes: decoding codes, and taking or picking a photo whose file
 * path is passed to the photo search screen. initData sets up views and registers a connectivity
 * receiver. onResume builds a new CameraManager and opens the camera once the preview surface
 * exists, and onPause closes it again. Decoded text comes in through onScanResult; it is either
 * returned to the caller or routed by decodeScanResult to a product lookup, a brand page, sign-in
 * or a web result screen. Background runnables on the SerialPools executor report back through
 * uiHandler, and the scanMode flag decides what the panels, camera, torch and buttons do.
 */
package com.prirator.yohobuy.qrcode.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.app.community.util.Logger;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.photosearch.ui.PhotoSearchResultActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.ADInfo;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.qrcode.model.HistoryProduct;
import com.prirator.yohobuy.qrcode.widget.ViewfinderView;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActionIntentUtil;
import unnamed.ActivityHelper;
import unnamed.ActivityProvider;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import android.animation.Animator;
import unnamed.CameraErrorListener;
import unnamed.CameraManager;
import unnamed.CaptureHandler;
import unnamed.EventTracker;
import unnamed.FeatureSwitch;
import unnamed.HttpStateTask;
import unnamed.ImageFileHelper;
import unnamed.LifecycleHelper;
import unnamed.LoginRouter;
import unnamed.SerialPools;
import unnamed.ViewAnimator;

public class ScanCodeActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
	/**
	 * Compared with "skn:" in decodeScanResult; when it equals that, text that matched no earlier
	 * branch is used whole as a product SKN.
	 */
	private static String sknPrefix = null;

	private static final String[] knownScanUrls = {"http://zxing.appspot.com/scan",
                                                   "zxing://scan/"
    };

	private static final Collection<ResultMetadataType> metadataTypes = EnumSet.of(
      	ResultMetadataType.ISSUE_NUMBER,
      	ResultMetadataType.SUGGESTED_PRICE,
      	ResultMetadataType.ERROR_CORRECTION_LEVEL,
      	ResultMetadataType.POSSIBLE_COUNTRY
	);

	/**
	 * Gates the "hand:", "ticket:" and "uid:" branches of decodeScanResult, which return the text
	 * after the prefix to the caller.
	 */
	private boolean specialCodesEnabled = true;

	/**
	 * Read from the "scan_type" extra; when true, any non-empty decoded text is sent back under
	 * "scan_code_result" with result code 102 instead of being routed.
	 */
	private boolean returnResultOnly = false;
	private boolean flashOn = false;
	/**
	 * True while decoding codes and false in photo mode; the panels, camera start, torch, capture
	 * and history clicks all branch on it.
	 */
	private boolean scanMode = true;
	/**
	 * Written by decodeScanResult just before startProductQuery, then read on the background
	 * thread by productLoader.
	 */
	private String productSkn = null;

	private CameraManager cameraManager;
	private CaptureHandler captureHandler;
	/**
	 * Holds a decoded result while no capture handler exists; sendDecodedResult forwards it once
	 * one does.
	 */
	private Result pendingResult;
	private SurfaceView previewSurface;
	private ViewfinderView viewfinderView;
	private ImageButton menuButton, backButton, historyButton;
	private RelativeLayout slidingPanel, photoPanel, scanPanel;
	private TextView scanModeTab, imageModeTab, hintText, titleText, noNetworkText;
	private ImageView settingsButton, flashButton, saveImageButton, resultImage, closeButton, previewOverlay;
	private View divider;
	private int activeColor, inactiveColor;
	/**
	 * Slide distance of the tab panel, measured in setupLayoutListener as the image tab's left
	 * margin plus its width.
	 */
	private int panelOffset;
	/**
	 * Both paths are written on executor threads and read on the UI thread after uiHandler gets
	 * message 67 or 69.
	 */
	private String latestImagePath, pickedImagePath;
	private File photoFile;
	/**
	 * Copy of the bytes from the last capture; saveCapturedPhoto decodes it into photoBitmap and
	 * writes the result to photoFile.
	 */
	private byte[] photoData;
	private Bitmap photoBitmap;
	private AlphaAnimation fadeInAnimation, fadeOutAnimation;
	private ProgressDialog progressDialog;
	private LifecycleHelper lifecycleHelper;
	private ActivityHelper activityHelper;

	/**
	 * True between surfaceCreated and surfaceDestroyed, so startCamera can open the camera at once
	 * when the surface survived a pause.
	 */
	private boolean surfaceReady;
	/**
	 * Both are reset to null on each startCamera and passed to every new CaptureHandler.
	 */
	private String characterSet;
	private Collection<BarcodeFormat> decodeFormats;
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
	public Handler getHandler() {
		return captureHandler;
	}
	public CameraManager getCameraManager() {
		return cameraManager;
	}
	/**
	 * The first four markers are found anywhere in the text with contains; aboutUrl must begin the
	 * text.
	 */
	private final String appSchemePrefix = "shop:";
	private final String appQueryPrefix = "shop=";
	private final String productQrUrl = "www.shop.example/product/qrcode?";
	private final String brandQrUrl = "http://m.shop.example/qrcode/brand?";
	private final String aboutUrl = "http://www.gallery.example/about/index/";
	/**
	 * Receives completion codes from background work: 66 once a captured photo has been written,
	 * 67 once the newest gallery image path is known, 69 once a picked image's path is resolved.
	 * The no-argument Handler binds to the looper of the thread that constructs the activity.
	 */
	private Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 66:
				// The search screen opens only if the written file exists and is not empty;
				// otherwise a toast is shown, and the progress dialog is dismissed in both cases.
				if(photoFile.exists() && photoFile.length() > 0){
					resultImage.setImageURI(Uri.fromFile(photoFile));
					Intent intent = new Intent(ScanCodeActivity.this,PhotoSearchResultActivity.class);
					intent.putExtra("search_photo_img_path", photoFile.getPath());
					startActivity(intent);
					overridePendingTransition(2131034191,2131034193);
					dismissProgressDialog();
				}else{
					showShortToast("图片未保存成功，请检查设备或稍后重试！");
					dismissProgressDialog();
				}
				break;
			case 67:
				// Shows the newest gallery image on resultImage, which also works as the button
				// that opens the image picker.
				if(!TextUtils.isEmpty(latestImagePath)){
					cn.cyretix.util.Logger.i("scanner", "handleMessage: " + latestImagePath);
					File file = new File(latestImagePath);
					if(file.exists() && file.length() > 0){
						resultImage.setImageURI(Uri.fromFile(new File(latestImagePath)));
					}
				}
				break;
				
			case 69:
				Intent intent = new Intent(ScanCodeActivity.this,PhotoSearchResultActivity.class);
				intent.putExtra("search_photo_img_path", pickedImagePath);
				startActivity(intent);
				overridePendingTransition(2131034191,2131034193);
				dismissProgressDialog();
				break;
				
			default:
				break;
			}
		}
		
	};

	/**
	 * Called for cameraManager.capturePhoto. A successful shot restarts the preview so the view
	 * keeps moving, copies the bytes into photoData and saves them on the executor; a failure only
	 * dismisses the dialog and shows a toast.
	 */
	private CameraManager.CaptureCallback photoCallback = new CameraManager.CaptureCallback() {
		@Override
		public void onPictureTaken(byte[] data) {
			if (data != null && data.length > 0) {
				cn.cyretix.util.Logger.i("scanner", "onSuccess: 拍照成功："+data.length);
				cameraManager.stopPreview();
				cameraManager.startPreview();
				photoData = new byte[data.length];
				photoData = data.clone();
				saveCapturedPhoto();
			}
		}

		@Override
		public void onPictureFailed() {
			dismissProgressDialog();
			showShortToast("拍照失败请检查相机或稍后重试");
		}
	};

	/**
	 * Tab colours change as the slide starts; once it ends, the torch and handler are reset and
	 * the preview for the new mode starts, so the camera is set up only after the panel stops
	 * moving.
	 */
	private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
			updateTabColors();
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			resetCameraState();
			startPreviewInternal();
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	};

	/**
	 * Mode changes driven by the viewfinder. Each method acts only when the mode really changes,
	 * so a repeated collapse or expand does nothing. Unlike tab clicks, these do not report a tab
	 * event.
	 */
	private ViewfinderView.ToggleCallback viewfinderCallback = new ViewfinderView.ToggleCallback() {
		@Override
		public void onCollapse() {
			if (scanMode) {
				scanMode = !scanMode;
				viewfinderView.setScanMode(scanMode);
				animateSlidingPanel();
				updateScanPanel();
			}
		}

		@Override
		public void onExpand() {
			if (!scanMode) {
				scanMode = !scanMode;
				viewfinderView.setScanMode(scanMode);
				animateSlidingPanel();
				updateScanPanel();
			}
		}
	};

	/**
	 * Passes this screen's layout resource to BaseActivity.
	 */
	public ScanCodeActivity() {
		super(2130969027);
	}

	@Override
	protected void initViews() {
		previewSurface = (SurfaceView) findViewById(2131756888);
		viewfinderView = (ViewfinderView) findViewById(2131756889);

		menuButton = (ImageButton) findView(2131756891);
		backButton = (ImageButton) findView(2131756894);
		historyButton = (ImageButton) findView(2131756895);
		noNetworkText = (TextView) findView(2131757405);

		imageModeTab = (TextView) findView(2131757408);
		scanModeTab = (TextView) findView(2131757407);
		settingsButton = (ImageView) findView(2131757402);
		flashButton = (ImageView) findView(2131757403);
		resultImage = (ImageView) findView(2131757412);
		saveImageButton = (ImageView) findView(2131757411);
		closeButton = (ImageView) findView(2131757401);
		photoPanel = (RelativeLayout) findView(2131757410);
		slidingPanel = (RelativeLayout) findView(2131757406);
		hintText = (TextView) findView(2131757404);
		titleText = (TextView) findView(2131756892);
		scanPanel = (RelativeLayout) findViewById(2131756893);
		previewOverlay = (ImageView) findView(2131757413);
		divider = findViewById(2131757409);
	}

	@Override
	protected void bindListeners() {
		historyButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		scanModeTab.setOnClickListener(this);
		imageModeTab.setOnClickListener(this);
		resultImage.setOnClickListener(this);
		saveImageButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	/**
	 * Colours are loaded first because updateModeButtons uses them, and fromHome is read before
	 * updateModeButtons decides which buttons show. The connectivity receiver registered here is
	 * unregistered in onDestroy.
	 */
	@Override
	protected void initData() {
		activeColor = ActivityProvider.getColor(2131689731);
		inactiveColor = ActivityProvider.getColor(2131689846);

		Intent intent = getIntent();
		if(intent != null){
			returnResultOnly = intent.getBooleanExtra("scan_type", false); 
			// The history button is shown only when scans are routed here rather than returned to
			// the caller.
			if(!returnResultOnly){
				historyButton.setVisibility(View.VISIBLE);
			}
			fromHome = intent.getBooleanExtra("ishome", false);
		}
		updateModeButtons();
		updateScanPanel();
		initAnimations();
		setupLayoutListener();
		loadLatestGalleryImage();
		surfaceReady = false;

		lifecycleHelper = new LifecycleHelper(this);
		activityHelper = new ActivityHelper(this);
		reportTabChange();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, localIntentFilter);
	}

	/**
	 * The image tab, divider and close button appear only when FeatureSwitch.homeShortcutEnabled
	 * and the "ishome" extra are both true; otherwise the tab is hidden and unclickable and the
	 * back button is shown instead.
	 */
	private void updateModeButtons() {
		if(FeatureSwitch.homeShortcutEnabled && fromHome){
			imageModeTab.setVisibility(View.VISIBLE);
			imageModeTab.setClickable(true);

			divider.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setClickable(true);

			backButton.setVisibility(View.INVISIBLE);
			backButton.setClickable(false);
			
			scanModeTab.setTextColor(activeColor);
		}else{
			imageModeTab.setVisibility(View.INVISIBLE);
			imageModeTab.setClickable(false);

			divider.setVisibility(View.INVISIBLE);
			closeButton.setVisibility(View.INVISIBLE);
			closeButton.setClickable(false);

			backButton.setVisibility(View.VISIBLE);
			backButton.setClickable(true);
			
			scanModeTab.setTextColor(inactiveColor);
			scanModeTab.setClickable(false);
		}
	}

	/**
	 * Fade-in takes 400 ms and fade-out 200 ms, and fillAfter keeps each one's final alpha once it
	 * ends.
	 */
	private void initAnimations() {
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeInAnimation.setDuration(400);
		fadeOutAnimation.setDuration(200);
		fadeOutAnimation.setFillAfter(true);
		fadeInAnimation.setFillAfter(true);
	}


	/**
	 * Queries the DATA column sorted by DATE_ADDED descending, so the first row is the newest
	 * image. On a fresh cursor moveToNext lands on the first row and returns false when there are
	 * no rows, in which case no message is sent.
	 */
	private void loadLatestGalleryImage() {
		SerialPools.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = activityContext.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null,
						MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
				if (cursor != null && cursor.moveToNext()) {
					cursor.moveToFirst();
					latestImagePath = cursor.getString(0);
					uiHandler.sendEmptyMessage(67);
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		});
	}

	/**
	 * Scan mode shows the scan panel and hides the photo panel, torch and settings buttons; photo
	 * mode does the reverse and also hides the no-network text.
	 */
	private void updateScanPanel() {
		if (scanMode) {
			photoPanel.setVisibility(View.INVISIBLE);
			if (fadeOutAnimation != null) {
				photoPanel.setAnimation(fadeOutAnimation);
				fadeOutAnimation.start();
			}
			hintText.setText(2131298075);
			flashButton.setVisibility(View.INVISIBLE);
			flashButton.setClickable(false);
			settingsButton.setVisibility(View.INVISIBLE);
			settingsButton.setClickable(false);
			scanPanel.setVisibility(View.VISIBLE);
			previewOverlay.setVisibility(View.INVISIBLE);
		} else {
			photoPanel.setVisibility(View.VISIBLE);
			if (fadeInAnimation != null) {
				photoPanel.setAnimation(fadeInAnimation);
				fadeInAnimation.start();
			}
			hintText.setText(2131298465);
			flashButton.setVisibility(View.VISIBLE);
			flashButton.setClickable(true);
			settingsButton.setVisibility(View.VISIBLE);
			settingsButton.setClickable(true);
			scanPanel.setVisibility(View.INVISIBLE);
			previewOverlay.setVisibility(View.VISIBLE);
			noNetworkText.setVisibility(View.GONE);
		}
	}

	/**
	 * The listener stays registered and recomputes the offset on every layout pass. Example:
	 * leftMargin 20 and width 100 give 120, so photo mode slides the panel to -120.
	 */
	private void setupLayoutListener() {
		imageModeTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int w = imageModeTab.getWidth();
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) imageModeTab.getLayoutParams();

				// distance the sliding panel moves when switching to image mode
				panelOffset = ((p.leftMargin + w));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		startCamera();
	}

	/**
	 * A new CameraManager is built on every resume, and captureHandler is cleared so
	 * startPreviewInternal makes a new one. If the surface already exists the camera opens now;
	 * otherwise surfaceCreated opens it through the callback added here.
	 */
	private void startCamera() {
		cameraManager = new CameraManager(getApplication());
		cameraManager.setCaptureCallback(photoCallback);
		viewfinderView.setCameraManager(cameraManager);
		captureHandler = null;

		SurfaceHolder surfaceHolder = previewSurface.getHolder();
		if (surfaceReady) {
			openCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}

		activityHelper.updatePrefs();
		lifecycleHelper.onResume();

		decodeFormats = null;
		characterSet = null;
		if(!Utils.isNetworkAvailable(getApplicationContext())){
			noNetworkText.setVisibility(View.VISIBLE);
			viewfinderView.showNoNetwork();
		}
	}

	@Override
	protected void onPause() {

		stopCamera();

		super.onPause();
	}

	/**
	 * The torch is switched off and flashOn reset, so photo mode resumes with the torch off. The
	 * decode handler is stopped before closeDriver closes the camera, and the surface callback is
	 * removed only if the surface never became ready.
	 */
	private void stopCamera() {
		cameraManager.turnOffTorch();
		flashOn = false;
		updateFlashIcon();
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		lifecycleHelper.onPause();
		cameraManager.closeDriver();
		if (!surfaceReady) {
			SurfaceHolder surfaceHolder = previewSurface.getHolder();
			surfaceHolder.removeCallback(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Any exception from unregistering the receiver is swallowed so that shutdown continues.
		lifecycleHelper.shutdown();
		try{
			unregisterReceiver(connectivityReceiver);
		}catch (Exception e) {
		}
		if(photoBitmap != null){
			photoBitmap.recycle();
			photoBitmap = null;
		}
		super.onDestroy();
	}

	/**
	 * With no handler, rawResult is stored as pending, even when it is null. With a handler, a
	 * non-null result replaces the pending one, the pending result is posted if there is one, and
	 * pending is then cleared. startPreviewInternal calls this with nulls just to flush a held
	 * result.
	 */
	private void sendDecodedResult(Bitmap barcode, Result rawResult) {
		if (captureHandler == null) {
			pendingResult = rawResult;
		} else {
			if (rawResult != null) {
				pendingResult = rawResult;
			}

			if (pendingResult != null) {
				Message message = Message.obtain(captureHandler, 2131755016, pendingResult);
				captureHandler.sendMessage(message);
			}
			pendingResult = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			Log.e("scanner", "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The surfaceReady guard means only the first surfaceCreated opens the camera.
		if (!surfaceReady) {
			surfaceReady = true;
			openCamera(surfaceHolder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceReady = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Called with each decoded result; lifecycleHelper is told about the activity before the text
	 * is handled.
	 */
	public void onScanResult(Result rawResult) {
		lifecycleHelper.onActivity();
		handleScanResult(rawResult);
	}

	/**
	 * Empty text shows a toast. returnResultOnly finishes with result code 102. Without a network
	 * the banner is shown and the text is not routed.
	 */
	private void handleScanResult(Result rawResult) {
		String result = rawResult.getText();
		if (TextUtils.isEmpty(result)) {
			showShortToastRes(2131297609);
		} else {
			if(returnResultOnly){
				Intent intent = new Intent();
				intent.putExtra("scan_code_result", result);
				setResult(102, intent);
				finish();
			}else{
				if(Utils.isNetworkAvailable(getApplicationContext())){
					noNetworkText.setVisibility(View.GONE);
					viewfinderView.hideNoNetwork();
					decodeScanResult(result);
				}else{
					noNetworkText.setVisibility(View.VISIBLE);
					viewfinderView.showNoNetwork();
				}
			}
		}
	}

	/**
	 * Throws on a null holder and returns early when the camera is already open. IO and runtime
	 * failures both end in the camera error dialog rather than a crash.
	 */
	private void openCamera(SurfaceHolder holder) {
		if (holder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w("scanner", "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(holder);
			startPreviewInternal();
		} catch (IOException ioe) {
			Log.w("scanner", ioe);
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			Log.w("scanner", "Unexpected error initializing camera", e);
			showCameraErrorDialog();
		}
	}

	/**
	 * Scan mode creates a CaptureHandler if there is none and flushes any pending result. Photo
	 * mode runs a plain preview with the torch set to match flashOn.
	 */
	private void startPreviewInternal() {
		if (scanMode) {
			if (captureHandler == null) {
				captureHandler = new CaptureHandler(this, decodeFormats, null, characterSet, cameraManager);
			}
			sendDecodedResult(null,null);
		} else {
			cameraManager.startPreview();
			if (flashOn) {
				cameraManager.turnOnTorch();
			} else {
				cameraManager.turnOffTorch();
			}

			updateFlashIcon();
		}
	}
	private void updateFlashIcon() {
		if (flashOn) {
			flashButton.setImageResource(2130840409);
		} else {
			flashButton.setImageResource(2130840408);
		}
	}

	/**
	 * Called after each mode slide. The torch is always turned off. When leaving scan mode the
	 * decode handler is quit and dropped, so a new one is built when scan mode returns.
	 */
	private void resetCameraState() {
		cameraManager.turnOffTorch();
		flashOn = false;
		updateFlashIcon();
		if (!scanMode) {
			if (captureHandler != null) {
				captureHandler.quitSynchronously();
				captureHandler = null;
			}
		}
	}

	/**
	 * The positive button and cancelling both go to CameraErrorListener.
	 */
	private void showCameraErrorDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(2131297605));
		dialog.setMessage(getString(2131297604));
		dialog.setPositiveButton(2131296903, new CameraErrorListener(this));
		dialog.setOnCancelListener(new CameraErrorListener(this));
		dialog.show();
	}

	/**
	 * Does nothing when there is no capture handler, as in photo mode.
	 */
	public void restartPreviewDelayed(long delayMS) {
		if (captureHandler != null) {
			captureHandler.sendEmptyMessageDelayed(2131755040, delayMS);
		}
	}

	public void refreshViewfinder() {
		viewfinderView.refresh();
	}

	/**
	 * Routes the scan by content. The checks run in order and the first one that matches wins, so
	 * an earlier, looser "contains" test takes precedence over later ones. Any exception, such as
	 * malformed JSON, shows an error toast and replaces this screen with a new scanner.
	 */
	private void decodeScanResult(String result){
		if(null == result || result.equals("")){
			showShortToastRes(2131297609);
		}else{
			try {
				// "+" is kept as a plus sign, and text that is not valid percent-encoding is used
				// as scanned.
				String res;
				// Example: "a+b%20c" becomes "a%2Bb%20c" and decodes to "a+b c".
				try {
					res = URLDecoder.decode(result.replace("+", "%2B"), "UTF-8");
				} catch (IllegalArgumentException e) {
					res = result;
				}
				// A full-width equals sign is turned into ASCII "=", so markers such as "skn="
				// still match.
				res = res.replace("＝", "=");
				EventTracker.reportEventWithParams(this, "YB_SCAN_CODE_SUCCESS", "URL", res);
				// The text after "shop:" is parsed as JSON ad data. If no intent can be built from
				// it, the raw JSON is put in the shared map for the barcode result screen.
				if(res.contains(appSchemePrefix)){
					String resultStr = res.substring(res.indexOf(appSchemePrefix) + appSchemePrefix.length());
					ADInfo adInfo = new ADInfo(new JSONObject(resultStr));
					Intent intent = AppUtils.buildAdIntent(getApplicationContext(), adInfo);
					if (intent != null) {
						startActivity(intent);
						finish();
					} else {
						YohoBuyApplicationLike.mHashMap.put(BarCodeResultActivity.barcodeResultKey, resultStr);
						startActivity(new Intent(getApplicationContext(), BarCodeResultActivity.class));
					}
				}else if(res.contains(appQueryPrefix)){
					ActionIntentUtil.getInstance().openAction(activityContext, res);
				}else if(res.contains(productQrUrl)){
					int beginIndex = res.indexOf("skn=");
					if (beginIndex >= 0) {
						res = res.substring(beginIndex + "skn=".length());
					}
					cn.cyretix.util.Logger.d("sss", "decodeSer: " + res);
					productSkn = res;
					startProductQuery();
				}else if(res.contains(brandQrUrl)){
					// Everything after the first "brand_id=" becomes the brand id, in the same way
					// as the product case above.
					int beginIndex = res.indexOf("brand_id=");
					if (beginIndex >= 0) {
						res = res.substring(beginIndex + "brand_id=".length());
					}
					cn.cyretix.util.Logger.d("sss", "decodeSer: " + res);
					Bundle bundle = new Bundle();
					cn.cyretix.util.Logger.d("sss", "decodeSer brandID: " + res);
					bundle.putString("brandId", res);
					bundle.putBoolean("isbrand", true);
					Intent intent = new Intent(ScanCodeActivity.this, BrandDetailListActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else if(res.startsWith(aboutUrl)){
					Intent aboutIntent = new Intent();        
					aboutIntent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(res);
					aboutIntent.setData(content_url);
					startActivity(aboutIntent);
					finish();
				}else if(specialCodesEnabled && res.contains("hand:")){
					int beginIndex = res.indexOf("hand:");
					if (beginIndex >= 0) {
						String wrist_band_code = res.substring(beginIndex + "hand:".length());
						returnQrResult(wrist_band_code);
					}else{
						showShortToastRes(2131297615);
						restartActivity();
					}
				}else if(specialCodesEnabled && res.contains("ticket:")){
					int beginIndex = res.indexOf("ticket:");
					if (beginIndex >= 0) {
						String code = res.substring(beginIndex + "ticket:".length());
						returnQrResult(code);
					}
				}else if(specialCodesEnabled && res.contains("uid:")){
					int beginIndex = res.indexOf("uid:");
					if (beginIndex >= 0) {
						String uid = res.substring(beginIndex + "uid:".length());
						returnQrResult(uid);
					}else{
						showShortToastRes(2131297612);
						restartActivity();
					}
				}else if(res.contains("skn:")){
					if (res != null && res.trim().length() > 0) {
						cn.cyretix.util.Logger.d("sss", "decodeSer: " + res);
						int beginIndex = res.indexOf("skn:");
						if (beginIndex >= 0) {
							productSkn = res.substring(beginIndex + "skn:".length());
							startProductQuery();
						}
					}else{
						showShortToastRes(2131297614);
						restartActivity();
					}
				}else if("skn:".equals(sknPrefix)){
					if (res != null && res.trim().length() > 0) {
						productSkn = res;
						startProductQuery();
					}else{
						showShortToastRes(2131297614);
						restartActivity();
					}
				}else if(res.contains("m.shop.example/signin.html?qr") && isSignInUrl(res)){
					signInTask = new LoginRouter(ScanCodeActivity.this, res);
					signInTask.startLogin();
				}
				else{

					// As a fallback, only http or https text opens the result screen; any other
					// scheme shows a toast and finishes. If Uri parsing throws, protocol stays ""
					// and ends in the toast.
					if (res == null || res.length() == 0) {
						showShortToastRes(2131297613);
						finish();
					} else {
						String protocol = "";
						try {
							Uri uri = Uri.parse(res);
							if(uri != null){
								if(uri.getScheme() == null){
									protocol = "";
								}else{
									protocol = uri.getScheme().trim();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https")) {
							YohoBuyApplicationLike.mHashMap.put(BarCodeResultActivity.barcodeResultKey, res);
							startActivity(new Intent(getApplicationContext(), BarCodeResultActivity.class));
						} else {
							showShortToastRes(2131297611);
							finish();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showShortToastRes(2131297610);
				restartActivity();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 56 comes from the picker opened in onClick. A null data URI stops with a toast
		// without calling super; every other result falls through.
		case 56:
			if(data != null && resultCode == RESULT_OK){
				Uri uri = data.getData();
				if(uri != null){
					showProgressDialog("正在处理图片...");
					loadImageFromUri(uri);
				}else{
					showShortToast("选择图片失败，请重试!");
					break;
				}
			}
			// falls through so the base class also receives the result
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Looks up the picked URI's DATA column on the executor. A found path goes to the UI thread as
	 * message 69; no row only dismisses the progress dialog.
	 */
	private void loadImageFromUri(Uri uri){
		SerialPools.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				if(uri != null){
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
					if (cursor != null && cursor.moveToNext()) {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
						pickedImagePath = cursor.getString(columnIndex);
						uiHandler.sendEmptyMessage(69);
					} else {
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								dismissProgressDialog();
							}
						});
					}
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		});
	}
	private boolean isSignInUrl(String url){
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& "m.shop.example".equalsIgnoreCase(uri.getHost())
				&& "/signin.html".equals(uri.getPath());
	}
	/**
	 * Returns RESULT_OK with the code under the "qrCodes" extra and closes the screen.
	 */
	private void returnQrResult(String wrist_band_code){
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putString("qrCodes", wrist_band_code);
		intent.putExtras(extras);
		setResult(RESULT_OK, intent);
		finish();
	}
	/**
	 * The new instance gets an intent with no extras, so it starts with returnResultOnly and
	 * fromHome false.
	 */
	private void restartActivity(){
		startActivity(new Intent(getApplicationContext(), ScanCodeActivity.class));
		finish();
	}
	/**
	 * connected starts false, so the first available-network broadcast hides the banner and
	 * resumes decoding after 1000 ms, and later ones are ignored until a loss resets the flag. On
	 * a loss the text banner is shown only in scan mode, but the viewfinder notice is always
	 * shown.
	 */
	BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		boolean connected = false;
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if(networkInfo != null && networkInfo.isAvailable()){
					if (!connected) {
					noNetworkText.setVisibility(View.GONE);
					viewfinderView.hideNoNetwork();
					
					restartPreviewDelayed(1000);

					connected = true;
					}
				}else{
					connected = false;
					if (scanMode) {
						noNetworkText.setVisibility(View.VISIBLE);
					}
					viewfinderView.showNoNetwork();
				}
			}
		}
	};

	/**
	 * Runs the product detail request on a background thread, or returns null when no SKN is set;
	 * success and failure go to onProductLoaded and onProductFailed.
	 */
	private AbstractTaskCallback<ApiResult> productLoader = new AbstractTaskCallback<ApiResult>(){
		@Override
		public ApiResult onInBackground(Object... params) {
			if (!TextUtils.isEmpty(productSkn)){
				return ApiServiceFactory.getUserApi().getProductDetail(productSkn, "Y", null, null, null);
			}
			return null;
		}
		@Override
		public void onResultSuccess(ApiResult result) {
			onProductLoaded(result);
		}
		@Override
		public void onResultFail(ApiResult result) {
			onProductFailed(result);
		}
	};
	protected StateOptions taskHost;
	protected NormalStateView stateView;
	/**
	 * With product data, a scan history record is saved and the detail screen opens with the
	 * product id and SKN. Null data leaves this screen open and takes no other action.
	 */
	private void onProductLoaded(ApiResult result) {
		ProductDetailResponse.ProductInfo productInfo = ((ProductDetailResponse) result).getData();
		if (productInfo != null) {
			HistoryProduct prod = buildHistoryProduct(productInfo);
			prod.update(prod.getId());
			prod.save();

			Intent intent = new Intent(ScanCodeActivity.this, ProductDetailActivity.class);
			Bundle extras = new Bundle();
			extras.putString("ProductID", productInfo.getProduct_id());
			extras.putString("ProductSKN", productInfo.getProduct_skn());
			intent.putExtras(extras);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Resumes decoding after one second and shows the server's message.
	 */
	private void onProductFailed(ApiResult result) {
		restartPreviewDelayed(1000);
		showShortToast(result.getMessage());
	}
	private LoginRouter signInTask;
	private boolean fromHome = false;

	/**
	 * The HttpStateTask reads productSkn in productLoader, so the SKN must be set before this
	 * call.
	 */
	private void startProductQuery(){
		new HttpStateTask.Builder(this)
		.setStateView(stateView)
		.setListener(productLoader)
		.setOptions(taskHost)
		.build()
		.executeOnPool();
	}

	/**
	 * The image is the first picture of the first goods entry, if there is one. The scan type is
	 * "1", and the user id is "" when no one is logged in.
	 */
	private HistoryProduct buildHistoryProduct(ProductDetailResponse.ProductInfo productInfo) {
		HistoryProduct prod = new HistoryProduct();
		List<ProductDetailResponse.ProductColor> goodslist = productInfo.getGoods_list();
		if(goodslist != null && goodslist.size() > 0){
			List<ProductDetailResponse.ImageItem> imglist =  goodslist.get(0).getImages_list();
			if(imglist != null && imglist.size() > 0){
				prod.setImg(imglist.get(0).getImage_url());
			}
		}
		prod.setProductId(productInfo.getProduct_id());
		prod.setProductSKN(productInfo.getProduct_skn());
		prod.setScan_type("1");
		prod.setTime(AppUtils.getCurrentDateTime());
		if(AppConfig.isLoggedIn()){
			prod.setUserId(AppConfig.getLoginUser().getUid());
		}else{
			prod.setUserId("");
		}
		return prod;
	}

	/**
	 * Slides the panel to 0 in scan mode or to -panelOffset in photo mode over 100 ms;
	 * animationListener does the colour and camera work around the slide.
	 */
	private void animateSlidingPanel() {
		if (scanMode) {
			ViewAnimator
			.of(slidingPanel)
			.translationX(0)
			.duration(100)
			.start(animationListener);
		} else {
			ViewAnimator
			.of(slidingPanel)
			.translationX(-panelOffset)
			.duration(100)
			.start(animationListener);
		}
	}

	/**
	 * The active tab is made unclickable, so only the other tab can toggle the mode.
	 */
	private void updateTabColors() {
		if (scanMode) {
			scanModeTab.setTextColor(activeColor);
			imageModeTab.setTextColor(inactiveColor);
			scanModeTab.setClickable(false);
			imageModeTab.setClickable(true);
		} else {
			scanModeTab.setTextColor(inactiveColor);
			imageModeTab.setTextColor(activeColor);
			imageModeTab.setClickable(false);
			scanModeTab.setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Back and close both finish the screen. History opens only in scan mode. Torch and
		// capture work only in photo mode, and the torch also needs flash hardware. resultImage
		// opens the image picker with request 56.
		switch (v.getId()) {
		case 2131756894:
		case 2131757401:
			if (!isFinishing()) {
				finish();
			}
			break;

		case 2131756895:
			if(scanMode){
				startActivity(new Intent(this, ScanHistoryActivity.class));
				finish();
			}
			break;
		case 2131757407:
		case 2131757408:
			scanMode = !scanMode;
			viewfinderView.setScanMode(scanMode);
			animateSlidingPanel();
			updateScanPanel();
			reportTabChange();
			break;
		case 2131757402:
			ActivityProvider.showDialog(activityContext);
			break;
		case 2131757403:
			if (!scanMode) {
				if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
					showShortToast("手电筒异常或没有手电筒！");
				}else{
					if (flashOn) {
						cameraManager.turnOffTorch();
						flashButton.setImageResource(2130840408);
					} else {
						cameraManager.turnOnTorch();
						flashButton.setImageResource(2130840409);
					}
					flashOn = !flashOn;
				}
			}
			break;
		case 2131757411:
			if (!scanMode) {
				showProgressDialog("正在保存图片...");
				cameraManager.capturePhoto();
			}
			break;
		case 2131757412:
			Intent intent = new Intent(Intent.ACTION_PICK,null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 56);
			overridePendingTransition(2131034191,2131034193);
			break;
		default:
			break;
		}
	}

	/**
	 * One dialog is reused, and its message is replaced on each call; it is not shown while the
	 * activity is finishing.
	 */
	private void showProgressDialog(String msg){
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(msg);
		if (!isFinishing())
			progressDialog.show();
	}

	/**
	 * Clears the field after dismissing, so the next showProgressDialog builds a new dialog.
	 */
	private void dismissProgressDialog(){
		if (!isFinishing() && (progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * On the executor, the shot is decoded, rotated 90 degrees, compressed to JPEG at quality 100
	 * and written to a new image file. Message 66 then opens the search screen, and the file is
	 * added to the media store. Any exception shows a toast and dismisses the dialog on the UI
	 * thread.
	 */
	private void saveCapturedPhoto(){
		SerialPools.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				byte[] jpegData = null;
				try {
					photoFile = ImageFileHelper.createImageFile();
					if(photoFile != null){
						photoBitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
						if(photoBitmap != null){
							photoBitmap = ActivityProvider.rotateBitmap(photoBitmap, 90.0F);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
							jpegData = baos.toByteArray();
							
							photoBitmap.recycle();
							photoBitmap = null;

							baos.flush();
							baos.close();
						}
						if (jpegData != null && jpegData.length > 0) {

							OutputStream os = new FileOutputStream(photoFile);
							try {
								os.write(jpegData, 0, jpegData.length);
								os.flush();
							} finally {
								os.close();
							}
							uiHandler.sendEmptyMessage(66);
							insertImageToGallery(photoFile);
						} else {
							showShortToast("拍照失败");
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									dismissProgressDialog();
								}
							});
						}
					} else {
						throw new IOException("image file not created");
					}
				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							showShortToast("图片未保存成功，请检查设备或稍后重试！");
							dismissProgressDialog();
						}
					});
				}
			}
		});
	}

	/**
	 * Adds a media store row for the file path with the image/jpeg type.
	 */
	private void insertImageToGallery(File image){
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.DATA, image.getAbsolutePath());
		values.put("mime_type", "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Reports 1 for scan mode and 2 for photo mode.
	 */
	private void reportTabChange(){
		EventTracker.reportEventWithParams(activityContext, "YB_MAIN_RT_TAB_C", "TAB_ID", scanMode ? 1 : 2);
	}
}
