/*
 * Common base for home-page floor models. Its JSON constructor copies the template name, id and
 * intro, the code, the announcement image and the "time" value into protected fields that
 * subclasses read, and keeps the whole object's JSON text. toString returns that text, so a parsed
 * floor prints as its source JSON. floorTitle and floorPosition are not read from JSON; subclasses
 * or callers fill them through setFloorTitle and setFloorPosition.
 */
package com.prirator.yohobuy.serverapi.model.home;

import org.json.JSONObject;

import unnamed.FloorBase;

public class HomeBaseData extends FloorBase {
    protected String announcement_img;
    /**
     * Filled from the JSON key "time", not "announcement_time".
     */
    protected String announcement_time;
    protected String floorTitle;
    protected int floorPosition;
    protected String code;
    protected String template_name;
    protected String template_id;
    protected String template_intro;
    /**
     * Set only by the JSON constructor, so toString returns null for an instance made with the
     * no-argument constructor.
     */
    protected String dataDetail;

    public HomeBaseData() {

    }

    public HomeBaseData(JSONObject object) {
        String template_name = object.optString("template_name");
        String template_intro = object.optString("template_intro");
        String code = object.optString("code");
        String announcement_img = object.optString("announcement_img");
        String announcement_time = object.optString("time");

        this.template_name = template_name;
        this.template_intro = template_intro;
        this.code = code;
        this.announcement_img = announcement_img;
        this.announcement_time = announcement_time;
        this.dataDetail = object.toString();
        template_id = object.optString("template_id") ;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public String getTemplate_intro() {
        return template_intro;
    }

    public String getCode() {
        return code;
    }

    public int getFloorPosition() {
        return floorPosition;
    }

    public String getFloorTitle() {
        return floorTitle;
    }

    public String getAnnouncement_img() {
        return announcement_img;
    }

    public String getAnnouncement_time() {
        return announcement_time;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setAnnouncement_img(String announcement_img) {
        this.announcement_img = announcement_img;
    }

    public void setAnnouncement_time(String announcement_time) {
        this.announcement_time = announcement_time;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public void setTemplate_intro(String template_intro) {
        this.template_intro = template_intro;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFloorPosition(int floorPosition) {
        this.floorPosition = floorPosition;
    }

    public void setFloorTitle(String floorTitle) {
        this.floorTitle = floorTitle;
    }

    @Override
    public String toString() {
        return dataDetail;
    }

    /**
     * A plain color/src pair for a floor background. It is an inner, non-static class, so each
     * instance needs an enclosing HomeBaseData; subclasses create it with new
     * FloorBackground(...), which binds it to the floor being built.
     */
    public class FloorBackground {
        private String color;
        private String src;

        public FloorBackground(String color, String src) {
            this.color = color;
            this.src = src;
        }

        public String getColor() {
            return color;
        }

        public String getSrc() {
            return src;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }

}
