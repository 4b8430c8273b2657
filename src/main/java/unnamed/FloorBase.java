/*
 * Base for every floor model. The JSON constructor copies the template id, name, intro, code,
 * announcement image and the "time" value from the floor object, and keeps the whole object's text
 * as dataDetail, which toString returns. Subclasses call it first, then parse their own "data"
 * part and may set floorTitle. floorPosition is never read from JSON and changes only through its
 * setter. ColorImage is an inner holder for a colour and image-source pair.
 */
package unnamed;

import org.json.JSONObject;

public class FloorBase {
    protected String template_id;   //索引值
    protected String template_name; //模板名称
    protected String template_intro;    //模板描述
    protected String code;
    protected String dataDetail;//数据详情
    /**
     * 楼层的位置
     */
    protected int floorPosition;
    protected String floorTitle;

    protected String announcement_img; //跑马灯背景图片URL
    /**
     * Filled from the "time" key, not from a key of the same name.
     */
    protected String announcement_time;//内容有效期


    /**
     * No-argument form leaves every field null and floorPosition 0.
     */
    public FloorBase() {

    }

    /**
     * optString turns missing keys into empty strings, so after this constructor the copied
     * template fields hold strings rather than null.
     */
    public FloorBase(JSONObject obj) {
        String template_name = obj.optString("template_name");
        String template_intro = obj.optString("template_intro");
        String code = obj.optString("code");
        String announcement_img = obj.optString("announcement_img");
        String announcement_time = obj.optString("time");
        this.template_name = template_name;
        this.template_intro = template_intro;
        this.code = code;
        this.announcement_img = announcement_img;
        this.announcement_time = announcement_time;
        // Captures the full floor JSON, including its data part, so toString reproduces the source
        // object's text.
        this.dataDetail = obj.toString();
        this.template_id = obj.optString("template_id");
    }

    public String getTemplate_id() {
        return template_id;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getTemplate_intro() {
        return template_intro;
    }

    public void setTemplate_intro(String template_intro) {
        this.template_intro = template_intro;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFloorPosition() {
        return floorPosition;
    }

    public String getFloorTitle() {
        return floorTitle;
    }

    public void setFloorTitle(String floorTitle) {
        this.floorTitle = floorTitle;
    }

    public void setFloorPosition(int floorPosition) {
        this.floorPosition = floorPosition;
    }

    public String getAnnouncement_img() {
        return announcement_img;
    }

    public void setAnnouncement_img(String announcement_img) {
        this.announcement_img = announcement_img;
    }

    public String getAnnouncement_time() {
        return announcement_time;
    }

    public void setAnnouncement_time(String announcement_time) {
        this.announcement_time = announcement_time;
    }

    /**
     * Returns the floor's JSON text, or null for an instance built with the no-argument
     * constructor.
     */
    @Override
    public String toString() {
        return dataDetail;
    }

    /**
     * Inner, not static, so a ColorImage needs an enclosing floor instance; ActivityFloor creates
     * one from inside its constructor.
     */
    public class ColorImage {
        private String color;
        private String src;

        public ColorImage(String color, String src) {
            this.color = color;
            this.src = src;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }



}
