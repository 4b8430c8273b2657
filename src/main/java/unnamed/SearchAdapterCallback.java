package unnamed;

/**
 * Callback a search result adapter can hold; it declares no methods of its own.
 */
public interface SearchAdapterCallback {
}
