package unnamed;

/**
 * Calls that load the top modules and their product lists.
 */
public interface YohoodHomeApi {
    ApiResult getTopModules();
    
    ApiResult getTopProductList(String tagId);

    /*
     * Names the yohood top screens call; each hands over to the method above that does the same
     * request.
     */
    default ApiResult getTopTenTags() { return getTopModules(); }

    default ApiResult getCategoryProducts(String tagId) { return getTopProductList(tagId); }
}
