/*
 * Wraps one android.hardware.Camera, held in mCamera, for the publish screen. It opens the camera
 * by mCameraId, sets its parameters (JPEG quality, picture and preview size, flash, focus area,
 * recording hint), starts and stops preview, and takes a photo. Camera switching and photo
 * processing run as AsyncTasks on the ImagePoolExecutor and report back through mFragment and
 * mPublishActivity. The expected order is getCameraInstance, then parameter setup, then
 * startPreview with the preview view's SurfaceHolder. mIsTakingPicture blocks a second capture
 * until the jpeg task's background work ends, and VIDEO mode skips orientation, flash and the
 * reopen step of switchCamera.
 */
package com.prirator.yohobuy.shareorder.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.view.SurfaceHolder;
import android.view.View;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.yohobuy.shareorder.exception.CameraException;
import com.prirator.yohobuy.shareorder.ui.PublishActivity;
import com.prirator.yohobuy.shareorder.ui.PublishMiddleFragment;
import com.prirator.yohobuy.shareorder.util.Constants;
import com.prirator.yohobuy.shareorder.widget.CameraPreviewLayout;
import com.prirator.yohobuy.shareorder.widget.CameraPreviewView;
import com.prirator.yohobuy.shareorder.widget.SwitchIenseView;
import com.prirator.yohobuy.utils.BitmapRecycler;
import com.prirator.yohobuy.utils.CameraUtil;
import com.prirator.yohobuy.utils.SystemUtil;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.ImagePoolExecutor;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import cn.cyretix.util.Logger;

/**
 * 控制相机
 */
public class ShowCameraManager implements Camera.AutoFocusCallback {

    private static final String TAG = "ShowCameraManager";
    protected Context mContext;
    protected Camera mCamera = null;
    private int mOptimalPreviewSizeWidth;
    private int mOptimalPreviewSizeHeight;
    protected int mCameraId;
    /**
     * Flash mode applied by changeFlashStatus. It starts OFF and cycles OFF, ON, AUTO, then back
     * to OFF, one step for each toggle from flash().
     */
    private String mDefFlashType = Camera.Parameters.FLASH_MODE_OFF;
    protected CAMERA_TYPE mDefCameraType = CAMERA_TYPE.PHOTO;
    // 是否正在拍照
    private boolean mIsTakingPicture;
    /**
     * Latest switchCamera task, kept so stopCameraInitTask can cancel it before a new switch
     * starts.
     */
    private AsyncTask<Void, Void, Boolean> mCameraTask;
    public PublishMiddleFragment mFragment;
    public PublishActivity mPublishActivity;

    /** 聚焦的框框大小 **/
    private static final int FOCUS_RECT_LEFT = -100;
    /**
     * Camera focus areas use a coordinate space from -1000 to 1000 on each axis with (0,0) at the
     * center, so these bounds give a centered 200x200-unit square, a tenth of each side.
     */
    private static final int FOCUS_RECT_TOP = -100;
    private static final int FOCUS_RECT_RIGHT = 100;
    private static final int FOCUS_RECT_BOTTOM = 100;
    /**
     * Weight must lie in 1..1000; with a single area its value has no relative effect.
     */
    private static final int FOCUS_RECT_WEIGHT = 1;

    public enum CAMERA_TYPE {
        PHOTO, VIDEO
    }

    /**
     * Leaves mContext, mFragment and mPublishActivity null, so methods that read them need those
     * fields assigned first.
     */
    public ShowCameraManager() {
    }

    /**
     * The fragment must already be attached to a PublishActivity, because its activity is cast
     * here. Other methods also cast mContext to Activity.
     */
    public ShowCameraManager(Context context, PublishMiddleFragment fragment) {
        mContext = context;
        mFragment = fragment;
        mPublishActivity = (PublishActivity) mFragment.getActivity();
    }

