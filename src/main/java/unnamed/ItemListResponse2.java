/*
 * Extends ApiResult with a public list of ServiceItem as its data, also exposed through getData
 * and setData.
 */
package unnamed;

import java.util.List;

public class ItemListResponse2 extends ApiResult{

    private static final long serialVersionUID = 7761100739718810068L;
    public List<ServiceItem> data;

    public List<ServiceItem> getData() {
        return data;
    }

    public void setData(List<ServiceItem> data) {
        this.data = data;
    }
}
