/*
 * One ticket entry inside the ticks list of QuickMarkDataInfo, made of eight string fields with a
 * getter and setter each and no other logic.
 */
package com.prirator.yohood.model;

public class TicksInfo {

    /**
     * Every value, including times, sizes and seat numbers, is kept as text with no parsing or
     * validation, so any conversion is left to the code that reads it.
     */
    private String entrance_time;
    private String qr_image;
    private String ticket_code;
    private String ticket_type;
    private String title;
    private String seat_no;
    /**
     * ticks_size is held as a String; code that needs a number must parse it and handle null or
     * non-numeric text.
     */
    private String ticks_size;
    private String passkit;

    /**
     * Each getter returns null until the matching setter runs or the parser fills the field.
     */
    public String getEntrance_time() {
        return entrance_time;
    }

    public String getPasskit() {
        return passkit;
    }

    public String getQr_image() {
        return qr_image;
    }

    public String getSeat_no() {
        return seat_no;
    }

    public String getTicket_code() {
        return ticket_code;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public String getTicks_size() {
        return ticks_size;
    }

    public String getTitle() {
        return title;
    }

    public void setEntrance_time(String entrance_time) {
        this.entrance_time = entrance_time;
    }

    public void setPasskit(String passkit) {
        this.passkit = passkit;
    }

    public void setQr_image(String qr_image) {
        this.qr_image = qr_image;
    }

    public void setSeat_no(String seat_no) {
        this.seat_no = seat_no;
    }

    public void setTicket_code(String ticket_code) {
        this.ticket_code = ticket_code;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public void setTicks_size(String ticks_size) {
        this.ticks_size = ticks_size;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
