/*
 * Helpers for android.hardware.Camera: orientation math, cropping a captured JPEG to a square,
 * rotating and mirroring, and choosing preview and picture sizes. cropPictureFromJpeg decodes
 * through BitmapRecycler.decodeByteArrayAsBitmap and crops through cropBitmap, which recycles the
 * full decoded picture. rotateAndMirror also recycles its source once the new bitmap is built, so
 * callers of either keep only the returned bitmap. The picture size comes from the
 * R.array.picture_size resource: entries are tried in order until one matches a size the camera
 * supports.
 */
package com.prirator.yohobuy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.CameraProfile;
import android.view.Display;
import android.view.Surface;

import java.util.List;

import cn.cyretix.util.Logger;

import com.prirator.AppConfig;
import com.prirator.R;

public class CameraUtil {

	/**
	 * 显示预览orientation
	 */
	 public static int getCameraDisplayOrientation(int displayOrientation, int cameraId) {
	        Camera.CameraInfo info = new Camera.CameraInfo();
	        Camera.getCameraInfo(cameraId, info);
	        int degrees = displayOrientation;
	        int result;
	        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	            result = (info.orientation + degrees) % 360;
	            // The front image is mirrored, so the rotation is reversed.
	            result = (360 - result) % 360;  // compensate the mirror
	        } else {  // back-facing
	            result = (info.orientation - degrees + 360) % 360;
	        }
	        return result;
	    }
	    /**
	     * 显示方向
	     * @param activity
	     * @return
	     */
	    public static int getDisplayRotationDegrees(Activity activity) {
		    int degrees = 0;
		    switch (activity.getWindowManager().getDefaultDisplay()
		            .getRotation()) {
		        case Surface.ROTATION_0: degrees = 0; break;
		        case Surface.ROTATION_90: degrees = 90; break;
		        case Surface.ROTATION_180: degrees = 180; break;
		        case Surface.ROTATION_270: degrees = 270; break;
		    }
		    return degrees;
		}
	    
	    /**
	     * The picture is decoded at reduced size, and every offset is in those decoded pixels.
	     * Portrait pictures (width < height) are cropped to a width x width square starting at
	     * startY. Landscape pictures are cropped to a height x height square starting at startX.
	     * The crop must fit inside the picture, or createBitmap throws.
	     */
	    public static Bitmap cropPictureFromJpeg(byte[] jpegByte, int cameraContrainAreaPadding, int cameraDivWidth, int cameraDivHeight, int previewWidth){
            
	    	Bitmap pictureBitmap = BitmapRecycler.decodeByteArrayAsBitmap(jpegByte);
            int width = pictureBitmap.getWidth();
            final int height = pictureBitmap.getHeight();
            Logger.debug(CameraUtil.class.getSimpleName(), "picture height=" + height);
            Logger.debug(CameraUtil.class.getSimpleName(), "picture width=" + width);
            Bitmap croppedBitmap;
            int screenHeight = AppConfig.screenHeight;

            if(width < height){
                // Example: previewWidth 1080, screenHeight 1920 and cameraDivWidth 100 give
                // 1080/1920*100 + 20 = 76.25. With a picture height of 1600, startY =
                // (int)(76.25*1600/1080) = 112.
                double startYRatio = (double) previewWidth / screenHeight * cameraDivWidth + 20.0;
                int startY = (int)(startYRatio * ((double) height / previewWidth));
                croppedBitmap = BitmapRecycler.cropBitmap(pictureBitmap, 0,  startY, width, width);
            }else{
                // widthCropRatio converts the offset from cameraDivHeight units to picture pixels.
                // Example: width 1600 and cameraDivHeight 800 give 2.0, so a startXRatio of 76.25
                // becomes startX 152.
                double widthCropRatio = (double) width / cameraDivHeight;
                Logger.debug(CameraUtil.class.getSimpleName(), "capture Bitmap aspectRatio: " + widthCropRatio);
                double startXRatio = (double) cameraDivHeight / screenHeight * cameraDivWidth + 20.0;
                int startX = (int)(startXRatio * widthCropRatio);
                croppedBitmap = BitmapRecycler.cropBitmap(pictureBitmap, startX,  0, height, height);
                Logger.debug(CameraUtil.class.getSimpleName(), "capture picture height=" + croppedBitmap.getHeight());
                Logger.debug(CameraUtil.class.getSimpleName(), "capture picture width=" + croppedBitmap.getWidth());
            }

            return croppedBitmap;
        }


	/**
	 * Both branches rotate by 90 degrees, and only the front camera is also mirrored. The result
	 * can be null, as rotateAndMirror describes.
	 */
	public static Bitmap fixPictureOrientation(Bitmap bitmap, boolean bFrontCamera){
		if(bFrontCamera){
			bitmap = CameraUtil.rotateAndMirror(bitmap, 90, bFrontCamera);
		}else{
			bitmap = CameraUtil.rotateAndMirror(bitmap, 90, bFrontCamera);
		}
		return bitmap;
	}

    /**
     * Returns null when src is null, and also when there is no rotation and no mirroring, rather
     * than returning src. When createBitmap runs out of memory it also returns null and leaves src
     * unrecycled.
     */
    private static Bitmap rotateAndMirror(Bitmap src, int degree, boolean isMirror){
    	Bitmap result = null;
        if((degree != 0 || isMirror) && src != null)
        {
            Matrix matrix = new Matrix();

            if(isMirror){
                Logger.debug("CameraUtil", "mirror");
                // The mirror is posted first and the rotation about the centre after it, so the
                // flip applies before the turn.
                matrix = buildMirrorMatrix(src, degree,matrix);
            }

            if(degree != 0){
                // clockwise
                matrix.postRotate(degree, ((float)src.getWidth()) / 2, ((float)src.getHeight()) / 2);
            }
            try
            {
                // create new bitmap, rotating
                result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
               BitmapRecycler.releaseBitmap(src);
            }
            catch(OutOfMemoryError ex)
            {
                Logger.debug("CameraUtil", "rotateAndMirror oom error");
            }
        }
        return result;
    }

    /**
     * Flips horizontally, then shifts right so the flipped content returns to non-negative x. The
     * shift is the width for 0 or 180 degrees and the height for 90 or 270. Negative multiples of
     * 90 are normalised first, so -90 becomes 270. Any other angle throws
     * IllegalArgumentException.
     */
    public static Matrix buildMirrorMatrix(Bitmap b, int orientationDegree, Matrix mtx) {
        mtx.postScale(-1.0f, 1.0f);
        int x = (orientationDegree + 360) % 360;
        switch (x) {
        case 0:
        case 180:
               mtx.postTranslate(b.getWidth(), 0);
            break;
        case 90:
        case 270:
               mtx.postTranslate(b.getHeight(), 0);
            break;
        default:
            throw new IllegalArgumentException("Invalid degrees=" + x);
        }
        return mtx;
    }

    /**
     * Returns false when getParameters or the focus-mode list fails, including a null list,
     * because the error is caught.
     */
    public static boolean supportsAutoFocus(Camera camera){
        boolean rtn = false;
        try{
            List<String> supportedFocusModes = camera.getParameters().getSupportedFocusModes();
            rtn = supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        }catch(Throwable e){
            Logger.debug("CameraUtil", "checkAutoFocusFeatures error");
        }
        return rtn;
    }

    /**
     * Targets the shorter display side as the height. Among sizes whose width/height ratio is
     * within 0.001 of targetRatio, it picks the height closest to that target, and on ties the
     * earlier size wins. If none matches the ratio, it picks by height alone. Example: a 1080x1920
     * display gives a target of 1080, and targetRatio 1.7778 over 1920x1080, 1280x720 and 640x480
     * picks 1920x1080. An empty list returns null.
     */
    public static Size getOptimalPreviewSize(Activity currentActivity, List<Size> sizes, double targetRatio) {
        final double ASPECT_TOLERANCE = 0.001;
        if (sizes == null) return null;

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        // Try to find an size match aspect ratio and size
        Display display  = currentActivity.getWindowManager().getDefaultDisplay();
        int targetHeight = Math.min(display.getHeight(), display.getWidth());

        if (targetHeight <= 0) {
            targetHeight = display.getHeight();
        }

        double minDiffHeight = Double.MAX_VALUE;
        for (Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiffHeight) {
                optimalSize = size;
                minDiffHeight = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            for (Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * The first resource entry the camera supports wins. If none matches, the picture size stays
     * unchanged.
     */
    public static void setPictureSizeFromConfig(Context context,
                                             Camera.Parameters cameraParams) {
        // pictrue size
        List<Size> allPictureSizes = cameraParams.getSupportedPictureSizes();
        if(allPictureSizes != null){
            String[] pictureSetting = context.getResources().getStringArray(R.array.picture_size);
            for(String config: pictureSetting){
                if(trySetPictureSize(config, allPictureSizes, cameraParams))
                    break;
            }
        }
    }

    /**
     * config must look like "WIDTHxHEIGHT" with a lowercase x, split at the first x. Without an x
     * the method returns false. Non-numeric parts throw NumberFormatException to the caller.
     */
    public static boolean trySetPictureSize(String config, List<Size> allSizes, Camera.Parameters cameraParam){

        int separatorIndex = config.indexOf('x');
        if(separatorIndex != -1){
            int width = Integer.parseInt(config.substring(0,separatorIndex));
            int height = Integer.parseInt(config.substring(separatorIndex+1));
            for(Size size: allSizes){
                if(size.width == width && size.height == height){
                    Logger.debug("CameraUtil", "pictrue size width:"+width+"height:"+height);
                    cameraParam.setPictureSize(width, height);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * jpqt is passed as the camera id, and the result is that camera's high-quality JPEG setting.
     */
    public static void setJpegQuality(int jpqt, Camera.Parameters cameraParams){
        int quality = CameraProfile.getJpegEncodingQualityParameter(jpqt, CameraProfile.QUALITY_HIGH);
        cameraParams.setJpegQuality(quality);
    }
}
