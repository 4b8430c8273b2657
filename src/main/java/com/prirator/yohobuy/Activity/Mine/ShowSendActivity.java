/*
 * Collects the text of a buyer's show for one product and posts it in the background through the
 * show sender service. The product, order and SKU values come from the launch extras and are
 * passed unchanged, together with the text and a Y/N flag taken from the sync checkbox. A sending
 * flag blocks resubmission while a post is running. Only a successful post closes the screen with
 * RESULT_OK.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.PublishShowSendManager;
import com.prirator.yohobuy.utils.Utils;

/**
 * Posts a buyer's show of one bought product (started from ShowListActivity with "product_id",
 * "product_name", "order_id", "erp_product_id" (the SKN) and "erp_sku_id"): the text typed here,
 * optionally synchronised to the user's space, is sent with PublishShowSendManager.
 */
public class ShowSendActivity extends Activity {

	private String mProductID;
	private String mProductName;
	private String mOrderID;
	private String mErpProductSKN;
	private String mErpSkuID;

	private EditText vContent;
	private CheckBox vSynch;
	private Button vSubmit;
	/**
	 * Set in onPreExecute, which runs on the UI thread inside execute, so a tap after that returns
	 * at the top of submit.
	 */
	private boolean mIsSending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without extras every product field stays null and is passed to the service as null.
		if (extras != null) {
			mProductID = extras.getString("product_id");
			mProductName = extras.getString("product_name");
			mOrderID = extras.getString("order_id");
			mErpProductSKN = extras.getString("erp_product_id");
			mErpSkuID = extras.getString("erp_sku_id");
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView vName = new TextView(this);
		vName.setText(mProductName);
		layout.addView(vName);
		vContent = new EditText(this);
		vContent.setHint(R.string.show_send_hint);
		vContent.setMinLines(4);
		layout.addView(vContent);
		vSynch = new CheckBox(this);
		vSynch.setText(R.string.show_send_synch);
		layout.addView(vSynch);
		vSubmit = new Button(this);
		vSubmit.setText(R.string.show_send_submit);
		layout.addView(vSubmit);
		setContentView(layout);

		vSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		if (mIsSending) {
			return;
		}
		String content = vContent.getText().toString().trim();
		// Text that is empty after trimming is refused before the network check.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.show_send_need_content, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Utils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.net_work_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// In doInBackground, params[0] becomes the content and params[1] the sync flag.
		new PublishTask().execute(content, vSynch.isChecked() ? "Y" : "N");
	}

	private class PublishTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			mIsSending = true;
			vSubmit.setEnabled(false);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			PublishShowSendManager manager = (PublishShowSendManager) Manager.get(Manager.SHOW_SENDER_MANAGER);
			// The manager is given the application context before each post.
			manager.setContext(getApplicationContext());
			return manager.publishShowSend(mErpProductSKN, mProductID, params[0], params[1], mProductName,
					mOrderID, mErpSkuID);
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// The flag and button are reset in both outcomes, so the user can send again after a
			// failure. A null result counts as failure.
			mIsSending = false;
			vSubmit.setEnabled(true);
			if (success != null && success) {
				Toast.makeText(ShowSendActivity.this, R.string.show_send_success, Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(ShowSendActivity.this, R.string.show_send_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
