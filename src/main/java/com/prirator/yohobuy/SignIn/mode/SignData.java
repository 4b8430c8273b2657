/*
 * Plain bean for a user's sign-in status: consecutive days, coins gained and available today,
 * tomorrow and in total, a push flag, today's key and signed state, and a list of per-day items.
 * Every value, numbers and flags included, is held as a string, so callers must parse it. No
 * getter checks for null or fills in a default.
 */
package com.prirator.yohobuy.SignIn.mode;

import java.util.List;

/**
 * <p>
 * 签到信息data
 * </p>
 */
public class SignData{

    /**
     * Consecutive sign-in days, as text; parse it before doing arithmetic.
     */
    private String constantDay;
    private String gainYohoCoinNum;
    private String pushFlag;
    /**
     * Per-day entries; null until set.
     */
    private List<SignListInfoItem> signInfoList;
    
    private String todayCanGainYohoCoinNum;
    private String todayKey;
    private String todaySigned;
    private String tomorrowCanGainYohoCoinNum;
    private String totalYohoCoinNum;
    private String uid;

    /**
     * Leaves every field null until the setters fill it.
     */
    public SignData(){

    }

    public String getConstantDay() {
        return constantDay;
    }

    public String getGainYohoCoinNum() {
        return gainYohoCoinNum;
    }

    public String getPushFlag() {
        return pushFlag;
    }

    public List<SignListInfoItem> getSignInfoList() {
        return signInfoList;
    }

    public String getTodayCanGainYohoCoinNum() {
        return todayCanGainYohoCoinNum;
    }

    public String getTodayKey() {
        return todayKey;
    }

    public String getTodaySigned() {
        return todaySigned;
    }

    public String getTomorrowCanGainYohoCoinNum() {
        return tomorrowCanGainYohoCoinNum;
    }

    public String getTotalYohoCoinNum() {
        return totalYohoCoinNum;
    }

    public String getUid() {
        return uid;
    }

    public void setConstantDay(String constantDay) {
        this.constantDay = constantDay;
    }

    public void setGainYohoCoinNum(String gainYohoCoinNum) {
        this.gainYohoCoinNum = gainYohoCoinNum;
    }

    public void setPushFlag(String pushFlag) {
        this.pushFlag = pushFlag;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this getter.
     */
    public void setSignInfoList(List<SignListInfoItem> signInfoList) {
        this.signInfoList = signInfoList;
    }

    public void setTodayCanGainYohoCoinNum(String todayCanGainYohoCoinNum) {
        this.todayCanGainYohoCoinNum = todayCanGainYohoCoinNum;
    }

    public void setTodayKey(String todayKey) {
        this.todayKey = todayKey;
    }

    public void setTodaySigned(String todaySigned) {
        this.todaySigned = todaySigned;
    }

    public void setTomorrowCanGainYohoCoinNum(String tomorrowCanGainYohoCoinNum) {
        this.tomorrowCanGainYohoCoinNum = tomorrowCanGainYohoCoinNum;
    }

    public void setTotalYohoCoinNum(String totalYohoCoinNum) {
        this.totalYohoCoinNum = totalYohoCoinNum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}
