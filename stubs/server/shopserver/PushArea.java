/*
 * Part of the shop servers' stand-in (see ShopServer): the push registrations (table "pushUsers":
 * uid, token (the Getui client id), status 1 on / 0 off): the app sends its client id with the
 * switch it sets (app.Msgsys.pushAndroidUser) or asks the switch kept for it
 * (app.Msgsys.getAndroidUser, which registers a client id not seen before as on); and the opens of
 * pushed messages (table "pushOpens": msgid, count; app.msgsys.addOpenCount).
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

final class PushArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.method("app.Msgsys.pushAndroidUser", this::push);
        server.method("app.Msgsys.getAndroidUser", this::get);
        server.method("app.msgsys.addOpenCount", this::opened);
    }

    /** Counts one more open of the pushed message msgid. */
    private Object opened(ShopRequest r) throws ApiError {
        String msgid = r.required("msgid");
        ShopState state = ShopServer.start().state();
        JSONObject row = state.find("pushOpens", "msgid", msgid);
        if (row == null) {
            row = new JSONObject(true);
            row.put("msgid", msgid);
            row.put("count", 0);
            state.table("pushOpens").add(row);
        }
        row.put("count", row.getIntValue("count") + 1);
        return null;
    }

    /** Keeps the client id with its uid and switch. */
    private Object push(ShopRequest r) throws ApiError {
        JSONObject row = registration(r);
        row.put("status", r.intParam("status", 1));
        return null;
    }

    /** The switch kept for the client id (MsgStatusResponse: msg_status). */
    private Object get(ShopRequest r) throws ApiError {
        JSONObject data = new JSONObject(true);
        data.put("msg_status", registration(r).getIntValue("status"));
        return data;
    }

    private static JSONObject registration(ShopRequest r) throws ApiError {
        String token = r.required("token");
        ShopState state = ShopServer.start().state();
        JSONObject row = state.find("pushUsers", "token", token);
        if (row == null) {
            row = new JSONObject(true);
            row.put("token", token);
            row.put("status", 1);
            state.table("pushUsers").add(row);
        }
        row.put("uid", r.param("uid", "0"));
        return row;
    }
}
