package unnamed;

import com.prirator.yohobuy.mine.model.FeedBackItemInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the suggestion list (suggest/getList): the suggestions and their total, which the
 * server sends as a string.
 */
public class PopupStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<FeedBackItemInfo> list;
    private String total;

    public List<FeedBackItemInfo> getList() {
        return list;
    }

    public void setList(List<FeedBackItemInfo> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
