package com.prirator.yohobuy.start;

import android.app.Activity;
import android.view.ViewGroup;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (README): {@code mvn -q test -Dtest=StartProgram} starts the program under
 * Robolectric as Android does, follows it to the main screen and prints that screen's view tree
 * (also written to target/main-screen.txt).
 * Not part of the test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class StartProgram {

    @Test
    public void run() throws Exception {
        StringBuilder trail = new StringBuilder();
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, trail);
        // The home tab's floors come from the stand-in on a background thread: up to 10 s for them.
        ViewGroup home = (ViewGroup) main.findViewById(R.id.home_content);
        long deadline = System.currentTimeMillis() + 20000;
        while (home != null && home.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        String report = "=== started: " + trail + "\n"
                + "=== main screen " + main.getClass().getName() + ":\n"
                + Launcher.viewTree(main.getWindow().getDecorView());
        System.out.print(report);
        // Also kept in target/main-screen.txt, for runs whose console hides the test output.
        Files.write(Paths.get("target", "main-screen.txt"), report.getBytes(StandardCharsets.UTF_8));
    }
}
