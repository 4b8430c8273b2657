/*
 * Wraps one headIco string in a nested data object; both start non-null, so reads before any set
 * return an empty string.
 */
package unnamed;

public class AvatarResponse extends ApiResult {
	
	private AvatarData data = new AvatarData();

	public AvatarData getData() {
		return data;
	}

	public void setData(AvatarData data) {
		this.data = data;
	}

	public class AvatarData {
		private String headIco = "";

		public String getHeadIco() {
			return headIco;
		}

		public void setHeadIco(String headIco) {
			this.headIco = headIco;
		}
	}
}
