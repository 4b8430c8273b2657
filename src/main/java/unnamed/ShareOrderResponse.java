/*
 * ApiResult whose data is one page of share-order content: a banner template holding AdBanner
 * items, and a paged list of ShowOrderItem entries. The nested types are plain static holders with
 * getters and setters, so they can be created without an enclosing response. Every field is null
 * or 0 until it is set.
 */
package unnamed;

import com.prirator.yohobuy.publicmodel.AdBanner;

import java.util.List;

public class ShareOrderResponse extends ApiResult {

	private static final long serialVersionUID = 1L;
	private ShareOrderPage data;

	public ShareOrderPage getData() {
		return data;
	}
	public void setData(ShareOrderPage data) {
		this.data = data;
	}
	/**
	 * Holds the banner block and the order list that arrive together in one response.
	 */
	public static class ShareOrderPage{
		private BannerTemplate showBannerList;
		private ShareOrderList shareOrderList;
		public BannerTemplate getShowBannerList() {
			return showBannerList;
		}
		public void setShowBannerList(BannerTemplate showBannerList) {
			this.showBannerList = showBannerList;
		}
		public ShareOrderList getShareOrderList() {
			return shareOrderList;
		}
		public void setShareOrderList(ShareOrderList shareOrderList) {
			this.shareOrderList = shareOrderList;
		}
	}
	
	
	public static class BannerTemplate{
		
		private List<AdBanner.AdBannerItem> data;
		/**
		 * The underscore names carry over to the accessors, such as getFocus_type.
		 */
		private String focus_type;
		private String template_intro;
		private String template_name;
		public List<AdBanner.AdBannerItem> getData() {
			return data;
		}
		public void setData(List<AdBanner.AdBannerItem> data) {
			this.data = data;
		}
		public String getFocus_type() {
			return focus_type;
		}
		public void setFocus_type(String focus_type) {
			this.focus_type = focus_type;
		}
		public String getTemplate_intro() {
			return template_intro;
		}
		public void setTemplate_intro(String template_intro) {
			this.template_intro = template_intro;
		}
		public String getTemplate_name() {
			return template_name;
		}
		public void setTemplate_name(String template_name) {
			this.template_name = template_name;
		}
	}
	
	
	public static class ShareOrderList{
		/**
		 * The paging counters are stored as given; nothing here checks pageNo against totalPage,
		 * or the list size against pageSize.
		 */
		private int pageNo;
		private int totalPage;
		private int totalCount;
		private int pageSize;
		private List<ShowOrderModel.ShowOrderItem> list;
		public List<ShowOrderModel.ShowOrderItem> getList() {
			return list;
		}
		public void setList(List<ShowOrderModel.ShowOrderItem> list) {
			this.list = list;
		}
		public int getPageNo() {
			return pageNo;
		}
		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}
		public int getTotalPage() {
			return totalPage;
		}
		public void setTotalPage(int totalPage) {
			this.totalPage = totalPage;
		}
		public int getTotalCount() {
			return totalCount;
		}
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
		public int getPageSize() {
			return pageSize;
		}
		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
		
	}
}
