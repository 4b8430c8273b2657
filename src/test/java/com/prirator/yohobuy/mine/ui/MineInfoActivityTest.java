package com.prirator.yohobuy.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The avatar picker: the bottom dialog's rows are labelled and reach the screen's own listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class MineInfoActivityTest {

    @Test
    public void avatarDialogSecondRowOpensTheGallery() {
        MineInfoActivity activity = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        activity.findViewById(R.id.layout_avatar).performClick();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title_album),
                ((TextView) dialog.getWindow().findViewById(R.id.text_btn_2)).getText().toString());
        dialog.getWindow().findViewById(R.id.relative_btn_2).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, next.getAction());
    }
}
