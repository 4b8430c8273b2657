/*
 * Describes one log archive that is queued for upload or finished; toJson gives the object form
 * LogManager writes to upload.info and finish.info.
 */
package com.prirator.yhlogger;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadEntry {

    /**
     * LogManager treats two entries as the same file when id and name match; date and type play no
     * part.
     */
    public UploadEntry(@NonNull String id, @NonNull String date, @NonNull String type, @NonNull String name) {
        this.id = id;
        this.date = date;
        this.type = type;
        this.name = name;
    }

    /**
     * Null fields are written as empty strings; on JSONException the result is an empty string.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        String result = "";
        try {
            json.put("id", id == null ? "" : id);
            json.put("date", date == null ? "" : date);
            json.put("type", type == null ? "" : type);
            json.put("name", name == null ? "" : name);
            result = json.toString();
        } catch (JSONException e) {
        }
        return result;
    }

    public String id;
    public String date;
    public String type;
    public String name;
}
