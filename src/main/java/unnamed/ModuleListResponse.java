/*
 * ApiResult carrying a list of ModuleItem as its data payload.
 */
package unnamed;

import java.util.List;

public class ModuleListResponse extends ApiResult {
	private static final long serialVersionUID = 1L;
	
	private List<ModuleItem> data;

	public List<ModuleItem> getData() {
		return data;
	}

	public void setData(List<ModuleItem> data) {
		this.data = data;
	}
}
