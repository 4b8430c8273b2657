/*
 * Wraps one bgPic string in a nested data object; both start non-null, so unset reads return an
 * empty string.
 */
package unnamed;

public class BgResponse extends ApiResult {
	
	private BgData data = new BgData();

	public BgData getData() {
		return data;
	}

	public void setData(BgData data) {
		this.data = data;
	}

	public class BgData {
		private String bgPic = "";

		public String getBgPic() {
			return bgPic;
		}

		public void setBgPic(String bgPic) {
			this.bgPic = bgPic;
		}
	}
}
