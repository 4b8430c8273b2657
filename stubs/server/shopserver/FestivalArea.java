/*
 * Part of the shop servers' stand-in (see ShopServer): the festival (yohood) pages: the festival
 * home's module list (the festival host's getMobileModuleList), the map page's brands and booths
 * (getBrandList) and the signed-in account's tickets, all of them grouped by event or those of one
 * order.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FestivalArea implements ShopServer.Area {

    private ShopState state() {
        return ShopServer.start().state();
    }

    @Override
    public void register(ShopServer server) {
        server.path("/mobileapi/getMobileModuleList", r -> modules(server));
        server.path("/mobileapi/getBrandList", r -> brandMap(server));
        server.method("app.SpaceOrders.getQrByUid", this::ticketsOfUser);
        server.method("app.SpaceOrders.getQrByOrderCode", this::ticketsOfOrder);
    }

    /** Every module of the festival home, its page on the stand-in's host (status 0: closed). */
    private Object modules(ShopServer server) {
        JSONArray data = new JSONArray();
        for (Object o : state().table("festivalModules")) {
            JSONObject row = (JSONObject) o;
            JSONObject module = new JSONObject(true);
            module.put("id", row.getString("id"));
            module.put("moduleName", row.getString("name"));
            module.put("status", row.getIntValue("status"));
            module.put("url", server.base() + row.getString("page"));
            if (row.getString("cover") != null) {
                module.put("headCover", server.base() + row.getString("cover"));
            }
            data.add(module);
        }
        return data;
    }

    /** The map page's brands by the first letter of their name ("0-9" for a digit), with booths. */
    private Object brandMap(ShopServer server) {
        JSONObject list = new JSONObject(true);
        JSONArray brands = state().table("festivalBrands");
        for (Object o : brands) {
            JSONObject row = (JSONObject) o;
            char first = Character.toUpperCase(row.getString("name").charAt(0));
            String key = Character.isDigit(first) ? "0-9" : String.valueOf(first);
            JSONObject booth = new JSONObject(true);
            booth.put("id", row.getString("boothId"));
            booth.put("x", row.getString("x"));
            booth.put("y", row.getString("y"));
            JSONObject brand = new JSONObject(true);
            brand.put("id", row.getString("id"));
            brand.put("name", row.getString("name"));
            brand.put("boothId", row.getString("boothId"));
            brand.put("floor", row.getString("floor"));
            brand.put("booths", booth);
            if (!list.containsKey(key)) {
                list.put(key, new JSONArray());
            }
            list.getJSONArray(key).add(brand);
        }
        JSONObject data = new JSONObject(true);
        data.put("total", brands.size());
        JSONObject map = state().db().getJSONObject("festivalMap");
        if (map != null) {
            data.put("boothMapImage", server.base() + map.getString("image"));
        }
        data.put("list", list);
        return data;
    }

    private Object ticketsOfUser(ShopRequest request) throws ApiError {
        String uid = request.user().getString("uid");
        Map<String, JSONArray> byTitle = new LinkedHashMap<>();
        for (JSONObject row : state().where("festivalTickets", "uid", uid)) {
            byTitle.computeIfAbsent(row.getString("title"), t -> new JSONArray()).add(ticket(row));
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byTitle.entrySet()) {
            JSONObject group = new JSONObject(true);
            group.put("title", e.getKey());
            group.put("ticks", e.getValue());
            data.add(group);
        }
        return data;
    }

    private Object ticketsOfOrder(ShopRequest request) throws ApiError {
        String uid = request.user().getString("uid");
        String orderCode = request.required("order_code");
        JSONArray ticks = new JSONArray();
        String title = null;
        List<JSONObject> rows = state().where("festivalTickets", "orderCode", orderCode);
        for (JSONObject row : rows) {
            if (uid.equals(row.getString("uid"))) {
                ticks.add(ticket(row));
                title = row.getString("title");
            }
        }
        if (title == null) {
            throw new ApiError(404, "no tickets for order " + orderCode);
        }
        JSONObject data = new JSONObject(true);
        data.put("title", title);
        data.put("ticks", ticks);
        return data;
    }

    private static JSONObject ticket(JSONObject row) {
        JSONObject ticket = new JSONObject(true);
        ticket.put("ticket_code", row.getString("code"));
        ticket.put("seat_no", row.getString("seat"));
        ticket.put("entrance_time", row.getString("entrance"));
        ticket.put("qr_image", ShopServer.start().base() + row.getString("qrImage"));
        return ticket;
    }
}
