package unnamed;

/**
 * Callback a home feed floor can hold; it declares no methods of its own.
 */
public interface FloorActionListener {
}
