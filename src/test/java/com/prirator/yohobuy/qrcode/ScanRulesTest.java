/*
 * Each test drives a ScanCodeActivity with one decoded frame through ScanCodeTest.handFrame, then
 * follows the result. It checks where the scan leads: the activity started next, the toast, the
 * ShopServer request log, or the LitePal HistoryProduct table. Before every test the server is
 * reset and the history table emptied, so counts start from nothing. A web address reaches
 * BarCodeResultActivity through the static YohoBuyApplicationLike.mHashMap rather than an intent
 * extra, which is why the tests read that map.
 */
package com.prirator.yohobuy.qrcode;

import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.waitForToast;
import static com.prirator.yohobuy.qrcode.ScanCodeTest.handFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.qrcode.model.HistoryProduct;
import com.prirator.yohobuy.qrcode.ui.BarCodeResultActivity;
import com.prirator.yohobuy.qrcode.ui.ScanCodeActivity;
import com.prirator.yohobuy.qrcode.ui.ScanHistoryActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import shopserver.ShopServer;

/**
 * Where a decoded scan goes: a scanned product joins the scan history, whose row opens it again; a
 * web address goes to the result screen; other text is no product; an unknown product's code gets
 * the stand-in's error and no screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ScanRulesTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
        // With the table emptied here, the single history row and the zero rows asserted later can
        // only come from that test's own scan.
        DataSupport.deleteAll(HistoryProduct.class);
    }

    private static ScanCodeActivity scanner() {
        // setup() takes a fresh scanner through create, start and resume without the home screen,
        // and each call returns a new instance.
        return Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
    }

    @Test
    public void scannedProductJoinsTheHistory() throws Exception {
        // The intent this first scan starts is ignored; only the history row it stores matters
        // here.
        handFrame(scanner(), "http://www.shop.example/product/qrcode?skn=51001");

        // A second, separate scanner opens the history, so the list shows what the first scan
        // stored.
        ScanCodeActivity scan = scanner();
        Launcher.tap(scan, R.id.scan_code_activity_075f);
        Activity history = next(scan);
        assertEquals(ScanHistoryActivity.class, history.getClass());
        ListView list = history.findViewById(android.R.id.list);
        // One scan on an emptied table gives exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        Launcher.tap(list.getChildAt(0));
        Intent product = shadowOf(history).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1001", product.getStringExtra("ProductID"));
    }

    @Test
    public void webAddressGoesToTheResultScreenAndOtherTextIsNoProduct() throws Exception {
        // This address does not match the product QR form, so it goes to the result screen instead
        // of a product lookup.
        Intent result = handFrame(scanner(), "http://m.shop.example/winter.html");
        assertEquals(BarCodeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("http://m.shop.example/winter.html",
                YohoBuyApplicationLike.mHashMap.get(BarCodeResultActivity.barcodeResultKey));

        ScanCodeActivity scan = scanner();
        // handFrame returns null because no activity was started; it stopped on the toast or on
        // the scanner finishing.
        assertNull(handFrame(scan, "hello festival"));
        waitForToast(scan.getString(R.string.scan_no_goods));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void webAddressWithPlusAndPercentKeepsItsText() throws Exception {
        // URL decoding would turn '+' into a space, and a trailing '%' with no hex digits is an
        // incomplete escape. Exact equality therefore shows the stored text went through
        // undecoded.
        String text = "http://m.shop.example/search?q=t+shirt&off=50%";
        Intent result = handFrame(scanner(), text);
        assertEquals(BarCodeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(text, YohoBuyApplicationLike.mHashMap.get(BarCodeResultActivity.barcodeResultKey));
    }

    @Test
    public void unknownProductCodeGetsTheErrorAndNoScreen() throws Exception {
        ScanCodeActivity scan = scanner();
        // The log size taken before the scan marks where this scan's requests begin, so earlier
        // entries cannot satisfy the check.
        int from = ShopServer.start().log().size();
        assertNull(handFrame(scan, "http://www.shop.example/product/qrcode?skn=99999"));
        List<String> log = ShopServer.start().log();
        // SKN 99999 is unknown to the server, yet the scanner must still have asked for it by this
        // request name.
        assertTrue(log.subList(from, log.size()).contains("app.product.data"));
        // The extra 500 ms of idling gives a late activity start the chance to show up before the
        // null check.
        Launcher.idle(Duration.ofMillis(500));
        assertNull(shadowOf(scan).getNextStartedActivity());
        // A failed lookup adds no history row.
        assertEquals(0, DataSupport.findAll(HistoryProduct.class).size());
    }
}
