/*
 * Part of the shop servers' stand-in (see ShopServer): one request, with its query and form
 * parameters (URL-decoded), the files of a multipart body, and the signed-in account its
 * session_key names (or, without a session_key, its uid).
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShopRequest {

    private final String path;
    private String query;
    private final String httpMethod;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, byte[]> parts = new LinkedHashMap<>();
    private final byte[] body;
    private final ShopState state;
    private com.sun.net.httpserver.Headers headers;

    private ShopRequest(String httpMethod, String path, byte[] body, ShopState state) {
        this.httpMethod = httpMethod;
        this.path = path;
        this.body = body;
        this.state = state;
    }

    static ShopRequest read(HttpExchange exchange, ShopState state) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        ShopRequest request = new ShopRequest(exchange.getRequestMethod(),
                exchange.getRequestURI().getPath(), body, state);
        request.query = exchange.getRequestURI().getRawQuery();
        request.headers = exchange.getRequestHeaders();
        request.parseForm(request.query);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            request.parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
            request.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) {
                params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Text parts become parameters; parts with a file name become files under their field name;
     * each part is kept as sent.
     */
    private void parseMultipart(String boundary) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headersStart = start + mark.length + 2;
            int next = indexOf(body, mark, headersStart);
            if (next < 0 || headersStart >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = attribute(headers, "name");
            if (name != null) {
                parts.put(name, content);
                if (attribute(headers, "filename") != null) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public String path() {
        return path;
    }

    /** The query as sent (a request whose query is not a form, such as the logger's sealed one). */
    public String query() {
        return query;
    }

    /** The header's first value, or null. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The host the request was sent to (through the proxy, a name the code fixes), without its port. */
    public String host() {
        String host = header("Host");
        return host == null ? null : host.replaceFirst(":\\d+$", "");
    }

    public String httpMethod() {
        return httpMethod;
    }

    public byte[] body() {
        return body;
    }

    public Map<String, String> params() {
        return params;
    }

    public Map<String, byte[]> files() {
        return files;
    }

    /** The bytes of the multipart part {@code name} as sent, a file or not (a file body may name no file), or null. */
    public byte[] part(String name) {
        return parts.get(name);
    }

    /** The parameter, or null when the request does not carry it. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter, or {@code fallback} when it is absent or empty. */
    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The parameter, or an error naming it when it is missing. */
    public String required(String name) throws ApiError {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "missing " + name);
        }
        return value;
    }

    /**
     * The account whose session key the request carries; a request with no session key (the live
     * module signs its requests with uid and udid alone) names its account by uid. Else null.
     */
    public JSONObject account() {
        String key = param("session_key");
        return key == null || key.isEmpty() ? state.find("accounts", "uid", param("uid")) : state.accountOfSession(key);
    }

    /** The signed-in account; a request that names none (see account) gets 401 (the app logs in again). */
    public JSONObject user() throws ApiError {
        JSONObject account = account();
        if (account == null) {
            throw new ApiError(401, "please log in");
        }
        return account;
    }
}
