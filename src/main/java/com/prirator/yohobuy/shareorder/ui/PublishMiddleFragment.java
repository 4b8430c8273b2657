/*
 * Hosts the camera preview and the filter editor for the publish flow. initCamera creates a
 * CameraController if needed and opens the camera in an AsyncTask. It then puts a
 * CameraPreviewView at index 0 of previewWrapper and opens the mask, and it resets the static
 * TakePublishBottomFragment.isActive flag when the task finishes, is cancelled, or cannot start.
 * For filtering, showFilter loads originalBitmap into filterView and hides the preview, loadFilter
 * builds a filter by name and posts it to filterView, and saveFilter writes the result with this
 * fragment as the save listener. onPhotoSaved and onBitmapReady then clear
 * publishActivity.filterPending and reset the top bar. publishActivity is only assigned in
 * onActivityCreated, so the touch handler and every callback that uses it depend on that having
 * run.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.shareorder.widget.CameraPreviewLayout;
import com.prirator.yohobuy.shareorder.widget.CameraPreviewView;
import com.prirator.yohobuy.shareorder.widget.SwitchIenseView;
import com.prirator.yohobuy.utils.BitmapRecycler;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohoview.gpuimage.GPUImageView;
import com.prirator.yohoview.gpuimage.ImageCallbacks.OnBitmapReadyListener;
import com.prirator.yohoview.gpuimage.ImageCallbacks.OnFilterChangedListener;
import com.prirator.yohoview.gpuimage.ImageCallbacks.OnPictureSavedListener;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import unnamed.CameraController;
import unnamed.FilterFactory2;
import cn.cyretix.util.Logger;
import unnamed.ThoughtException;

public class PublishMiddleFragment extends AbstractFragment implements OnPictureSavedListener,
        OnBitmapReadyListener, OnFilterChangedListener {

    private static final String TAG = "PublishMiddleFragment";
    private String imagePath;
    /**
     * Created lazily by initCamera or ensureCameraManager, both passing this fragment as the
     * second argument.
     */
    public CameraController cameraManager;
    private CameraPreviewView cameraPreview;
    /**
     * Source image for filtering: showFilter puts it in filterView and filterThumbnail, and
     * recycleBitmaps recycles it.
     */
    private Bitmap originalBitmap;
    private SwitchIenseView maskView;
    public RelativeLayout rootLayout;
    private CameraPreviewLayout previewWrapper;
    public GPUImageView filterView;
    public GPUImageView filteredView;
    private View placeholderView;
    private TextView tipText;
    private ImageView filterThumbnail;
    /**
     * Receives the bitmap delivered to onBitmapReady, which recycleBitmaps also recycles.
     */
    private Bitmap croppedBitmap;

    private PublishActivity publishActivity;
    public ImageView thumbnailView;
    /**
     * True until the first camera open that succeeds. While it is true, showMask shows the mask,
     * and initCamera does not close the mask before opening the camera.
     */
    public boolean firstShow = true;
    /**
     * Set to the saved path by onPhotoSaved, then replaced by whatever saveBitmapToPath returns in
     * onBitmapReady, which also receives the old value.
     */
    public String imagePathResult = null;
    public boolean cameraEnabled = true;
    public boolean loading = false;
    /**
     * Latest filter built by loadFilter. The posted runnable reads this field when it runs, so two
     * quick loadFilter calls both apply the newer filter.
     */
    private GPUImageFilter pendingFilter;
    /**
     * Filter currently set on filterView. setFilter compares its class with a new filter to skip
     * setting the same kind twice.
     */
    private GPUImageFilter appliedFilter;
    /**
     * Id passed to the last loadFilter. saveFilter copies it into AppConfig.extraParams under
     * "filterID".
     */
    private int filterId;
    /**
     * Kept so that stopCamera can cancel an initialisation still in progress.
     */
    private AsyncTask<Void, Void, Boolean> cameraInitTask;
    private long lastTime = 0L;
    /** Set by the take-photo bottom fragment when the middle page is shown. */
    public boolean isShowing = false;

    public PublishMiddleFragment() {
        super(R.layout.fragment_shareorder_publish_middle);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void initViews(View view) {
        // Views must be bound first, because applyLayoutParams and showMask read the fields that
        // bindViews assigns.
        bindViews(view);
        applyLayoutParams();
        showMask();
    }

    public void showMask() {
        if (firstShow) {
            maskView.setVisibility(View.VISIBLE);
            maskView.setMaskState(0);
        }
    }

    private void applyLayoutParams() {
        // The cast assumes filterView sits in a RelativeLayout. The same params instance is then
        // set on all three views, so they all take AppConfig.previewHeight as their height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) filterView.getLayoutParams();
        params.height = AppConfig.previewHeight;
        filterView.setLayoutParams(params);
        filteredView.setLayoutParams(params);
        filterThumbnail.setLayoutParams(params);
    }

    public void setControlsVisibility(int visible) {
        placeholderView.setVisibility(visible);
        tipText.setVisibility(visible);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        publishActivity = (PublishActivity) getActivity();
    }

    protected void bindViews(View v) {
        previewWrapper = (CameraPreviewLayout) findViewById(v, R.id.frag_top_take_ll_wrap);
        maskView = (SwitchIenseView) findViewById(v, R.id.frag_top_take_sw_mask);
        // Keeps the mask the same height as the preview area sized in applyLayoutParams.
        maskView.setHeight(AppConfig.previewHeight);
        filterView = (GPUImageView) findViewById(v, R.id.filter_view);
        filteredView = (GPUImageView) findViewById(v, R.id.filtered_view);
        rootLayout = (RelativeLayout) findViewById(v, R.id.root_rl);
        thumbnailView = (ImageView) findViewById(v, R.id.fragment_publish_middle_image);
        placeholderView = findViewById(v, R.id.right_placeholder);
        tipText = (TextView) findViewById(v, R.id.tip_tv);
        filterThumbnail = (ImageView) findViewById(v, R.id.filter_image);
        // While a finger is down, filterThumbnail (which holds the unfiltered originalBitmap from
        // showFilter) is shown over the filtered image. Returning true consumes the whole gesture,
        // so the UP or CANCEL that hides the thumbnail again is always delivered here.
        filterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        filterThumbnail.setVisibility(View.VISIBLE);
                        publishActivity.setFilterTopFlag(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        filterThumbnail.setVisibility(View.GONE);
                        publishActivity.setFilterTopFlag(true);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public void recycleBitmaps() {
        BitmapRecycler.recycleBitmap(originalBitmap);
        BitmapRecycler.recycleBitmap(croppedBitmap);
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public void initCamera() {
        try {
            if (cameraManager == null) {
                cameraManager = new CameraController(getActivity(), this);
            }
            maskView.setCameraManager(cameraManager);
            // On later shows the mask is closed first, so that onPostExecute can animate it open
            // again once the camera is ready.
            if (!firstShow) {
                maskView.setMaskOpen(false);
                Logger.d(TAG, "close mask");
            }
            if (cameraManager.hasCameraFeature()) {
                Logger.d(TAG, "has camera system feature");
                cameraInitTask = new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // onPreExecute runs on the UI thread before doInBackground, so the preview
                        // view exists before the background step hands it the camera.
                        cameraPreview = new CameraPreviewView(getActivity(), getActivity(), cameraManager);
                        cameraPreview.setBackgroundResource(R.color.black);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        try {
                            // Opening the camera is the slow step, so it runs off the UI thread. A
                            // ThoughtException returns false and skips the layout and showPreview
                            // steps.
                            cameraPreview.setCameraInstance(cameraManager.openCamera());
                        } catch (ThoughtException e) {
                            return false;
                        }
                        cameraPreview.setCameraPreviewLayout(previewWrapper);
                        // showPreview is safe to call from this background thread because it posts
                        // its work with runOnUiThread.
                        publishActivity.getMiddleFragment().showPreview();
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        super.onPostExecute(success);
                        TakePublishBottomFragment.isActive = false;
                        // Removes a preview left by an earlier initCamera call, so repeated calls
                        // do not stack previews. The new preview is added even when opening
                        // failed.
                        View v = previewWrapper.getChildAt(0);
                        if (v != null && v instanceof CameraPreviewView) {
                            previewWrapper.removeViewAt(0);
                            Logger.d(TAG, "remove created cameraPreview from vWrapLayout");
                        }
                        Logger.d(TAG, "add cameraPreview into vWrapLayout");
                        previewWrapper.addView(cameraPreview, 0);
                        // Both cases open the mask with the same argument. Only the first
                        // successful open clears firstShow, which makes showMask do nothing
                        // afterwards and makes later initCamera calls close the mask first.
                        if (!firstShow && success) {
                            Logger.d(TAG, "open mask");
                            maskView.openMask(1200);
                        }
                        if (firstShow && success) {
                            maskView.openMask(1200);
                            firstShow = false;
                        }
                    }

                    @Override
                    protected void onCancelled() {
                        super.onCancelled();
                        TakePublishBottomFragment.isActive = false;
                    }

                };
                cameraInitTask.execute();
            } else {
                TakePublishBottomFragment.isActive = false;
                UiUtil.showToast(getActivity(), R.string.not_camera);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "init camera error");
            TakePublishBottomFragment.isActive = false;
        }
    }

    public void stopCamera() {
        try {
            if (cameraManager != null) {
                // The controller is told first, and only then is the task interrupted.
                cameraManager.cancelCameraInit();
            }
            // cancel(true) interrupts doInBackground, but onPostExecute is then skipped. In that
            // case isActive is cleared by the task's onCancelled instead.
            if (cameraInitTask != null && !cameraInitTask.isCancelled()) {
                cameraInitTask.cancel(true);
            }
        } catch (Throwable e) {
            Logger.d(TAG, "stop camera init task error");
        }
    }

    public void release() {
        stopCamera();
    }

    public void showFilter(final boolean show) {
        Logger.d(TAG, "set filter showFilter");
        try {
            // Views are touched only on the UI thread. When show is false, filterView becomes
            // visible with whatever image it already holds.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "set filter show filter");
                    if (show) {
                        filterView.setBackgroundResource(R.drawable.shape_filter_bg);
                        filterView.setImage(originalBitmap);
                        filterThumbnail.setImageBitmap(originalBitmap);
                    }
                    filterView.setVisibility(View.VISIBLE);
                    hidePreview();
                }
            });
        } catch (Throwable e) {
            Logger.error(TAG, "show filter error");
        }
    }

    public GPUImageView getFilterView() {
        return filterView;
    }

    public void hideFilterView() {
        filterView.setVisibility(View.GONE);
    }

    public CameraController getCameraManager() {
        return cameraManager;
    }

    /**
     * Besides creating the controller when it is missing, this always calls takePicture(false).
     */
    public void ensureCameraManager() {
        if (cameraManager == null) {
            cameraManager = new CameraController(getActivity(), this);
        }
        cameraManager.takePicture(false);
    }

    public void toggleFlash() {
        try {
            cameraManager.updateFlashIcon();
        } catch (Throwable e) {
            Logger.error(TAG, "flash error");
        }
    }

    public void setOrientation(int orientation) {
        // Forwards the orientation only when the host is a PublishActivity; otherwise it does
        // nothing.
        if (getActivity() != null && getActivity() instanceof PublishActivity) {
            ((PublishActivity) getActivity()).setTakeTopState(orientation);
        }
    }

    public void checkDefaultCameraType() {
        if (null != cameraManager) {
            Logger.d(TAG, "mShowCameraManager.getDefCameraType()" + cameraManager.getCameraMode());
            // Switches camera only while the controller is in PHOTO mode, passing the mask view to
            // the controller.
            if (cameraManager.getCameraMode() == CameraController.CameraMode.PHOTO) {
                Logger.d(TAG, "CAMERA_TYPE.PHOTO");
                cameraManager.switchCamera(maskView);
            }
        }
    }

    public SwitchIenseView getMaskView() {
        return maskView;
    }

    public void replaceOriginalBitmap(Bitmap bitmap) {
        // Like setOriginalBitmap, this only stores the reference; filterView shows it only after
        // the next showFilter(true).
        this.originalBitmap = bitmap;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void hidePreview() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cameraPreview != null) {
                    cameraPreview.setVisibility(View.GONE);
                    Logger.d(TAG, "Camera Preview gone");
                }
            }
        });
    }

    /**
     * Showing the preview also hides filterView, so the camera preview and the filter view are
     * never left visible together by these two methods.
     */
    public void showPreview() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cameraPreview != null) {
                    cameraPreview.setVisibility(View.VISIBLE);
                }

                hideFilterView();
            }
        });
    }

    public void saveFilter() {
        String imageName = DeviceUtils.generateFilterFileName();
        // The save result arrives later through onPhotoSaved, because this fragment is the
        // listener. The filter id stored is the one from the most recent loadFilter.
        filterView.saveToPictures(DeviceUtils.getPictureDir().getPath(), imageName, this);
        AppConfig.extraParams.put("filterID", filterId);
    }

    public CameraPreviewView getCameraPreview() {
        return cameraPreview;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Camera and surface are released only when the activity reports that the page is not
        // currently shown.
        if (!publishActivity.onPageShown()) {
            Logger.d(TAG, "onPause()");
            if (cameraManager != null) {
                cameraManager.stopAndRelease();
            } else {
                Logger.d(TAG, "mShowCameraManager is null");
            }
            if (null != cameraPreview) {
                cameraPreview.releaseSurface();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop()");
        hidePreview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy()");
        try {
            this.maskView = null;
        } catch (Throwable e) {
            Logger.error(TAG, "quit video handler error");
        }
    }

    @Override
    public void onPhotoSaved(String path, Uri uri) {
        // Ends the pending state set by loadFilter.
        publishActivity.filterPending = false;
        imagePathResult = path;
        publishActivity.filterTopReset();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        publishActivity.filterPending = false;
        croppedBitmap = bitmap;
        // The returned path replaces imagePathResult. For example, after onPhotoSaved set it to
        // the saved file, this call receives that file's path as its target.
        imagePathResult = BitmapRecycler.saveBitmapToPath(bitmap, imagePathResult);
        filterView.setVisibility(View.VISIBLE);
        filteredView.setVisibility(View.INVISIBLE);
        publishActivity.filterTopReset();
    }

    public void loadFilter(final String filterName, final int filterId) {
        // Stays true until onPhotoSaved or onBitmapReady clears it.
        publishActivity.filterPending = true;
        this.filterId = filterId;
        loading = false;
        pendingFilter = FilterFactory2.createFilterByName(publishActivity, filterName);
        Runnable loadFilter = new Runnable() {
            @Override
            public void run() {
                setFilter(pendingFilter, false);
            }
        };
        // new Handler() binds to the calling thread's Looper, so loadFilter must be called on a
        // thread that has one, normally the UI thread. The filter is applied on a later pass of
        // that Looper.
        new Handler().post(loadFilter);

    }

    private void setFilter(GPUImageFilter filter, boolean recycle) {
        // With recycle set, the applied filter goes to filteredView with this as listener, which
        // leads to onFilterChanged.
        if (recycle) {
            filteredView.setFilter(appliedFilter, this);
        } else {
            // Replaces the filter only when none is applied or the new one has a different class.
            // If A is applied and a second filter of A's class arrives, it is ignored; a null
            // filter is ignored too, unless nothing is applied yet.
            if (appliedFilter == null || (filter != null && !appliedFilter.getClass().equals(filter.getClass()))) {
                appliedFilter = filter;
                filterView.setFilter(appliedFilter, null);
            }
        }
    }

    public void refreshFilter() {
        filteredView.a(this);
    }

    @Override
    public void onFilterChanged() {
        // The refresh is posted to the UI thread, so filteredView is only touched there.
        publishActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshFilter();
            }
        });
    }

    /** Forgets the applied filter, so the next loadFilter applies its filter whatever its class. */
    public void resetFilter() {
        appliedFilter = null;
    }
}
