/*
 * Part of the shop servers' stand-in (see ShopServer): the analytics and error-report hosts
 * (IAppAnalyticsConst: yas_mobile, android_report.do, android_dns_report.do,
 * android_patch_report.do). A report is a form post (gzip-compressed by the unnamed tracker's
 * HttpUtil) of "content", a JSON record or a session report ({device, status, events, ...}), and
 * "type" when one record is sent alone; every record received is kept in table "analyticsReports"
 * (id, path, type, op, record). The log service (config.example/log/v1) of the app's file logger
 * (yhlogger LogManager): its query is the device's fields sealed with AES (the key the logger
 * writes), kept in table "logClients"; it answers the seed's "logConfig" sealed the same way.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class AnalyticsArea implements ShopServer.Area {

    private static final String[] KINDS = {"events", "errors", "performance", "dnsdata", "patch"};
    private static final String LOG_KEY = "REPLACE_WITH_KEY";

    @Override
    public void register(ShopServer server) {
        server.path("/yas_mobile", this::report);
        server.path("/android_report.do", this::report);
        server.path("/android_dns_report.do", this::report);
        server.path("/android_patch_report.do", this::report);
        server.path("/log/v1", this::logConfig);
    }

    /** Keeps the logger's device fields; answers the seed's log config, both sealed with the logger's key. */
    private Object logConfig(ShopRequest r) throws Exception {
        String fields = new String(seal(Cipher.DECRYPT_MODE, java.util.Base64.getDecoder().decode(r.query())),
                StandardCharsets.UTF_8);
        ShopState state = ShopServer.start().state();
        JSONObject client = new JSONObject(true);
        client.put("id", state.nextId("logClients"));
        for (String pair : fields.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                client.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        state.table("logClients").add(client);
        JSONObject config = state.db().getJSONObject("logConfig");
        byte[] sealed = seal(Cipher.ENCRYPT_MODE, JSON.toJSONString(config).getBytes(StandardCharsets.UTF_8));
        return new ShopServer.Reply(200, "text/plain;charset=UTF-8", java.util.Base64.getEncoder().encode(sealed));
    }

    private static byte[] seal(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(LOG_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    /** Keeps each record of the report; answers how many were kept. */
    private Object report(ShopRequest r) throws Exception {
        Map<String, String> form = form(r);
        String content = form.get("content");
        if (content == null || content.isEmpty()) {
            throw new ApiError(400, "missing content");
        }
        Object parsed = JSON.parse(content);
        int kept = 0;
        if (parsed instanceof JSONObject && ((JSONObject) parsed).containsKey("device")) {
            JSONObject session = (JSONObject) parsed;
            for (String kind : KINDS) {
                JSONArray records = session.getJSONArray(kind);
                for (int i = 0; records != null && i < records.size(); i++) {
                    keep(r.path(), kind, records.get(i));
                    kept++;
                }
            }
        } else {
            keep(r.path(), form.getOrDefault("type", ""), parsed);
            kept++;
        }
        JSONObject data = new JSONObject(true);
        data.put("kept", kept);
        return data;
    }

    private static void keep(String path, String type, Object record) {
        ShopState state = ShopServer.start().state();
        JSONObject row = new JSONObject(true);
        row.put("id", state.nextId("analyticsReports"));
        row.put("path", path);
        row.put("type", type);
        row.put("op", record instanceof JSONObject ? ((JSONObject) record).getString("op") : null);
        row.put("record", record);
        state.table("analyticsReports").add(row);
    }

    /** The form of the body, gunzipped first when it is gzip (HttpUtil sends Content-Encoding gzip). */
    private static Map<String, String> form(ShopRequest r) throws IOException {
        byte[] body = r.body();
        if (body.length < 2 || (body[0] & 0xff) != 0x1f || (body[1] & 0xff) != 0x8b) {
            return r.params();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(out.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
