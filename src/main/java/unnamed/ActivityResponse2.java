/*
 * Parses a JSON reply into the inherited code and message fields plus one ActivityInfo2 holding an
 * activity's text fields and a list of background styles. The constructor does all the parsing,
 * and the nested class is a plain holder reached through getData and setData. Every activity field
 * is kept as a string, including the flags isEnd, isBegin and isDrawEnd, so callers compare text
 * rather than booleans.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityResponse2 extends ApiResult {
    /**
     * Holder for one activity; the outer constructor writes its fields directly, and the setters
     * serve other callers.
     */
    public static class ActivityInfo2{

        public String getIsDrawEnd() {
            return isDrawEnd;
        }

        public void setIsDrawEnd(String isDrawEnd) {
            this.isDrawEnd = isDrawEnd;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getActivityDesc() {
            return activityDesc;
        }

        public void setActivityDesc(String activityDesc) {
            this.activityDesc = activityDesc;
        }

        public String getTopBanner() {
            return topBanner;
        }

        public void setTopBanner(String topBanner) {
            this.topBanner = topBanner;
        }

        public String getPrizeType() {
            return prizeType;
        }

        public void setPrizeType(String prizeType) {
            this.prizeType = prizeType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIsEnd() {
            return isEnd;
        }

        public void setIsEnd(String isEnd) {
            this.isEnd = isEnd;
        }

        public String getIsBegin() {
            return isBegin;
        }

        public void setIsBegin(String isBegin) {
            this.isBegin = isBegin;
        }

        public List<String> getBgStyles() {
            return bgStyles;
        }

        public void setBgStyles(List<String> bgStyles) {
            this.bgStyles = bgStyles;
        }

        private String activityId;
        private String activityName;
        private String beginTime;
        private String endTime;
        private String activityDesc;
        private String topBanner;
        private String prizeType;
        private String createTime;
        /**
         * The flags stay as the raw strings from JSON; a missing key yields an empty string,
         * because optString defaults to one.
         */
        private String isEnd;
        private String isBegin;
        private String isDrawEnd;
        /**
         * Built from the JSON array under the key bgStyle, in array order. It is empty, not null,
         * when that array is missing.
         */
        private List<String> bgStyles;
    }

    public ActivityInfo2 getData() {
        return data;
    }

    public void setData(ActivityInfo2 data) {
        this.data = data;
    }

    private ActivityInfo2 data;

    /**
     * Any exception during parsing is swallowed, so a bad reply leaves the object wherever parsing
     * stopped. For text that is not JSON, code and message keep their defaults. When data is
     * absent, code and message are set but data stays null.
     */
    public ActivityResponse2(String str){
        try {
            JSONObject json = new JSONObject(str);
            code = json.optInt("code");
            message = json.optString("message");
            // optJSONObject returns null when data is missing or is not an object. The next
            // optString call then throws, the catch absorbs it, and data is never assigned.
            JSONObject jsonObject = json.optJSONObject("data");
            ActivityInfo2 info = new ActivityInfo2();
            info.activityDesc = jsonObject.optString("activityDesc");
            info.activityId = jsonObject.optString("activityId");
            info.activityName = jsonObject.optString("activityName");
            info.endTime = jsonObject.optString("endTime");
            info.beginTime = jsonObject.optString("beginTime");
            info.topBanner = jsonObject.optString("topBanner");
            info.prizeType = jsonObject.optString("prizeType");
            info.createTime = jsonObject.optString("createTime");
            info.isEnd = jsonObject.optString("isEnd");
            info.isBegin = jsonObject.optString("isBegin");
            info.bgStyles = new ArrayList<>();
            info.isDrawEnd = jsonObject.optString("isDrawEnd");
            JSONArray array = jsonObject.optJSONArray("bgStyle");
            if(array != null){
                for(int i = 0;i < array.length();i++){
                    String tempBgStyle = array.getString(i);
                    info.bgStyles.add(tempBgStyle);
                }
            }
            // Assigned last, so data is either a fully built info or stays null; a failure
            // part-way never exposes a half-filled one.
            data = info;
        }catch (Exception e){

        }
    }
}
