/*
 * Carries the ModuleItem2 list that YohoodHomeApiImpl.getTopProductList parses from the server
 * reply into its data field.
 */
package unnamed;

import java.util.List;

public class TopProductListResponse extends ApiResult{

	private static final long serialVersionUID = 2263852975986651302L;
	private List<ModuleItem2> data;

    public List<ModuleItem2> getData() {
        return data;
    }

    public void setData(List<ModuleItem2> data) {
        this.data = data;
    }

}
