/*
 * Wraps two forbid values as strings in a nested data object that starts null; nothing here
 * converts them to the booleans of ForbiddenStatus.
 */
package unnamed;

public class ForbidResponse extends ApiResult {
	
	private ForbidData data;

	public ForbidData getData() {
		return data;
	}

	public void setData(ForbidData data) {
		this.data = data;
	}

	public class ForbidData {
		private String forbidSpeaking;
		private String forbidNickname;

		public String getForbidSpeaking() {
			return forbidSpeaking;
		}

		public void setForbidSpeaking(String forbidSpeaking) {
			this.forbidSpeaking = forbidSpeaking;
		}

		public String getForbidNickname() {
			return forbidNickname;
		}

		public void setForbidNickname(String forbidNickname) {
			this.forbidNickname = forbidNickname;
		}
	}
}
