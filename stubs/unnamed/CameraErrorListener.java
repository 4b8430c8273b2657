package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Stand-in for the ZXing Android FinishListener: closes the scanner when its camera-error dialog
 * is confirmed or cancelled.
 */
public final class CameraErrorListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    public CameraErrorListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    private void run() {
        activityToFinish.finish();
    }
}
