/*
 * Shows the image URLs passed in the starting intent as a swipeable pager, with a "current/total"
 * title and a button that saves the visible image to a local file. init reads the "location" and
 * "picUils" extras, sets the title and adapter, then starts ShowPicTask, whose main-thread
 * callback jumps the pager to the start page. The page-change listener keeps mSavepicUrl and the
 * title in step with the visible page. The save button posts message 0 to DownPicHandler, which
 * downloads mSavepicUrl in a background task, reports the outcome with a toast, and has the media
 * scanner index the new file on success.
 */
package com.prirator.yohobuy.Activity.Product;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Request.IndexManager;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.widget.YohoBuyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示大图
 * 
 */
public class ProductShowPicActivity extends BaseActivity {
	private IndexManager mIndexManager = null;// 首页数据请求管理类
	private YohoBuyViewPager mPictures = null;// viewpage
	private ViewpagerAdapter mAdapter = null;// viewpage适配器
	private ImageButton mBack = null;// 返回按钮
	private ImageButton mDownLoad = null;// 保存按钮
	private List<String> picUrls = null;// 图片地址集合
	/**
	 * URL the save button acts on; it is the first URL until a page-selected callback replaces it.
	 */
	private String mSavepicUrl = "";// 当前位置图片地址
	/**
	 * Index of the page to open first, from the "location" extra; a missing key gives 0 because
	 * Bundle.getInt defaults to 0.
	 */
	private int location = 0;
	private DownPicHandler handler = null;
	private TextView mTitle = null;
	/**
	 * Number of URLs, used as the denominator of the title.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_product_showpics);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {

		mBack = (ImageButton) findViewById(R.id.backbtn);
		mDownLoad = (ImageButton) findViewById(R.id.download);
		mPictures = (YohoBuyViewPager) findViewById(R.id.search_picture);
		mTitle = (TextView) findViewById(R.id.product_title);
		mAdapter = new ViewpagerAdapter();
	}

	@Override
	protected void init() {
		Bundle bundle = this.getIntent().getExtras();
		location = bundle.getInt("location");
		picUrls = new ArrayList<String>();
		picUrls = bundle.getStringArrayList("picUils");
		mSavepicUrl = picUrls.get(0);

		count = picUrls.size();
		// Evaluated left to right, so the int addition happens before the string joins: location 2
		// with 5 URLs gives "3/5".
		mTitle.setText(location + 1 + "/" + count);
		if (mIndexManager == null)
			mIndexManager = (IndexManager) Manager.get("IndexManager");
		mIndexManager.setContext(this.getApplicationContext());
		// The task's onPostExecute reaches the main thread only after init returns, so the adapter
		// set on the next line is already in place when it calls setCurrentItem.
		new ShowPicTask().execute();
		mPictures.setAdapter(mAdapter);
		// The handler is created on the main thread, so it starts the save and shows its toasts
		// there.
		handler = new DownPicHandler();
	}

	@Override
	protected void setListeners() {

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductShowPicActivity.this.finish();

			}
		});
		mPictures
				.setOnPageChangeListener(new YohoBuyViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						mSavepicUrl = picUrls.get(arg0);
						// Pages are 0-based and the title is 1-based, so page 0 of 4 shows "1/4".
						mTitle.setText(arg0 + 1 + "/" + count);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		mDownLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline, only the no-network dialog is shown and no download starts.
				if (!yohoIsNetworkAvailable()) {
					yohoNoNetDialogShow();
				} else {
					// Message 0 is the only one DownPicHandler acts on.
					handler.sendEmptyMessage(0);
				}

			}
		});

	}

	/**
	 * 显示大图
	 * 
	 */
	private class ShowPicTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if ("0".equals(location)) {
				mPictures.setCurrentItem(0);
			} else {
				mPictures.setCurrentItem(location);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (picUrls != null) {
			picUrls.clear();
		}
		// Once the list is nulled, the adapter's getCount reports 0.
		picUrls = null;
		super.onDestroy();
	}

	/**
	 * viewpage滑动适配器
	 * 
	 */
	class ViewpagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return picUrls == null ? 0 : picUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new page view is inflated for every position and is not reused.
			View view = getLayoutInflater().inflate(
					R.layout.activity_product_showpicture, null);
			// This local name shadows the pager field; here it is the page's image view, showing
			// the loading drawable until the URL's image arrives.
			AsyncImageView mPictures = (AsyncImageView) view
					.findViewById(R.id.img);
			mPictures.setScaleType(ImageView.ScaleType.FIT_XY);
			mPictures.setSource(picUrls.get(position),
					R.drawable.shopping_show_loading, false);
			// The inflated view is itself returned as the page key, which is why isViewFromObject
			// compares by identity.
			container.addView(view, 0);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores what it receives.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	class DownPicHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				if (mSavepicUrl.startsWith("http://")) {
					// The millisecond timestamp gives each save its own file name in the download
					// folder; the name is final so the anonymous task can capture it.
					final String fName = ConfigManager.YOHOBUY_DOWNLOAD
							+ System.currentTimeMillis() + ".jpg";
					// The download runs in the background; the toasts follow on the main thread.
					new AsyncTask<String, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(String... params) {
							// getUrlToFile runs off the main thread; its Boolean result decides
							// which toast onPostExecute shows.
							return YOHOBuyPublicFunction.getUrlToFile(params[0], fName);
						}

						@Override
						protected void onPostExecute(Boolean saved) {
							if (saved == true) {
								Toast.makeText(ProductShowPicActivity.this, "保存成功",
										Toast.LENGTH_SHORT).show();

								// The scan broadcast asks the media scanner to index the saved
								// file so it can be found by gallery apps.
								Uri data = Uri.parse("file://" + fName);
								ProductShowPicActivity.this.sendBroadcast(new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
							} else {
								Toast.makeText(ProductShowPicActivity.this, "保存失败！",
										Toast.LENGTH_SHORT).show();
							}
						}
					}.execute(mSavepicUrl);
				} else {
					Toast.makeText(ProductShowPicActivity.this, "保存失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	}

}
