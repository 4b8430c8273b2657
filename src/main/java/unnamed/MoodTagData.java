/*
 * Serializable holder of a tag's name, id, type, position and flip flag.
 */
package unnamed;

import java.io.Serializable;

public class MoodTagData implements Serializable {
    public int isFlip;
    public String moodType;
    public int posX;
    public int posY;
    public String tagId;
    public String tagName;
    public int type;
}
