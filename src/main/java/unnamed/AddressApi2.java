package unnamed;

/**
 * A single two-string lookup.
 */
public abstract interface AddressApi2
{
  public abstract ApiResult fetch(String paramString1, String paramString2);

  /** Name the star brand list calls for fetch. */
  public default ApiResult getBrandList(String paramString1, String paramString2) { return fetch(paramString1, paramString2); }
}
