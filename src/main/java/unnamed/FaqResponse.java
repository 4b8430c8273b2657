/*
 * Extends ApiResult with a public HelpCenterData payload, also reachable through getData and
 * setData.
 */
package unnamed;

public class FaqResponse extends ApiResult{
    public HelpCenterData data;

    public HelpCenterData getData() {
        return data;
    }

    public void setData(HelpCenterData data) {
        this.data = data;
    }
}
