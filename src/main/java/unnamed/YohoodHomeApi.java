package unnamed;

/**
 * Calls that load the top modules and their product lists.
 */
public interface YohoodHomeApi {
    ApiResult getTopModules();
    
    ApiResult getTopProductList(String tagId);
}
