package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the ZXing Android barcode-scanner CameraManager (com.google.zxing.client.android
 * .camera, copied into the app with a photo-capture addition): opens the back camera on a
 * SurfaceHolder, runs the preview, hands single preview frames to the decoder, switches the torch
 * and takes a JPEG picture. Only the members the scanner screens call.
 */
public class CameraManager {

    /** Receives the JPEG bytes of capturePhoto(). */
    public interface CaptureCallback {
        void onPictureTaken(byte[] data);

        void onPictureFailed();
    }

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private CaptureCallback captureCallback;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void setCaptureCallback(CaptureCallback callback) {
        this.captureCallback = callback;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** Opens the camera (once) and shows its preview on the holder's surface. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No camera");
            }
            camera = theCamera;
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Hands the next preview frame (NV21 bytes and its size) to the callback. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public synchronized void turnOnTorch() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void turnOffTorch() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            // the camera refused the parameters; the torch stays as it was
        }
    }

    /** Takes a JPEG picture; the result goes to the CaptureCallback. */
    public synchronized void capturePhoto() {
        if (camera == null || !previewing) {
            if (captureCallback != null) {
                captureCallback.onPictureFailed();
            }
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    // takePicture stops the preview
                    previewing = false;
                    if (captureCallback != null) {
                        if (data != null && data.length > 0) {
                            captureCallback.onPictureTaken(data);
                        } else {
                            captureCallback.onPictureFailed();
                        }
                    }
                }
            });
        } catch (RuntimeException e) {
            if (captureCallback != null) {
                captureCallback.onPictureFailed();
            }
        }
    }
}
