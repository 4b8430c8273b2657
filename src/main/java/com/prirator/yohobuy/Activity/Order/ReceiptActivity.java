/*
 * Collects invoice details, a title text and a category index, and returns them to the caller as
 * "receipt_topic" and "receipt_type" extras. onCreate reads the starting values from the intent.
 * init seeds three default category names, then either fetches categories from the server with
 * GetReceiptTypeInfo or, when offline, builds the grid from the defaults. mReceiptName is shared:
 * dealWithData may replace its contents with server values, and the adapter, the grid click
 * handler and onPostExecute all index it by position, so mReceiptType is always a position in that
 * list. The soft keyboard is shown in init and hidden on finish, on stop and when a category is
 * tapped.
 */
package com.prirator.yohobuy.Activity.Order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yohoutils.EfficientAdapter;
import cn.yohoutils.HttpUtil;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Request.ReceiptTypeRequest;
import com.prirator.yohobuy.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票信息页面，设置用户的开发票信息
 * 
 */
public class ReceiptActivity extends BaseActivity {
	private ImageButton vReceiptBack; // 返回按钮
	private Button vReceiptMakeSure; // 确定按钮
	private EditText vReceiptTopic; // 发票抬头输入框
	/**
	 * Position of the chosen category in mReceiptName, not a server id; 0 selects the first name.
	 */
	private int mReceiptType; // 发票分类
	private String mReceiptTopic; // 发票抬头
	private InputMethodManager imm; // 提示输入框输入
	private NoScrollGridView vGridReceipt; // 发票类型
	private List<String> mReceiptName = null;
	private TextView vTVReceiptType; // 发票种类
	private ImageView vImageDele; // 删除发票抬头信息

	/**
	 * Written on the background thread only when the request succeeds; it stays null after a
	 * failed request.
	 */
	private JSONObject mJsonObject;

