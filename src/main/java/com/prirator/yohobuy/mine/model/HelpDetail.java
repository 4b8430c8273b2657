package com.prirator.yohobuy.mine.model;

import java.io.Serializable;

/**
 * One entry of the help-center list (HelpInfo.data): the caption the list shows.
 */
public class HelpDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String caption;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
