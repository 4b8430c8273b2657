package unnamed;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Called when a new preview frame has been acquired from the camera. The frame, together with the
 * current camera resolution, is passed once to the registered handler.
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {

  private static final String TAG = PreviewFrameCallback.class.getSimpleName();

  private final ResolutionProvider resolutionProvider;
  private Handler callbackHandler;
  private int callbackMessage;

  PreviewFrameCallback(ResolutionProvider resolutionProvider) {
    this.resolutionProvider = resolutionProvider;
  }

  void setCallbackTarget(Handler previewHandler, int previewMessage) {
    callbackHandler = previewHandler;
    callbackMessage = previewMessage;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    // Both values are read once into locals so the check and the send see the same values.
    Point cameraResolution = resolutionProvider.getResolution();
    Handler thePreviewHandler = callbackHandler;
    if (cameraResolution != null && thePreviewHandler != null) {
      Message message =
          thePreviewHandler.obtainMessage(callbackMessage, cameraResolution.x, cameraResolution.y,
              data);
      message.sendToTarget();
      // Clearing the handler makes delivery one-shot; further frames are only logged until
      // setCallbackTarget is called again.
      callbackHandler = null;
    } else {
      Log.d(TAG, "Got preview callback, but no handler or resolution available");
    }
  }

}
