/*
 * Lists scan records read from the local database and reopens them on tap. onCreate opens the
 * database, binds the navigation buttons, then loads every history record into a list adapter,
 * hiding the clear button when there is nothing to clear. Tapping a record of type "1" opens the
 * product page with the scanned value as its ID. A type "2" record holding a search link is split
 * into query parameters and handed to the search results screen. Clearing asks for confirmation,
 * deletes all records and empties the list.
 */
package com.prirator.yohobuy.Activity.Search;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.Model.QrcodeHistoryInfo;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;
import com.prirator.yohobuy.db.DbHelper;
import com.prirator.yohobuy.db.dao.ProductDao;

import java.util.HashMap;
import java.util.List;

/**
 * @Description 扫描记录
 */
@SuppressWarnings("rawtypes")
public class ScanHistoryActivity extends ListActivity implements
		View.OnClickListener {

	private ListView mSacnHisListView;

	private ImageButton vBack;
	private ImageButton vClear;

	private ScanHistoryAdapter mAdapter;
	private ProductDao mProductDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.setCatchUncaughtExceptions(true);
		// The database is opened before the DAO below is created and queried in initListViewData.
		DbHelper.getInstance().openDb(this);

		mProductDao = new ProductDao();

		setContentView(R.layout.scan_history);

		// Navigation buttons must be bound first: initListViewData may hide vClear, which stays
		// null until initTopNavigationContent runs.
		initTopNavigationContent();
		initControls();
		initListViewData();
	}

	private void initControls() {
		mSacnHisListView = getListView();
		mSacnHisListView.setOnItemClickListener(new ItemClickListener());
	}

	private void initListViewData() {
		List<QrcodeHistoryInfo> mQrcodeHistoryInfos = mProductDao
				.findAllHistory();

		// The adapter starts empty and receives its data through setDataSource; a null or empty
		// result also hides the clear button.
		mAdapter = new ScanHistoryAdapter(this, null);
		if (mQrcodeHistoryInfos == null || mQrcodeHistoryInfos.size() == 0) {
			vClear.setVisibility(View.GONE);
		}

		mAdapter.setDataSource(mQrcodeHistoryInfos);
		mSacnHisListView.setAdapter(mAdapter);
	}

	@SuppressWarnings("unchecked")
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			QrcodeHistoryInfo qrcodeHistoryInfo = mAdapter
					.getItem(position);
			if (qrcodeHistoryInfo != null) {

				// Types are compared as strings, so a record with a null type or any value other
				// than "1" and "2" does nothing on tap.
				if ("1".equals(qrcodeHistoryInfo.getmScanType())) {
					// 商品
					Intent intent = new Intent(ScanHistoryActivity.this, ProductDetailActivity.class);
	                Bundle bundle = new Bundle();
	                bundle.putString("ProductID", qrcodeHistoryInfo.getmScanVlaue());
	                intent.putExtras(bundle);
					startActivity(intent);
				} else if ("2".equals(qrcodeHistoryInfo.getmScanType())) {
					// 商品筛选结果
					String decodeSer = qrcodeHistoryInfo.getmScanVlaue();
					if (decodeSer.contains("www.yohobuy.com/search?")) {
						// The contains check guarantees a "?" here, so everything after the first
						// one is kept as the query string.
						int index = decodeSer.indexOf("?");
						if (index >= 0) {
							decodeSer = decodeSer.substring(index + 1);
						}

						// Example: "...search?brand=12&color=a+b&x" yields brand=12 and color=a,b;
						// x has no "=" and is skipped, and every "+" in a value becomes a comma.
						String[] searchCondition = decodeSer.split("&");
						HashMap<String, String> searchMap = new HashMap<String, String>();
						if (searchCondition != null
								&& searchCondition.length > 0) {

							for (int i = 0; i < searchCondition.length; i++) {
								String search = searchCondition[i];

								index = search.indexOf("=");
								// 跳过没有"="的参数
								if (index < 0) {
									continue;
								}

								String key = search.substring(0, index);
								String value = search.substring(index + 1).replace('+', ',');

								searchMap.put(key, value);
							}

							// Gender is always set to all three values, overwriting any gender
							// parameter taken from the link.
							searchMap.put("gender", "1,2,3");

							Bundle bundle = new Bundle();
							bundle.putSerializable("map_parms", searchMap);

							Intent intent = new Intent(getApplicationContext(),
									SearchResultActivity.class);
							intent.putExtras(bundle);

							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(), "搜索条件异常", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}
		}
	}

	public void initTopNavigationContent() {
		vBack = (ImageButton) findViewById(R.id.backbutton);
		vBack.setOnClickListener(this);

		vClear = (ImageButton) findViewById(R.id.clearbutton);
		vClear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			finish();
			break;
		case R.id.clearbutton:
			new AlertDialog.Builder(this).setTitle("清除历史记录？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Deletion and hiding run only on confirm; the adapter is
									// given null so the list shows no rows.
									mProductDao.deleteProductAll();
									mAdapter.setDataSource(null);
									vClear.setVisibility(View.GONE);
								}
							}).setNegativeButton("取消", null).show();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("unchecked")
	private class ScanHistoryAdapter extends EfficientAdapter<QrcodeHistoryInfo> {

		public ScanHistoryAdapter(Context context, List<QrcodeHistoryInfo> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.scan_history_list_item;
		}

		/**
		 * Every row reports id 0, so the id passed to onItemClick carries nothing; the tap handler
		 * looks the record up by position instead.
		 */
		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		protected void initView(View v) {
			ViewHolder holder = new ViewHolder();

			holder.itemData = (TextView) v
					.findViewById(R.id.new_arrivals_gv_item_tv_scantime);
			holder.vImg = (AsyncImageView) v
					.findViewById(R.id.new_arrivals_gv_item_iv_product_img);

			v.setTag(holder);
		}

		@Override
		protected void bindView(View v, QrcodeHistoryInfo data, int pos) {
			// The holder was attached in initView, so a recycled row reuses its looked-up views; a
			// null record leaves the row's previous contents in place.
			ViewHolder holder = (ViewHolder) v.getTag();
			QrcodeHistoryInfo info = data;

			if (info != null) {
				holder.itemData.setText(info.getmData());
				holder.vImg
						.setSource(info.getmImg(),
								R.drawable.search_scanning_history_ico, false);
			}

		}

		private class ViewHolder {
			TextView itemData;
			AsyncImageView vImg;
		}
	}
}
