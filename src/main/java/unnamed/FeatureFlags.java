package unnamed;

/**
 * Switches read by the category and search result screens to pick their right-side filter panel.
 * Nothing sets them, so the usual filter fragments are shown.
 */
public class FeatureFlags {
	/** Search results (search_type_where 4) use the product list filter panel. */
	public static boolean productListEnabled = false;
	/** Category detail lists use the product list filter panel. */
	public static boolean useProductListFilter = false;
	/** Promotion lists (action type 2) use the product list filter panel. */
	public static boolean productListFilterEnabled = false;
}
