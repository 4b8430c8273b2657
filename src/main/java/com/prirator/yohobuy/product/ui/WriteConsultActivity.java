/*
 * Lets the user write a consultation question about one product and submit it. The product id
 * comes from the "ProductID" extra, the user id from the logged-in user, and a TextWatcher holds
 * the text to 100 characters. Submitting checks the network, the product id and that the text is
 * non-empty, strips line breaks, and sends the request through HttpStateTask. showResult then
 * shows either the server's confirmation dialog or a toast, and closes the screen in both cases.
 */
package com.prirator.yohobuy.product.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.product.model.AddConsultResponse;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;

public class WriteConsultActivity extends BaseActivity {

	private ImageButton backButton;
	private Button submitButton;
	private EditText contentEdit;
	private View rootView;
	private String productId;
	/**
	 * Character cap enforced by the text watcher.
	 */
	private int maxLength = 100;
	/**
	 * Stays null when nobody is logged in, and is then sent as null.
	 */
	private String uid = null;

	public WriteConsultActivity() {
		super(R.layout.activity_write_consult);
	}

	@Override
	protected void initViews() {
		submitButton = (Button) findView(R.id.btn_submit_consult);
		contentEdit = (EditText) findView(R.id.et_write_consult_content);
		backButton = (ImageButton) findView(R.id.header_back);
		rootView = findView(R.id.write_consult);
		// Reads the product id while the views are being set up.
		onPageShown();
	}

	private void onPageShown() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("ProductID")) {
			productId = bundle.getString("ProductID");
		}
	}

	@Override
	protected void bindListeners() {

		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				Editable editable = contentEdit.getText();

				// Truncation example: pasting text that makes 104 characters with the cursor at
				// 104 cuts the text to its first 100 characters and moves the cursor to 100. A
				// cursor already within the first 100 stays where it was. The setText call fires
				// this watcher again, but the new length of 100 no longer exceeds the cap.
				if (editable.length() > maxLength) {
					showShortToastRes(R.string.consult_overtop_limit);
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();

					//截取新字符串
					String newStr = str.substring(0, maxLength);
					contentEdit.setText(newStr);
					editable = contentEdit.getText();

					//新字符串的长度
					int newLen = editable.length();
					//旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					//设置新光标所在位置
					Selection.setSelection(editable, selEndIndex);

				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});


		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WriteConsultActivity.this.finish();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = contentEdit.getText().toString().trim();
				// Checks run in this order: no network shows a toast, a missing product id returns
				// silently, and text that is empty after trimming shows the empty-content toast.
				if (!isNetworkAvailable()) {
					showNoNetworkToast();
					return;
				}
				if (TextUtils.isEmpty(productId)) {
					return;
				}
				if (content.length() <= 0 || content.equals(null)) {
					showShortToastRes(R.string.consult_content_null);
					return;
				}
				// The regex removes every line break, so "size?\nfit?" is sent as "size?fit?".
				final String commitContent = content.replaceAll("\\n", "");
				new HttpStateTask.Builder(activityContext).setListener(
						new AbstractTaskCallback<ApiResult>() {

							@Override
							public ApiResult onInBackground(Object... voids) {
								return ApiServiceFactory
										.getUserApi().commitConsult(uid, productId, commitContent, "aFP_CommitConsult");
							}

							@Override
							public void onResultSuccess(ApiResult result) {
								AddConsultResponse consultResult = (AddConsultResponse) result;
								showResult(consultResult);
							}

							@Override
							public void onResultFail(ApiResult result) {
								// The toast shows the message carried by the failed result.
								ToastHelper.makeText(WriteConsultActivity.this, result.getMessage(),
										Toast.LENGTH_LONG).show();
							}
						}).build().start();
			}
		});
	}

	private void showResult(AddConsultResponse result) {
		// Flag "1" means the submission went to review. The dialog shows the server's title and
		// text, and its OK button dismisses it and closes the screen.
		if("1".equals(result.getData().getFlag())){//提交审核成功
			AlertDialog.Builder b = new AlertDialog.Builder(activityContext);
			b.setTitle(result.getData().getTitle());
			b.setMessage(result.getData().getContent());
			b.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					WriteConsultActivity.this.finish();
				}

			});
			// The dialog is not shown if the activity is already finishing.
			if (!WriteConsultActivity.this.isFinishing()) {
				b.show();
			}
		}else if (!WriteConsultActivity.this.isFinishing()) {
			ToastHelper.makeText(WriteConsultActivity.this, result.getMessage(),
					Toast.LENGTH_SHORT).show();
			WriteConsultActivity.this.finish();
		}
	}

	@Override
	protected void initData() {
		if(AppConfig.getLoginUser() != null){
			uid = AppConfig.getLoginUser().getUid();
		}
		// The background image depends on the current channel, as chosen by
		// Utils.getChannelIconRes.
		rootView.setBackgroundResource(Utils.getChannelIconRes());
		contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
		contentEdit.requestFocus();
		// The keyboard is requested 500 ms later, from the Timer's background thread, after the
		// field has taken focus.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager =
						(InputMethodManager) contentEdit.getContext().
								getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(contentEdit, 0);
			}

		}, 500);
	}
}
