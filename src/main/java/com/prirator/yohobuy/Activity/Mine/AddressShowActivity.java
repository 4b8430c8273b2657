/*
 * Shows one address passed in the "addressInfo" extra and lets the user edit it through
 * AddressEditActivity or delete it through MineManager. Each outcome is passed back to the opener:
 * an edit result is forwarded with RESULT_OK, a successful delete returns RESULT_CANCELED with the
 * deleted address attached, and the back button returns with no data. AddressManagerActivity opens
 * this screen under its REQUEST_MODIFY code and reads these results that way.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Model.AddressInfo;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;

public class AddressShowActivity extends BaseActivity {

	private static final int REQUEST_MODIFY = 1;
	private MineManager mMineManager = null;
	private ImageButton	vBack = null;
	private Button vEdit = null;
	private AddressInfo mAddressInfo = null;
	private TextView 	vName = null;
	private TextView	vArea = null;
	private TextView	vAddress = null;
	private TextView 	vZipCode = null;
	private TextView	vMobile = null;
	private TextView	vEmail = null;
	private Button		vDelete = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_MODIFY:
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, since init reads it through initData right
		// after findViews binds the fields.
		setContentView(R.layout.activity_mine_addressshow);
		super.onCreate(savedInstanceState);		
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton) findViewById(R.id.backbtn);
		vEdit = (Button) findViewById(R.id.edit);
		vName = (TextView) findViewById(R.id.name);
		vArea = (TextView) findViewById(R.id.area);
		vAddress = (TextView) findViewById(R.id.address);
		vZipCode = (TextView) findViewById(R.id.zip);
		vMobile = (TextView) findViewById(R.id.mobile);
		vEmail = (TextView) findViewById(R.id.email);
		vDelete = (Button) findViewById(R.id.delete);
	}

	@Override
	protected void init() {
		if(mMineManager == null) {
			mMineManager = (MineManager) Manager.get("MineManager");
		}
		
		// Without the "addressInfo" extra, mAddressInfo stays null, initData leaves every field
		// blank, and delete would fail on the null address.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null && bundle.containsKey("addressInfo")) {
			mAddressInfo = (AddressInfo) bundle.getSerializable("addressInfo");
		}
		
		initData();
	}

	private void initData() {
		if(mAddressInfo != null) {
			vName.setText(mAddressInfo.getmName());
			vArea.setText(mAddressInfo.getmAreaName());
			vAddress.setText(mAddressInfo.getmAddress());
			vZipCode.setText(mAddressInfo.getmZipCode());
			vMobile.setText(mAddressInfo.getmMobile());
			vEmail.setText(mAddressInfo.getmEmail());
		}
	}

	@Override
	protected void setListeners() {
		vEdit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressShowActivity.this, AddressEditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("addressInfo", mAddressInfo);
				intent.putExtras(bundle);
				AddressShowActivity.this.startActivityForResult(intent, REQUEST_MODIFY);
			}
		});
		
		vBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {  
				// Finishing without setResult gives the opener RESULT_CANCELED and null data,
				// which it treats as no change.
				AddressShowActivity.this.finish();
			}
		});
		
		vDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Network is checked before the confirm dialog, so an offline user never starts
				// the delete task.
				if(!yohoIsNetworkAvailable()) {
					yohoNoNetDialogShow();
				}else {
					new AlertDialog.Builder(AddressShowActivity.this).setTitle(R.string.remind)
					.setMessage("确定删除该地址？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new DeleteAddressInfoTask().execute();
						}
					}).setNegativeButton("取消", null)
					.show();
				}				
			}
		});
	}
	
	private class DeleteAddressInfoTask extends AsyncTask<Void, Void, Boolean> {

		private ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(AddressShowActivity.this);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Blocking server call on the background thread; its boolean decides which branch
			// onPostExecute takes.
			boolean bSuccess = mMineManager.DeleteAddress(mAddressInfo.getmAddressID());			
			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The spinner is dismissed before finish so it does not outlive the activity.
			if(mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if(result) {				
				Intent data = new Intent();  
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("addressInfo", mAddressInfo);
				data.putExtras(mBundle);
				// RESULT_CANCELED together with the attached address tells the list screen to drop
				// that entry by its ID.
				AddressShowActivity.this.setResult(RESULT_CANCELED, data);
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				AddressShowActivity.this.finish();
			}else {//维持现状
				Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
			}
		}		
	}	
}
