/*
 * Runs every start-up fetch through one shared path. Each public loader wraps its API call and its
 * success step in a Request, and load runs that Request inside an HttpStateTask. The task calls
 * fetch in its background step, then either deliver or the failure path. The two loaders differ
 * only in which API they call and how they cast the reply.
 */
package unnamed;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.IconConfigResponse;

import java.util.List;

/**
 * Loads the start-up entries the launch screen caches: the tab/logo icon config and the gender
 * chooser background banners. Each result goes to an EntryCallback; failure, no data, errors and
 * no network all end in onFailed.
 */
public class ImageLoader {

    private static final String ICON_FROM_PAGE = "aFP_Lanuch";

    private static final String GENDER_BG_CONTENT_CODE = "bac29e85a5b7e71ba29b5468e7bce439";

    public interface EntryCallback<T> {
        void onLoaded(T result);

        void onFailed();
    }

    public static void loadIconConfig(final EntryCallback<IconConfigResponse> callback) {
        load(new Request() {
            @Override
            public ApiResult fetch() {
                return ApiServiceFactory.getMessageApi().getTabIcons(ICON_FROM_PAGE);
            }

            @Override
            public void deliver(ApiResult result) {
                if (callback != null) {
                    // The cast relies on getTabIcons returning an IconConfigResponse; any other
                    // ApiResult subtype would throw ClassCastException at this point.
                    callback.onLoaded((IconConfigResponse) result);
                }
            }
        }, callback);
    }

    public static void loadGenderBackgrounds(final EntryCallback<List<BannerData2.BannerItem>> callback) {
        load(new Request() {
            @Override
            public ApiResult fetch() {
                return ApiServiceFactory.getMessageApi().getGenderBanner(GENDER_BG_CONTENT_CODE);
            }

            @Override
            public void deliver(ApiResult result) {
                if (callback != null) {
                    // Only the inner banner list is passed on, not the BannerData2 wrapper.
                    callback.onLoaded(((BannerData2) result).getData());
                }
            }
        }, callback);
    }

    /**
     * Pairs the background call with its success step, so that load stays generic over the reply
     * type.
     */
    private interface Request {
        ApiResult fetch();

        void deliver(ApiResult result);
    }

    /**
     * The callback is passed separately because the failure paths need it and Request has no
     * failure method; when it is null, failures are silently dropped.
     */
    private static void load(final Request request, final EntryCallback<?> callback) {
        new HttpStateTask.Builder(YohoBuyApplicationLike.getContext()).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return request.fetch();
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                request.deliver(result);
            }

            @Override
            public void onResultFail(ApiResult result) {
                // Fail, no data, exception and invalid network all end in the same onFailed, so a
                // caller cannot tell these causes apart.
                failed(callback);
            }

            @Override
            public void onResultNoData(ApiResult result) {
                failed(callback);
            }

            @Override
            public void onResultExcepiton() {
                failed(callback);
            }

            @Override
            public void onInvalidNetWork() {
                failed(callback);
            }
        }).build().execute(new Object[0]);
    }

    /**
     * The null check lets a loader run with no callback at all.
     */
    private static void failed(EntryCallback<?> callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
