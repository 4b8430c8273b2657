/*
 * Lets the user change their password through three text fields for the old, new and repeated new
 * password, checked in order when Save is pressed. The request is then sent by PassWordUpdateTask
 * through MineManager on a background thread. The trimmed values are stored in mOldPwd, mNewPwd
 * and mConfirmPwd before the task starts, and doInBackground reads those fields. A null result
 * means success: the new password is saved with ConfigManager, the keyboard is closed and the
 * screen finishes; any other result is shown to the user as the message.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;
import com.prirator.yohobuy.widget.YohoBuyEditText;

public class PasswordUpdateActivity extends BaseActivity {
	private MineManager mMineManager = null;

	private ImageButton vBack = null;
	private Button vSave = null;
	private YohoBuyEditText vOldPwd = null;
	private YohoBuyEditText vNewPwd = null;
	private YohoBuyEditText vConfirmPwd = null;
	
	private String mOldPwd = null;
	private String mNewPwd = null;
	private String mConfirmPwd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place for anything the base
		// class does during creation.
		setContentView(R.layout.activity_mine_pwdupdate);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton) findViewById(R.id.backbtn);
		vSave = (Button) findViewById(R.id.save);
		vOldPwd = (YohoBuyEditText) findViewById(R.id.old_pwd);
		vNewPwd = (YohoBuyEditText) findViewById(R.id.new_pwd);
		vConfirmPwd = (YohoBuyEditText) findViewById(R.id.confirm_pwd);
	}

	@Override
	protected void init() {
		if (mMineManager == null) {
			// Fetched once by name from the Manager registry and cast; later saves reuse the same
			// instance.
			mMineManager = (MineManager) Manager.get("MineManager");
		}
		//打开键盘
		InputMethodManager inputManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(vOldPwd, 2);
		inputManager.toggleSoftInput(2,2);
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(vOldPwd.getWindowToken(), 0);
				PasswordUpdateActivity.this.finish();
			}
		});
		vSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run old, new, confirm in turn. The first empty field gets focus and a
				// toast, and later fields are not examined, so each value is trimmed and stored
				// only after its own field passes.
				if (vOldPwd.getText() == null
						|| "".equals(vOldPwd.getText())) {
					vOldPwd.requestFocus();
					Toast.makeText(getApplicationContext(), "请输入原密码", Toast.LENGTH_SHORT)
							.show();
				} else {
					mOldPwd = vOldPwd.getText().trim();
					if (vNewPwd.getText() == null
							|| "".equals(vNewPwd.getText())) {
						vNewPwd.requestFocus();
						Toast.makeText(getApplicationContext(), "请输入新密码",
								Toast.LENGTH_SHORT).show();
					} else {
						mNewPwd = vNewPwd.getText().trim();
						if (vConfirmPwd.getText() == null
								|| "".equals(vConfirmPwd.getText())) {
							vConfirmPwd.requestFocus();
							Toast.makeText(getApplicationContext(),
									"请输入确认新密码", Toast.LENGTH_SHORT).show();
						} else {
							mConfirmPwd = vConfirmPwd.getText().trim();
							// The comparison uses trimmed values, so "abc " and "abc" count as the
							// same password.
							if(mNewPwd.equals(mConfirmPwd)){
								// The network check comes after all local checks, so input
								// problems are reported even when offline.
								if (!yohoIsNetworkAvailable()) {
									yohoNoNetDialogShow();
								} else {
									new PassWordUpdateTask()
											.execute();
								}
							}else{
								vConfirmPwd.requestFocus();
								Toast.makeText(getApplicationContext(), "两次密码不一致，请重新输入",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		});

	}

	/**
	 * 提交修改后的密码异步任务
	 */
	private class PassWordUpdateTask extends AsyncTask<Void, Void, String> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute; it is cancelable, so the user
		 * can close it while the request is still running.
		 */
		private ProgressDialog mProgressDialog = null;

		public PassWordUpdateTask() {
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(PasswordUpdateActivity.this);
			mProgressDialog.setMessage(getResources().getString(R.string.data_loading));
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread and reads the fields written by the Save handler before
			// execute() was called.
			return mMineManager.UpdatePassword(mOldPwd,mNewPwd,mConfirmPwd);
		}

		@Override
		protected void onPostExecute(String result) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			String strShow = "";
			// A null return counts as success; any non-null string is taken as the failure message
			// and shown as it is.
			if (result == null) {
				strShow = "密码更新成功";
				// The saved password is read again from the field and trimmed, so it equals
				// mNewPwd unless the field was edited while the task ran.
				String pwd = vNewPwd.getText().trim();
				ConfigManager.saveNewPassword(getApplicationContext(), pwd);
				//关闭键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(vOldPwd.getWindowToken(), 0);
				PasswordUpdateActivity.this.finish();
			} else {
				  strShow = result;
			}
			Toast.makeText(getApplicationContext(), strShow,
					Toast.LENGTH_SHORT).show();
		}
	}

}
