/*
 * Serializable photo record: a URL, a tagged-photo string and an integer type.
 */
package unnamed;

import java.io.Serializable;

public class TaggedPhoto implements Serializable {

    public String url;
    public String taggedPhoto;
    public int type;
}
