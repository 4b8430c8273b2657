package unnamed;

/**
 * Every overload takes only strings; there is no three-argument form.
 */
public abstract interface CartApi
{
  public abstract ApiResult fetch(String paramString);
  
  public abstract ApiResult fetch(String paramString1, String paramString2);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4);
}
