/*
 * Keeps one shared controller that listens on the default EventBus, so a posted AUDIO_STOP_PLAY
 * event, delivered on the main thread, clears the current path and stops playback. Whether audio
 * is playing is judged only by whether a play thread reference is held. stopPlayback interrupts
 * and drops that thread, then notifies the optional stop listener. The audio mode methods read or
 * set the system AudioManager mode. release stops any playback, unregisters from the bus and
 * clears the shared instance.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音频播放控制器
 */
public class AudioPlaybackController {

    private static AudioPlaybackController instance = null;
    private String              currentPath             = null;
    private AudioPlayer         player           = null;
    private Thread              playThread              = null;
    private Logger           logger                     = Logger
                                                                        .getLogger(AudioPlaybackController.class);
    private OnStopListener      stopListener;

    private AudioPlaybackController() {
    }

    /**
     * On the first call this creates the controller and registers it with the default EventBus so
     * onEventMainThread receives events; later calls return that same object until release clears
     * it.
     */
    public static AudioPlaybackController getInstance() {
        if (instance == null) {
            synchronized (AudioPlaybackController.class) {
                instance = new AudioPlaybackController();
                EventBus.getDefault().register(instance);
            }
        }
        return instance;
    }

    /**
     * 切换播放模式
     */
    public void setAudioMode(final int mode, Context context) {
        // Only normal and in-call modes are applied; any other value returns without touching the
        // AudioManager.
        if (mode != AudioManager.MODE_NORMAL
                        && mode != AudioManager.MODE_IN_CALL) {
            return;
        }

        AudioManager am = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
        am.setMode(mode);
    }

    /**
     * 获取播放模式
     */
    public int getAudioMode(Context context) {
        AudioManager am = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
        return am.getMode();
    }

    /**
     * 释放资源（注销事件监听）
     */
    public void release() {
        if (isPlaying()) {
            stopPlayback();
        }

        // Unregistering and nulling the instance means the next getInstance builds a new
        // controller and registers it again.
        EventBus.getDefault().unregister(instance);
        instance = null;
    }

    private void invokeStopListener() {
        if (stopListener != null)
            stopListener.onStop();
    }

    @SuppressWarnings("incomplete-switch")
    public void onEventMainThread(AudioEvent event) {
        switch (event) {
            case AUDIO_STOP_PLAY:
                currentPath = null;
                stopPlayback();
                break;
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        try {
            if (playThread != null) {
                playThread.interrupt();
                playThread = null;
                Thread.currentThread().interrupt();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            // Placed in finally so the stop listener runs on every call, including when nothing
            // was playing or the interrupt threw.
            invokeStopListener();
        }
    }

    /**
     * 是否播放中
     */
    public boolean isPlaying() {
        // Becomes false as soon as stopPlayback drops the thread reference.
        return playThread != null;
    }

    public static interface OnStopListener {
        public void onStop();
    }

}
