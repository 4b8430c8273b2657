package com.prirator.yohobuy.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

import shopserver.ShopServer;

/**
 * Starts the program the way Android does: the Application (already created by Robolectric from
 * the manifest), then the launcher activity of the launcher intent, then each activity the shown
 * one starts, letting the main looper run for the start screen's 2-second jump.
 */
public final class Launcher {

    private Launcher() {
    }

    /** Follows the started activities from the launcher one until an activity of {@code target}. */
    public static Activity startTo(Class<? extends Activity> target, StringBuilder trail) throws Exception {
        return startTo(target, trail, () -> true);
    }

    /**
     * As {@link #startTo(Class, StringBuilder)}, the start screen held (its clock not moved, so its
     * 2-second jump waits, up to 10 s of real time) until {@code started} holds, as on a device
     * whose replies come before the jump.
     */
    public static Activity startTo(Class<? extends Activity> target, StringBuilder trail,
            java.util.function.BooleanSupplier started) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        Activity activity = null;
        for (int step = 0; step < 6 && intent != null; step++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            trail.append(step == 0 ? "" : " -> ").append(cls.getSimpleName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activity = controller.get();
            for (long end = System.currentTimeMillis() + 10000; step == 0 && !started.getAsBoolean()
                    && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            if (cls == target) {
                idle(Duration.ofMillis(500));
                return activity;
            }
            intent = null;
            // The start's jump may wait on replies of the stand-in, which take real time.
            long deadline = System.currentTimeMillis() + 15000;
            for (int waited = 0; intent == null && (waited < 10 || System.currentTimeMillis() < deadline); waited++) {
                idle(Duration.ofMillis(500));
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null && waited >= 10) {
                    Thread.sleep(50);
                }
            }
        }
        throw new AssertionError("did not reach " + target.getSimpleName() + ": " + trail);
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Lets the main looper run until the stand-in has had no new request for a second of real time
     * (at most 20 s), so that the requests a test's screens still have on their way, and the ones
     * their replies start, are answered within that test and not in the next one.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(100));
            Thread.sleep(50);
            int now = ShopServer.start().log().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= 1000) {
                return;
            }
        }
    }

    /** The stand-in's requests after the first {@code from} (one copy of its log, which grows meanwhile). */
    public static List<String> requestsSince(int from) {
        List<String> log = ShopServer.start().log();
        return log.subList(from, log.size());
    }

    /**
     * Taps {@code view} as a finger does: refuses a view that is not shown, measures 0 px or lies
     * outside its window (scrolled off or below the screen), else dispatches a touch (down, then up)
     * to the window's root at the centre of the view's part on screen, so the touch lands on
     * whatever is there; then lets the main looper run the click it posts, with the window's frames
     * (see {@link #frames}).
     */
    public static void tap(View view) {
        idle(Duration.ofMillis(50));
        Rect shown = onScreen(view);
        if (shown == null) {
            throw new AssertionError("a finger cannot tap " + describe(view) + ": "
                    + (!view.isShown() ? "not shown" : view.getWidth() == 0 || view.getHeight() == 0
                    ? "measures " + view.getWidth() + "x" + view.getHeight() + " px" : "outside the window"));
        }
        View root = view.getRootView();
        touchMode(root);
        long at = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        frames(root, Duration.ofMillis(300));
    }

    /** Taps the view {@code id} of {@code activity}'s window (see {@link #tap(View)}). */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + activity.getClass().getSimpleName());
        }
        tap(view);
    }

    /** Taps the text view on screen under {@code root} whose text is {@code text}. */
    public static void tap(View root, String text) {
        View view = shown(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen:\n" + shownTree(root));
        }
        tap(view);
    }

    /**
     * Swipes a finger over {@code scrollable} from its centre by {@code dx}, {@code dy} px (a
     * negative dy moves the content up, as a finger going up does), in small steps, then draws the
     * window's frames while it settles.
     */
    public static void swipe(View scrollable, int dx, int dy) {
        idle(Duration.ofMillis(50));
        Rect shown = onScreen(scrollable);
        if (shown == null) {
            throw new AssertionError("a finger cannot swipe " + describe(scrollable));
        }
        View root = scrollable.getRootView();
        touchMode(root);
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        long at = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            MotionEvent move = MotionEvent.obtain(at, at + i * 30, MotionEvent.ACTION_MOVE,
                    x + dx * i / (float) steps, y + dy * i / (float) steps, 0);
            root.dispatchTouchEvent(move);
            move.recycle();
        }
        MotionEvent up = MotionEvent.obtain(at, at + steps * 30 + 300, MotionEvent.ACTION_UP, x + dx, y + dy, 0);
        root.dispatchTouchEvent(up);
        up.recycle();
        frames(root, Duration.ofMillis(500));
    }

    /**
     * A finger's touch puts its window in touch mode, as a device's input does before the window
     * gets the touch (the touches here go to the window's root directly): a list then keeps no
     * selected row, which it would jump back to when its data changes while it is swiped.
     */
    private static void touchMode(View root) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(root.getParent(), "ensureTouchMode",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /**
     * Lets {@code duration} of the window's frames go by, as the display draws them: what moves on
     * its own after a touch (a ScrollView's fling, a ViewPager's slide to its page) moves while the
     * window draws (computeScroll), and Robolectric draws no frame by itself, so without them a
     * fling would never end (and take the next touch as the finger that stops it) and a page
     * would stay where the slide began.
     */
    public static void frames(View root, Duration duration) {
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        for (long ms = 0; ms < duration.toMillis(); ms += 16) {
            root.draw(new android.graphics.Canvas(frame));
            idle(Duration.ofMillis(16));
        }
    }

    /**
     * Swipes the scrolling views that hold {@code view} (nearest first) until its centre is on
     * screen, as a finger brings a row into sight; refuses when no swipe brings it there.
     */
    public static void scrollTo(View view) {
        for (int round = 0; round < 30 && !centreOnScreen(view); round++) {
            View scroller = scrollerOf(view);
            if (scroller == null) {
                break;
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int[] box = new int[2];
            scroller.getLocationInWindow(box);
            int middle = box[1] + Math.min(scroller.getHeight(), view.getRootView().getHeight() - box[1]) / 2;
            int distance = at[1] + view.getHeight() / 2 - middle;
            int step = Math.max(-scroller.getHeight() / 3, Math.min(scroller.getHeight() / 3, -distance));
            swipe(scroller, 0, step);
        }
        if (!centreOnScreen(view)) {
            throw new AssertionError("no swipe brings " + describe(view) + " on screen");
        }
    }

    /** The part of {@code view} on screen, in its window's coordinates, or null when none shows. */
    public static Rect onScreen(View view) {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Rect shown = new Rect();
        View root = view.getRootView();
        if (!view.getGlobalVisibleRect(shown)
                || !shown.intersect(0, 0, root.getWidth(), root.getHeight()) || shown.isEmpty()) {
            return null;
        }
        return shown;
    }

    private static boolean centreOnScreen(View view) {
        Rect shown = onScreen(view);
        if (shown == null) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return shown.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    private static View scrollerOf(View view) {
        for (android.view.ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View candidate = (View) parent;
            if (candidate.canScrollVertically(1) || candidate.canScrollVertically(-1)) {
                return candidate;
            }
        }
        return null;
    }

    /** The text view on screen under {@code root} whose text is {@code text}, or null. */
    public static TextView shown(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && onScreen(root) != null) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** As {@link #viewTree(View)}, only the views with a part on screen (what a user can read). */
    public static String shownTree(View view) {
        StringBuilder out = new StringBuilder();
        appendTree(view, 0, out, true);
        return out.toString();
    }

    private static String describe(View view) {
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                name += " #" + view.getId();
            }
        }
        if (view instanceof TextView) {
            name += " \"" + ((TextView) view).getText() + "\"";
        }
        return name;
    }

    /** The view tree under {@code view}, one view a line, with ids and texts. */
    public static String viewTree(View view) {
        StringBuilder out = new StringBuilder();
        appendTree(view, 0, out, false);
        return out.toString();
    }

    private static void appendTree(View view, int depth, StringBuilder out, boolean shownOnly) {
        if (shownOnly && onScreen(view) == null) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendTree(group.getChildAt(i), depth + 1, out, shownOnly);
            }
        }
    }

    /**
     * Whether the pictures of {@code root}'s window ask the stand-in for {@code path} (as
     * /img/1001.jpg) within 10 s of the window's frames while the window shows as the phone's
     * window manager shows a resumed screen's. Robolectric's legacy graphics leave it hidden, so a
     * Fresco drawee never asks for its picture, and cannot decode a picture into the bitmap Fresco
     * hands the decoder (ArtDecoder: IllegalStateException), after which the drawee asks again
     * and again: the window is hidden again after the check. The screens' runs (../shared/screens,
     * native graphics) show the pictures drawn. A list's scrollbars, woken when the window shows,
     * never end their fade under legacy graphics (no Interpolator), and each frame of the fade would
     * ask for the next at once, so the looper would never idle: the frames wait for the clock.
     */
    public static boolean asksForPicture(View root, String path) throws InterruptedException {
        int from = ShopServer.start().log().size();
        boolean asked = false;
        ShadowChoreographer.setPaused(true);
        appVisible(root, true);
        for (long end = System.currentTimeMillis() + 10000; !asked && System.currentTimeMillis() < end; Thread.sleep(50)) {
            frames(root, Duration.ofMillis(100));
            asked = requestsSince(from).contains(path);
        }
        appVisible(root, false);
        frames(root, Duration.ofMillis(100));
        ShadowChoreographer.setPaused(false);
        return asked;
    }

    private static void appVisible(View root, boolean visible) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(root.getRootView().getParent(), "dispatchAppVisibility",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, visible));
    }
}
