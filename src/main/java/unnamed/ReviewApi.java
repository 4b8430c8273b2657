/*
 * Declares the article-feed requests: categories, article lists, comments, favourites, praise,
 * author follow and top articles. It adds default aliases for the list, favourites, comment and
 * channel screens. Each default is one forwarding call inside the interface. getArticlesByIds and
 * getArticles both reach getSimpleArticleList, so that one target serves two names.
 */
package unnamed;

/**
 * GuangRemoteDataSource implements it.
 */
public abstract interface ReviewApi
{
  public abstract ApiResult getCategoryList(String fromPage);
  
  /**
   * page travels as a String and isRefresh as a boolean. No alias forwards here, so callers use
   * this name directly.
   */
  public abstract ApiResult getArticleList(String sortId, String sortName, String page, boolean isRefresh, String fromPage);
  
  public abstract ApiResult getSimpleArticleList(String articleIds, String sort_id, String fromPage);
  
  public abstract ApiResult addComment(String content, String article_id, String fromPage);
  
  /**
   * Paging arrives as strings, page then limit, unlike the int paging used elsewhere.
   */
  public abstract ApiResult getCommentList(String article_id, String page, String limit, String fromPage);
  
  public abstract ApiResult addFavorite(String article_id, String fromPage);
  
  /**
   * Praise and its cancel take only article_id and fromPage. cancelFavorite differs by also
   * needing a datetime string.
   */
  public abstract ApiResult addPraise(String article_id, String fromPage);
  
  public abstract ApiResult getUserFavoriteArticles(String datetime, String fromPage);
  
  public abstract ApiResult cancelFavorite(String datetime, String article_id, String fromPage);
  
  public abstract ApiResult getArticleUpdateCount( String datetime, String fromPage);
  
  public abstract ApiResult cancelPraise(String article_id, String fromPage);
  
  /**
   * Follow and unfollow are separate requests keyed by author_id, and no alias wraps either.
   */
  public abstract ApiResult followAuthor(String author_id, String fromPage);
  
  public abstract ApiResult unfollowAuthor(String author_id, String fromPage);
  
  public abstract ApiResult getTopArticles();

  /** Name the guang list calls for getSimpleArticleList. */
  public default ApiResult getArticlesByIds(String articleIds, String sort_id, String fromPage) { return getSimpleArticleList(articleIds, sort_id, fromPage); }

  /*
   * Names the guang favourites screen calls (through ApiManager).
   */
  public default ApiResult getFavorList(String page, String fromPage) { return getUserFavoriteArticles(page, fromPage); }

  /**
   * Same target and argument order as getArticlesByIds above.
   */
  public default ApiResult getArticles(String articleIds, String sort_id, String fromPage) { return getSimpleArticleList(articleIds, sort_id, fromPage); }

  /** Names the guang comment and channel screens call. */
  public default ApiResult sendComment(String content, String article_id, String fromPage) { return addComment(content, article_id, fromPage); }

  /**
   * getChannels is the only alias for getCategoryList.
   */
  public default ApiResult getChannels(String fromPage) { return getCategoryList(fromPage); }
}
