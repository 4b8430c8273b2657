/*
 * Holds an API result whose data part carries one count, kept as a string rather than a number.
 */
package unnamed;

public class CountResponse extends ApiResult{

	private CountData data;

	public CountData getData() {
		return data;
	}

	public void setData(CountData data) {
		this.data = data;
	}
	
	public class CountData{
		String count;

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}
	}
}
