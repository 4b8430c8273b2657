/*
 * Fetches a product's image in two chained network steps. A product lookup by goods code returns
 * an uploaded-image record, and the record's URL then feeds an image request. One process-wide
 * instance holds both tasks and the single listener. For that reason setListener and prepareTasks
 * must run before fetchProduct, and a later setListener replaces the receiver for every pending
 * request. onSuccess comes only from the image step. When a listener is set, each failed, empty or
 * exceptional result from either step ends in onFailure.
 */
package unnamed;

import com.prirator.yohobuy.widget.imgPickerAShow.upload.UploadedImg;

import android.content.Context;

public class ImageFetcher {

	// define instance fields
	private static ImageFetcher instance;
	private HttpStateTask imageTask;
	private HttpStateTask productTask;
	private ResultListener listener;

	// bind instance to context
	private Context context;

	// techniques: dcl
	public static ImageFetcher getInstance(Context context) {
		// Double-checked creation. The context from the first call is kept for the life of the
		// process, and contexts passed in later calls are ignored.
		if (instance == null) {
			synchronized (ImageFetcher.class) {
				if (instance == null) {
					instance = new ImageFetcher(context);
				}
			}
		}
		return instance;
	}

	// singleton
	private ImageFetcher(Context context) {
		this.context = context;
	}

	/**
	 * Returns the shared instance so calls can be chained, e.g.
	 * getInstance(ctx).setListener(l).prepareTasks().fetchProduct(sn).
	 */
	public ImageFetcher setListener(ResultListener listener) {
		this.listener = listener;
		return instance;
	}

	// first step: prepare essential http tasks
	public ImageFetcher prepareTasks() {
		// productTask starts null, so fetchProduct needs this method to have run first. Calling it
		// again builds fresh tasks and drops the references to the old ones.
		productTask = new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
			@Override
			public Object onInBackground(Object[] params) {
				return requestProduct(params);
			}

			@Override
			public void onResultFail(Object result) {
				handleFail((ApiResult) result);
			}

			@Override
			public void onResultNoData(Object result) {
				handleNoData((ApiResult) result);
			}

			@Override
			public void onResultSuccess(Object result) {
				handleSuccess((ApiResult) result);
			}

			public ApiResult requestProduct(Object... params) {
				// Uses only the first parameter, turned into a string; fetchProduct passes the
				// goods code here.
				return ApiServiceFactory.getCouponApi().getProduct(params[0].toString());
			}

			public void handleSuccess(ApiResult result) {
				// The cast requires the product response to be an UploadedImg. A null result skips
				// the image step and reports failure instead.
				UploadedImg data = (UploadedImg) result;
				if (data != null) {
					fetchImage(data.getImgUrl());
				} else if (listener != null) {
					listener.onFailure(result);
				}
			}

			public void handleNoData(ApiResult result) {
				if (listener != null) {
					listener.onFailure(result);
				}
			}

			@Override
			public void onResultExcepiton() {
				if (listener != null) {
					listener.onFailure(null);
				}
			}

			public void handleFail(ApiResult result) {
				if (listener != null) {
					// A failed product call reports null rather than its result, so the listener
					// cannot inspect it. A no-data result, by contrast, is passed on.
					listener.onFailure(null);
				}
			}
		}).build();
		imageTask = new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
			@Override
			public Object onInBackground(Object[] params) {
				return requestImage(params);
			}

			@Override
			public void onResultFail(Object result) {
				handleFail((ApiResult) result);
			}

			@Override
			public void onResultNoData(Object result) {
				handleNoData((ApiResult) result);
			}

			@Override
			public void onResultSuccess(Object result) {
				handleSuccess((ApiResult) result);
			}

			public ApiResult requestImage(Object... params) {
				return ApiServiceFactory.getCouponApi().getImage(params[0].toString());
			}

			// The only route to onSuccess: the image API's result is handed over unchanged.
			public void handleSuccess(ApiResult result) {
				if (listener != null) {
					listener.onSuccess(result);
				}
			}

			public void handleNoData(ApiResult result) {
				if (listener != null) {
					listener.onFailure(result);
				}
			}

			@Override
			public void onResultExcepiton() {
				if (listener != null) {
					listener.onFailure(null);
				}
			}

			public void handleFail(ApiResult result) {
				if (listener != null) {
					listener.onFailure(result);
				}
			}
		}).build();
		return instance;
	}

	// second step: execute product task to get real url of product
	public void fetchProduct(String goodsSn) {
		// Starts only the product step. The image step is private and runs solely from the product
		// step's success callback.
		productTask.execute(goodsSn);
	}
	// third step: request the image by its url
	private void fetchImage(String imgUrl) {
		imageTask.execute(imgUrl);
	}

	// define interface ResultListener
	public interface ResultListener {
		public void onSuccess(ApiResult result);

		public void onFailure(ApiResult result);
	}
}
