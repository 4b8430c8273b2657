/*
 * ApiResult carrying a single ResponseData3 as its data payload.
 */
package unnamed;

public class ObjectResponse extends ApiResult {
	
	private static final long serialVersionUID = 1L;
	private ResponseData3 data;

	public ResponseData3 getData() {
		return data;
	}

	public void setData(ResponseData3 data) {
		this.data = data;
	}

}
