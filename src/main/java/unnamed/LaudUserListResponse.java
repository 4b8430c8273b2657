package unnamed;

import java.util.List;

/**
 * Users who praised a post (app.social.getPostsPraiseList), read with Gson: data holds the page
 * of users, the total, the page size and lastedTime, the cursor of the next page.
 */
public class LaudUserListResponse extends ApiResult {
    private static final long serialVersionUID = 1L;

    private LaudUserData data;

    public LaudUserData getData() {
        return data;
    }

    public void setData(LaudUserData data) {
        this.data = data;
    }

    public static class LaudUserData {
        private List<LaudUser> list;
        private String pageSize;
        private String total;
        private String lastedTime;

        public List<LaudUser> getList() {
            return list;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getTotal() {
            return total;
        }

        public String getLastedTime() {
            return lastedTime;
        }
    }

    public static class LaudUser {
        private String uid;
        private String nickName;
        private String headIcon;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadIcon() {
            return headIcon;
        }
    }
}
