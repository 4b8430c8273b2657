package unnamed;

/**
 * The two ints sit between the strings, so argument order matters.
 */
public abstract interface CouponApi
{
  public abstract ApiResult fetch(String activityId, int page, int limit, String pageName);

  /** Name the winners list calls for fetch. */
  public default ApiResult getWinnerList(String activityId, int page, int limit, String pageName) { return fetch(activityId, page, limit, pageName); }

  /** The instalment status request lives on the user-center API. */
  public default ApiResult getInstalmentStatus() { return ApiServiceFactory.getSearchApi().getInstallmentStatus(); }
}
