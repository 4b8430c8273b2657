package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * The default questions shown on a product page.
 */
public class DefaultQuestionResponse extends RrtMsg {
    private List<Consult> data;

    public List<Consult> getData() {
        return data;
    }

}
