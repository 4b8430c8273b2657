/*
 * Serializable bean for one consultation entry: the question, ask and answer texts with their
 * times, plus like and useful counters and their flags. Every field except isCommon is a string
 * stored as given.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

public class Consult implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field types stay
     * compatible.
     */
    private static final long serialVersionUID = 7811675270131115484L;
    private String id;
    private String question;
    private String ask;
    private String ask_time;
    private String answer;
    private String answer_time;
    private String total;
    /**
     * like and useful are strings too, so any counting or comparison must parse them first.
     */
    private String like;
    private String useful;
    /**
     * is_useful and is_like are string flags, kept separate from the counters above them.
     */
    private String is_useful;
    private String is_like;
    /**
     * The only boolean field. It starts false, and its accessors are isCommon and setIsCommon
     * rather than a get/set pair.
     */
    private boolean isCommon;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(String answer_time) {
        this.answer_time = answer_time;
    }

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public String getAsk_time() {
        return ask_time;
    }

    public void setAsk_time(String ask_time) {
        this.ask_time = ask_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getUseful() {
        return useful;
    }

    public void setUseful(String useful) {
        this.useful = useful;
    }

    public String getIs_useful() {
        return is_useful;
    }

    public void setIs_useful(String is_useful) {
        this.is_useful = is_useful;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setIsCommon(boolean isCommon) {
        this.isCommon = isCommon;
    }

    public boolean isCommon() {
        return this.isCommon;
    }
}
