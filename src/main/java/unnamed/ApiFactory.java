package unnamed;

/**
 * Lazily creates one shared instance of each API. There is no synchronization, so concurrent first
 * calls may each create an instance.
 */
public class ApiFactory {
    private static GlobalRequestApi globalApi ;
    private static AddressApi addressApi ;
    public static GlobalRequestApi getGlobalApi() {
        if (globalApi == null) {
            globalApi = new GlobalGoodsServiceImpl() ;
        }
        return globalApi;
    }

    public static AddressApi getAddressApi() {

        if (addressApi == null) {
            addressApi = new AddressApiImpl() ;
        }
        return addressApi;
    }

    /** The global API under the name the product buy panel uses (its addToCart posts to the global cart). */
    public static GlobalRequestApi orderApi() {
        return getGlobalApi();
    }
}
