package unnamed;

import android.content.Context;

/**
 * Home page requests; getHomeBanner is the only one that takes a Context.
 */
public interface HomeApi2 {

    ApiResult getHomeData();

    ApiResult getHomeBanner(Context context, String first, int page, int size, String second);

    ApiResult getHomeTab(String first);

    ApiResult getHomeItems(String page, String order);

    ApiResult getHomePage(int page, int size);

    ApiResult getHomeSection(int page, int size, String first, String second, String third);

    ApiResult getHomeBanners(String first);

    ApiResult getHomeModule(String first, String second);

    ApiResult getHomeMore(int page, int size, String first, String second, String third);

    ApiResult getHomeIcon(String first);

    ApiResult getHomeBlock(String first, String second);

    ApiResult getHomeSplash(String first);

    ApiResult getHomeFeed(String first, String second);
}
