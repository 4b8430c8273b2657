/*
 * Part of the shop servers' stand-in (see ShopServer): the analytics and error-report hosts
 * (IAppAnalyticsConst: yas_mobile, android_report.do, android_dns_report.do,
 * android_patch_report.do). A report is a form post (gzip-compressed by the unnamed tracker's
 * HttpUtil) of "content", a JSON record or a session report ({device, status, events, ...}), and
 * "type" when one record is sent alone; every record received is kept in table "analyticsReports"
 * (id, path, type, op, record). The log service (config.example/log/v1) of the app's file logger
 * (yhlogger LogManager): its query is the device's fields sealed with AES (the key the logger
 * writes), kept in table "logClients"; it answers the seed's "logConfig" sealed the same way (its
 * "list" holds the shop's upload requests: id, and type "all" or "day" with a yyyyMMdd "date").
 * The S3 storage the logger puts the zipped log folders to (s3.amazonaws.com, path-style as the
 * SDK addresses a bucket whose name has dots): HEAD and PUT of a bucket (table "logBuckets"), PUT
 * of an object (its aws-chunked body decoded; kept in table "logObjects" with bucket, key, size,
 * its MD5 as ETag, and the zip's entries' names and texts, a new one replacing the key's), and PUT
 * ?acl (the canned ACL kept on the object). Request signatures are not checked.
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
        server.host("s3.amazonaws.com", this::logStorage);
    }

    /** S3's bucket and object calls of the logger's uploads, on bucket "/{bucket}/" and object "/{bucket}/{key}". */
    private Object logStorage(ShopRequest r) throws Exception {
        String path = r.path().substring(1);
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        ShopState state = ShopServer.start().state();
        JSONObject found = state.find("logBuckets", "name", bucket);
        if (key.isEmpty() && "PUT".equals(r.httpMethod())) {
            if (found == null) {
                found = new JSONObject(true);
                found.put("name", bucket);
                state.table("logBuckets").add(found);
            }
            return new ShopServer.Reply(200, "application/xml", new byte[0]);
        }
        if (found == null) {
            return s3Error(r, 404, "NoSuchBucket");
        }
        if (key.isEmpty() && "HEAD".equals(r.httpMethod())) {
            return new ShopServer.Reply(200, "application/xml", new byte[0]);
        }
        if (!"PUT".equals(r.httpMethod())) {
            return s3Error(r, 405, "MethodNotAllowed");
        }
        JSONObject object = null;
        for (JSONObject row : state.where("logObjects", "bucket", bucket)) {
            object = key.equals(row.getString("key")) ? row : object;
        }
        if (r.param("acl") != null) {
            if (object == null) {
                return s3Error(r, 404, "NoSuchKey");
            }
            object.put("acl", r.header("x-amz-acl"));
            return new ShopServer.Reply(200, "application/xml", new byte[0]);
        }
        byte[] content = "STREAMING-AWS4-HMAC-SHA256-PAYLOAD".equals(r.header("x-amz-content-sha256"))
                ? unchunk(r.body()) : r.body();
        state.table("logObjects").remove(object);
        object = new JSONObject(true);
        object.put("id", state.nextId("logObjects"));
        object.put("bucket", bucket);
        object.put("key", key);
        object.put("size", content.length);
        StringBuilder etag = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(content)) {
            etag.append(String.format("%02x", b));
        }
        object.put("etag", etag.toString());
        JSONArray entries = new JSONArray();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                JSONObject row = new JSONObject(true);
                row.put("name", entry.getName());
                row.put("text", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                entries.add(row);
            }
        }
        object.put("entries", entries);
        state.table("logObjects").add(object);
        ShopServer.Reply reply = new ShopServer.Reply(200, "application/xml", new byte[0]);
        reply.headers.put("ETag", "\"" + etag + "\"");
        return reply;
    }

    /** The body of an aws-chunked upload: each chunk is "size-in-hex;chunk-signature=...\r\n", its bytes, "\r\n". */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int end = at;
            while (end + 1 < body.length && (body[end] != '\r' || body[end + 1] != '\n')) {
                end++;
            }
            String size = new String(body, at, end - at, StandardCharsets.US_ASCII).split(";")[0].trim();
            int length = Integer.parseInt(size, 16);
            if (length == 0) {
                break;
            }
            out.write(body, end + 2, length);
            at = end + 2 + length + 2;
        }
        return out.toByteArray();
    }

    /** S3's error reply (no body for a HEAD). */
    private static ShopServer.Reply s3Error(ShopRequest r, int status, String code) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><Resource>" + r.path() + "</Resource></Error>";
        return new ShopServer.Reply(status, "application/xml",
                "HEAD".equals(r.httpMethod()) ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8));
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
