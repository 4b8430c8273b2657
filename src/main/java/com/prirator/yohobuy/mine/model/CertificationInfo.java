/*
 * Holds two status values as raw strings with no parsing and no defaults. Both are null until set,
 * so callers must compare the exact strings themselves and handle null.
 */
package com.prirator.yohobuy.mine.model;

public class CertificationInfo {

    private String isBindedOrRelated;
    private String isNeedPopupRelated;

    public String getIsBindedOrRelated() {
        return isBindedOrRelated;
    }

    public String getIsNeedPopupRelated() {
        return isNeedPopupRelated;
    }

    public void setIsBindedOrRelated(String isBindedOrRelated) {
        this.isBindedOrRelated = isBindedOrRelated;
    }

    public void setIsNeedPopupRelated(String isNeedPopupRelated) {
        this.isNeedPopupRelated = isNeedPopupRelated;
    }
}
