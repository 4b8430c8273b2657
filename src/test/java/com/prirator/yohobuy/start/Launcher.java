package com.prirator.yohobuy.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    /** The view tree under {@code view}, one view a line, with ids and texts. */
    public static String viewTree(View view) {
        StringBuilder out = new StringBuilder();
        appendTree(view, 0, out);
        return out.toString();
    }

    private static void appendTree(View view, int depth, StringBuilder out) {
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
                appendTree(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
