/*
 * Describes one available app update: its id, title and change notes, publish and popup settings,
 * version, and package checksum, url and size. Fields are public and also have getters and
 * setters, so direct field access and the accessors read and write the same values with no checks
 * between them. Defaults make a fresh object report empty strings and zeros, except upgradeType,
 * which starts at 1.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

public class BuglyUpdateInfo extends RrtMsg {

    public String id = ""; // 新版本的id
    public String title = ""; // 安装包的title
    public String newFeature = ""; // 更新日志
    public long publishTime = 0; // 发布时间
    public int publishType = 0; // 发布类型
    /**
     * Starts at 1 rather than 0, so an object that was never filled in still reports upgrade type
     * 1.
     */
    public int upgradeType = 1; // 升级类型
    public int popTimes = 0; // 弹窗次数
    public long popInterval = 0; // 弹窗间隔
    public String versionName = ""; // 版本名称
    /**
     * Defaults to 0, so a comparison against a real, positive versionCode treats an unset object
     * as the lower one.
     */
    public int versionCode =0; // 版本号
    /**
     * These two strings have no initializer, so unlike id or title they are null, not empty, until
     * set, and code must check them before use.
     */
    public String apkMd5; // 安装包Md5验证
    public String apkUrl; // App安装包下载地址
    public long fileSize; // App安装包大小

    public String getApkMd5() {
        return apkMd5;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    public String getNewFeature() {
        return newFeature;
    }

    public long getPopInterval() {
        return popInterval;
    }

    public int getPopTimes() {
        return popTimes;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getPublishType() {
        return publishType;
    }

    public String getTitle() {
        return title;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewFeature(String newFeature) {
        this.newFeature = newFeature;
    }

    public void setPopInterval(long popInterval) {
        this.popInterval = popInterval;
    }

    public void setPopTimes(int popTimes) {
        this.popTimes = popTimes;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
