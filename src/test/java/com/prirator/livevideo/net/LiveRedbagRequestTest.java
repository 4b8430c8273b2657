/*
 * Starts a JDK HttpServer on a loopback port, points ServiceFactory's API base URL at it, stores a
 * user in ConfigManager, and calls redbagList through the created service. The server's handler
 * records the request path and raw query, then answers with a fixed envelope. The test decodes the
 * query, checks both the caller's parameters and the added common ones, and recomputes
 * client_secret by adding the private key back, sorting the keys and hashing. The base URL and the
 * user are process-wide, so they are changed inside try and restored in finally.
 */
package com.prirator.livevideo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirator.livevideo.model.ApiResponse;
import com.prirator.livevideo.model.User;
import com.prirator.livevideo.platform.ConfigManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;

/**
 * The live room's coupon tab asks the API host for the room's red-packet ids the way
 * LiveRedpckFragment does (ServiceFactory.getInstance(2) .. redbagList(map)): every request gets
 * client_type, app, the user's uid and udid, and a client_secret over all of them with the
 * private key (which is not sent); the reply is read into the {code, message, data} envelope.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveRedbagRequestTest {

    /**
     * Volatile because these fields are written on the server's handler thread and read on the
     * test thread.
     */
    private volatile String path;
    private volatile String query;

    @Test
    public void redbagListIsSignedAndItsIdsRead() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                path = exchange.getRequestURI().getPath();
                query = exchange.getRequestURI().getRawQuery();
                // The data array holds strings, which the List<String> type then reads.
                byte[] body = "{\"code\":200,\"message\":\"ok\",\"data\":[\"31\",\"32\"]}".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The length is known up front, so the reply is sent with a fixed Content-Length.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        String savedBase = ServiceFactory.IRequestConst.API_BASE_URL;
        User user = new User();
        user.setUid("1024");
        user.setDeviceId("dev-9");
        try {
            // Retrofit requires a base URL that ends with a slash, hence the trailing "/".
            ServiceFactory.IRequestConst.API_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ConfigManager.setUser(user);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", ConfigManager.getUid());
            // The space and & must be percent-encoded. Otherwise the & would split the query, and
            // room_id would not decode back intact.
            map.put("room_id", "88 a&b");

            // execute is synchronous, so the handler has recorded the path and query before this
            // returns.
            Response<ApiResponse<List<String>>> response = ServiceFactory.getInstance(2)
                    .createApi(LiveApiService.class).redbagList(map).execute();

            assertEquals("/redbag/list", path);
            Map<String, String> sent = decode(query);
            assertEquals("88 a&b", sent.get("room_id"));
            assertEquals("1024", sent.get("user_id"));
            assertEquals("1024", sent.get("uid"));
            assertEquals("dev-9", sent.get("udid"));
            assertEquals("android", sent.get("client_type"));
            assertEquals("0", sent.get("app"));
            assertFalse(sent.containsKey("private_key"));
            // client_secret is removed because it is not part of the signed string. The key is
            // added back because it is signed over but never sent.
            String secret = sent.remove("client_secret");
            sent.put("private_key", "MAP_PRIVATE_KEY_PLACEHOLDER");
            // The sorted order is app, client_type, private_key, room_id, udid, uid, user_id, with
            // the values decoded, so room_id signs as "88 a&b".
            assertEquals(md5(sortedQuery(sent)), secret);

            assertTrue(response.isSuccessful());
            assertEquals(200, response.body().getCode());
            // The list's toString joins elements with ", " and shows strings unquoted, giving
            // "[31, 32]".
            assertEquals("[31, 32]", response.body().getData().toString());
        } finally {
            // The user is cleared and the old base URL restored so later tests do not reach this
            // closed server.
            ConfigManager.setUser(null);
            ServiceFactory.IRequestConst.API_BASE_URL = savedBase;
            server.stop(0);
        }
    }

    /**
     * Splitting on & is safe because an & inside a value arrives as %26. Each pair is split at its
     * first '=' and both sides are URL-decoded.
     */
    private static Map<String, String> decode(String query) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /**
     * A TreeMap sorts the keys in natural string order. Pairs are joined with &, none comes before
     * the first pair, and values are left unencoded.
     */
    private static String sortedQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
