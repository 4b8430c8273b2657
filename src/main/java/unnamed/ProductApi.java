package unnamed;

/**
 * Every method returns ApiResult; the overloads differ only by argument count and types.
 */
public abstract interface ProductApi
{
  public abstract ApiResult fetch();
  
  public abstract ApiResult fetch(String paramString);
  
  public abstract ApiResult fetch(String paramString1, String paramString2);
  
  /**
   * The only overload here with a trailing int; an int literal selects it over the three-string
   * fetch.
   */
  public abstract ApiResult fetch(String paramString1, String paramString2, int paramInt);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult load();
  
  public abstract ApiResult load(String paramString);
  
  public abstract ApiResult load(String paramString1, String paramString2);
  
  public abstract ApiResult query();
  
  public abstract ApiResult query(String paramString);
  
  public abstract ApiResult query(String paramString1, String paramString2);
  
  public abstract ApiResult find();
  
  public abstract ApiResult find(String paramString);
  
  public abstract ApiResult find(String paramString1, String paramString2);
  
  public abstract ApiResult request();
  
  public abstract ApiResult request(String paramString);
  
  public abstract ApiResult request(String paramString1, String paramString2);
  
  public abstract ApiResult submit();
  
  public abstract ApiResult submit(String paramString);
  
  public abstract ApiResult submit(String paramString1, String paramString2);
  
  /**
   * list, update and the single-verb methods below have no no-argument form, so a key string is
   * always required.
   */
  public abstract ApiResult list(String paramString);
  
  public abstract ApiResult list(String paramString1, String paramString2);
  
  public abstract ApiResult update(String paramString);
  
  public abstract ApiResult update(String paramString1, String paramString2);
  
  public abstract ApiResult check(String paramString);
  
  public abstract ApiResult remove(String paramString);
  
  public abstract ApiResult lookup(String paramString);
  
  public abstract ApiResult open(String paramString);
  
  public abstract ApiResult close(String paramString);
  
  public abstract ApiResult reset(String paramString);
  
  public abstract ApiResult save(String paramString);
}
