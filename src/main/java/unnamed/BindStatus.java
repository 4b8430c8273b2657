/*
 * Plain holder for two string fields, isNeedPopupRelated and isBindedOrRelated, each with its own
 * getter and setter; both start null.
 */
package unnamed;

public class BindStatus {
    private String isNeedPopupRelated;
    private String isBindedOrRelated;

    public String getIsNeedPopupRelated() {
        return isNeedPopupRelated;
    }

    public void setIsNeedPopupRelated(String isNeedPopupRelated) {
        this.isNeedPopupRelated = isNeedPopupRelated;
    }
    public String getIsBindedOrRelated() {
        return isBindedOrRelated;
    }
    public void setIsBindedOrRelated(String isBindedOrRelated) {
        this.isBindedOrRelated = isBindedOrRelated;
    }
}
