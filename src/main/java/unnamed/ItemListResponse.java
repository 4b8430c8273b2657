/*
 * Carries an API result whose data payload is a list of categories, with a plain getter and
 * setter.
 */
package unnamed;

import com.prirator.yohobuy.publicmodel.CategoryResponse;

import java.util.List;

public class ItemListResponse extends ApiResult {
	private List<CategoryResponse.Category> data;

	public List<CategoryResponse.Category> getData() {
		return data;
	}

	public void setData(List<CategoryResponse.Category> data) {
		this.data = data;
	}

}
