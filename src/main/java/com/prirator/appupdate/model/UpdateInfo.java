/*
 * Serializable holder for one update check result. The parser fills it, and it travels as an
 * intent extra to the dialog activity. When no update is reported, only code and update are set.
 */
package com.prirator.appupdate.model;

import java.io.Serializable;

public class UpdateInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    private String code;
    private String filecode;
    private String new_version;
    private String update;
    private String update_log;
    private String url;

    public String getCode() {
        return code;
    }

    public String getFilecode() {
        return filecode;
    }

    public String getNew_version() {
        return new_version;
    }

    public String getUpdate() {
        return update;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFilecode(String filecode) {
        this.filecode = filecode;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
