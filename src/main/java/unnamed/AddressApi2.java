package unnamed;

/**
 * A single two-string lookup.
 */
public abstract interface AddressApi2
{
  public abstract ApiResult fetch(String paramString1, String paramString2);
}
