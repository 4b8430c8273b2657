/*
 * Holds one link URL string, set only by the constructor.
 */
package unnamed;

public class LinkUrl {

	private String url;
	
	
	/**
	 * @category：得到连接的URL地址
	 */
	public String getUrl() {
		return url;
	}

	public LinkUrl(String url) {
		super();
		this.url = url;
	}
	
}
