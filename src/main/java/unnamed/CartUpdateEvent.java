package unnamed;

import java.util.List;

/**
 * Home page (and outlet / global shop home) floors as the api returns them: the list of floors
 * with the paging of the reply; also posted as a (sticky) event when the cached home data is read.
 */
public class CartUpdateEvent extends ApiResult {

    private List<FloorBase> list;
    private int total;
    private int totalPage;
    private int page;

    public List<FloorBase> getList() {
        return list;
    }

    public void setList(List<FloorBase> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
