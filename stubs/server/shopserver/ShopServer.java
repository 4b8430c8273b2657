/*
 * Stand-in for the shop's servers (api, service/operations, single, global, iconfig, show, festival,
 * bill, union, social, live-video, passport and installment hosts), which cannot be had here.
 * A plain HTTP server on loopback that answers every host on one port from a seed and its own
 * state: it routes by the request's "method" parameter (or by path for the hosts that have no
 * method) to the handler an area registered, and wraps what the handler returns in the envelope the
 * app reads ({code, message, data, md5}). Compiled with the tests only, never into the app.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShopServer {

    /** A method (or path) handler: returns the reply's data, or a {@link Reply} for a whole reply. */
    public interface Handler {
        Object handle(ShopRequest request) throws Exception;
    }

    /** One area of the shop (home, lists, product, cart, ...): registers its methods. */
    public interface Area {
        void register(ShopServer server);
    }

    /** A reply that is not the JSON envelope: its status, content type and bytes as they are. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        /** Headers of the reply beyond its content type (such as S3's ETag). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json;charset=UTF-8",
                    JSON.toJSONString(value, PICTURES, SerializerFeature.DisableCircularReferenceDetect)
                            .getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String page) {
            return new Reply(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static ShopServer instance;

    /**
     * The seed names its pictures by path (/img/1001.jpg), the stand-in its uploads (/uploads/1.jpg):
     * a reply hands each out as its address here (PictureArea).
     */
    private static final ValueFilter PICTURES = (object, name, value) -> value instanceof String
            && (((String) value).startsWith("/img/") || ((String) value).startsWith("/uploads/"))
            && instance != null ? instance.base() + value : value;

    private final Map<String, Handler> methods = new LinkedHashMap<>();
    private final Map<String, Handler> paths = new LinkedHashMap<>();
    private final Map<String, Handler> hosts = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final HttpServer http;
    private ShopState state;

    /** The stand-in of this JVM, started on a free loopback port on the first call. */
    public static synchronized ShopServer start() {
        if (instance == null) {
            try {
                instance = new ShopServer();
            } catch (IOException e) {
                throw new IllegalStateException("shop stand-in cannot start", e);
            }
        }
        return instance;
    }

    private ShopServer() throws IOException {
        state = ShopState.load();
        for (Area area : areas()) {
            area.register(this);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        System.out.println("shop stand-in: listening on " + base() + ", seed " + ShopState.seedPath());
    }

    /** Every area of the shop; each job adds its own handler class here. */
    private static List<Area> areas() {
        List<Area> list = new ArrayList<>();
        list.add(new HomeArea());
        list.add(new ListsArea());
        list.add(new ProductArea());
        list.add(new CartArea());
        list.add(new CheckoutArea());
        list.add(new MineArea());
        list.add(new OrdersArea());
        list.add(new CommunityArea());
        list.add(new GuangArea());
        list.add(new GlobalArea());
        list.add(new AccountArea());
        list.add(new ReturnsArea());
        list.add(new ShareOrderArea());
        list.add(new AddressArea());
        list.add(new FestivalArea());
        list.add(new StartArea());
        list.add(new AnalyticsArea());
        list.add(new PushArea());
        list.add(new WebArea());
        list.add(new SaleArea());
        list.add(new SeckillArea());
        list.add(new LiveArea());
        list.add(new PictureArea());
        return list;
    }

    /** http://127.0.0.1:port, the one address of every host. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public ShopState state() {
        return state;
    }

    /** Back to the seed (a test's own call, so that tests do not see each other's changes). */
    public synchronized void reset() {
        ShopState fresh = ShopState.load();
        // Sessions stay: a request an earlier test left in flight would otherwise get 401, and the
        // app would ask the next test's screens for a login.
        fresh.keepSessionsOf(state);
        state = fresh;
    }

    /** The requests answered so far, a "method or path" line each (newest last). */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    public void method(String name, Handler handler) {
        if (methods.put(name, handler) != null) {
            throw new IllegalStateException("shop stand-in: two areas answer " + name);
        }
    }

    /** A handler for every request whose path starts with {@code prefix} and carries no known method. */
    public void path(String prefix, Handler handler) {
        if (paths.put(prefix, handler) != null) {
            throw new IllegalStateException("shop stand-in: two areas answer " + prefix);
        }
    }

    /** A handler for every request to {@code host}, a host that is not the shop's (reached through the proxy). */
    public void host(String host, Handler handler) {
        if (hosts.put(host, handler) != null) {
            throw new IllegalStateException("shop stand-in: two areas answer " + host);
        }
    }

    /** Waits up to {@code millis} until no request is being answered; whether it got there. */
    public boolean awaitIdle(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (inFlight.get() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        return inFlight.get() == 0;
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        String route = "?";
        try {
            ShopRequest request = ShopRequest.read(exchange, state);
            String method = request.param("method");
            Handler handler = method == null ? null : methods.get(method);
            route = method == null ? request.path() : method;
            if (handler == null && (method == null || !"/".equals(request.path()))) {
                handler = byPath(request.path());
                if (handler != null && method == null) {
                    route = request.path();
                }
            }
            if (hosts.containsKey(request.host())) {
                handler = hosts.get(request.host());
                route = request.host() + request.path();
            }
            synchronized (this) {
                log.add(route);
            }
            if (handler == null) {
                String what = method != null ? "method " + method : "path " + request.path();
                System.out.println("shop stand-in: unknown " + what);
                reply = envelope(400, "unknown " + what, null);
            } else {
                Object data;
                synchronized (this) {
                    data = handler.handle(request);
                }
                reply = data instanceof Reply ? (Reply) data : envelope(200, "ok", data);
            }
        } catch (ApiError e) {
            reply = envelope(e.code, e.getMessage(), null);
            if (e.code == 401) {
                System.out.println("shop stand-in: " + route + " needs a login (401)");
                reply = new Reply(401, reply.contentType, reply.body);
            }
        } catch (Exception e) {
            System.out.println("shop stand-in: " + route + " failed: " + e);
            e.printStackTrace(System.out);
            reply = envelope(500, String.valueOf(e), null);
        }
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Handler byPath(String path) {
        Handler best = null;
        int length = -1;
        for (Map.Entry<String, Handler> e : paths.entrySet()) {
            // the root answers itself only (without a method), not every path under it
            if (path.startsWith(e.getKey()) && e.getKey().length() > length
                    && (!"/".equals(e.getKey()) || "/".equals(path))) {
                best = e.getValue();
                length = e.getKey().length();
            }
        }
        return best;
    }

    /** The app's envelope: code, message, data and the md5 of the data. */
    public static Reply envelope(int code, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        body.put("md5", md5(JSON.toJSONString(data, PICTURES, SerializerFeature.DisableCircularReferenceDetect)));
        return Reply.json(body);
    }

    public static String md5(String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
