/*
 * Carries the TagItem list that YohoodHomeApiImpl.getTopModules parses from the server reply into
 * its data field.
 */
package unnamed;

import java.util.List;

public class TopModulesResponse extends ApiResult {
    private static final long serialVersionUID = 7959640342134425349L;
    private List<TagItem> data;

    public List<TagItem> getData() {
        return data;
    }

    public void setData(List<TagItem> data) {
        this.data = data;
    }

}
