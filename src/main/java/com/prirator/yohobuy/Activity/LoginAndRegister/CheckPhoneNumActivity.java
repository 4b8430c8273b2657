/*
 * Second step of registration: takes the mobile number, nickname and password from the launching
 * screen's intent extras, shows the number, and lets the user submit the verification code or ask
 * for a new one. Submitting runs RegisterAsy, which sends mobile, password, a shopping key and the
 * code, stores the returned user with the password and closes the screen. The resend button
 * follows a 120-second countdown: a Timer thread posts ticks to the handler, which updates the
 * label and re-enables the button at zero. OuthCodeGetTask requests a new code and restarts that
 * countdown on success.
 */
package com.prirator.yohobuy.Activity.LoginAndRegister;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.yohoutils.StringUtil;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.Model.User;
import com.prirator.yohobuy.Request.LoginAndRegisterManager;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.RegisterRequest;

import java.util.Timer;
import java.util.TimerTask;

public class CheckPhoneNumActivity extends BaseActivity {

	// 界面初始化
	private TextView vPhoneNum = null;
	private EditText vAuothEditText = null;
	private Button vCheck = null;
	private ImageButton vBack = null;
	private Button vRetrieved = null;
	// 参数初始化
	private String mMobile;/*
							 * 专门有来接受电话号码的
							 */
	private String mNickname;/*
							 * 昵称参数
							 */
	private String mPassword;/*
							 * 注册密码
							 */
	private String mAuothCode;// 验证码内容

	/**
	 * Seconds left on the resend countdown. setSendButton resets it to 120, the timer thread reads
	 * it and the handler decrements it.
	 */
	private int time = 120;// 倒数的时间
	/**
	 * Current countdown timer. Each setSendButton call replaces it, and the handler cancels it
	 * when time reaches zero.
	 */
	private Timer timer = null;
	/*
	 * 用于重发按钮倒数显示的Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_checkphone);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vPhoneNum = (TextView) this.findViewById(R.id.phoneNum);
		vAuothEditText = (EditText) this.findViewById(R.id.check_num_ed);
		vCheck = (Button) this.findViewById(R.id.check);
		vBack = (ImageButton) this.findViewById(R.id.backbtn);
		vRetrieved = (Button) this.findViewById(R.id.check_resend_btn);

	}

	@Override
	protected void init() {
		/*
		 * 该方法用于接受上一个页面传入的手机号，昵称，密码并显示
		 */
		Intent intent = getIntent();
		// Extras keyed mobile, nickname and password come from the launching screen. mMobile is
		// sent both for registration and for a new code, and mPassword is saved with the
		// registered user.
		mMobile = intent.getStringExtra("mobile");
		mNickname = intent.getStringExtra("nickname");
		mPassword = intent.getStringExtra("password");
		vPhoneNum.setText(mMobile);
		vAuothEditText.setGravity(Gravity.CENTER_HORIZONTAL);

