package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of show.ownerShareOrderList (parsed by Gson): one page of the user's own share orders.
 */
public class ShareOrderModel extends ApiResult {
    private static final long serialVersionUID = 1L;

    private ShareOrderData data;

    public ShareOrderData getData() {
        return data;
    }

    public void setData(ShareOrderData data) {
        this.data = data;
    }

    public static class ShareOrderData implements Serializable {
        private List<ShareItem> list;
        private int pageNo;
        private int totalCount;
        private int totalPage;

        public List<ShareItem> getList() {
            return list;
        }

        public void setList(List<ShareItem> list) {
            this.list = list;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }

    /**
     * One share order; same fields as the share orders of the other lists.
     */
    public static class ShareItem extends ShowOrderModel.ShowOrderItem {
    }
}
