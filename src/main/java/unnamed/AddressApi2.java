package unnamed;

/**
 * A single two-string lookup.
 */
public abstract interface AddressApi2
{
  public abstract ApiResult fetch(String brandType, String channel);

  /** Name the star brand list calls for fetch. */
  public default ApiResult getBrandList(String brandType, String channel) { return fetch(brandType, channel); }
}