    /**
     * Only PHOTO mode sets display orientation, computed from the current display rotation and the
     * facing of mCameraId, so the id must be set before this call. Any failure, including a null
     * mCamera, is logged and swallowed, and preview then does not start.
     */
    public void startPreview(SurfaceHolder holder) {
        try {
            if (mDefCameraType == CAMERA_TYPE.PHOTO) {
                int rotation = CameraUtil.getDisplayRotation(mFragment.getActivity());
                int orientation = CameraUtil
                        .getDisplayOrientation(rotation, getCameraId());
                Logger.d(TAG, "rotation=" + rotation);
                Logger.d(TAG, "orientation=" + orientation);
                mCamera.setDisplayOrientation(orientation);
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Throwable e) {
            Logger.e(TAG, "start preview error " + e.getMessage());
        }
    }

    /**
     * Reads the parameters, lets CameraUtil set the quality for mCameraId, and writes them back.
     * Does nothing when no camera is open; unlike the other setters, exceptions here reach the
     * caller.
     */
    public void initJPEGQuality() {
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            CameraUtil.setJPEGQuality(mCameraId, params);
            mCamera.setParameters(params);
        }
    }

    /**
     * 初始化相片属性
     */
    public void initialCameraPictureSize() {
        if (mCamera != null) {
            try {
                Camera.Parameters para = mCamera.getParameters();
                CameraUtil.initialCameraPictureSize(mContext, para);
                mCamera.setParameters(para);
            } catch (Throwable e) {
                Logger.e(TAG, "inital camera picture size error");
            }
        }
    }

    public void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    public int getCameraId() {
        return mCameraId;
    }

