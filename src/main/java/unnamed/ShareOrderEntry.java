/*
 * Serializable entry with text, user id, tagged photo and labels; label starts as an empty list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareOrderEntry implements Serializable {

    public String content;
    public String sso_uid;
    public TaggedPhoto authData;
    public List<TagLabel> label = new ArrayList<>();
}
