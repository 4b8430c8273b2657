/*
 * Drives the analytics path end to end under Robolectric, from init through to upload. It gives
 * the device an Android id, enables the reporter with policy 2 and inits YohoAppAgent. It then
 * polls the analytics store until init has written a status row, records one event through
 * Tracker, and polls until reconstructAllSessions shows that event. A JDK HttpServer on a loopback
 * port captures and URL-decodes the posted body. ReportPolicyThree sends to that server, and a
 * latch waits for its callback before the test checks the body's JSON and that the event has left
 * the store.
 */
package cn.prirator.analytics.trackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.prirator.yohobuy.start.LocalHostApplication;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.core.db.IYohoDAO;
import unnamed.AsyncRequest;
import unnamed.ReportPolicyThree;

/**
 * An event recorded by Tracker is packed with the session's device and status data into the
 * report the sender posts (here to a server on loopback), and is gone from the store once the
 * server took it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackerReportTest {

    /**
     * Runs after the test, whether it passed or failed.
     */
    @After
    public void endProcess() {
        LocalHostApplication.endProcess();
    }

    @Test
    public void recordedEventIsPostedInTheSessionReportAndThenRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A device has an Android id; the records are keyed by the udid made from it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        YohoAppAgent.enableReporter(context, true);
        // Policy 2: Tracker only stores the event; the upload below is the only send.
        YohoAppAgent.setCurrentPolicy(2);
        YohoAppAgent.instance().init(context);
        IYohoDAO dao = DAOFactory.getIYohoDAOInstance(context);
        // The session starts once init has written its device and status rows.
        long end = System.currentTimeMillis() + 20000;
        while (DatabaseUtils.queryNumEntries(dao.getDB(true), "analytics", "type=?", new String[]{"status"}) == 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Tracker.onEvent(context, "YB_TEST_OP", new Object[]{"PAGE", "home"});
        // The event is recorded asynchronously, so the test polls until the reconstructed session
        // content contains the op name.
        while (!String.valueOf(dao.reconstructAllSessions(null, false, false).getContent()).contains("YB_TEST_OP")
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }

        final AtomicReference<String> body = new AtomicReference<>();
        // Port 0 lets the system pick a free port, and the URL below reads it back; a backlog of 0
        // takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/yas_mobile", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads the whole request body in 4096-byte chunks until read returns -1.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The body arrives form-encoded, so it is decoded before the assertions look for raw
            // JSON text.
            body.set(URLDecoder.decode(out.toString("UTF-8"), "UTF-8"));
            byte[] ok = "ok".getBytes("UTF-8");
            // The declared length equals the two bytes written next.
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        server.start();
        // Either callback releases the latch; the AtomicReferences carry values back from the
        // thread the callbacks run on.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> result = new AtomicReference<>();
        try {
            new ReportPolicyThree().send(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/yas_mobile",
                    new AsyncRequest.RequestCallback() {
                        @Override
                        public void onSuccess(String response) {
                            result.set("success:" + response);
                            done.countDown();
                        }

                        @Override
                        public void onError(String errorCode, String response) {
                            result.set("error:" + errorCode);
                            done.countDown();
                        }
                    }, YohoAppAgent.USER_AGENT, false);
            // Fails if neither onSuccess nor onError runs within 15 s.
            assertTrue(done.await(15, TimeUnit.SECONDS));
        } finally {
            // Stops the server with no delay, even when the await assertion has thrown.
            server.stop(0);
        }

        // "success:ok" shows that onSuccess received the handler's own reply.
        assertEquals("success:ok", result.get());
        String sent = body.get();
        // The decoded body must be a field named content whose JSON starts with the device key.
        assertTrue(sent, sent.startsWith("content={\"device\":"));
        assertTrue(sent, sent.contains("\"status\":["));
        assertTrue(sent, sent.contains("\"events\":["));
        assertTrue(sent, sent.contains("\"op\":\"YB_TEST_OP\""));
        // The Object[] pair passed to onEvent must appear as the key "PAGE" with the value "home".
        assertTrue(sent, sent.contains("\"PAGE\":\"home\""));
        // Once the server has answered, the event must no longer be in the stored sessions.
        assertTrue(!String.valueOf(dao.reconstructAllSessions(null, false, false).getContent()).contains("YB_TEST_OP"));
    }
}
