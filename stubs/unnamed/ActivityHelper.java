package unnamed;

import android.app.Activity;
import android.media.AudioManager;

/**
 * Stand-in for the ZXing Android BeepManager: updatePrefs() re-reads the settings before scanning.
 * The scanner has no beep or vibrate settings, so it only keeps the volume keys on the media
 * stream while the scanner is shown.
 */
public final class ActivityHelper {

    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public synchronized void updatePrefs() {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
