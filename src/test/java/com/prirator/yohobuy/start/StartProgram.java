package com.prirator.yohobuy.start;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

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
        String report = "=== started: " + trail + "\n"
                + "=== main screen " + main.getClass().getName() + ":\n"
                + Launcher.viewTree(main.getWindow().getDecorView());
        System.out.print(report);
        // Also kept in target/main-screen.txt, for runs whose console hides the test output.
        Files.write(Paths.get("target", "main-screen.txt"), report.getBytes(StandardCharsets.UTF_8));
    }
}
