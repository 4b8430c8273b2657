package com.prirator.yohobuy.start;

import android.app.Activity;

import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (README): {@code mvn -q test -Dtest=StartProgram} starts the program under
 * Robolectric as Android does, follows it to the main screen and prints that screen's view tree.
 * Not part of the test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class StartProgram {

    @Test
    public void run() throws Exception {
        StringBuilder trail = new StringBuilder();
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, trail);
        System.out.println("=== started: " + trail);
        System.out.println("=== main screen " + main.getClass().getName() + ":");
        System.out.print(Launcher.viewTree(main.getWindow().getDecorView()));
    }
}
