package unnamed;

import java.util.List;

/**
 * 性别选择背景轮播图: the reply of the gender-background resource and the rows the gender
 * channel table keeps (only each item's image src).
 */
public class BannerData2 extends ApiResult {

    private List<BannerItem> data;

    public List<BannerItem> getData() {
        return data;
    }

    public void setData(List<BannerItem> data) {
        this.data = data;
    }

    /** An inner class: GenderChannelHelper builds items through a BannerData2. */
    public class BannerItem {

        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
