package unnamed;

import java.io.Serializable;

/**
 * Reply of app.drawline.getUserActivityInfo (parsed by Gson, key "data"): whether the queue of a
 * draw-line activity is drawn, the user's sort number, whether the user won, the prize type and
 * the prompt shown to a winner.
 */
public class UserActivityInfo extends ApiResult {
    private static final long serialVersionUID = 1L;

    private UserActivityData data;

    public UserActivityData getData() {
        return data;
    }

    public void setData(UserActivityData data) {
        this.data = data;
    }

    public static class UserActivityData implements Serializable {
        private String isDrawline;
        private String sort;
        private String isLucky;
        private String prizeType;
        private Prompt prompt;

        public String getIsDrawline() {
            return isDrawline;
        }

        public void setIsDrawline(String isDrawline) {
            this.isDrawline = isDrawline;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getIsLucky() {
            return isLucky;
        }

        public void setIsLucky(String isLucky) {
            this.isLucky = isLucky;
        }

        public String getPrizeType() {
            return prizeType;
        }

        public void setPrizeType(String prizeType) {
            this.prizeType = prizeType;
        }

        public Prompt getPrompt() {
            return prompt;
        }

        public void setPrompt(Prompt prompt) {
            this.prompt = prompt;
        }
    }

    /**
     * The winner prompt: its title and text.
     */
    public static class Prompt implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
