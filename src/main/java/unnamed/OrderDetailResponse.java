/*
 * Wraps an API result whose data part is one OrderDetail2 order detail.
 */
package unnamed;

public class OrderDetailResponse extends ApiResult {
    private static final long serialVersionUID = 1L;

    private OrderDetail2 data;

	public OrderDetail2 getData() {
		return data;
	}

	public void setData(OrderDetail2 data) {
		this.data = data;
	}
}
