/*
 * Wraps an ApiResult with a RedPacketOpenData payload of three string fields, redpacket_num,
 * useable_time and open, read and written through plain accessors with no parsing or checks.
 */
package unnamed;

public class RedPacketOpenResponse extends ApiResult {
	private RedPacketOpenData data;

	public RedPacketOpenData getData() {
		return data;
	}

	public void setData(RedPacketOpenData data) {
		this.data = data;
	}

	/**
	 * Static nested, so instances can be made without an enclosing response.
	 */
	public static class RedPacketOpenData {

		private String redpacket_num;
		private String useable_time;
		private String open;

		public String getRedpacket_num() {
			return redpacket_num;
		}

		public void setRedpacket_num(String redpacket_num) {
			this.redpacket_num = redpacket_num;
		}

		public String getUseable_time() {
			return useable_time;
		}

		public void setUseable_time(String useable_time) {
			this.useable_time = useable_time;
		}

		public String getOpen() {
			return open;
		}

		public void setOpen(String open) {
			this.open = open;
		}
	}
}
