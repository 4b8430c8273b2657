/*
 * Pairs a tag's enum, text and drawable names with an order.
 */
package unnamed;

public class TagDescriptor {
    public String drawableName;
    public String enumName;
    public int order;
    public String textName;
}
