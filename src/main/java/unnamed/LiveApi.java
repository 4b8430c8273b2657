package unnamed;

/**
 * Live room requests; joinLive and leaveLive both take the same two ids.
 */
public interface LiveApi {

    ApiResult getLiveInfo(String id, String type);

    ApiResult getLiveStream(String url, String title, String cover, String from);

    ApiResult getLiveList(int page, int size, String brand);

    ApiResult getLiveRoom(int page, int size, String content, String from);

    ApiResult joinLive(String id, String pid);

    ApiResult leaveLive(String id, String pid);

    ApiResult sendLiveMsg(String msg, String extra);

}
