package unnamed;

import com.prirator.yohobuy.shareorder.model.OrderInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of show.allToShareOrderList and show.otherToShareOrderList (parsed by Gson): one page of
 * the ordered goods still waiting for a share order.
 */
public class ShareListResponse extends ApiResult {
    private static final long serialVersionUID = 1L;

    private ShareListData data;

    public ShareListData getData() {
        return data;
    }

    public void setData(ShareListData data) {
        this.data = data;
    }

    public static class ShareListData implements Serializable {
        private List<OrderInfo> list;
        private int pageNo;
        private int totalPage;

        public List<OrderInfo> getList() {
            return list;
        }

        public void setList(List<OrderInfo> list) {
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
    }
}
