package unnamed;

import java.util.List;

/**
 * Reply of app.drawline.getLuckyUserList: one page of the winners of a draw (page and page count,
 * then each winner's avatar, nick name, rank and vip level).
 */
public class LuckyUserList extends ApiResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int page;
        private int page_total;
        private List<Item> list;

        public int getPage() {
            return page;
        }

        public int getPage_total() {
            return page_total;
        }

        public List<Item> getList() {
            return list;
        }
    }

    public static class Item {
        private String headIco;
        private String nickName;
        private String sort;
        private int vipLevel;

        public String getHeadIco() {
            return headIco;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSort() {
            return sort;
        }

        public int getVipLevel() {
            return vipLevel;
        }
    }
}
