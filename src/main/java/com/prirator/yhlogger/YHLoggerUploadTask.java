/*
 * Describes one log file upload: its id, date, type and file name. The task can be written out as
 * a JSON object with the keys id, date, type and name.
 */
package com.prirator.yhlogger;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class YHLoggerUploadTask {
    public String uploadId; //上传唯一标示
    public String uploadDate;//上传日期
    public String uploadType;//上传类型
    public String fileName; //需要上传的文件名称

    public YHLoggerUploadTask(@NonNull String uploadId,
                              @NonNull String uploadDate,
                              @NonNull String uploadType,
                              @NonNull String fileName) {
        this.uploadId = uploadId;
        this.uploadDate = uploadDate;
        this.uploadType = uploadType;
        this.fileName = fileName;
    }

    /**
     * The fields are public and can be set to null after construction. Such fields are written as
     * "". If a JSONException occurs, the whole result is an empty string.
     */
    public String toJsonString() {
        JSONObject jsonObj = new JSONObject();
        String ret = "";
        try {
            jsonObj.put("id", this.uploadId!=null?this.uploadId:"");
            jsonObj.put("date", this.uploadDate!=null?this.uploadDate:"");
            jsonObj.put("type", this.uploadType!=null?this.uploadType:"");
            jsonObj.put("name", this.fileName!=null?this.fileName:"");
            ret = jsonObj.toString();
        } catch (JSONException e) {

        }
        return ret;
    }
}
