package unnamed;

/**
 * Reply of the activity template request (operations/api/v5/activitytemplate/getActivityTemplateInfo,
 * parsed by Gson): the template's banner image and the jump url behind it.
 */
public class ActivityTemplateResponse extends ApiResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
