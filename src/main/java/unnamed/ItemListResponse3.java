package unnamed;

import java.util.List;

/**
 * Response wrapper holding a list of DataItem entries.
 */
public class ItemListResponse3 extends ApiResult {
	public List<DataItem> data;
	
	public List<DataItem> getData() {
		return data;
	}
	public void setData(List<DataItem> data) {
		this.data = data;
	}
	

}
