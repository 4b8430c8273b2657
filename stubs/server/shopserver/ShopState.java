/*
 * Part of the shop servers' stand-in (see ShopServer): the shop's database, loaded from the seed
 * (stubs/server/seed.json, or the file the system property shop.seed names) and changed in memory
 * by the requests; plus the sessions issued at login and the SMS codes sent per phone.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class ShopState {

    private final JSONObject db;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();

    private ShopState(JSONObject db) {
        this.db = db;
    }

    static Path seedPath() {
        return Paths.get(System.getProperty("shop.seed", "stubs/server/seed.json"));
    }

    static ShopState load() {
        try {
            String text = new String(Files.readAllBytes(seedPath()), StandardCharsets.UTF_8);
            return new ShopState(JSON.parseObject(text, Feature.OrderedField));
        } catch (IOException e) {
            throw new IllegalStateException("shop stand-in: cannot read the seed " + seedPath(), e);
        }
    }

    /** The whole database (the seed's top-level object). */
    public JSONObject db() {
        return db;
    }

    /** The table {@code name} (a JSON array at the top of the seed), made empty when absent. */
    public JSONArray table(String name) {
        JSONArray table = db.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            db.put(name, table);
        }
        return table;
    }

    /**
     * The first row of {@code table} whose {@code field} equals {@code value} as text, or null.
     * Read under the lock the stand-in answers under (a test reads while requests change the rows).
     */
    public JSONObject find(String table, String field, Object value) {
        synchronized (ShopServer.start()) {
            for (Object row : table(table)) {
                JSONObject object = (JSONObject) row;
                if (Objects.equals(object.getString(field), value == null ? null : String.valueOf(value))) {
                    return object;
                }
            }
            return null;
        }
    }

    /** The rows of {@code table} whose {@code field} equals {@code value} as text (as find, under the lock). */
    public List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        synchronized (ShopServer.start()) {
            for (Object row : table(table)) {
                JSONObject object = (JSONObject) row;
                if (Objects.equals(object.getString(field), value == null ? null : String.valueOf(value))) {
                    rows.add(object);
                }
            }
        }
        return rows;
    }

    /** A new id for {@code table}: one more than the largest numeric "id" it holds. */
    public long nextId(String table) {
        long max = 0;
        for (Object row : table(table)) {
            Long id = ((JSONObject) row).getLong("id");
            if (id != null && id > max) {
                max = id;
            }
        }
        return max + 1;
    }

    /** Page {@code page} (from 1) of {@code rows}, {@code limit} a page. */
    public static <T> List<T> page(List<T> rows, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        if (limit <= 0 || from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    /** The number of pages {@code total} rows make, {@code limit} a page. */
    public static int pageCount(int total, int limit) {
        return limit <= 0 ? 0 : (total + limit - 1) / limit;
    }

    // ------------------------------------------------------------------ accounts and sessions

    /** A new session for the account of {@code uid}; its key goes with the app's later requests. */
    public String openSession(String uid) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, uid);
        return key;
    }

    /** The live sessions of {@code other} stay open here too. */
    void keepSessionsOf(ShopState other) {
        sessions.putAll(other.sessions);
    }

    public void closeSession(String key) {
        sessions.remove(key);
    }

    /** The account ("accounts" row) of a live session, or null. */
    public JSONObject accountOfSession(String key) {
        String uid = key == null ? null : sessions.get(key);
        return uid == null ? null : find("accounts", "uid", uid);
    }

    /**
     * The SMS gateway's stand-in: a new code for {@code phone}, printed to the stand-in's log
     * (where a person reads it), kept to be checked when the app sends it back.
     */
    public String sendSmsCode(String phone) {
        String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("shop stand-in SMS to " + phone + ": code " + code);
        return code;
    }

    /** Whether {@code code} is the last one sent to {@code phone}. */
    public boolean checkSmsCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** The last code sent to {@code phone} (as a person reads it from the log), or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }
}