	private ReceiptAdapter mReceiptAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.yoho_receipt);
		Intent intent = getIntent();
		// A missing extra gives 0, the first category.
		mReceiptType = intent.getIntExtra("receipt_type", 0);
		mReceiptTopic = intent.getStringExtra("receipt_topic");
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the keyboard when the screen stops, using the title field's window token as the
		// target window.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(vReceiptTopic.getWindowToken(), 0);
	}

	@Override
	public void finish() {
		// Hiding the keyboard before super.finish keeps it from staying on screen after this
		// activity closes.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(vReceiptTopic.getWindowToken(), 0);
		super.finish();
	}

	@Override
	protected void findViews() {
		vReceiptBack = (ImageButton) findViewById(R.id.yoho_receipt_back);
		vReceiptMakeSure = (Button) findViewById(R.id.make_sure_yoho_receipt);
		vReceiptTopic = (EditText) findViewById(R.id.receipt_content);
		vGridReceipt = (NoScrollGridView) findViewById(R.id.gv_receipt);
		vTVReceiptType = (TextView) findViewById(R.id.tv_receipt_type);
		vImageDele = (ImageView) findViewById(R.id.receipt_del_image);
	}

	@Override
	protected void init() {
		imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(vReceiptTopic, InputMethodManager.SHOW_FORCED);
		// Forces the keyboard up as the screen opens so the title can be typed at once.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_NOT_ALWAYS);
		// These defaults fill the grid when offline, and also when the server returns no usable
		// names.
		mReceiptName = new ArrayList<String>();
		mReceiptName.add("办公用品");
		mReceiptName.add("资料");
		mReceiptName.add("数码产品");
		if (yohoIsNetworkAvailable()) {
			// Online, the grid adapter is created in onPostExecute; offline it is built here from
			// the local defaults.
			new GetReceiptTypeInfo().execute("");
		} else {
			Toast.makeText(this, R.string.net_work_error, Toast.LENGTH_SHORT)
					.show();
			mReceiptAdapter = new ReceiptAdapter(getApplicationContext(),
					mReceiptName);
			vGridReceipt.setAdapter(mReceiptAdapter);
			// Unlike onPostExecute, this offline path does not fill the type label from
			// mReceiptType, so it is set only by tapping a category.
			vReceiptTopic.setText(mReceiptTopic);
		}

	}

	@Override
	protected void setListeners() {
		vReceiptBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vReceiptMakeSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty-type toast stops submission until a type is chosen.
				if ("".equals(vTVReceiptType.getText().toString().trim())) {
					Toast.makeText(ReceiptActivity.this, "请选择发票类型", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// An empty title is still returned; only the type label is checked.
				mReceiptTopic = vReceiptTopic.getText().toString().trim();
				// 响应Activity 的Intent
				Intent intent = new Intent();
				// 用Bundle携带数据
				Bundle bundle = new Bundle();
				// 放入bundle中
				bundle.putString("receipt_topic", mReceiptTopic);
				// For example, choosing the third default cell returns 2, which stands for "数码产品"
				// only while the list holds the defaults.
				bundle.putInt("receipt_type", mReceiptType);
				// 封装bundle到intent中
				intent.putExtras(bundle);
				// 返回数据给上一个 Activity
				setResult(0, intent);
				finish();
			}
		});
		vGridReceipt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Storing the position and then calling notifyDataSetChanged redraws the grid, so
				// only the tapped cell gets the pressed background.
				mReceiptAdapter.setCurSelectItem(position);
				mReceiptType = position;
				vTVReceiptType.setText(mReceiptName.get(position));
				mReceiptAdapter.notifyDataSetChanged();
				imm.hideSoftInputFromWindow(vReceiptTopic.getWindowToken(), 0);
			}
		});
		vReceiptTopic.addTextChangedListener(new TextWatcher() {
			// Holds the latest text; onTextChanged runs before afterTextChanged, so the check
			// below sees the current contents.
			String context = null;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				context = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete icon appears only while the title has at least one character.
				if ("".equals(context)) {
					vImageDele.setVisibility(View.GONE);
				} else {
					vImageDele.setVisibility(View.VISIBLE);
				}
			}
		});
		vImageDele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空发票抬头
				vReceiptTopic.setText("");
			}
		});

	}

	/**
	 * 处理返回的Json数据
	 */
	public void dealWithData() {
		try {
			int len = mJsonObject.length();
			// The list is cleared only when the response has entries, so an empty object keeps the
			// defaults.
			if (len > 0) {
				mReceiptName.clear();
				Iterator<String> iter = mJsonObject.keys();
				while (iter.hasNext()) {
					String str = iter.next();
					try {
						// Names are appended in the order keys() yields them, and that order
						// decides which position each category gets.
						mReceiptName.add(mJsonObject.getString(str));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			// After a failed request mJsonObject is null, so length() throws and this catch leaves
			// the current names in place.
			e.printStackTrace();
		}
	}

	class GetReceiptTypeInfo extends AsyncTask<Object, Object, Object> {
		ProgressDialog mProgressBar;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar = ProgressDialog
					.show(ReceiptActivity.this,
							"",
							ReceiptActivity.this
									.getResources()
									.getString(R.string.data_loading));
			// Cancelling only closes the dialog; the task still finishes and fills the grid in
			// onPostExecute.
			mProgressBar.setCancelable(true);

		}

		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the UI thread; the "" argument passed to execute is not read.
			ReceiptTypeRequest receiptTypeRequest = new ReceiptTypeRequest();
			HttpUtil http = new HttpUtil();
			http.post("http://v5.open.shop.example/", receiptTypeRequest);
			boolean success = receiptTypeRequest.success();
			if (success) {
				// The result is read in onPostExecute, which runs on the UI thread after this
				// method returns.
				mJsonObject = receiptTypeRequest.getOrderDetial();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The list must be rebuilt before the adapter is created so the grid shows the server
			// names.
			dealWithData();
			mReceiptAdapter = new ReceiptAdapter(getApplicationContext(),
					mReceiptName);
			vGridReceipt.setAdapter(mReceiptAdapter);
			vReceiptTopic.setText(mReceiptTopic);
			// mReceiptType from the intent must be a valid index into the rebuilt list, for
			// example 0 to 2 with the defaults.
			vTVReceiptType.setText(mReceiptName.get(mReceiptType));
			if (mProgressBar != null) {
				// Closes the loading dialog once the grid and fields are filled.
				mProgressBar.cancel();
			}

		}

	}

	public class ReceiptAdapter extends EfficientAdapter<String> {
		public ReceiptAdapter(Context context, List<String> dataList) {
			super(context, dataList);
		}

		/**
		 * -1 means no cell is highlighted; it is not seeded from mReceiptType, so the highlight
		 * appears only after a tap.
		 */
		int choseItem = -1;
		/**
		 * initView stores each new holder in the view's tag, and bindView reads it back from the
		 * tag rather than from this field.
		 */
		private ViewHolder holder;

		@Override
		protected int getItemLayout() {
			return R.layout.activity_makeoder_receipt_grid_item;
		}

		public void setCurSelectItem(int item) {
			this.choseItem = item;
		}

		@Override
		protected void initView(View v) {
			holder = new ViewHolder();
			holder.textView = (TextView) v.findViewById(R.id.ed_receipt_item);
			holder.linearLayout = (LinearLayout) v
					.findViewById(R.id.linear_receipt);
			v.setTag(holder);

		}

		@Override
		protected void bindView(View v, String data, int pos) {
			ViewHolder holder = (ViewHolder) v.getTag();
			if (data != null) {
				holder.textView.setText(data);
				// For example, after tapping position 1, only the cell bound at pos 1 gets
				// share_list_bg_down and every other cell is reset to default.
				if (choseItem == pos) {
					holder.linearLayout
							.setBackgroundResource(R.drawable.share_list_bg_down);
				} else {
					holder.linearLayout
							.setBackgroundResource(R.drawable.share_list_bg_default);
				}
			}
		}
	}

	class ViewHolder {
		TextView textView;
		LinearLayout linearLayout;
	}
}
