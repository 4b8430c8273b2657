/*
 * Holds one installment: its index as an int, defaulting to 0, and the owning order code and term
 * number as Strings. All three are set and read without checks.
 */
package unnamed;

public class InstallmentTerm {
	private int index;//当前期数
	private String orderCode;//分期所属订单
	private String termNo;//分期的期数
	
	public void setIndex(int index) {
		this.index = index;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public void setTermNo(String termNo) {
		this.termNo = termNo;
	}
	public int getIndex() {
		return index;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public String getTermNo() {
		return termNo;
	}
	
}
