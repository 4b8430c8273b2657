/*
 * Supplies all three check-state style objects through one contract.
 */
package unnamed;

public interface StyleFactory {
    public CheckableStyle createCheckStyle();
    public CheckableStyleVariant createAltCheckStyle();
    public FullCheckableStyle createFullStyle();
}
