/*
 * An API result carrying one text field, contetn, that is stored and returned unchanged.
 */
package com.prirator.yohobuy.publicmodel;

import unnamed.ApiResult;

public class ContentData extends ApiResult{

    private String contetn;

    public String getContetn() {
        return contetn;
    }

    public void setContetn(String contetn) {
        this.contetn = contetn;
    }

}
