/*
 * Runs the camera barcode scanner and routes each decoded text. onResume makes a fresh
 * CameraManager and waits for the preview surface. initCamera2 then opens the driver and creates
 * the CaptureActivityHandler, which reports results to onBarcodeScanned. If the caller sets the
 * "scan_type" extra, the raw text is returned. Otherwise processScannedText matches it against
 * app-scheme JSON, action links, product and brand QR addresses, and several prefixes. SKN codes
 * start a background product lookup through pendingSkn. A hit is saved to history and opens
 * product detail. Any other text is passed to BarCodeResultActivity through the shared application
 * map.
 */
package com.prirator.yohobuy.qrcode.zxing.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.ADInfo;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.qrcode.model.HistoryProduct;
import com.prirator.yohobuy.qrcode.ui.BarCodeResultActivity;
import com.prirator.yohobuy.qrcode.ui.ScanHistoryActivity;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CameraManager;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;

/**
 * @describe 扫一扫初始页
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Compared with "skn:" in processScannedText to decide whether plain text with no prefix
     * counts as an SKN.
     */
    private static String lastScanType = null;
    protected StateOptions taskStateView;
    protected NormalStateView stateView;
    private static final String TAG = CaptureActivity.class.getSimpleName();

    private CameraManager cameraManager;
    private CaptureActivityHandler captureHandler;
    /**
     * Holds a result that arrived before a handler existed, until sendDecodeResult can post it.
     */
    private Result lastResult;
    private boolean hasSurface;
    private Collection<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;
    private ViewfinderView viewfinderView;

    private ImageButton backButton;
    private ImageButton closeButton;
    private ImageButton historyButton;

    /**
     * Built in the constructor, so it exists before any lookup. It wires HttpStateTask's
     * background and result steps to queryProduct, onProductLoaded and onProductFailed.
     */
    private AbstractTaskCallback<ApiResult> resultCallback;
    /**
     * Gates the "hand:", "ticket:" and "uid:" prefixes. Nothing in this class changes it from
     * true.
     */
    private boolean allowExtraScanTypes = true;
    private boolean returnResultOnly = false;

    /**
     * Set just before startProductLookup and read on the worker thread by queryProduct. A second
     * lookup started before the first finishes replaces the value the first one reads.
     */
    private String pendingSkn = null;

    public CaptureActivity() {
        super(R.layout.activity_capture);
        resultCallback = initListener();
    }

    ViewfinderView onPageShown() {
        return viewfinderView;
    }

    /**
     * Returns null until initCamera2 has run after a resume, and null again after onPause.
     */
    public Handler initReceivers() {
        return captureHandler;
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findView(R.id.ibtn_capture_back);
        closeButton = (ImageButton) findView(R.id.ibtn_capture_close);
        historyButton = (ImageButton) findView(R.id.ibtn_capture_history);
    }

    @Override
    protected void bindListeners() {
        historyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // With "scan_type" true, decoded text is handed back to the caller and the history button
        // stays hidden.
        returnResultOnly = getIntent().getBooleanExtra("scan_type", false);
        if (!returnResultOnly) {
            historyButton.setVisibility(View.VISIBLE);
        }
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager on every resume. captureHandler is cleared so initCamera2 builds a
        // handler bound to this manager.
        cameraManager = new CameraManager(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        captureHandler = null;

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }

        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);

        inactivityTimer.onResume();

        // No code in this class assigns other values, so every handler is built with null formats
        // and null character set.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        // The handler is stopped before closeDriver. It was built with cameraManager, so stopping
        // it first keeps it from working with a closed camera.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        cameraManager.closeDriver();
        // The callback was only added in onResume when no surface existed, so it is only removed
        // in that case.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Buffers or posts a decode result. Example: initCamera2 calls it with (null, null) right
     * after creating the handler. If an earlier result was buffered, it is posted as
     * decode_succeeded; otherwise nothing is sent. lastResult is cleared either way.
     */
    private void sendDecodeResult(Bitmap barcode, Result result) {
        if (captureHandler == null) {
            // no handler yet: keep the result until the camera is ready
            lastResult = result;
        } else {
            if (result != null) {
                lastResult = result;
            }

            if (lastResult != null) {
                Message message = Message.obtain(captureHandler, R.id.decode_succeeded, lastResult);
                captureHandler.sendMessage(message);
            }
            lastResult = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            // Only logged. initCamera2 then throws IllegalStateException for the null holder.
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // hasSurface makes repeated surfaceCreated calls init the camera only once. onResume uses
        // the same flag for a surface that survived a pause.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of calling initCamera2 on
        // a gone surface.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     *
     * @param rawResult      The contents of the barcode.
     * @param scaleFactor    amount by which thumbnail was scaled
     * @param barcode        A greyscale bitmap of the camera data which was decoded.
     */
    public void onBarcodeScanned(Result rawResult, Bitmap barcode, float scaleFactor) {

        inactivityTimer.onActivity();

        // A null bitmap marks a result that did not come from a live camera frame. Only live scans
        // beep and vibrate.
        boolean fromLiveScan = barcode != null;
        Logger.debug("dev", "fromLiveScan:" + fromLiveScan);
        if (fromLiveScan) {
            beepManager.playBeepSoundAndVibrate();
        }

        handleResultText(rawResult, barcode);
    }

    private void handleResultText(Result rawResult, Bitmap barcode) {
        Logger.debug("dev", "rawResult:" + rawResult);
        // rawResult must not be null, since getText is called on it directly.
        String result = rawResult.getText();
        if (TextUtils.isEmpty(result)) {
            showShortToastRes(R.string.scan_need_room);
        } else if (returnResultOnly) {
            Intent intent = new Intent();
            intent.putExtra("scan_code_result", result);
            // Result code 102 with the text under "scan_code_result". The caller must check for
            // 102, not RESULT_OK.
            setResult(102, intent);
            finish();
        } else {
            processScannedText(result);
        }
    }


    /**
     * Initialize the camera.
     *
     * @param surfaceHolder The surface object which the camera will draw preview frames into.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already open camera returns early, so no new handler is created and no buffered
        // result is flushed here.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, decodeFormats, null, characterSet, cameraManager);
            }

            // Flushes any result that arrived while no handler existed.
            sendDecodeResult(null, null);

        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.scan_camera_err));
        builder.setPositiveButton(R.string.btn_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    /**
     * No-op when the handler is null, such as after onPause.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);

        }
    }

    public void refreshViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_capture_back:
            case R.id.ibtn_capture_close:
                finish();
                break;
            case R.id.ibtn_capture_history:
                // The scanner finishes when history opens, so leaving history does not return
                // here.
                startActivity(new Intent(this, ScanHistoryActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * All four markers are matched with contains, so they may appear anywhere in the text, not
     * only at its start.
     */
    private static final String SCHEME_APP = "yohobuy:";
    private static final String SCHEME_EQUAL = "yohobuy=";
    private static final String PRODUCT_QRCODE_URL = "www.yohobuy.com/product/qrcode?";
    private static final String BRAND_QRCODE_URL = "http://m.yohobuy.com/qrcode/brand?";

    private void processScannedText(String scannedText) {
        if (scannedText == null || scannedText.equals("")) {
            showShortToastRes(R.string.scan_need_room);
            return;
        }
        try {
            String decodeSer;
            try {
                // '+' is escaped first so URLDecoder keeps it as a plus instead of a space.
                // Example: "a+b" becomes "a%2Bb" and decodes back to "a+b". A malformed '%' escape
                // throws IllegalArgumentException, and the raw text is used instead.
                decodeSer = URLDecoder.decode(scannedText.replace("+", "%2B"), "UTF-8");
            } catch (IllegalArgumentException e) {
                decodeSer = scannedText;
            }
            // A full-width equals sign is changed to '=' so such text can still match "yohobuy="
            // and the query keys.
            decodeSer = decodeSer.replace("＝", "=");
            if (decodeSer.contains(SCHEME_APP)) {
                // 启动二维码为app内扫码
                String params = decodeSer.substring(decodeSer.indexOf(SCHEME_APP) + SCHEME_APP.length());
                ADInfo adInfo = new ADInfo(new JSONObject(params));
                Intent intent = AppUtils.buildAdIntent(getApplicationContext(), adInfo);
                if (null != intent) { // 包含跳转信息时跳转至相应的页面
                    startActivity(intent);
                    finish();
                } else { // 未包含具体跳转信息时显示内容
                    YohoBuyApplicationLike.mHashMap.put(BarCodeResultActivity.barcodeResultKey, params);
                    startActivity(new Intent(getApplicationContext(), BarCodeResultActivity.class));

                }
            } else {

                // Action links are opened without finishing this screen.
                if (decodeSer.contains(SCHEME_EQUAL)) {
                    ActionIntentUtil.getInstance().openAction(activityContext, decodeSer);
                    return;
                }

                if (decodeSer.contains(PRODUCT_QRCODE_URL)) {
                    // Keeps all text after the first "skn=". Example: "...qrcode?skn=51234" gives
                    // pendingSkn "51234".
                    int index = decodeSer.indexOf("skn=");
                    if (0 <= index) {
                        decodeSer = decodeSer.substring("skn=".length() + index);
                    }
                    Logger.d("sss", "decodeSer: " + decodeSer);
                    pendingSkn = decodeSer;
                    startProductLookup();
                    return;
                }

                if (decodeSer.contains(BRAND_QRCODE_URL)) {
                    // Takes everything after "brand_id=" as the brand id and opens the brand list
                    // with "isbrand" true.
                    int index = decodeSer.indexOf("brand_id=");
                    if (0 <= index) {
                        decodeSer = decodeSer.substring("brand_id=".length() + index);
                    }
                    Logger.d("sss", "decodeSer: " + decodeSer);
                    Bundle bundle = new Bundle();
                    Logger.d("sss", "decodeSer brandID: " + decodeSer);
                    bundle.putString("brandId", decodeSer);
                    bundle.putBoolean("isbrand", true);
                    Intent intent = new Intent(this, BrandDetailListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    return;
                }
                // "booth:" and "bear:" codes end processing with no navigation, toast or restart.
                if (decodeSer.contains("booth:") || decodeSer.contains("bear:")) {
                    return;
                }
                if (allowExtraScanTypes && decodeSer.contains("hand:")) {
                    int index = decodeSer.indexOf("hand:");
                    if (0 <= index) {
                        // The text after the prefix goes back to the caller with RESULT_OK under
                        // "qrCodes", and this screen finishes.
                        returnQrCodes(decodeSer.substring("hand:".length() + index));
                    } else {
                        showShortToastRes(R.string.scan_hand_err);
                        restartCapture();
                    }
                    return;
                }
                if (allowExtraScanTypes && decodeSer.contains("ticket:")) {
                    int index = decodeSer.indexOf("ticket:");
                    if (0 <= index) {
                        returnQrCodes(decodeSer.substring("ticket:".length() + index));
                    }
                    return;
                }
                if (allowExtraScanTypes && decodeSer.contains("uid:")) {
                    int index = decodeSer.indexOf("uid:");
                    if (0 <= index) {
                        returnQrCodes(decodeSer.substring("uid:".length() + index));
                    } else {
                        showShortToastRes(R.string.scan_uid_err);
                        restartCapture();
                    }
                    return;
                }
                if (decodeSer.contains("skn:")) {
                    if (decodeSer != null && decodeSer.trim().length() > 0) {
                        Logger.d("sss", "decodeSer: " + decodeSer);
                        int index = decodeSer.indexOf("skn:");
                        if (0 <= index) {
                            // Example: "skn:51234" sets pendingSkn to "51234" and starts the
                            // lookup.
                            pendingSkn = decodeSer.substring("skn:".length() + index);
                            startProductLookup();
                        }
                    } else {
                        showShortToastRes(R.string.scan_skn_unfined);
                        restartCapture();
                    }
                    return;
                }
                // Plain text with no prefix is taken as an SKN only when lastScanType equals
                // "skn:".
                if ("skn:".equals(lastScanType)) {
                    if (decodeSer != null && decodeSer.trim().length() > 0) {
                        pendingSkn = decodeSer;
                        startProductLookup();
                    } else {
                        showShortToastRes(R.string.scan_skn_unfined);
                        restartCapture();
                    }
                    return;
                }
                if (decodeSer == null || decodeSer.length() == 0) {
                    showShortToastRes(R.string.scan_error_null_barcode);
                } else {
                    // Any text not matched above is handed over through the shared map.
                    // BarCodeResultActivity reads it, loads it as a url and removes the entry.
                    YohoBuyApplicationLike.mHashMap.put(BarCodeResultActivity.barcodeResultKey, decodeSer);
                    startActivity(new Intent(getApplicationContext(), BarCodeResultActivity.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showShortToastRes(R.string.scan_decode_errer);
            restartCapture();
        }
    }

    private void startProductLookup() {
        // The task runs on a pool thread. queryProduct runs in the background, and the outcome
        // comes back through resultCallback.
        new HttpStateTask.Builder(this).setStateView(stateView).setListener(resultCallback).setOptions(taskStateView).build().executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> initListener() {
        return new AbstractTaskCallback<ApiResult>() {
            @Override
            public void onResultSuccess(ApiResult res) {
                onProductLoaded(res);
            }

            @Override
            public void onResultFail(ApiResult res) {
                onProductFailed(res);
            }

            @Override
            public ApiResult onInBackground(Object... params) {
                return queryProduct(params);
            }
        };
    }

    private ApiResult queryProduct(Object... params) {
        // Returns null when no SKN is pending. Otherwise it requests product details for
        // pendingSkn.
        return TextUtils.isEmpty(pendingSkn) ? null :
                ApiServiceFactory.getInstance().getProductDetail(pendingSkn, "Y", null, (NetHelper.RequestCallback) null, null);
    }

    private void onProductLoaded(ApiResult res) {
        // The result is cast to ProductDetailResponse. Null data leaves the scanner open with no
        // toast and no preview restart.
        ProductDetailResponse.ProductInfo productInfo = ((ProductDetailResponse) res).getData();
        if (productInfo != null) {
            HistoryProduct historyProduct = buildHistoryProduct(productInfo);
            historyProduct.update(historyProduct.getId());
            // The saved row is what ScanHistoryActivity lists and reopens through its scan type
            // "1" branch.
            historyProduct.save();

            Intent intent = new Intent(CaptureActivity.this,
                    ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ProductID", productInfo.getProduct_id());
            bundle.putString("ProductSKN",
                    productInfo.getProduct_skn());
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    private void onProductFailed(ApiResult response) {
        // Preview restarts after 1000 ms so scanning can resume, and the response message is shown
        // as a toast.
        restartPreviewAfterDelay(1000);
        showShortToast(response.getMessage());
    }

    // 从商品详情返回的信息
    private HistoryProduct buildHistoryProduct(ProductDetailResponse.ProductInfo productInfo) {
        HistoryProduct historyProduct = new HistoryProduct();
        List<ProductDetailResponse.ProductColor> colors = productInfo.getGoods_list();
        // Only the first image of the first colour is kept. Without colours or images, img stays
        // unset.
        if (colors != null && colors.size() > 0) {
            List<ProductDetailResponse.ImageItem> images = colors.get(0).getImages_list();
            if (images != null && images.size() > 0) {
                ProductDetailResponse.ImageItem image = images.get(0);
                historyProduct.setImg(image.getImage_url());
            }
        }

        historyProduct.setProductId(productInfo.getProduct_id());
        historyProduct.setProductSKN(productInfo.getProduct_skn());
        // "1" is the value ScanHistoryActivity treats as a product entry.
        historyProduct.setScan_type("1");
        historyProduct.setTime(AppUtils.getCurrentDateTime());

        if (AppConfig.isLoggedIn()) {
            historyProduct.setUserId(AppConfig.getLoginUser().getUid());
        } else {
            // Anonymous scans are stored with an empty user id, not null.
            historyProduct.setUserId("");
        }
        return historyProduct;
    }

    private void returnQrCodes(String qrCodes) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("qrCodes", qrCodes);
        intent.putExtras(extras);
        // The codes go back under "qrCodes" with RESULT_OK. This differs from handleResultText's
        // code 102 path.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 再次启动扫一扫
     */
    private void restartCapture() {
        // Starts a fresh scanner instance and finishes this one, so camera setup runs again from
        // onResume.
        startActivity(new Intent(getApplicationContext(), CaptureActivity.class));
        finish();
    }
}
