package unnamed;

/**
 * Int pairs appear in either the first or the trailing positions; mixing the order picks a
 * different overload.
 */
public abstract interface CommunityApi
{
  public abstract ApiResult fetch(int paramInt1, int paramInt2);
  
  public abstract ApiResult fetch(String paramString);
  
  public abstract ApiResult fetch(String paramString, int paramInt1, int paramInt2);
  
  public abstract ApiResult fetch(String paramString1, String paramString2);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, int paramInt1, int paramInt2);
  
  public abstract ApiResult load(int paramInt1, int paramInt2);
  
  public abstract ApiResult load(String paramString);
  
  public abstract ApiResult load(String paramString, int paramInt1, int paramInt2);
  
  public abstract ApiResult load(String paramString1, String paramString2);
  
  public abstract ApiResult query(String paramString);
  
  public abstract ApiResult find(String paramString);
  
  public abstract ApiResult request(String paramString);
}
