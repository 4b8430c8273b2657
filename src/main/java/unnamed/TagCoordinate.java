/*
 * Serializable tag x and y position with its flip flag.
 */
package unnamed;

import java.io.Serializable;

public class TagCoordinate implements Serializable {
    public int is_flip;
    public int x;
    public int y;
}
