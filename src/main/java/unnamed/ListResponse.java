/*
 * ApiResult whose data payload is a list of ResponseData3. The data field is package-private.
 */
package unnamed;

import java.util.List;

public class ListResponse extends ApiResult {
	List<ResponseData3> data;

	public List<ResponseData3> getData() {
		return data;
	}

	public void setData(List<ResponseData3> data) {
		this.data = data;
	}

}
