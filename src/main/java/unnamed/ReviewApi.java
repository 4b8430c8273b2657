package unnamed;

/**
 * The five-argument fetch places a boolean fourth, unlike the all-string four-argument form.
 */
public abstract interface ReviewApi
{
  public abstract ApiResult fetch();
  
  public abstract ApiResult fetch(String paramString);
  
  public abstract ApiResult fetch(String paramString1, String paramString2);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, boolean paramBoolean, String paramString4);
  
  public abstract ApiResult load(String paramString1, String paramString2);
  
  public abstract ApiResult load(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult query(String paramString1, String paramString2);
  
  public abstract ApiResult query(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult find(String paramString1, String paramString2);
  
  public abstract ApiResult request(String paramString1, String paramString2);
  
  public abstract ApiResult submit(String paramString1, String paramString2);
  
  public abstract ApiResult list(String paramString1, String paramString2);
}
