/*
 * Parses a JSON reply string into an activity description. The constructor first fills the
 * inherited code and message, then reads each field of the data object into a fresh
 * ActivityInfoData, and stores it only after every read has succeeded. Parsing errors are caught
 * inside the constructor, so a caller detects failure by finding getData() null. Flags such as
 * isBegin, isEnd and isDrawEnd stay as the strings the server sent.
 */
package com.prirator.yohobuy.restrictedchannel.model;

import cn.cyretix.entry.RrtMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LimitActivityInfo extends RrtMsg {

    private ActivityInfoData data;

    /**
     * Never throws: if the text is not a JSON object nothing is assigned; if the reply has no data
     * object, code and message are set but data stays null.
     */
    public LimitActivityInfo(String json) {

        try {
            JSONObject object = new JSONObject(json);
            // optInt and optString return 0 and an empty string for a missing key, so these two
            // assignments cannot fail once the text has parsed.
            this.code = object.optInt("code");
            this.message = object.optString("message");
            // optJSONObject returns null when data is absent or not an object; the first dataObj
            // call below then throws, the catch absorbs it, and this.data is left unset.
            JSONObject dataObj = object.optJSONObject("data");
            ActivityInfoData data = new ActivityInfoData();
            data.activityDesc = dataObj.optString("activityDesc");
            data.activityId = dataObj.optString("activityId");
            data.activityName = dataObj.optString("activityName");
            data.endTime = dataObj.optString("endTime");
            // beginTime is read from the JSON here.
            data.beginTime = dataObj.optString("beginTime");
            data.topBanner = dataObj.optString("topBanner");
            data.prizeType = dataObj.optString("prizeType");
            data.createTime = dataObj.optString("createTime");
            data.isEnd = dataObj.optString("isEnd");
            data.isBegin = dataObj.optString("isBegin");
            // bgStyles starts as an empty list, so getBgStyles() is non-null whenever data was
            // built, even if the reply lacks bgStyle.
            data.bgStyles = new ArrayList<String>();
            data.isDrawEnd = dataObj.optString("isDrawEnd");
            // Each entry of the bgStyle array is copied in order; a missing or non-array bgStyle
            // yields null here and the loop is skipped.
            JSONArray array = dataObj.optJSONArray("bgStyle");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String bgStyle = array.getString(i);
                    data.bgStyles.add(bgStyle);
                }
            }
            // Assigned last, so a failure on any earlier read leaves data null rather than half
            // filled.
            this.data = data;
        } catch (Exception e) {

        }

    }

    public ActivityInfoData getData() {
        return data;
    }

    public void setData(ActivityInfoData data) {
        this.data = data;
    }

    /**
     * Plain holder of the activity fields; every value except bgStyles is the raw string from the
     * reply, with absent keys read as empty strings.
     */
    public static class ActivityInfoData {

        private String activityDesc;

        private String activityId;

        private String activityName;

        private String beginTime;

        /**
         * Filled from the JSON array bgStyle; setBgStyles stores the caller's list reference
         * itself rather than a copy.
         */
        private List<String> bgStyles;

        private String createTime;

        private String endTime;

        private String isBegin;

        private String isDrawEnd;

        private String isEnd;

        private String prizeType;

        private String topBanner;

        public String getActivityDesc() {
            return activityDesc;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public List<String> getBgStyles() {
            return bgStyles;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getIsBegin() {
            return isBegin;
        }

        public String getIsDrawEnd() {
            return isDrawEnd;
        }

        public String getIsEnd() {
            return isEnd;
        }

        public String getPrizeType() {
            return prizeType;
        }

        public String getTopBanner() {
            return topBanner;
        }

        /**
         * @param activityDesc the activityDesc to set
         */
        public void setActivityDesc(String activityDesc) {
            this.activityDesc = activityDesc;
        }

        /**
         * @param activityId the activityId to set
         */
        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        /**
         * @param activityName the activityName to set
         */
        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        /**
         * @param beginTime the beginTime to set
         */
        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        /**
         * @param bgStyles the bgStyles to set
         */
        public void setBgStyles(List<String> bgStyles) {
            this.bgStyles = bgStyles;
        }

        /**
         * @param createTime the createTime to set
         */
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * @param endTime the endTime to set
         */
        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIsBegin(String isBegin) {
            this.isBegin = isBegin;
        }

        /**
         * @param isDrawEnd the isDrawEnd to set
         */
        public void setIsDrawEnd(String isDrawEnd) {
            this.isDrawEnd = isDrawEnd;
        }

        public void setIsEnd(String isEnd) {
            this.isEnd = isEnd;
        }

        /**
         * @param prizeType the prizeType to set
         */
        public void setPrizeType(String prizeType) {
            this.prizeType = prizeType;
        }

        /**
         * @param topBanner the topBanner to set
         */
        public void setTopBanner(String topBanner) {
            this.topBanner = topBanner;
        }
    }
}
