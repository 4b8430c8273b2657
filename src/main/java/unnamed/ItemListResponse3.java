/*
 * Wraps an ApiResult with a list of HelperCategoryDetail entries in data, reachable both as a
 * public field and through the accessors.
 */
package unnamed;

import com.prirator.yohobuy.mine.model.HelperCategoryDetail;

import java.util.List;

public class ItemListResponse3 extends ApiResult {
	public List<HelperCategoryDetail> data;
	
	public List<HelperCategoryDetail> getData() {
		return data;
	}
	public void setData(List<HelperCategoryDetail> data) {
		this.data = data;
	}
	

}
