/*
 * Tests NetHelper against an HttpServer bound to loopback on a free port, with
 * ApiConfig.Endpoints.apiBase pointed at it before each test and restored after it. The handler
 * records the request method and its parameters (the form body for POST, the raw URL query
 * otherwise), then answers with answerStatus and answerBody, which each test sets before calling
 * NetHelper. The tests decode what was sent, recompute the signature as an MD5 over the sorted
 * parameters, and parse the returned text with the app's envelope parser. The 401 test also
 * registers on EventBus so that onEvent counts the unauthorized events.
 */
package com.prirator.yohobuy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import cn.cyretix.entry.RrtMsg;
import com.prirator.ApiConfig;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * NetHelper against a server on loopback that the host setting (ApiConfig.Endpoints.apiBase)
 * names: the request arrives signed, and the JSON envelope comes back for the app to parse,
 * also when the server answers 401.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetHelperTest {

    private HttpServer server;
    private String savedApiBase;
    /**
     * Written on the server's handler thread and read on the test thread after NetHelper returns,
     * so volatile makes the writes visible.
     */
    private volatile String receivedMethod;
    /**
     * Still percent-encoded as it came over the wire; decode() turns it into a map.
     */
    private volatile String receivedQuery;
    /**
     * JUnit builds a new instance for each test, so this is 200 again unless a test sets it, as
     * the 401 test does.
     */
    private volatile int answerStatus = 200;
    /**
     * Each test must set this before it sends a request, because the handler calls getBytes on it.
     */
    private volatile String answerBody;
    private int unauthorizedEvents;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when apiBase is built; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                receivedMethod = exchange.getRequestMethod();
                receivedQuery = "POST".equals(receivedMethod) ? read(exchange.getRequestBody())
                        : exchange.getRequestURI().getRawQuery();
                byte[] body = answerBody.getBytes("UTF-8");
                // The exact byte length gives a fixed-length response, and the headers must be
                // sent before the body is written.
                exchange.sendResponseHeaders(answerStatus, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                // Closing the body stream ends the exchange, so the client's read returns.
                out.close();
            }
        });
        server.start();
        // A start run earlier in this JVM may have left the https switch on (the app turns it on
        // when its remote configuration does not answer); this server speaks plain http.
        android.content.Context app = ApiInterfaceTool.getAppContext();
        // Without an app context there are no preferences to reset, so the switch is left alone.
        if (app != null) {
            app.getSharedPreferences("user_config", android.content.Context.MODE_PRIVATE).edit()
                    .putString("config_https", "0").commit();
        }
        // Kept so that stopServer can put the shared static back for later tests.
        savedApiBase = ApiConfig.Endpoints.apiBase;
        ApiConfig.Endpoints.apiBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() throws Exception {
        ApiConfig.Endpoints.apiBase = savedApiBase;
        server.stop(0);
    }

    @Test
    public void signedPostGoesToTheSetHostAndTheEnvelopeIsParsed() throws Exception {
        answerBody = "{\"code\":200,\"message\":\"ok\",\"data\":{\"total\":3},\"md5\":\"d41d8cd9\"}";
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.shopping.count");
        // The space and the ampersand check the encoding: unencoded, the '&' would split the pair,
        // and decode would give note as "a b" plus a stray "c" key.
        params.put("note", "a b&c");

        String json = NetHelper.post("购物车数量", params, true);

        assertEquals("POST", receivedMethod);
        Map<String, String> sent = decode(receivedQuery);
        assertEquals("app.shopping.count", sent.get("method"));
        assertEquals("a b&c", sent.get("note"));
        assertEquals("android", sent.get("client_type"));
        assertFalse("the private key never goes on the wire", sent.containsKey("private_key"));
        // The signature is checked by removing client_secret, putting private_key back, and
        // hashing the sorted query, which must reproduce the secret the client sent.
        String secret = sent.remove("client_secret");
        sent.put("private_key", "YOUR_PRIVATE_KEY");
        assertEquals(md5(sortedQuery(sent)), secret);

        RrtMsg result = parse(json);
        assertNotNull(json, result);
        assertEquals(200, result.getCode());
        assertEquals("ok", result.getMessage());
        assertEquals("d41d8cd9", result.getMd5());
        assertEquals("{\"total\":3}", result.getmData());
    }

    @Test
    public void unauthorizedAnswerAsksForLoginAndKeepsCode401() throws Exception {
        answerStatus = 401;
        answerBody = "{\"code\":401,\"message\":\"login again\",\"data\":null}";
        // Registering makes EventBus deliver to onEvent, and the finally block unregisters so that
        // this instance is not kept as a subscriber.
        EventBus.getDefault().register(this);
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "app.passport.profile");

            String json = NetHelper.get("个人信息", params, true);

            assertEquals("GET", receivedMethod);
            assertTrue(receivedQuery, decode(receivedQuery).containsKey("client_secret"));
            assertEquals(1, unauthorizedEvents);
            RrtMsg result = parse(json);
            assertNotNull(json, result);
            assertEquals(401, result.getCode());
            assertEquals("login again", result.getMessage());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus dispatches to this public onEvent method by its parameter type, and each
     * UnauthorizedEvent adds one to the count.
     */
    public void onEvent(NetHelper.UnauthorizedEvent event) {
        unauthorizedEvents++;
    }

    /** The app's envelope parser. */
    private static RrtMsg parse(String json) throws Exception {
        return MarketJsonUtils.toObjectTransform(json);
    }

    /**
     * Each pair is split at its first '=', so a value that contains '=' stays whole; for example
     * "note=a+b%26c" gives note mapped to "a b&c".
     */
    private static Map<String, String> decode(String query) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String sortedQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders the keys naturally and the values go in unencoded; for example {method=x,
        // client_type=android} gives "client_type=android&method=x".
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            // Masking with 0xff keeps each byte in 0..255, so it prints as two lowercase hex
            // digits, giving 32 characters in all.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        int n;
        // Reads in 1 KB chunks until read returns -1, then decodes the whole buffer as UTF-8 so
        // that a multibyte character split across two chunks stays intact.
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
