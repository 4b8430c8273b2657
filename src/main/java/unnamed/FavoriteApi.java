package unnamed;

/**
 * Both three-argument-or-more fetch forms differ by the int in third position.
 */
public abstract interface FavoriteApi
{
  public abstract ApiResult fetch(String paramString1, String paramString2);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, int paramInt, String paramString3);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult load(String paramString1, String paramString2);
  
  public abstract ApiResult load(String paramString1, String paramString2, String paramString3);
}
