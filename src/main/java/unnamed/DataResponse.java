/*
 * API result that carries a single ResponseData2 payload as its data.
 */
package unnamed;

public class DataResponse extends ApiResult  {

	private ResponseData2 data;

	public ResponseData2 getData() {
		return data;
	}

	public void setData(ResponseData2 data) {
		this.data = data;
	}
}
