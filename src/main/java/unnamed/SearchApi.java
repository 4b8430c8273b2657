package unnamed;

/**
 * There is no four-string fetch; five strings are needed past two.
 */
public abstract interface SearchApi
{
  public abstract ApiResult fetch();
  
  public abstract ApiResult fetch(String paramString);
  
  public abstract ApiResult fetch(String paramString1, String paramString2);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);
  
  public abstract ApiResult load(String paramString);
  
  public abstract ApiResult query(String paramString);
}
