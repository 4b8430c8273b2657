package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * The common questions about a product.
 */
public class ConsultListResult extends RrtMsg {
    private List<Consult> data;

    public List<Consult> getData() {
        return data;
    }

}
