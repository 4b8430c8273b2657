/*
 * Holds a title, content text and a tariff_collect value, all Strings with plain accessors and no
 * JSON annotations, so the field names serve as property names.
 */
package com.prirator.livevideo.model;

public class GlobalProductIllustrateContents {

    private String title;
    private String content;
    private String tariff_collect;


    public String getContent() {
        return content;
    }

    public String getTariff_collect() {
        return tariff_collect;
    }

    public String getTitle() {
        return title;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setTariff_collect(String tariff_collect) {
        this.tariff_collect = tariff_collect;
    }

    public void setTitle(String title) {
        this.title = title;
    }


 
}
