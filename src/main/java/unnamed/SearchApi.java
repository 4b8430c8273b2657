/*
 * Declares user-side requests through the overloaded names fetch, load and query, separated by
 * argument count. fetch takes no argument for the help list, one for a product skn, two for a
 * profile read and five for a profile save. Default aliases give these screen names. The
 * five-argument fetch carries three aliases and the two-argument fetch carries two.
 */
package unnamed;

public abstract interface SearchApi
{
  public abstract ApiResult fetch();
  
  /**
   * fetch, load and query each take one String, so only the name tells them apart. getProduct,
   * uploadImage and getImage pick one each.
   */
  public abstract ApiResult fetch(String skn);
  
  public abstract ApiResult fetch(String uid, String pageName);
  
  public abstract ApiResult fetch(String uid, String nickname, String gender, String birthday, String pageName);
  
  public abstract ApiResult load(String path);
  
  public abstract ApiResult query(String imgUrl);

  /*
   * Names the screens call; each hands over to the UserRequester method above that sends the same
   * request.
   */
  public default ApiResult getHelpList() { return fetch(); }

  public default ApiResult getUserProfile(String uid, String pageName) { return fetch(uid, pageName); }

  /**
   * saveUserInfo, updateUserInfo and updateUserProfile all send the same five strings in the same
   * order.
   */
  public default ApiResult saveUserInfo(String uid, String nickname, String gender, String birthday, String pageName) { return fetch(uid, nickname, gender, birthday, pageName); }

  public default ApiResult updateUserInfo(String uid, String nickname, String gender, String birthday, String pageName) { return fetch(uid, nickname, gender, birthday, pageName); }

  public default ApiResult updateUserProfile(String uid, String nickname, String gender, String birthday, String pageName) { return fetch(uid, nickname, gender, birthday, pageName); }

  public default ApiResult uploadImage(String path) { return load(path); }

  public default ApiResult getProduct(String skn) { return fetch(skn); }

  public default ApiResult getImage(String imgUrl) { return query(imgUrl); }

  /** Name the mine screen calls for the profile request. */
  public default ApiResult getUserInfo(String uid, String pageName) { return fetch(uid, pageName); }
}
