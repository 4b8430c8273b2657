/*
 * Lists colors for a search filter and hands the chosen color's id and name back to the calling
 * activity. init first shows the list stored in a cache file, and when online DownColorInfoTask
 * fetches fresh colors in the background, puts an "ALL" entry first, writes the list back to the
 * cache and swaps it into the adapter. Tapping a row clears mIsBack and finishes; the overridden
 * finish sets RESULT_OK with "color_id" and "color_name" only when mIsBack is false, so leaving
 * with the back button returns no result. Choosing "ALL" returns empty id and name.
 */
package com.prirator.yohobuy.Activity.Search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.yohoutils.StorageUtil;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.YohoColor;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;
import com.prirator.yohobuy.Request.SearchManager;

import java.util.List;

public class ColorSelectActivity extends BaseActivity {
	/**
	 * Extra keys under which finish returns the chosen color.
	 */
	private static String COLOR_ID = "color_id";
	private static String COLOR_NAME = "color_name";
	private ImageButton vBack;
	private ListView vColorSelectListView;
	private TextView vTitle;

	/**
	 * Stay empty when "ALL" or a null row is chosen, which the caller receives as no color.
	 */
	private String mColorID = "";
	private String mColorName = "";

	private ColorSelectAdapter mColorSelectAdapter = null;
	private List<YohoColor> mDataList = null;
	/**
	 * True until a row is tapped; finish reads it to decide whether to set a result.
	 */
	private boolean mIsBack = true;
	private SearchManager mSearchManager = null;
	/**
	 * Read by init and rewritten by DownColorInfoTask, so the cached list already holds the
	 * leading "ALL" entry.
	 */
	private final String cacheFile = ConfigManager.YOHOBUY_ROOT
			+ "colorList.bin";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_select);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton) findViewById(R.id.backbutton);
		vColorSelectListView = (ListView) findViewById(R.id.selectlist);
		vTitle = (TextView) findViewById(R.id.title);
	}

	@Override
	protected void init() {
		// 请求数据管理类
		if (mSearchManager == null)
			mSearchManager = (SearchManager) Manager.get("SearchManager");
		vTitle.setText("选择颜色");
		// 显示缓存的颜色列表
		mDataList = (List<YohoColor>) StorageUtil.FileToObject(cacheFile);
		mColorSelectAdapter = new ColorSelectAdapter(
				ColorSelectActivity.this.getApplicationContext(), mDataList);
		vColorSelectListView.setAdapter(mColorSelectAdapter);
		// Offline, only the cached list is shown.
		if (yohoIsNetworkAvailable()) {
			new DownColorInfoTask().execute();
		}
	}

	@Override
	public void finish() {
		// Back-button exits keep mIsBack true, so the caller gets the activity's default
		// RESULT_CANCELED.
		if (!mIsBack) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString(COLOR_ID, mColorID);
			bundle.putString(COLOR_NAME, mColorName);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ColorSelectActivity.this.finish();

			}
		});
		vColorSelectListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						mIsBack = false;
						// Index 0 is the "ALL" entry, so the id and name go back as empty strings.
						if (position == 0) {
							ColorSelectActivity.this.finish();
						} else {
							// The position indexes mDataList, which onPostExecute keeps the same
							// as the adapter's list.
							YohoColor data = mDataList.get(position);
							if (data == null) {
								ColorSelectActivity.this.finish();
							} else {
								mColorID = data.getmColorID();
								mColorName = data.getmColorName();
								ColorSelectActivity.this.finish();
							}
						}
					}
				});
	}

	/**
	 * 颜色选择列表适配器
	 * 
	 */
	private class ColorSelectAdapter extends EfficientAdapter<YohoColor> {

		public ColorSelectAdapter(Context context, List<YohoColor> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.color_select_list_item;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click listener relies on position only.
			return 0;
		}

		@Override
		protected void initView(View v) {
			ViewHolder holder = new ViewHolder();
			holder.colorName = (TextView) v.findViewById(R.id.colorname);
			holder.itemImage = (AsyncImageView) v.findViewById(R.id.colorimage);
			v.setTag(holder);
		}

		@Override
		protected void bindView(View v, YohoColor data, int pos) {
			ViewHolder holder = (ViewHolder) v.getTag();
			YohoColor info = data;
			if (info != null) {
				holder.colorName.setText(info.getmColorName());
				// Plain colors are painted as the view's background and its image source is
				// cleared, while bitmap colors pass getmColorValue as the image source.
				if (!info.ismIsBitmap()) {
					holder.itemImage.setBackgroundColor(info.getmColor());
					holder.itemImage.setSource(null, 0, false);
				} else {
					holder.itemImage.setSource(info.getmColorValue(), 0, false);
				}
			}
		}

		private class ViewHolder {
			TextView colorName;
			AsyncImageView itemImage;
		}
	}

	/**
	 * 加载搜索颜色列表信息
	 * 
	 */
	private class DownColorInfoTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog vProgressBar;
		private List<YohoColor> mNewList = null;

		@Override
		protected void onPreExecute() {
			vProgressBar = ProgressDialog.show(ColorSelectActivity.this, "",
					ColorSelectActivity.this.getResources().getString(
							R.string.data_loading));
			// The dialog can be dismissed while loading; the task keeps running and cancels it
			// afterwards.
			vProgressBar.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Builds the new list on a background thread; a null or empty result is not cached, and
			// the shown list is then kept.
			List<YohoColor> list = mSearchManager.getColor();
			if (list != null && list.size() > 0) {
				// Added at index 0 to match the click rule that treats position 0 as "ALL".
				YohoColor color = new YohoColor();
				color.setmColorName("ALL");
				color.setmIsBitmap(false);
				list.add(0, color);
				// Saved before display so the next visit starts from this list.
				StorageUtil.SerializeToFile(list, cacheFile);
				mNewList = list;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// mNewList is only set when a non-empty list arrived, so a failed fetch keeps the
			// cached rows.
			if (mNewList != null) {
				// Both the field and the adapter are switched, keeping click positions and shown
				// rows in step.
				mDataList = mNewList;
				mColorSelectAdapter.setDataSource(mDataList);
			}

			if (vProgressBar != null) {
				vProgressBar.cancel();
			}
		}
	}
}
