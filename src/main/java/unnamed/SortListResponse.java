/*
 * Extends ApiResult with a list of SortCategory entries, null until setData is called.
 */
package unnamed;

import java.util.List;

public class SortListResponse extends ApiResult {
    private List< SortCategory > data;

    public List< SortCategory> getData() {
        return data;
    }

    public void setData(List<SortCategory> data) {
        this.data = data;
    }


}
