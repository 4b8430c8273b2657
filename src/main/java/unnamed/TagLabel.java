/*
 * Serializable label that pairs a coordinate and a product with tag type, brand and mood.
 */
package unnamed;

import java.io.Serializable;

public class TagLabel implements Serializable {

    public TagCoordinate location;
    public ProductInfo3 product;
    public int tagType;
    public String brandName;
    public String moodType;
}
