package com.prirator.yohobuy.publicmodel.flip;

/**
 * One line of a flipping announcement: its text, the link it opens and its image.
 */
public class AnnouncementItem {
    private String title;
    private String url;
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
