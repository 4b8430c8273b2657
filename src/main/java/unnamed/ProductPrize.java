/*
 * Response model that adds a data payload to ApiResult; the payload holds a prize's sort string
 * and a UserActivityInfo.Prompt, exposed through plain getters and setters.
 */
package unnamed;

public class ProductPrize extends ApiResult {
    private PrizeDetail data;

    public PrizeDetail getData() {
        return data;
    }

    public void setData(PrizeDetail data) {
        this.data = data;
    }

    public static class PrizeDetail {
        private String sort;
        private UserActivityInfo.Prompt prompt;

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public UserActivityInfo.Prompt getPrompt() {
            return prompt;
        }

        public void setPrompt(UserActivityInfo.Prompt prompt) {
            this.prompt = prompt;
        }
    }
}
