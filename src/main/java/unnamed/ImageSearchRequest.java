package unnamed;

import android.content.Context;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.photosearch.util.SearchImgManager;

/**
 * Photo search for one local image, built as with(context).setCallback(cb).build().search(path):
 * the image is uploaded, its url searched, and the reply handed to the callback (SearchImgManager
 * does both steps).
 */
public class ImageSearchRequest {

    public interface Callback {
        void onSuccess(ApiResult data);

        void onFailure(ApiResult data);
    }

    private final Context context;
    private final Callback callback;

    private ImageSearchRequest(Builder builder) {
        this.context = builder.context;
        this.callback = builder.callback;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Starts the upload of the image at filePath and then the search; the callback hears once.
     */
    public void search(String filePath) {
        SearchImgManager.getInstance(context).setGetDataListener(new SearchImgManager.GetDataFromImgListener() {
            @Override
            public void onSuccess(RrtMsg msg) {
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }

            @Override
            public void onFail(RrtMsg msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        }).startTask().getDataFromImgPath(filePath);
    }

    public static class Builder {
        private final Context context;
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ImageSearchRequest build() {
            return new ImageSearchRequest(this);
        }
    }
}
