/*
 * Extends ApiResult with one ImageInfo2 payload that holds an image's path, bucket and URL as
 * strings.
 */
package unnamed;

public class ImageUploadResponse extends ApiResult {

    private static final long serialVersionUID = 8695757488630246140L;
    private ImageInfo2 data;

    public ImageInfo2 getData() {
        return data;
    }

    public void setData(ImageInfo2 data) {
        this.data = data;
    }

    /**
     * ImageInfo2 is a non-static inner class, so code that creates one directly needs an enclosing
     * ImageUploadResponse instance.
     */
    public class ImageInfo2 {
        private String image_path;
        private String bucket;
        private String image_url;

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }

}