		/* 该handler方法用于重新发送验证码的倒数设计 */
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:/* 设置为灰色，并且只显示倒数时间 */
					vRetrieved
							.setText(getResources().getString(
									R.string.re_message2, time));
					time--;
					break;
				case 2:
					/* 将按钮的功能和状态还原 */
					vRetrieved.setEnabled(true);
					vRetrieved.setText(getResources().getString(
							R.string.re_message));
					vRetrieved.setBackgroundResource(R.drawable.selector_edit_bg);
					timer.cancel();
				}
			}

		};
		/*
		 * 每次进入该页面时首次启动重发按钮的倒数
		 */
		setSendButton();
		// The countdown starts even without a network; the dialog only warns the user.
		if (!yohoIsNetworkAvailable()) {
			yohoNoNetDialogShow();
		}
	}

	@Override
	protected void setListeners() {

		vBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/*
		 * 该段代码用于提交验证码所施行的业务流程
		 */
		vCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is read on every click, but the network check runs before the empty
				// check, so with no network the no-network dialog appears even for an empty code.
				mAuothCode = vAuothEditText.getText().toString();
				if (yohoIsNetworkAvailable()) {
					if (StringUtil.isEmpty(mAuothCode)) {
						Toast.makeText(getApplicationContext(),
								R.string.null_verifycode, Toast.LENGTH_SHORT)
								.show();
					} else {
						// Argument order must match RegisterAsy.doInBackground: mobile, password,
						// shopping key, code, which it passes to register in that order.
						new CheckPhoneNumActivity.RegisterAsy()
								.execute(mMobile, mPassword, ConfigManager
										.getmShoppingKey(getApplicationContext()),mAuothCode);
					}
				} else {
					yohoNoNetDialogShow();
				}

			}
		});

		/*
		 * 该段代码用于重发验证码的方法
		 */
		vRetrieved.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yohoIsNetworkAvailable()) {
					// Only the mobile number is passed; the task restarts the countdown itself if
					// the request succeeds.
					new OuthCodeGetTask().execute(mMobile);
				} else {
					yohoNoNetDialogShow();
				}

			}
		});

	}

	/*
	 * 禁用重发按钮并启动120秒倒数
	 */
	public void setSendButton() {

		// Each call creates a new Timer with zero delay and a 1000 ms period, so the first tick
		// fires at once and shows 120.
		vRetrieved.setEnabled(false);
		vRetrieved.setBackgroundResource(R.drawable.share_btn_gray1_default);
		timer = new Timer();
		time = 120;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so it only reads time and leaves the UI work to
				// handler: message 2 at zero, 1 otherwise.
				if (time == 0) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}, 0, 1 * 1000);
	}

	/*
	 * 该段代码用于完成验证码获取和处理的异步任务
	 */
	class OuthCodeGetTask extends
			AsyncTask<String, Void, ResultInfo<String>> {

		private String mobile = null;
		private String pwd = null;
		private String nickName = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResultInfo<String> doInBackground(String... params) {
			// params[0] is the mobile number. The LoginManager entry from Manager's registry is
			// cast to LoginAndRegisterManager and asked to send a code.
			mobile = params[0];
			LoginAndRegisterManager loginManager = (LoginAndRegisterManager) Manager
					.get("LoginManager");
			ResultInfo<String> result = loginManager
					.authPhoneCode(mobile);
			return result;
		}

		@Override
		protected void onPostExecute(ResultInfo<String> result) {
			// A null result shows a generic failure, and a failed result shows its own failure
			// text. Only success restarts the resend countdown.
			if (result != null) {
				if (result.isSuccess()) {

					Toast.makeText(CheckPhoneNumActivity.this.getApplicationContext(),
							R.string.verifycode_send_success,
							Toast.LENGTH_SHORT).show();
					setSendButton();
				} else {
					Toast.makeText(CheckPhoneNumActivity.this
							.getApplicationContext().getApplicationContext(),
							result.getFailInfo(), Toast.LENGTH_SHORT).show();

				}
			} else {

				Toast.makeText(CheckPhoneNumActivity.this
						.getApplicationContext().getApplicationContext(), "操作失败",
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

	}

	/*
	 * 这个类用于注册的异步任务
	 */
	class RegisterAsy extends AsyncTask<String, Void, RegisterRequest> {
		private String mPwd = null;

		@Override
		protected RegisterRequest doInBackground(String... params) {
			RegisterRequest jsonObject;
			LoginAndRegisterManager loginManager = (LoginAndRegisterManager) Manager
					.get("LoginManager");
			// Parameter positions: 0 mobile, 1 password, 2 shopping key, 3 verification code. The
			// password is kept in mPwd so onPostExecute can save it with the user.
			jsonObject = loginManager.register(params[0], params[1],
					params[2],params[3]);
			mPwd = params[1];
			return jsonObject;
		}

		ProgressDialog progressDialog = null;

		@Override
		protected void onPostExecute(RegisterRequest result) {
			// A null result dismisses the progress dialog and shows a failure message.
			if (result != null) {
				if (CheckPhoneNumActivity.this.getApplicationContext() != null) {
					// On success the response data becomes a User stored through ConfigManager
					// with the password, then the dialog closes and the screen finishes. On
					// failure the dialog closes and the error text is shown while the user stays
					// to retry.
					if (result.success()) {
						User user = new User(result.getData());
						ConfigManager.setUser(CheckPhoneNumActivity.this.getApplicationContext(), user, mPwd, null, null);
						Toast.makeText(CheckPhoneNumActivity.this.getApplicationContext(),
								R.string.registerSuccess, Toast.LENGTH_SHORT)
								.show();
						progressDialog.dismiss();
						finish();
					} else {
						progressDialog.dismiss();

						Toast.makeText(CheckPhoneNumActivity.this.getApplicationContext(),
								result.getErrorInfo(), Toast.LENGTH_SHORT)
								.show();
					}
					super.onPostExecute(result);
				}
			} else {
				progressDialog.dismiss();
				Toast.makeText(CheckPhoneNumActivity.this.getApplicationContext(),
						"操作失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {

			// Shown before the request so onPostExecute has a dialog to dismiss. It is cancelable,
			// so the user can hide it while the request keeps running.
			progressDialog = new ProgressDialog(CheckPhoneNumActivity.this);
			progressDialog.setMessage(getResources()
					.getString(R.string.data_delete));
			progressDialog.setCancelable(true);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			progressDialog.setCancelable(true);
			super.onPreExecute();
		}
	}

}