    /**
     * 转换闪光灯状态
     */
    public String changeFlashStatus(boolean is_front_camera) {
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                if (!is_front_camera) {
                    if (mDefFlashType.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                        mDefFlashType = Camera.Parameters.FLASH_MODE_ON;
                    } else if (mDefFlashType.equals(Camera.Parameters.FLASH_MODE_ON)) {
                        mDefFlashType = Camera.Parameters.FLASH_MODE_AUTO;
                    } else if (mDefFlashType.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                        mDefFlashType = Camera.Parameters.FLASH_MODE_OFF;
                    }
                }
                Logger.d(TAG, "mDefFlashType:" + mDefFlashType);

                parameters.setFlashMode(mDefFlashType);
                mCamera.setParameters(parameters);
            } catch (Throwable e) {
                Logger.d(TAG, "change flash status error");
            }
        }
        return mDefFlashType;
    }

    /**
     * 开关闪光灯
     */
    public void flash() {
        if (mDefCameraType == CAMERA_TYPE.PHOTO) {
            String flashType = changeFlashStatus(false);
            if (mFragment == null) {
                return;
            } else {
                if (flashType.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    mPublishActivity.changeFlashBg(R.drawable.selector_publish_noneflash_bg);
                } else if (flashType.equals(Camera.Parameters.FLASH_MODE_ON)) {
                    mPublishActivity.changeFlashBg(R.drawable.selector_publish_flash_bg);
                } else if (flashType.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                    mPublishActivity.changeFlashBg(R.drawable.selector_publish_autoflash_bg);
                }
            }

        }
    }

    /**
     * 切换前后置摄像头
     */
    public void switchCamera(final SwitchIenseView iense) {
        // Cancels any pending switch, then on a worker thread releases the current camera, flips
        // mCameraId between back and front and reopens it. The mask is closed before the work
        // starts and reopened only on success while the camera still answers.
        if (checkCameraHardware()) {
            stopCameraInitTask();
            mCameraTask = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    iense.closeMask(false);
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    releaseCamera();
                    if (mDefCameraType == CAMERA_TYPE.PHOTO) {
                        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
                        } else {
                            setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
                        }
                        // doInBackground runs off the main thread, so the flash button visibility
                        // must be changed through runOnUiThread; the front camera hides it.
                        mFragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                    mFragment.controlFlashStatus(View.INVISIBLE);
                                } else {
                                    mFragment.controlFlashStatus(View.VISIBLE);
                                }
                            }
                        });
                        try {
                            getCameraInstance();
                            // The new Camera object gets the preview view's parameter setup before
                            // preview starts on the same surface.
                            mFragment.getCameraPreview().initCameraParam();
                            startPreview(getHolder());
                            addAutoFocus();
                            if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                changeFlashStatus(true);
                            }
                        } catch (CameraException e) {
                            // Any failure returns false, so onPostExecute leaves the mask closed.
                            return false;
                        } catch (Throwable e) {
                            return false;
                        }
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    if (aBoolean) {
                        // isReleasedCamera is true when getParameters throws, so the mask also
                        // stays closed if the reopened camera is unusable.
                        if (!isReleasedCamera()) {
                            iense.openMask();
                        }
                    }
                }
            };
            mCameraTask.executeOnExecutor(ImagePoolExecutor.getInstance().getExecutor());
        }
    }

    /**
     * 停止初始化相机
     */
    public void stopCameraInitTask() {
        try {
            // Cancelling means onPostExecute never runs for the old task, so its mask handling
            // cannot fire after a newer switch.
            if (mCameraTask != null && !mCameraTask.isCancelled()) {
                mCameraTask.cancel(true);
            }
        } catch (Throwable e) {
            Logger.d(TAG, "stop camera init task error");
        }
    }

    /**
     * Runs only when CameraUtil reports autofocus support. It sets FOCUS_MODE_AUTO, then a single
     * centered focus area, and setFocusArea triggers autoFocus with this object as the callback.
     * It is called after a switch and before each capture.
     */
    public void addAutoFocus() {
        if (CameraUtil.checkAutoFocusFeatures(mCamera)) {
            try {
                Logger.d(TAG, "auto focus");
                Camera.Parameters params = mCamera.getParameters();
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                mCamera.setParameters(params);
                List<Camera.Area> list = new ArrayList<Camera.Area>();
                Rect rect = new Rect(FOCUS_RECT_LEFT, FOCUS_RECT_TOP, FOCUS_RECT_RIGHT, FOCUS_RECT_BOTTOM);
                list.add(new Camera.Area(rect, FOCUS_RECT_WEIGHT));
                setFocusArea(list);
            } catch (Throwable e) {
                Logger.d(TAG, "add auto focus error");
            }
        }
    }

    private void setFocusArea(List<Camera.Area> areas) {
        if (mCamera != null) {
            try {
                Camera.Parameters params = mCamera.getParameters();
                // A maximum of 0 means the device takes no focus areas; then neither the area nor
                // an autoFocus call is applied, although the focus mode was already set.
                if (params.getMaxNumFocusAreas() > 0) {
                    params.setFocusAreas(areas);
                    mCamera.setParameters(params);
                    mCamera.autoFocus(this);
                }
            } catch (Throwable e) {
                Logger.d(TAG, "ser focus area error");
            }
        }
    }

    public void cancelAutoFocus() {
        if (mCamera != null) {
            mCamera.cancelAutoFocus();
        }
    }

    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(cb);
            } catch (Throwable e) {
                Logger.e(TAG, "set preview callback error" + e.getMessage());
            }
        }
    }

    /**
     * 系统方法 创建摄像头
     *
     * @param tag 标识
     */
    public synchronized Camera getCameraInstance(String... tag) throws CameraException {
        if (tag != null && tag.length > 0) {
            Logger.d(TAG, "getCameraInstance " + tag[0]);
        }
        try {
            if (mCamera == null) {
                Logger.d(TAG, "mCamera is null");
            }
            releaseCamera();
            mCamera = Camera.open(mCameraId);
            Logger.d(TAG, "open camera");
            Constants.CAMEAR_IS_BAD = 0;
        } catch (Exception e) {
            Logger.e(TAG, "open camera error");
            Constants.CAMEAR_IS_BAD = 1;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiUtil.showToast(mContext, R.string.camera_open_error);
                }
            });
            if (e instanceof CameraException || mCamera == null) {
                throw new CameraException();
            }
        }
        return mCamera;
    }

    /**
     * 锁定相机
     */
    public void lockCamera() {
        if (mCamera != null) {
            mCamera.lock();
        }
    }

    /**
     * 解锁相机
     */
    public void unlockCamera() {
        if (mCamera != null) {
            mCamera.unlock();
        }
    }

    /**
     * 释放相机
     */
    public void release() {
        // Clears the preview callback before releasing. Nulling mCamera makes the other methods
        // treat the camera as absent and lets getCameraInstance open it again.
        if (mCamera != null) {
            setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            Logger.d(TAG, "release camera");
        }
    }

    /**
     * 停止预览后释放相机
     */
    public void releaseCamera() {
        // Stops focus and preview before release; with no camera held it does nothing.
        stopCameraPreview();
        release();
    }

    public void stopCameraPreview() {
        try {
            if (mCamera != null) {
                // Stops any focus in progress before preview stops.
                cancelAutoFocus();
                mCamera.stopPreview();
                Logger.d(TAG, "stop camera Preview");
            }
        } catch (Throwable e) {
            Logger.d(TAG, "stop camera Preview error");
        }
    }

    /**
     * 设置预览界面比例
     */
    public void requestCameraPreviewLayout(CameraPreviewLayout previewLayout) {
        // The ratio comes from the picture size, not the preview size; a 4000x3000 picture gives
        // 4000/3000 = 1.333.
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                Camera.Size bestSize = parameters.getPictureSize();
                previewLayout.setAspectRatio((double) bestSize.width / (double) bestSize.height);
            } catch (Throwable e) {
                Logger.d(TAG, "request camera preview layout error");
            }
        }
    }

    /**
     * 拍照
     */
    public void takePicture(boolean useCallback) {
        // The flag is set before capture and cleared in the jpeg task's finally block or in
        // next(). useCallback chooses the three-callback form, without postview. autoFocus is
        // asynchronous, and the capture is requested right after it starts.
        Logger.d(TAG, "take picture before");
        if (!mIsTakingPicture) {
            mIsTakingPicture = true;
            Logger.d(TAG, "mIsTakingPicture = true");
            try {
                addAutoFocus();
                if (useCallback) {
                    mCamera.takePicture(shutter, raw, jpeg);
                } else {
                    mCamera.takePicture(shutter, raw, postview, jpeg);
                }
            } catch (Throwable e) {
                Logger.d(TAG, "take picture error");
            }
        }
    }

    /**
     * shutter, raw and postview only log; all image handling happens in jpeg.
     */
    Camera.ShutterCallback shutter = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            Logger.d(TAG, "onShutter");
        }
    };

    Camera.PictureCallback raw = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Logger.d(TAG, "raw onPictureTaken");
        }
    };

    Camera.PictureCallback postview = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Logger.d(TAG, "postview onPictureTaken");
        }
    };

    /**
     * Blacks out the preview background, then on the shared executor releases the camera and
     * processes the JPEG data. The image is cut with the title-bar height as an offset and the
     * screen width for both size arguments, adjusted (true for the front camera), saved under a
     * timestamped name, then reloaded from that file and handed to the fragment before next()
     * advances the activity.
     */
    Camera.PictureCallback jpeg = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            Logger.d(TAG, "jpeg onPictureTaken");
            mFragment.getCameraPreview().setBackgroundResource(R.color.black);
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    // The capture is already complete, so the camera is released before the slow
                    // decode and save.
                    releaseCamera();
                    String name = "takePhoto_" + System.currentTimeMillis() + ".jpg";
                    Bitmap bitmap = null;
                    try {
                        bitmap = CameraUtil.captureBitmap(data, 0, mContext.getResources()
                                .getDimensionPixelSize(R.dimen.title_height), ConfigManager.SCREEN_WIDTH, ConfigManager.SCREEN_WIDTH);
                        if (getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            bitmap = CameraUtil.getFinalBitmap(bitmap, false);
                        } else {
                            bitmap = CameraUtil.getFinalBitmap(bitmap, true);
                        }
                        BitmapRecycler.saveBitmapToFile(bitmap,
                                SystemUtil.getTakePicturePath(name));
                        // The working bitmap is recycled after saving; the fragment receives a
                        // fresh bitmap decoded from the saved file.
                        BitmapRecycler.recycleBitmap(bitmap);
                        String uri = "file:///" + SystemUtil.getTakePicturePath(name);
                        bitmap = ImageLoader.getInstance().loadImageSync(uri);
                        mFragment.setTokenPicture(bitmap);
                        next();
                        // The path reaches the fragment only after next() has advanced the
                        // activity.
                        mFragment.setTokenPicturePath(SystemUtil.getTakePicturePath(name).getPath());
                    } catch (OutOfMemoryError e) {
                        Logger.d(TAG, "oom in picture token");
                        next();
                    } catch (Throwable e) {
                        Logger.d(TAG, "error in picture token");
                        next();
                    } finally {
                        // Runs on every path, so a failed capture does not block the next
                        // takePicture.
                        mIsTakingPicture = false;
                    }

                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap res) {

                }
            }.executeOnExecutor(ImagePoolExecutor.getInstance().getExecutor());
        }
    };

    private void next() {
        // Acts only when mContext is a PublishActivity. It leaves the take-photo page, clears the
        // capture flag and advances the activity.
        if (mContext instanceof PublishActivity) {
            ((PublishActivity) mContext).isOnTakePhotoPage = false;
            mIsTakingPicture = false;
            mPublishActivity.next();
        }
    }

    /**
     * 设置预览最适宜的尺寸
     */
    public void setClosestPreviewSize() {
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                Camera.Size bestSize = parameters.getPictureSize();
                List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
                Camera.Size optimalSize = CameraUtil.getOptimalPreviewSize((Activity) mContext,
                        previewSizeList, (double) bestSize.width / bestSize.height);
                Camera.Size original = parameters.getPreviewSize();
                if (!original.equals(optimalSize)) {
                    parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                    // These fields change only when a new size is applied; otherwise they keep
                    // earlier values, starting at 0.
                    mOptimalPreviewSizeWidth = optimalSize.width;
                    mOptimalPreviewSizeHeight = optimalSize.height;
                    Logger.d(TAG, "Optimal preview width:" + mOptimalPreviewSizeWidth
                            + "height:" + mOptimalPreviewSizeHeight);
                    mCamera.setParameters(parameters);
                }
            } catch (Throwable e) {
                Logger.d(TAG, "set closest previewSize error");
            }
        }
    }

    /**
     * 设置录像提示
     */
    public void setRecordHint(boolean enable) {
        // Does nothing when no camera is open; failures to apply the hint are logged.
        if (mCamera != null) {
            try {
                Camera.Parameters params = mCamera.getParameters();
                params.setRecordingHint(enable);
                mCamera.setParameters(params);
            } catch (Throwable e) {
                Logger.d(TAG, "set record hint error");
            }
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // 对焦成功时记录日志
        if (success) {
            Logger.d(TAG, "auto focus success in onAutoFocus");
        }
    }

    /**
     * 获取Holder
     */
    public SurfaceHolder getHolder() {
        // Returns null when there is no fragment; otherwise the holder may come from a newly built
        // preview view.
        if (getCameraPreview() != null) {
            return getCameraPreview().getSurfaceHolder();
        }
        return null;
    }

    /**
     * 检擦是否有相机
     */
    public boolean checkCameraHardware() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public CAMERA_TYPE getDefCameraType() {
        return mDefCameraType;
    }

    public void setCameraType(CAMERA_TYPE defCameraType) {
        mDefCameraType = defCameraType;
    }

    public boolean ismIsTakingPicture() {
        return mIsTakingPicture;
    }

    public void setIsTakingPicture(boolean mIsTakingPicture) {
        this.mIsTakingPicture = mIsTakingPicture;
    }

    public CameraPreviewView getCameraPreview() {
        // When the fragment has no preview, each call builds a new CameraPreviewView that is not
        // kept, so repeated calls return different instances.
        if (mFragment != null) {
            CameraPreviewView cameraPreview = mFragment.getCameraPreview();
            if (cameraPreview == null) {
                Logger.d(TAG, "new CameraPreviewView");
                return new CameraPreviewView((Activity) mContext, mContext, this);
            } else {
                return cameraPreview;
            }
        } else {
            return null;
        }
    }

    public int getNumberOfCamera() {
        // Returns the device camera count whether or not a camera is held.
        return Camera.getNumberOfCameras();
    }

    /**
     * 判断相机是否被禁用
     *
     * @return true is disabled
     */
    public boolean isReleasedCamera() {
        // Probes the camera by reading its parameters; true only when a held camera throws. With
        // no camera held it returns false.
        boolean isReleasedCamera = false;
        if (mCamera != null) {
            try {
                Camera.Parameters para = mCamera.getParameters();
            } catch (Throwable e) {
                Logger.d(TAG, "rooted app restrict camera permission");
                isReleasedCamera = true;
            }
        }
        return isReleasedCamera;
    }
}
