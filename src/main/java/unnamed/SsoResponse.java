/*
 * Wraps one ssoUid string in a nested data object that starts null, so callers must null-check
 * getData().
 */
package unnamed;

public class SsoResponse extends ApiResult {
	
	private SsoData data;

	public SsoData getData() {
		return data;
	}

	public void setData(SsoData data) {
		this.data = data;
	}

	public class SsoData {
		private String ssoUid;

		public String getSsoUid() {
			return ssoUid;
		}

		public void setSsoUid(String ssoUid) {
			this.ssoUid = ssoUid;
		}
	}
}
