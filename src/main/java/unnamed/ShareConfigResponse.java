package unnamed;

import java.io.Serializable;

/**
 * Reply of app.promotion.queryUserShowYohoCoin (parsed by Gson, key "data"): the coins a share
 * order earns, the coins earned so far and the texts describing the share activity.
 */
public class ShareConfigResponse extends ApiResult {
    private static final long serialVersionUID = 1L;

    private ShareConfigData data;

    public ShareConfigData getData() {
        return data;
    }

    public void setData(ShareConfigData data) {
        this.data = data;
    }

    public static class ShareConfigData implements Serializable {
        private String exceptedNum;
        private String historyTotal;
        private String CommentActivityIntro;
        private String CommentToShareIntro;

        public String getExceptedNum() {
            return exceptedNum;
        }

        public void setExceptedNum(String exceptedNum) {
            this.exceptedNum = exceptedNum;
        }

        public String getHistoryTotal() {
            return historyTotal;
        }

        public void setHistoryTotal(String historyTotal) {
            this.historyTotal = historyTotal;
        }

        public String getCommentActivityIntro() {
            return CommentActivityIntro;
        }

        public void setCommentActivityIntro(String commentActivityIntro) {
            this.CommentActivityIntro = commentActivityIntro;
        }

        public String getCommentToShareIntro() {
            return CommentToShareIntro;
        }

        public void setCommentToShareIntro(String commentToShareIntro) {
            this.CommentToShareIntro = commentToShareIntro;
        }
    }
}
