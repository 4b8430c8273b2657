package unnamed;

/**
 * OutletApiImpl implements it.
 */
public abstract interface CartApi
{
  public abstract ApiResult getOutletCategories(String cateId, String fromPage);
  
  public abstract ApiResult getOutletPositions(String contentCode);
  
  public abstract ApiResult getOutletActivities(String source, String size, String channel, String platId);

  /*
   * Names the outlet screens call; each hands over to the method above that sends the same
   * request.
   */
  public default ApiResult getSortList(String cateId, String fromPage) { return getOutletCategories(cateId, fromPage); }

  public default ApiResult getOutletFloors(String contentCode) { return getOutletPositions(contentCode); }

  public default ApiResult getOutletProducts(String source, String size, String channel, String platId) { return getOutletActivities(source, size, channel, platId); }

  public default ApiResult queryOutlet(String source, String size, String channel, String platId) { return getOutletActivities(source, size, channel, platId); }
}
