/*
 * Holds one unread count as a string, given at construction and replaceable through the setter.
 */
package unnamed;

public class UnreadCount {

	/** 未读总数 **/
	private String unReadCount;

	public UnreadCount(String unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getUnReadCount() {
		return unReadCount;
	}
	
	public void setUnReadCount(String unReadCount) {
		this.unReadCount = unReadCount;
	}

}
