/*
 * Builds MineInfoActivity directly with Robolectric, with no sign-in and no server reset, and
 * checks where two of its rows lead. Each test taps one row through Launcher, then reads the
 * single intent the activity started next.
 */
package com.prirator.yohobuy.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.prirator.R;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The avatar picker: the bottom dialog's rows are labelled and reach the screen's own listener.
 * My QR code opens its page over https.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class MineInfoActivityTest {

    @Test
    public void avatarDialogSecondRowOpensTheGallery() {
        MineInfoActivity activity = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        // The avatar row opens a bottom dialog, which is read back as the latest AlertDialog
        // Robolectric recorded; a dialog shown between the tap and this read would be picked up
        // instead.
        Launcher.tap(activity, R.id.layout_avatar);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // the second row, by the label a user reads there
        Launcher.tap(dialog.getWindow().getDecorView(), activity.getString(R.string.title_album));

        // getNextStartedActivity consumes the intent. The gallery pick is recognised by its action
        // alone, not by a target component.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, next.getAction());
    }

    @Test
    public void myQrCodeOpensItsPageOverHttps() {
        MineInfoActivity activity = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        // The QR row can lie below the first screenful, so it is scrolled into view before the
        // tap.
        Launcher.scrollTo(activity.findViewById(R.id.layout_my_qr));
        Launcher.tap(activity, R.id.layout_my_qr);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The page address travels as the url entry of a map in the banner_map extra.
        // String.valueOf turns a missing entry into the text null, which fails the prefix check
        // instead of throwing.
        assertTrue(String.valueOf(((Map<?, ?>) next.getSerializableExtra("banner_map")).get("url"))
                .startsWith("https://m.shop.example/home/user/qrcode?"));
    }
}
