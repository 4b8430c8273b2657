/*
 * Holds a list response whose data is a list of activity entries, each with a cover image address,
 * a numeric id, a remaining time, a product pool number and a title; values go in through the
 * setters and come back through the getters.
 */
package unnamed;

import java.util.List;

public class ActivityListResponse extends ApiResult {

    private List<ActivityItem> data;

    public List<ActivityItem> getData() {
        return data;
    }

    public void setData(List<ActivityItem> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating an entry outside a response needs an enclosing instance,
     * as in response.new ActivityItem(); left_time is an int here, while DiscountItem keeps it as
     * a long.
     */
    public class ActivityItem {
        private String cover_url;
        private int id;
        private int left_time;
        private int product_pool;
        private String title;

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLeft_time(int left_time) {
            this.left_time = left_time;
        }

        public void setProduct_pool(int product_pool) {
            this.product_pool = product_pool;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover_url() {
            return cover_url;
        }

        public int getId() {
            return id;
        }

        public int getLeft_time() {
            return left_time;
        }

        public int getProduct_pool() {
            return product_pool;
        }

        public String getTitle() {
            return title;
        }
    }
}
