/*
 * Drives the product's consult screens through Robolectric against a ShopServer whose tables are
 * reset before each test. consultsFromTheDetail opens the loaded detail, taps its question tab and
 * then the see-all row, and builds ConsultActivity from the intent the detail tried to start.
 * write follows the list's title icon into WriteConsultActivity the same way. The tests combine
 * these two steps: signed in, a typed consult is stored under the user's uid and appears in a
 * rebuilt list; blank text is refused by the app with no new row; signed out, the icon starts the
 * login instead.
 */
package com.prirator.yohobuy.product.ui;

import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.openLoaded;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.shown;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.signIn;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.toast;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.tree;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * The consults of a product: opened from the detail's question tab, ConsultActivity lists the
 * stand-in's consults; one written in WriteConsultActivity is kept and shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ConsultActivityTest {

    @Before
    public void seed() throws Exception {
        // Resetting the server and clearing the login state means every test starts signed out
        // with only the seeded rows.
        ShopServer.start().reset();
        AppConfig.clearLoginState();
        // Writes config_https "0" into the context the network code kept, because ShopServer
        // answers over plain http.
        ProductDetailActivityTest.plainHttp();
    }

    /** The consult list as the detail's question tab opens it. */
    private static Activity consultsFromTheDetail() throws Exception {
        Activity detail = openLoaded("1001", "51001", "Pine Logo Tee");
        // The seeded consult appearing in the view tree shows that the detail's consult data has
        // arrived before the question tab is tapped.
        assertTrue(tree(detail), until(() -> tree(detail).contains("Is M fine for 175 cm?")));
        View questions = detail.findViewById(R.id.tabQuestionText);
        Launcher.scrollTo(questions);
        Launcher.tap(questions);
        // Once the question tab is active, this row starts ConsultActivity; without that tap, the
        // same id starts the review list, as EvaluationShowListActivityTest shows.
        View all = detail.findViewById(R.id.consult_tab_layout);
        Launcher.scrollTo(all);
        Launcher.tap(all);
        // Robolectric records a started activity rather than launching it, so the intent is
        // replayed through buildActivity, whose setup runs create, start and resume.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConsultActivity.class.getName(), intent.getComponent().getClassName());
        Activity consults = Robolectric.buildActivity(ConsultActivity.class, intent).setup().get();
        assertTrue(tree(consults), until(() -> shown(consults).contains("Does the tee shrink after washing?")));
        return consults;
    }

    /**
     * Expects a consult list that is already built, and returns the writer screen that its title
     * icon opens.
     */
    private static Activity write(Activity consults) {
        Launcher.tap(consults, R.id.title_right_icon);
        Intent intent = shadowOf(consults).getNextStartedActivity();
        assertEquals(WriteConsultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WriteConsultActivity.class, intent).setup().get();
    }

    @Test
    public void aConsultWrittenShowsInTheList() throws Exception {
        // signIn sets both the server session and AppConfig's login user; without it the title
        // icon opens the login, as the last test checks.
        signIn("8001");
        Activity consults = consultsFromTheDetail();
        Activity writer = write(consults);
        ((EditText) writer.findViewById(R.id.et_write_consult_content)).setText("Is there an XL?");
        Launcher.tap(writer, R.id.btn_submit_consult);
        // The submit reaches the server asynchronously, so the test polls the consults table until
        // the question text lands.
        assertTrue(until(() -> ShopServer.start().state().find("consults", "ask", "Is there an XL?") != null));
        assertEquals("8001", ShopServer.start().state().find("consults", "ask", "Is there an XL?").getString("uid"));

        // A fresh ConsultActivity built from the same intent loads the list from the server again,
        // so the new consult has to come from stored data.
        Activity again = Robolectric.buildActivity(ConsultActivity.class, consults.getIntent()).setup().get();
        assertTrue(tree(again), until(() -> shown(again).contains("Is there an XL?")));
    }

    @Test
    public void anEmptyConsultGetsTheAppsCheck() throws Exception {
        signIn("8001");
        Activity writer = write(consultsFromTheDetail());
        // The row count is taken before the tap so that the later equality proves the refused
        // submit added nothing.
        int consults = ShopServer.start().state().table("consults").size();
        ((EditText) writer.findViewById(R.id.et_write_consult_content)).setText("   ");
        Launcher.tap(writer, R.id.btn_submit_consult);
        // Three spaces count as empty content for the app's check, which shows the
        // consult_content_null toast instead of sending.
        assertTrue(toast(), toast().contains(writer.getString(R.string.consult_content_null)));
        assertEquals(consults, ShopServer.start().state().table("consults").size());
    }

    @Test
    public void writingWhenSignedOutOpensTheLogin() throws Exception {
        // No signIn here, so the login state cleared in seed stays signed out.
        Activity consults = consultsFromTheDetail();
        Launcher.tap(consults, R.id.title_right_icon);
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(consults).getNextStartedActivity().getComponent().getClassName());
    }
}
