/*
 * Wraps an ApiResult with a YohoCoinData payload whose two strings, yohocoin_num and notice, stay
 * as text; the static nested class can be created without an enclosing response.
 */
package unnamed;

public class YohoCoinResponse extends ApiResult {

	private YohoCoinData data;

	public YohoCoinData getData() {
		return data;
	}

	public void setData(YohoCoinData data) {
		this.data = data;
	}

	public static class YohoCoinData {
		private String yohocoin_num;
		private String notice;

		public String getNotice() {
			return notice;
		}

		public void setNotice(String notice) {
			this.notice = notice;
		}

		public String getYohocoin_num() {
			return yohocoin_num;
		}

		public void setYohocoin_num(String yohocoin_num) {
			this.yohocoin_num = yohocoin_num;
		}
	}
}
