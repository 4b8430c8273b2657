/*
 * Part of the shop servers' stand-in (see ShopServer): the delivery addresses. The area lists are
 * the seed's "regions" ({id, parent, caption}: province, city, district, street, "0" the root); an
 * address added is an "addresses" row of the signed-in account (the same rows that
 * CheckoutArea lists in app.address.get and settles with), its area named from the areas of its
 * code. An account's first address is its default. A mobile that is not 11 digits is refused.
 * The v1 address page (yhb.address.*) lists, adds, updates and deletes the same rows in its own
 * field names (addressee_name for the consignee, id for the address id).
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
        server.method("yhb.address.get", AddressArea::v1List);
        server.method("yhb.address.add", AddressArea::v1Add);
        server.method("yhb.address.update", AddressArea::v1Update);
        server.method("yhb.address.del", AddressArea::v1Delete);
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

    /** Writes the request's fields on {@code row}, the consignee from the parameter {@code consignee}. */
    private static JSONObject fill(ShopRequest request, JSONObject row, String consignee) throws ApiError {
        String mobile = request.required("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(412, "mobile " + mobile + " is not a valid number");
        }
        row.put("consignee", request.required(consignee));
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
        fill(request, row, "consignee");
        row.put("isDefault", state().where("addresses", "uid", uid).isEmpty() ? "Y" : "N");
        state().table("addresses").add(row);
        return CheckoutArea.address(row);
    }

    /** An address row in the v1 page's fields. */
    private static JSONObject v1Address(JSONObject row) {
        JSONObject address = new JSONObject(true);
        address.put("id", row.getString("id"));
        address.put("uid", row.getString("uid"));
        address.put("addressee_name", row.getString("consignee"));
        address.put("mobile", row.getString("mobile"));
        address.put("area", row.getString("area"));
        address.put("area_code", row.getString("areaCode"));
        address.put("address", row.getString("address"));
        address.put("zip_code", row.getString("zip"));
        address.put("email", row.getString("email"));
        address.put("is_default", row.getString("isDefault"));
        return address;
    }

    /** yhb.address.get: the account's addresses. */
    private static Object v1List(ShopRequest request) throws ApiError {
        JSONArray list = new JSONArray();
        for (JSONObject row : state().where("addresses", "uid", request.user().getString("uid"))) {
            list.add(v1Address(row));
        }
        return list;
    }

    /** yhb.address.add: a new row of the account (its first is its default); data.id is its id. */
    private static Object v1Add(ShopRequest request) throws ApiError {
        String uid = request.user().getString("uid");
        JSONObject row = new JSONObject(true);
        row.put("id", String.valueOf(state().nextId("addresses")));
        row.put("uid", uid);
        fill(request, row, "addressee_name").put("email", request.param("email", ""));
        row.put("isDefault", state().where("addresses", "uid", uid).isEmpty() ? "Y" : "N");
        state().table("addresses").add(row);
        JSONObject data = new JSONObject(true);
        data.put("id", Integer.parseInt(row.getString("id")));
        return data;
    }

    /** The account's address of the request's id (404 when the account has none of that id). */
    private static JSONObject mine(ShopRequest request) throws ApiError {
        JSONObject row = state().find("addresses", "id", request.required("id"));
        if (row == null || !request.user().getString("uid").equals(row.getString("uid"))) {
            throw new ApiError(404, "no address " + request.param("id"));
        }
        return row;
    }

    /** yhb.address.update: the account's address of the id takes the request's fields. */
    private static Object v1Update(ShopRequest request) throws ApiError {
        JSONObject row = mine(request);
        JSONObject changed = fill(request, new JSONObject(true), "addressee_name");
        changed.put("email", request.param("email", ""));
        row.putAll(changed);
        return null;
    }

    /** yhb.address.del: removes the account's address of the id. */
    private static Object v1Delete(ShopRequest request) throws ApiError {
        state().table("addresses").remove(mine(request));
        return null;
    }
}

