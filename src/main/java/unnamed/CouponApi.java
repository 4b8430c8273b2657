package unnamed;

/**
 * The two ints sit between the strings, so argument order matters.
 */
public abstract interface CouponApi
{
  public abstract ApiResult fetch(String paramString, int paramInt1, int paramInt2, String paramString2);
}
