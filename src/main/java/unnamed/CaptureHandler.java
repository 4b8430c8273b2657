/*
 * Runs a loop between the camera and a decode thread: each requested preview frame goes to the
 * decode thread, is decoded there, and then either sends its Result back to this handler or
 * schedules the next frame request. The loop pauses after a hit until a restart message arrives,
 * and ends when quitSynchronously clears running, stops the preview and quits the thread. The
 * reader is configured once in the constructor from the given hints, formats and character set.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.prirator.R;
import com.prirator.yohobuy.qrcode.ui.ScanCodeActivity;
import com.prirator.yohobuy.qrcode.widget.ViewfinderResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the ZXing Android CaptureActivityHandler (with its DecodeThread): starts the
 * preview, decodes preview frames with the ZXing core reader on a background thread, and hands a
 * decoded Result to the scanner (message "decode succeeded", the id the scanner also posts a kept
 * result with). "restart preview" asks for the next frame again.
 */
public final class CaptureHandler extends Handler {

    private static final int DECODE_SUCCEEDED = R.id.scan_code_activity_0008;
    private static final int RESTART_PREVIEW = R.id.scan_code_activity_0020;

    private final ScanCodeActivity activity;
    private final CameraManager cameraManager;
    /**
     * Used only on the decode thread after the constructor, and reset after every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Cleared by quitSynchronously; once false, no further frame is requested.
     */
    private boolean running = true;

    public CaptureHandler(ScanCodeActivity activity, Collection<BarcodeFormat> decodeFormats,
                          Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;

        // Copies the caller's hints into a fresh map, so adding entries leaves baseHints
        // unchanged.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // An empty or null format set leaves the choice of formats to the reader.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (activity.getViewfinderView() != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
                    new ViewfinderResultPointCallback(activity.getViewfinderView()));
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("scanner-decode");
        decodeThread.start();
        // Decoding runs on this looper, while handleMessage and frame requests run on the looper
        // of the thread that built the handler.
        decodeHandler = new Handler(decodeThread.getLooper());

        cameraManager.startPreview();
        requestFrame();
    }

    @Override
    public void handleMessage(Message message) {
        // After a hit no new frame is requested; scanning resumes only on a restart message.
        if (message.what == DECODE_SUCCEEDED) {
            if (message.obj instanceof Result) {
                activity.onScanResult((Result) message.obj);
            }
        } else if (message.what == RESTART_PREVIEW) {
            activity.refreshViewfinder();
            requestFrame();
        }
    }

    private void requestFrame() {
        if (!running) {
            return;
        }
        cameraManager.requestPreviewFrame(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                final Camera.Size size;
                try {
                    size = camera.getParameters().getPreviewSize();
                } catch (RuntimeException e) {
                    // If the parameters cannot be read the frame is dropped and no later frame is
                    // requested.
                    return;
                }
                decodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decode(data, size.width, size.height);
                    }
                });
            }
        });
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        if (data != null && width > 0 && height > 0) {
            // The whole frame is the luminance source: for a 1280x720 preview the crop runs from
            // 0,0 over 1280x720, not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = reader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // no code in this frame
            } finally {
                reader.reset();
            }
        }
        if (rawResult != null) {
            Message.obtain(this, DECODE_SUCCEEDED, rawResult).sendToTarget();
        } else {
            // A frame without a code hands the next request back to the handler's thread.
            post(new Runnable() {
                @Override
                public void run() {
                    requestFrame();
                }
            });
        }
    }

    /** Stops decoding and the preview. */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        // Drops results and restart messages already queued, so none reaches the scanner after
        // quitting.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(RESTART_PREVIEW);
    }
}
