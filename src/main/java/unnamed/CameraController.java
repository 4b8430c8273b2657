/*
 * Drives an Android Camera for a publish screen: it opens and releases the device, puts the
 * preview on the fragment's surface, and sets focus, flash, picture size and preview size. It also
 * turns a JPEG shot into a saved image file. openCamera releases any held camera before opening
 * cameraId, and the shot is processed only after stopAndRelease. takePicture is guarded by
 * takingPicture, which the JPEG task clears when it finishes. switchCamera flips cameraId between
 * 0 and 1 in a cancellable background task and then rebuilds the preview.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.cyretix.util.Logger;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.view.SurfaceHolder;
import android.view.View;

import com.prirator.AppConfig;
import com.prirator.yohobuy.shareorder.ui.PublishActivity;
import com.prirator.yohobuy.shareorder.ui.PublishMiddleFragment;
import com.prirator.yohobuy.shareorder.widget.CameraPreviewLayout;
import com.prirator.yohobuy.shareorder.widget.CameraPreviewView;
import com.prirator.yohobuy.shareorder.widget.SwitchIenseView;
import com.prirator.yohobuy.utils.AppExecutors;
import com.prirator.yohobuy.utils.BitmapRecycler;
import com.prirator.yohobuy.utils.CameraUtil;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraController implements Camera.AutoFocusCallback {
    public PublishActivity activity;
    /**
     * Holds the most recent switchCamera task so that cancelCameraInit can cancel it before a new
     * switch starts.
     */
    private AsyncTask<Void, Void, Boolean> cameraInitTask;
    /**
     * Defaults to 0. Only switchCamera and setCameraId change it, and switchCamera toggles it
     * between 0 and 1.
     */
    protected int cameraId;
    protected Context context;
    public PublishMiddleFragment fragment;
    protected Camera camera = null;
    /**
     * Holds the Camera flash mode string. It starts as "off" and switchFlashMode cycles it through
     * "on" and "auto".
     */
    private String flashType = "off";
    protected CameraMode cameraMode = CameraMode.PHOTO;
    /**
     * Set by takePicture and cleared when the JPEG task ends, so a second shot is ignored while
     * one is still being processed.
     */
    private boolean takingPicture = false;
    /**
     * Written only by setOptimalPreviewSize, and only when the chosen preview size differs from
     * the current one.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override // android.hardware.Camera.ShutterCallback
        public void onShutter() {
            Logger.debug("ShowCameraManager", "onShutter");
        }
    };
    Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        @Override // android.hardware.Camera.PictureCallback
        public void onPictureTaken(byte[] data, Camera camera) {
            Logger.debug("ShowCameraManager", "raw onPictureTaken");
        }
    };
    Camera.PictureCallback postviewCallback = new Camera.PictureCallback() {
        @Override // android.hardware.Camera.PictureCallback
        public void onPictureTaken(byte[] data, Camera camera) {
            Logger.debug("ShowCameraManager", "postview onPictureTaken");
        }
    };
    /**
     * Receives the compressed image, marks the preview background as busy, and moves the decoding
     * and file work onto the shared executor so it runs off the UI thread.
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override // android.hardware.Camera.PictureCallback
        public void onPictureTaken(final byte[] data, Camera camera) {
            Logger.debug("ShowCameraManager", "jpeg onPictureTaken");
            CameraController.this.fragment.getCameraPreview().setBackgroundResource(R.color.half_transparent_background);
            new AsyncTask<Void, Void, Bitmap>() {
                @Override // android.os.AsyncTask
                protected Bitmap doInBackground(Void... params) {
                    return processPhoto(params);
                }

                @Override // android.os.AsyncTask
                protected void onPostExecute(Bitmap result) {
                    onPhotoReady(result);
                }

                protected void onPhotoReady(Bitmap result) {
                }

                protected Bitmap processPhoto(Void... params) {
                    // Releases the camera before decoding, so the preview stays stopped after a
                    // shot until the camera is opened again.
                    CameraController.this.stopAndRelease();
                    Bitmap original = null;
                    // The file name is "takePhoto_" followed by the current epoch milliseconds and
                    // ".jpg", which keeps each shot's file name separate.
                    String name = "takePhoto_" + System.currentTimeMillis() + ".jpg";
                    try {
                        int targetSize = CameraController.this.context.getResources().getDimensionPixelSize(R.dimen.preview_image_size);
                        // Crops the JPEG bytes using the preview_image_size dimension as the
                        // target. AppConfig.IMAGE_MAX_SIZE is passed as both maximum dimensions.
                        original = CameraUtil.cropPictureFromJpeg(data, 0, targetSize, AppConfig.IMAGE_MAX_SIZE, AppConfig.IMAGE_MAX_SIZE);
                        // The orientation flag is false for camera 0 and true for any other id.
                        if (CameraController.this.getCameraId() == 0) {
                            original = CameraUtil.fixPictureOrientation(original, false);
                        } else {
                            original = CameraUtil.fixPictureOrientation(original, true);
                        }
                        // The bitmap is written to disk and then recycled, and the image is read
                        // back from that file through ImageLoader. The fragment therefore gets the
                        // bitmap as it was stored, not the in-memory one.
                        BitmapRecycler.saveBitmapToFile(original, DeviceUtils.getImageFile(name));
                        BitmapRecycler.recycleBitmap(original);
                        original = ImageLoader.getInstance().loadImageSync("file:///" + DeviceUtils.getImageFile(name));
                        CameraController.this.fragment.replaceOriginalBitmap(original);
                        CameraController.this.resetCaptureState();
                        CameraController.this.fragment.setImagePath(DeviceUtils.getImageFile(name).getPath());
                    } catch (OutOfMemoryError error) {
                        Logger.debug("ShowCameraManager", "oom in picture token");
                        CameraController.this.resetCaptureState();
                    } catch (Throwable er) {
                        Logger.debug("ShowCameraManager", "error in picture token");
                        CameraController.this.resetCaptureState();
                    } finally {
                        // Runs in every case, including when resetCaptureState skips its work
                        // because the context is not a PublishActivity.
                        CameraController.this.takingPicture = false;
                    }
                    // On success this is the bitmap reloaded from the file. After an error it is
                    // whatever the last successful assignment produced, possibly null.
                    return original;
                }
            }.executeOnExecutor(AppExecutors.getInstance().getExecutor(), new Void[0]);
        }
    };

    public enum CameraMode {
        PHOTO,
        VIDEO
    }

    public CameraController() {
    }

    /**
     * The fragment must already be attached, and its activity must be a PublishActivity, or the
     * cast fails.
     */
    public CameraController(Context context, PublishMiddleFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.activity = (PublishActivity) this.fragment.getActivity();
    }

    /**
     * Synchronized, so two threads cannot open cameras at once. Only the first tag, if any, is
     * logged.
     */
    public synchronized Camera openCamera(String... tag) throws ThoughtException {
        if (tag != null) {
            if (tag.length > 0) {
                Logger.debug("ShowCameraManager", "getCameraInstance " + tag[0]);
            }
        }
        try {
            if (this.camera == null) {
                Logger.debug("ShowCameraManager", "mCamera is null");
            }
            // Releases any camera still held, so opening a new id never leaves the old one open.
            // It also leaves the field null, so a failing Camera.open ends in the rethrow below.
            stopAndRelease();
            this.camera = Camera.open(this.cameraId);
            Logger.debug("ShowCameraManager", "open camera");
            // Records 0 after a successful open and 1 after a failure. The value is not read in
            // this class.
            StarLevels.currentStar = 0;
        } catch (Exception e) {
            Logger.error("ShowCameraManager", "open camera error");
            StarLevels.currentStar = 1;
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    UiUtil.showToast(CameraController.this.context, R.string.camera_open_fail);
                }
            });
            if ((e instanceof ThoughtException) || this.camera == null) {
                throw new ThoughtException();
            }
        }
        return this.camera;
    }

    /**
     * Returns true only when a camera is held and reading its parameters throws. Without a camera
     * it returns false.
     */
    public boolean isCameraRestricted() {
        boolean success = false;
        if (this.camera != null) {
            try {
                Camera.Parameters params = this.camera.getParameters();
            } catch (Throwable e) {
                Logger.debug("ShowCameraManager", "rooted app restrict camera permission");
                success = true;
            }
        }
        return success;
    }

    public boolean isTakingPicture() {
        return this.takingPicture;
    }

    public boolean hasCameraFeature() {
        PackageManager pm = this.context.getPackageManager();
        return pm.hasSystemFeature("android.hardware.camera");
    }

    public void setTakingPicture(boolean takingPicture) {
        this.takingPicture = takingPicture;
    }

    /**
     * When a shot is already in progress, the call does nothing. Otherwise the flag is set before
     * focusing so that a repeated tap cannot start a second capture.
     */
    public void takePicture(boolean withoutPostview) {
        Logger.debug("ShowCameraManager", "take picture before");
        if (!this.takingPicture) {
            this.takingPicture = true;
            Logger.debug("ShowCameraManager", "mIsTakingPicture = true");
            try {
                startAutoFocus();
                // true uses the three-callback overload, which has no postview callback. false
                // passes postviewCallback as well, in the four-callback overload.
                if (withoutPostview) {
                    this.camera.takePicture(this.shutterCallback, this.rawCallback, this.jpegCallback);
                } else {
                    this.camera.takePicture(this.shutterCallback, this.rawCallback, this.postviewCallback, this.jpegCallback);
                }
            } catch (Throwable e) {
                Logger.debug("ShowCameraManager", "take picture error");
            }
        }
    }

    /**
     * Calling this advances the flash mode one step, because switchFlashMode(false) moves to the
     * next mode. It then shows the icon for the mode that results, and only in PHOTO mode.
     */
    public void updateFlashIcon() {
        if (this.cameraMode == CameraMode.PHOTO) {
            String flash = switchFlashMode(false);
            if (this.fragment != null) {
                if (flash.equals("off")) {
                    this.activity.setTakeTopMode(R.drawable.ic_top_flash_off);
                } else if (flash.equals("on")) {
                    this.activity.setTakeTopMode(R.drawable.ic_top_flash_on);
                } else if (flash.equals("auto")) {
                    this.activity.setTakeTopMode(R.drawable.ic_top_flash_auto);
                }
            }
        }
    }

    /**
     * With false, the mode steps off→on→auto→off. For example "on" becomes "auto" and is applied.
     * With true, the current mode is reapplied unchanged, which is how a freshly reopened camera
     * gets the same flash setting. The field is returned even when no camera is held or applying
     * it fails.
     */
    public String switchFlashMode(boolean isFacingChange) {
        if (this.camera != null) {
            try {
                Camera.Parameters p = this.camera.getParameters();
                if (!isFacingChange) {
                    if (this.flashType.equals("off")) {
                        this.flashType = "on";
                    } else if (this.flashType.equals("on")) {
                        this.flashType = "auto";
                    } else if (this.flashType.equals("auto")) {
                        this.flashType = "off";
                    }
                }
                Logger.debug("ShowCameraManager", "mDefFlashType:" + this.flashType);
                p.setFlashMode(this.flashType);
                this.camera.setParameters(p);
            } catch (Throwable e) {
                Logger.debug("ShowCameraManager", "change flash status error");
            }
        }
        return this.flashType;
    }

    public CameraMode getCameraMode() {
        return this.cameraMode;
    }

    /**
     * Does nothing when the device reports no camera feature. Cancelling any earlier task first
     * keeps only one switch running against the shared camera field.
     */
    public void switchCamera(final SwitchIenseView switchView) {
        if (hasCameraFeature()) {
            cancelCameraInit();
            this.cameraInitTask = new AsyncTask<Void, Void, Boolean>() {
                @Override // android.os.AsyncTask
                protected Boolean doInBackground(Void... params) {
                    return switchCameraInBackground(params);
                }

                @Override // android.os.AsyncTask
                protected void onPostExecute(Boolean aBoolean) {
                    handleResult(aBoolean);
                }

                @Override // android.os.AsyncTask
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Disables the switch control on the UI thread before the background work
                    // begins.
                    switchView.setSwitchEnabled(false);
                }

                protected Boolean switchCameraInBackground(Void... params) {
                    CameraController.this.stopAndRelease();
                    // In VIDEO mode, the task only releases the camera and returns true, without
                    // changing the id or reopening.
                    if (CameraController.this.cameraMode == CameraMode.PHOTO) {
                        if (CameraController.this.cameraId == 0) {
                            CameraController.this.setCameraId(1);
                        } else {
                            CameraController.this.setCameraId(0);
                        }
                        // The fragment orientation is set on the UI thread: View.INVISIBLE for camera id 1
                        // and View.VISIBLE otherwise.
                        CameraController.this.fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                if (CameraController.this.cameraId == 1) {
                                    CameraController.this.fragment.setOrientation(View.INVISIBLE);
                                } else {
                                    CameraController.this.fragment.setOrientation(View.VISIBLE);
                                }
                            }
                        });
                        try {
                            // Reopens with the new id, starts the preview view and the camera
                            // preview on its surface, and then starts focusing. Any failure in
                            // these steps makes the task return false.
                            CameraController.this.openCamera(new String[0]);
                            CameraController.this.fragment.getCameraPreview().startCameraPreview();
                            CameraController.this.startPreview(CameraController.this.getSurfaceHolder());
                            CameraController.this.startAutoFocus();
                            // The flash mode is reapplied only when camera 0 is the one opened.
                            if (CameraController.this.cameraId == 0) {
                                CameraController.this.switchFlashMode(true);
                            }
                        } catch (ThoughtException e) {
                            return false;
                        } catch (Throwable e2) {
                            return false;
                        }
                    }
                    return true;
                }

                protected void handleResult(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // finishSwitch runs only when the switch succeeded and the new camera's
                    // parameters can be read.
                    if (aBoolean && !CameraController.this.isCameraRestricted()) {
                        switchView.finishSwitch();
                    }
                }
            };
            this.cameraInitTask.executeOnExecutor(AppExecutors.getInstance().getExecutor(), new Void[0]);
        }
    }

    /**
     * cancel(true) also interrupts the worker thread. Errors while cancelling are logged and
     * swallowed.
     */
    public void cancelCameraInit() {
        try {
            if (this.cameraInitTask != null && !this.cameraInitTask.isCancelled()) {
                this.cameraInitTask.cancel(true);
            }
        } catch (Throwable e) {
            Logger.debug("ShowCameraManager", "stop camera init task error");
        }
    }

    /**
     * Prefers the fragment's preview view and builds a new CameraPreviewView bound to this
     * controller when the fragment has none. Without a fragment it returns null.
     */
    public CameraPreviewView getPreviewView() {
        if (this.fragment != null) {
            CameraPreviewView cpv = this.fragment.getCameraPreview();
            if (cpv == null) {
                Logger.debug("ShowCameraManager", "new CameraPreviewView");
                return new CameraPreviewView((Activity) this.context, this.context, this);
            }
            return cpv;
        }
        return null;
    }

    /**
     * Returns null when there is no fragment, and startPreview then receives a null holder.
     */
    public SurfaceHolder getSurfaceHolder() {
        if (getPreviewView() != null) {
            return getPreviewView().getSurfaceHolder();
        }
        return null;
    }

    /**
     * In PHOTO mode, the display orientation comes from the screen rotation combined with the
     * current camera id. Setting the surface and starting the preview then happen in every mode.
     * Failures are only logged.
     */
    public void startPreview(SurfaceHolder holder) {
        try {
            if (this.cameraMode == CameraMode.PHOTO) {
                int displayRotation = CameraUtil.getDisplayRotationDegrees(this.fragment.getActivity());
                int degrees = CameraUtil.getCameraDisplayOrientation(displayRotation, getCameraId());
                Logger.debug("ShowCameraManager", "rotation=" + displayRotation);
                Logger.debug("ShowCameraManager", "orientation=" + degrees);
                this.camera.setDisplayOrientation(degrees);
            }
            this.camera.setPreviewDisplay(holder);
            this.camera.startPreview();
        } catch (Throwable e) {
            Logger.error("ShowCameraManager", "start preview error " + e.getMessage());
        }
    }

    public void updateLayoutAspectRatio(CameraPreviewLayout layout) {
        if (this.camera != null) {
            try {
                Camera.Parameters params = this.camera.getParameters();
                Camera.Size pictureSize = params.getPictureSize();
                // The layout gets the picture's width divided by its height. For example, a
                // 4000×3000 picture gives 1.333.
                double ratio = (double) pictureSize.width / pictureSize.height;
                layout.setAspectRatio(ratio);
            } catch (Throwable e) {
                Logger.debug("ShowCameraManager", "request camera preview layout error");
            }
        }
    }

    /**
     * Chooses a supported preview size whose shape matches the picture size, so the preview looks
     * like the final shot. A 1600×1200 picture gives a target ratio of 1.333.
     */
    public void setOptimalPreviewSize() {
        if (this.camera != null) {
            try {
                Camera.Parameters parameter = this.camera.getParameters();
                Camera.Size currentPictureSize = parameter.getPictureSize();
                double picRatio = (double) currentPictureSize.width / currentPictureSize.height;
                List<Camera.Size> sizes = parameter.getSupportedPreviewSizes();
                Camera.Size size = CameraUtil.getOptimalPreviewSize((Activity) this.context, sizes, picRatio);
                Camera.Size oldSize = parameter.getPreviewSize();
                // Parameters are written back only when the chosen size differs from the current
                // preview size, which avoids an unneeded setParameters call.
                if (!oldSize.equals(size)) {
                    parameter.setPreviewSize(size.width, size.height);
                    this.previewWidth = size.width;
                    this.previewHeight = size.height;
                    Logger.debug("ShowCameraManager", "Optimal preview width:" + this.previewWidth + "height:" + this.previewHeight);
                    this.camera.setParameters(parameter);
                }
            } catch (Throwable e) {
                Logger.debug("ShowCameraManager", "set closest previewSize error");
            }
        }
    }

    protected void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        if (this.camera != null) {
            try {
                this.camera.setPreviewCallback(previewCallback);
            } catch (Throwable th) {
                Logger.error("ShowCameraManager", "set preview callback error" + th.getMessage());
            }
        }
    }

    /**
     * Uses the camera's normalized area coordinates, which run from -1000 to 1000. The rectangle
     * of ±100 is therefore a centered square one tenth of the frame wide and high, with weight 1.
     */
    public void startAutoFocus() {
        if (CameraUtil.supportsAutoFocus(this.camera)) {
            try {
                Logger.debug("ShowCameraManager", "auto focus");
                Camera.Parameters parameters = this.camera.getParameters();
                parameters.setFocusMode("auto");
                this.camera.setParameters(parameters);
                List<Camera.Area> areaList = new ArrayList<>();
                Camera.Area area = new Camera.Area(new Rect(-100, -100, 100, 100), 1);
                areaList.add(area);
                applyFocusAreas(areaList);
            } catch (Throwable e) {
                Logger.debug("ShowCameraManager", "add auto focus error");
            }
        }
    }

    /**
     * The parameters are passed to CameraUtil and then written back with setParameters here.
     */
    public void applyCameraParameters() {
        if (this.camera != null) {
            Camera.Parameters parameters = this.camera.getParameters();
            CameraUtil.setJpegQuality(this.cameraId, parameters);
            this.camera.setParameters(parameters);
        }
    }

    /**
     * Applies the picture size that CameraUtil reads from the app configuration, and only when a
     * camera is held. Errors are logged.
     */
    public void initPictureSize() {
        if (this.camera != null) {
            try {
                Camera.Parameters parameter = this.camera.getParameters();
                CameraUtil.setPictureSizeFromConfig(this.context, parameter);
                this.camera.setParameters(parameter);
            } catch (Throwable e) {
                Logger.error("ShowCameraManager", "inital camera picture size error");
            }
        }
    }

    private void applyFocusAreas(List<Camera.Area> areaList) {
        if (this.camera != null) {
            try {
                Camera.Parameters parameters = this.camera.getParameters();
                // Focus areas and the autoFocus run happen only on devices that report at least
                // one focus area. On other devices no focus run is started here.
                if (parameters.getMaxNumFocusAreas() > 0) {
                    parameters.setFocusAreas(areaList);
                    this.camera.setParameters(parameters);
                    // Passes this controller as the callback, so the result arrives in
                    // onAutoFocus.
                    this.camera.autoFocus(this);
                }
            } catch (Throwable e) {
                Logger.debug("ShowCameraManager", "ser focus area error");
            }
        }
    }

    @Override // android.hardware.Camera.AutoFocusCallback
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            Logger.debug("ShowCameraManager", "auto focus success in onAutoFocus");
        }
    }

    public void cancelAutoFocus() {
        if (this.camera != null) {
            this.camera.cancelAutoFocus();
        }
    }

    /**
     * Clears the preview callback before release, and nulls the field so that every null-guarded
     * method becomes a no-op until openCamera runs again.
     */
    public void releaseCamera() {
        if (this.camera != null) {
            setPreviewCallback(null);
            this.camera.release();
            this.camera = null;
            Logger.debug("ShowCameraManager", "release camera");
        }
    }

    /**
     * Stops the preview, including any focus in progress, before releasing the device.
     */
    public void stopAndRelease() {
        stopPreview();
        releaseCamera();
    }

    /**
     * Cancels autofocus before stopping the preview. Errors are logged, so callers such as
     * stopAndRelease still go on to release the camera.
     */
    public void stopPreview() {
        try {
            if (this.camera != null) {
                cancelAutoFocus();
                this.camera.stopPreview();
                Logger.debug("ShowCameraManager", "stop camera Preview");
            }
        } catch (Throwable e) {
            Logger.debug("ShowCameraManager", "stop camera Preview error");
        }
    }

    public int getCameraId() {
        return this.cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Acts only when the context is a PublishActivity: it hides the camera preview flag, clears
     * takingPicture and resets the top bar. Any other context leaves all three unchanged.
     */
    private void resetCaptureState() {
        if (this.context instanceof PublishActivity) {
            ((PublishActivity) this.context).showCameraPreview = false;
            this.takingPicture = false;
            this.activity.resetTakeTop();
        }
    }
}
