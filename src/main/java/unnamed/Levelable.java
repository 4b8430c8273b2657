package unnamed;

/**
 * set Level param
 */
public interface Levelable {
    /**
     * Implementers accept a level value.
     */
    void setLevel(int szLevel);
    boolean hasLevel();
}
