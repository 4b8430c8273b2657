/*
 * Part of the shop servers' stand-in (see ShopServer): the live-video API (host v1/: a room's
 * detail, its goods' SKNs, its ticket banner, its red envelopes, the chat hosts), the shop's batch
 * of a room's goods (h5.product.batch), and the room chat: a TCP server on loopback that reads the
 * live client's JSON lines, keeps each viewer that joins a room (cmd 1) under "liveAudience" and
 * each chat line a viewer sends (cmd 2) under "liveChat", and hands the line on to the other
 * viewers of the room as a received line (cmd 5).
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds the room, goods, banner, red-envelope and chat-host handlers to the server's paths and
 * method name, then opens the chat socket on a free loopback port, so the host list can report
 * that port once registration has run. Each accepted connection gets its own daemon reader thread.
 * Those threads share the viewers map, which records the room named in a connection's latest
 * parsed line, and relay scans it to reach the other connections in the same room. The reader
 * threads lock on the server object while they add rows to the shared state tables.
 */
final class LiveArea implements ShopServer.Area {

    /** Each connected viewer and the room it joined. */
    private final Map<Socket, Integer> viewers = new ConcurrentHashMap<>();
    private ServerSocket chat;

    @Override
    public void register(ShopServer server) {
        server.path("/v1/living/detail", request -> room(server.state(), request));
        server.path("/v1/product/list", request -> skns(server.state(), request));
        server.path("/v1/coupon/detail", request -> tickets(server.state(), request));
        server.path("/v1/redbag/list", request -> redbags(server.state(), request));
        server.path("/v1/redbag/add", request -> addRedbag(server.state(), request));
        server.path("/v1/system/gethosts", request -> hosts());
        server.method("h5.product.batch", request -> batch(server.state(), request));
        startChat(server);
    }

    private static JSONObject room(ShopState state, ShopRequest request) throws ApiError {
        JSONObject room = state.find("liveRooms", "room_id", request.required("room_id"));
        if (room == null) {
            throw new ApiError(404, "no such room");
        }
        JSONObject data = new JSONObject(true);
        data.put("room_id", room.getString("room_id"));
        data.put("title", room.getString("title"));
        data.put("living", room.getIntValue("living"));
        data.put("like_num", room.getIntValue("like_num"));
        data.put("audience_num", room.getIntValue("audience_num"));
        data.put("watermark", room.getString("watermark"));
        data.put("pic", room.getString("pic"));
        data.put("background_pic", room.getString("pic"));
        data.put("master_name", room.getString("master_name"));
        data.put("rtmp_downstream_address", room.getString("stream"));
        data.put("flv_downstream_address", room.getString("flvStream"));
        data.put("live_start_time", room.getLongValue("start_time"));
        return data;
    }

    /** The SKNs of the room's goods. */
    private static JSONArray skns(ShopState state, ShopRequest request) throws ApiError {
        JSONObject room = state.find("liveRooms", "room_id", request.required("room_id"));
        JSONArray list = new JSONArray();
        if (room != null) {
            for (Object id : room.getJSONArray("products")) {
                JSONObject product = state.find("products", "id", id);
                if (product != null) {
                    list.add(product.getString("skn"));
                }
            }
        }
        return list;
    }

    /** The products of the asked SKNs, as the live screen's goods list reads them. */
    private static JSONObject batch(ShopState state, ShopRequest request) throws ApiError {
        JSONArray list = new JSONArray();
        for (String skn : request.required("productSkn").split(",")) {
            JSONObject product = state.find("products", "skn", skn);
            if (product != null) {
                list.add(ListsArea.listItem(state, product));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("product_list", list);
        return data;
    }

    /** The room's ticket banner (the lines over the chat) and help. */
    private static JSONObject tickets(ShopState state, ShopRequest request) throws ApiError {
        JSONObject room = state.find("liveRooms", "room_id", request.required("room_id"));
        if (room == null || room.getJSONArray("tickets") == null) {
            return null;
        }
        JSONObject data = new JSONObject(true);
        data.put("banner_txt", room.getJSONArray("tickets"));
        data.put("help_title", room.getString("title"));
        data.put("help_txt", room.getJSONArray("tickets"));
        return data;
    }

    /** The ids of the red envelopes (coupons) of the room that this user has not collected yet. */
    private static JSONArray redbags(ShopState state, ShopRequest request) throws ApiError {
        JSONObject room = state.find("liveRooms", "room_id", request.required("room_id"));
        String user = request.param("user_id", "");
        JSONArray list = new JSONArray();
        if (room != null) {
            for (Object id : room.getJSONArray("redbags")) {
                boolean taken = false;
                for (JSONObject row : state.where("liveRedbags", "room_id", room.getString("room_id"))) {
                    taken |= user.equals(row.getString("user_id")) && String.valueOf(id).equals(row.getString("coupon_id"));
                }
                if (!taken) {
                    list.add(String.valueOf(id));
                }
            }
        }
        return list;
    }

    private static Object addRedbag(ShopState state, ShopRequest request) throws ApiError {
        JSONObject row = new JSONObject(true);
        row.put("room_id", request.required("room_id"));
        row.put("coupon_id", request.required("coupon_id"));
        row.put("user_id", request.required("user_id"));
        state.table("liveRedbags").add(row);
        return null;
    }

    /** The chat hosts, "host:port" each: this stand-in's chat server. */
    private JSONArray hosts() {
        JSONArray list = new JSONArray();
        list.add(chat.getInetAddress().getHostAddress() + ":" + chat.getLocalPort());
        return list;
    }

    private void startChat(ShopServer server) {
        try {
            chat = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("live chat stand-in cannot start", e);
        }
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket viewer = chat.accept();
                    Thread read = new Thread(() -> serve(server, viewer), "live-chat-stand-in");
                    read.setDaemon(true);
                    read.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "live-chat-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(ShopServer server, Socket viewer) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(viewer.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject cmd = JSON.parseObject(line);
                if (cmd == null) {
                    continue;
                }
                viewers.put(viewer, cmd.getIntValue("room"));
                if (cmd.getIntValue("cmd") == 1) {
                    JSONObject joined = new JSONObject(true);
                    joined.put("room", cmd.getIntValue("room"));
                    joined.put("uid", cmd.getString("uid"));
                    synchronized (server) {
                        server.state().table("liveAudience").add(joined);
                    }
                } else if (cmd.getIntValue("cmd") == 2) {
                    JSONObject said = new JSONObject(true);
                    said.put("cmd", 5);
                    said.put("room", cmd.getIntValue("room"));
                    said.put("uid", cmd.getString("uid"));
                    said.put("name", cmd.getString("name"));
                    said.put("avatar", cmd.getString("avatar"));
                    said.put("msg", cmd.getString("msg"));
                    synchronized (server) {
                        server.state().table("liveChat").add(said);
                    }
                    relay(viewer, said);
                }
            }
        } catch (IOException e) {
            // the viewer left
        } finally {
            viewers.remove(viewer);
        }
    }

    private void relay(Socket from, JSONObject said) {
        byte[] line = (said.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<Socket, Integer> e : viewers.entrySet()) {
            if (e.getKey() != from && e.getValue() == said.getIntValue("room")) {
                try {
                    OutputStream out = e.getKey().getOutputStream();
                    out.write(line);
                    out.flush();
                } catch (IOException ignored) {
                    viewers.remove(e.getKey());
                }
            }
        }
    }
}
