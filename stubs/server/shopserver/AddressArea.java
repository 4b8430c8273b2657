/*
 * Part of the shop servers' stand-in (see ShopServer): the delivery addresses. The area lists are
 * the seed's "regions" ({id, parent, caption}: province, city, district, street, "0" the root); an
 * address added is an "addresses" row of the signed-in account (the same rows that
 * CheckoutArea lists in app.address.get and settles with), its area named from the areas of its
 * code. An account's first address is its default. A mobile that is not 11 digits is refused.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class AddressArea implements ShopServer.Area {

    private static ShopState state() {
        return ShopServer.start().state();
    }

    @Override
    public void register(ShopServer server) {
        server.method("app.address.provinces", AddressArea::provinces);
        server.method("app.address.add", AddressArea::add);
    }

    /** app.address.provinces: the areas under the area {@code id}. */
    private static Object provinces(ShopRequest request) {
        JSONArray list = new JSONArray();
        for (JSONObject area : state().where("regions", "parent", request.param("id", "0"))) {
            JSONObject item = new JSONObject(true);
            item.put("id", area.getString("id"));
            item.put("caption", area.getString("caption"));
            list.add(item);
        }
        return list;
    }

    /** The captions from the province down to the area of {@code code}, space separated. */
    private static String areaName(String code) throws ApiError {
        String name = "";
        JSONObject area = state().find("regions", "id", code);
        if (area == null) {
            throw new ApiError(412, "unknown area " + code);
        }
        while (area != null) {
            name = name.isEmpty() ? area.getString("caption") : area.getString("caption") + " " + name;
            area = state().find("regions", "id", area.getString("parent"));
        }
        return name;
    }

    /** Writes the request's fields on {@code row}. */
    private static JSONObject fill(ShopRequest request, JSONObject row) throws ApiError {
        String mobile = request.required("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(412, "mobile " + mobile + " is not a valid number");
        }
        row.put("consignee", request.required("consignee"));
        row.put("mobile", mobile);
        row.put("areaCode", request.required("area_code"));
        row.put("area", areaName(request.required("area_code")));
        row.put("address", request.required("address"));
        String zip = request.param("zip_code");
        row.put("zip", zip == null || "null".equals(zip) ? "" : zip);
        return row;
    }

    /** app.address.add: a new row of the account; data.address_id is its id. */
    private static Object add(ShopRequest request) throws ApiError {
        String uid = request.user().getString("uid");
        JSONObject row = new JSONObject(true);
        row.put("id", String.valueOf(state().nextId("addresses")));
        row.put("uid", uid);
        fill(request, row);
        row.put("isDefault", state().where("addresses", "uid", uid).isEmpty() ? "Y" : "N");
        state().table("addresses").add(row);
        return CheckoutArea.address(row);
    }
}

