package unnamed;

/**
 * OutletApiImpl implements it.
 */
public abstract interface CartApi
{
  public abstract ApiResult getOutletCategories(String cateId, String fromPage);
  
  public abstract ApiResult getOutletPositions(String contentCode);
  
  public abstract ApiResult getOutletActivities(String source, String size, String channel, String platId);
}
