/*
 * Declares four recording calls and maps the category and brand-store screen names onto them as
 * defaults. Each default passes its arguments straight through in order. As a result, three or
 * four names often send one request, and the values land in parameters with different names.
 */
package unnamed;

public interface StatApi {
	/**
	 * request and requestCategory both call this, passing fromPage as path.
	 */
	ApiResult recordView( String path );

	/**
	 * getCategoryList, getShopCategories and getStoreMain call this with shopId as event and
	 * fromPage as category.
	 */
	ApiResult recordEvent( String event, String category );

	/**
	 * getBrandList and getShopBrands pass shopId as category and fromPage as path.
	 */
	ApiResult recordClick( String category, String path );

	/**
	 * getShopBase, getShopDetail and getStoreBase all arrive here, with shopId as category and
	 * fromPage as id.
	 */
	ApiResult recordExpose( String category, String id );

	/*
	 * Names the category and brand-store screens call; BrandServiceImpl's parameters are
	 * (fromPage) for the category tree and (shopId, fromPage) for the shop calls.
	 */
	default ApiResult request( String fromPage ) { return recordView(fromPage); }

	default ApiResult requestCategory( String fromPage ) { return recordView(fromPage); }

	default ApiResult getCategoryList( String shopId, String fromPage ) { return recordEvent(shopId, fromPage); }

	default ApiResult getShopCategories( String shopId, String fromPage ) { return recordEvent(shopId, fromPage); }

	default ApiResult getStoreMain( String shopId, String fromPage ) { return recordEvent(shopId, fromPage); }

	default ApiResult getBrandList( String shopId, String fromPage ) { return recordClick(shopId, fromPage); }

	default ApiResult getShopBrands( String shopId, String fromPage ) { return recordClick(shopId, fromPage); }

	default ApiResult getShopBase( String shopId, String fromPage ) { return recordExpose(shopId, fromPage); }

	default ApiResult getShopDetail( String shopId, String fromPage ) { return recordExpose(shopId, fromPage); }

	default ApiResult getStoreBase( String shopId, String fromPage ) { return recordExpose(shopId, fromPage); }
}
