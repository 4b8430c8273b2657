/*
 * Holds a product id and an optional skn; both constructors take an id, and productSkn stays null
 * unless passed or set.
 */
package unnamed;

public class ProductInfo {
	public ProductInfo(String productId) {
		this.productId = productId;
	}

	public ProductInfo(String productId, String productSkn) {
		this.productId = productId;
		this.productSkn = productSkn;
	}

	private String productId;
	/** skn **/
	private String productSkn;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductSkn() {
		return productSkn;
	}

	public void setProductSkn(String productSkn) {
		this.productSkn = productSkn;
	}

}
