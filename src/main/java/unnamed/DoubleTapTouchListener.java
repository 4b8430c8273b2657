/*
 * Tells single taps from double taps by counting ACTION_DOWN events on a view. The first down
 * schedules a message 200 ms later on a Handler. If a second down arrives before that message is
 * handled, onDoubleTap fires at once and the count resets. Otherwise the delayed message sees a
 * count of one and fires onSingleTap.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public abstract class DoubleTapTouchListener implements View.OnTouchListener {

    private volatile int tapCount = 0;
    /**
     * A single tap is reported only when exactly one down was counted by the time the delayed
     * message runs.
     */
    private final int tapCountLimit = 1;

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        if( event.getAction() == MotionEvent.ACTION_DOWN ) {
            tapCount++;
            if( tapCount == 1 ) {
                // The no-argument Handler binds to the Looper of the thread that delivers the
                // touch event, so handleMessage runs on that same thread.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            //单击事件
                            case 1:
                                // Example: a down at 0 ms sets the count to 1 and schedules the
                                // message. A down at 150 ms makes it 2, fires onDoubleTap and
                                // resets it to 0. At 200 ms the count is 0, not 1, so no single
                                // tap follows.
                                if (tapCount == tapCountLimit) {
                                    tapCount = 0;
                                    onSingleTap(view);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
                Message message = Message.obtain(handler);
                message.what = 1;
                handler.sendMessageDelayed(message, 200);
            } else if( tapCount == 2 ) {
                tapCount = 0;
                onDoubleTap(view);
                // Only a double tap consumes the event; every other event returns false so the
                // view can still handle it.
                return true;
            }
        }
        return false;
    }

    public abstract void onSingleTap(View view);

    public abstract void onDoubleTap(View view);

}
