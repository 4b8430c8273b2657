/*
 * Generic result holder that extends RrtMsg and can carry a single value, a list, or a
 * string-keyed map of the same type T. It also carries a success flag, a failure message and a
 * total count, each set independently. Nothing here ties totalCount to the size of listInfo or
 * clears failInfo when success is set.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.util.List;
import java.util.Map;

/**
 * @description http返回参数实体类
 */
public class ResultInfo<T> extends RrtMsg {
    private static final long serialVersionUID = 1l;
    private T info;
    private List<T> listInfo;
    private Map<String, T> mapInfo;
    /**
     * Defaults to false, so a result never passed to setSuccess reads as failed.
     */
    private boolean isSuccess;
    private String failInfo;
    private int totalCount;

    public String getFailInfo() {
        return failInfo;
    }

    public T getInfo() {
        return info;
    }

    public List<T> getListInfo() {
        return listInfo;
    }

    public Map<String, T> getMapInfo() {
        return mapInfo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setFailInfo(String failInfo) {
        this.failInfo = failInfo;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public void setListInfo(List<T> listInfo) {
        this.listInfo = listInfo;
    }

    public void setMapInfo(Map<String, T> mapInfo) {
        this.mapInfo = mapInfo;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
