package unnamed;

import java.io.Serializable;

/**
 * A help-center question (app.help.li list entries and the app.help.detail answer): its id, title
 * and answer text. ItemListResponse4 and ItemDataResponse hold these.
 */
public class ItemResponse {

    public static class ItemResponseData implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private String title;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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
