/*
 * Drives a chain of dialogs that takes the user from picking a bank card to confirming an
 * instalment repayment with an SMS code. loadBankCardList fetches the cards and opens the card
 * dialog on the first one. From there the user can switch cards through the list dialog. The next
 * button creates a repay order, and its reply opens the SMS dialog. A confirmed code closes both
 * dialogs and hands the order code to the calling InstalmentWebActivity. Static fields hold the
 * instalment terms sent with each request and one shared resend countdown, so only one SMS
 * dialog's countdown runs at a time; the request callbacks cast the context to BaseActivity.
 */
package com.prirator.yohobuy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.ApiConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.order.ui.InstalmentWebActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BankCardAdapter;
import unnamed.BankCardList;
import unnamed.HttpStateTask;
import unnamed.InstallmentTerm;
import unnamed.RepayResponse;

public class InstalmentDialogUtils {

	/**
	 * Instalment terms passed as-is to createRepayOrder and confirmRepay. clearBankCardList sets
	 * this to null after a close or a confirmed repayment, so a later order sends null until
	 * setBankCardList is called again.
	 */
	private static List<InstallmentTerm> bankCardList = new ArrayList();

	/**
	 * Seconds left on the resend button. The Timer thread reads it to choose the message, the
	 * handler shows and decrements it, and startCountdown and stopCountdown reset it to 60.
	 */
	private static int countdownSeconds = 60;
	/**
	 * The one running countdown Timer; startCountdown cancels it before replacing it, so a resend
	 * or a second SMS dialog does not leave two timers ticking.
	 */
	private static Timer countdownTimer = null;
	/**
	 * Handler bound to the latest SMS dialog's resend button; stopCountdown sets it to null, so
	 * ticks from a timer still firing post nothing.
	 */
	private static Handler countdownHandler;

	/**
	 * Stores the caller's list by reference. The order and confirm requests read the field when
	 * their background step runs, so it must be set before the next button is pressed.
	 */
	public static void setBankCardList(List<InstallmentTerm> cardList) {
		bankCardList = cardList;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread calling showSmsVerifyDialog, and
	 * handleMessage runs there. It captures one button, so each new SMS dialog must call this
	 * before starting its countdown.
	 */
	private static void createCountdownHandler(final Context context, final Button btn) {
		countdownHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					// One timer tick while seconds remain: the count is shown before it is
					// decremented, so the first tick, sent at once, shows 60 and leaves 59.
					case 1:
						btn.setBackgroundResource(2130839956);
						btn.setText(String.format(context.getResources().getString(2131297312), countdownSeconds));
						countdownSeconds--;
						break;
					// Sent once a tick finds the count at zero, about 60 seconds after start; it
					// re-enables the button that startCountdown disabled and restores its original
					// text.
					case 2:
						btn.setEnabled(true);
						btn.setBackgroundResource(2130839957);
						btn.setText(context.getResources().getString(2131297308));
						// Cancels only the timer in the static field, which is the one started
						// most recently; a tick that arrives after stopCountdown finds none.
						if (countdownTimer != null) {
							countdownTimer.cancel();
						}
						break;
				}
			};
		};
	}


	/**
	 * 查询银行卡列表
	 *
	 * @param context
	 */
	public static void loadBankCardList(final Context context, final String recordNumber) {
		// This method never calls showLoading, yet every outcome except success-free paths like
		// no-data still calls dismissLoading, so the caller is expected to show the loading
		// indicator first.
		HttpStateTask task = new HttpStateTask.Builder(context)
				.setListener(new AbstractTaskCallback() {

					@Override
					public void onResultSuccess(Object result) {
						handleSuccess((ApiResult)result);
					}

					@Override
					public void onResultFail(Object result) {
						handleFail((ApiResult)result);
					}

					@Override
					public void onResultExcepiton() {
						((BaseActivity) context).dismissLoading();
					}

					@Override
					public void onResultNoData(Object result) {
						super.onResultNoData(result);
						handleNoData((ApiResult)result);
					}

					@Override
					public void onInvalidNetWork() {
						super.onInvalidNetWork();
						((BaseActivity) context).dismissLoading();
					}

					public ApiResult onInBackground(Object... object) {
						return ApiServiceFactory.getBrandApi().getBankCards("aFP_Instalment");
					};

					private void handleSuccess(ApiResult result) {
						((BaseActivity) context).dismissLoading();
						if (result != null) {
							BankCardList bankCardList = (BankCardList) result;
							// A null list, an empty list or a null first entry opens no dialog.
							if (bankCardList != null && bankCardList.getData() != null
									&& !bankCardList.getData().isEmpty()
									&& bankCardList.getData().get(0) != null) {
								// Opens the card dialog on the first card and passes the whole
								// list for switching; recordNumber is both the displayed amount
								// and, later, the order price.
								showBankCardDialog(context, bankCardList.getData().get(0), recordNumber,bankCardList.getData());
							}
						}
					};

					private void handleFail(ApiResult result) {

						((BaseActivity) context).dismissLoading();
						ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}

					private void handleNoData(ApiResult result) {
						((BaseActivity) context).dismissLoading();
						ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}

				}).build();
		task.execute();
	}


	/**
	 * Lists the cards in a bottom sheet with one extra row appended, named from a string resource.
	 * Picking that last row opens StrollLabelActivity with a bind-card URL; any other row reopens
	 * the card dialog on that card.
	 */
	public static AlertDialog showBankCardListDialog(final Context context,final List<BankCardList.BankCard> bankCardList, final String recordNumber) {
		final List<BankCardList.BankCard> cardList=new ArrayList<BankCardList.BankCard>();

		// Works on a copy, so the appended row stays out of the caller's list: two cards give
		// three rows here while bankCardList keeps two.
		cardList.addAll(bankCardList);

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		//设置弹窗动画
		window.setWindowAnimations(2131427546);
		dialog.setCanceledOnTouchOutside(true);
		// setContentView comes after show(), because show() is where AlertDialog installs its own
		// layout, which would otherwise replace this one; the width is then widened to the screen
		// width.
		dialog.show();
		window.setContentView(2130969642);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = YohoBuyApplicationLike.SCREEN_W;
		window.setAttributes(layoutParams);

		//银行列表
		ListView mListView=(ListView) window.findViewById(R.id.bank_card_list);
		BankCardList.BankCard mAddBankCard=new BankCardList.BankCard();
		mAddBankCard.setBankName(context.getResources().getString(2131297313));
		cardList.add(mAddBankCard);

		final BankCardAdapter mAdapter=new BankCardAdapter(context, cardList);
		mListView.setAdapter(mAdapter);
		//点击已增加银行卡
		mAdapter.setOnBankSelectedListener(new BankCardAdapter.OnBankSelectedListener() {
			@Override
			public void onBankSelected(int positon) {
				// The last index is always the appended row: with two cards, position 2 opens the
				// bind-card page and positions 0 and 1 reopen the card dialog.
				if(positon==cardList.size()-1){
					Intent addCardIntent=new Intent(context, StrollLabelActivity.class);
					HashMap<String,String> item=new HashMap<String, String>();
					try {
						// The URL ends with the first entry's user name, URL-decoded as UTF-8; if
						// decoding throws, the map stays empty and the page still opens without a
						// url entry.
						item.put("url", ApiConfig.Endpoints.bindCardUrl+ URLDecoder.decode(cardList.get(0).getUserName(), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Bundle bundle=new Bundle();
					bundle.putSerializable("banner_map",item);
					addCardIntent.putExtras(bundle);
					context.startActivity(addCardIntent);
				}else{
					// Passes the original list, without the appended row, so the next list dialog
					// appends it once rather than twice.
					showBankCardDialog(context,cardList.get(positon),recordNumber,bankCardList);
				}
				// The list dialog closes on either choice; the card dialog it came from was
				// already dismissed by the layout click.
				dismissDialog(dialog);
			}
		});

		return dialog;
	}

	/**
	 * Shows one card (bank name with a number from its card number, user name) and the formatted
	 * amount. Outside touches do not close it; only the close icon does, and that also clears the
	 * stored terms. It stays open behind the SMS dialog as lastDialog until the code is confirmed.
	 */
	public static AlertDialog showBankCardDialog(final Context context, final BankCardList.BankCard bankCard, final String recordNumber,final List<BankCardList.BankCard> cardlist) {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		//设置弹窗动画
		window.setWindowAnimations(2131427546);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		window.setContentView(2130969641);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = YohoBuyApplicationLike.SCREEN_W;
		window.setAttributes(layoutParams);

		ImageView closeIV = (ImageView) window.findViewById(R.id.dialog_close_btn);
		TextView dealPrice = (TextView) window.findViewById(R.id.deal_price);
		TextView problemTV = (TextView) window.findViewById(R.id.instalment_problem_tip);
		RelativeLayout bankCardLayout = (RelativeLayout) window.findViewById(R.id.bank_card_layout);
		TextView cardBankName = (TextView) window.findViewById(R.id.card_bank_name);
		TextView cardNumber = (TextView) window.findViewById(R.id.card_number);
		Button nextTV = (Button) window.findViewById(R.id.next_week_tip);

		dealPrice.setText(FormatUtil.formatPriceDisplay(recordNumber));
		problemTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showVerifyTipDialog(context);
			}
		});
		cardBankName.setText(String.format(context.getResources().getString(2131297307), bankCard.getBankName(), Utils.extractFirstNumber(bankCard.getCardNo())));

		cardNumber.setText(bankCard.getUserName());
		//关闭
		closeIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
				clearBankCardList();
			}
		});

		//选择银行卡
		bankCardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
				// Hands back the list it was given, not the one the list dialog builds, so no
				// appended row is carried along.
				showBankCardListDialog(context,cardlist,recordNumber);
			}
		});

		//下一步，获取验证码
		nextTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseActivity) context).showLoading();
				// This dialog is passed on so it can be dismissed together with the SMS dialog
				// after confirmation.
				sendVerifyCode(context, bankCard, recordNumber, dialog);
			}
		});
		return dialog;
	}

	private static void showVerifyTipDialog(final Context context){
		final ConfirmDialog5 confirmDialog = new ConfirmDialog5(context, context.getString(2131297304), context.getString(2131297303), null, context.getString(R.string.btn_confirm));
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
		confirmDialog.setContentGravity(Gravity.CENTER);
		confirmDialog.setContentTextSize(12);
		confirmDialog.setContentTextColor(context.getResources().getColor(2131689849), 0);
	}

	/**
	 * Centered dialog for the SMS code of an order created by sendVerifyCode; its countdown starts
	 * as soon as it opens. Resend, back and next all work with the order's two codes. lastDialog
	 * is the card dialog still open behind this one.
	 */
	private static AlertDialog showSmsVerifyDialog(final Context context, final AlertDialog lastDialog, final String mobile, final String recordNumber, final String repayOrderCode, final String crfRepayOrderNo){

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setView(((Activity) context).getLayoutInflater().inflate(2130969645, null));
		dialog.show();
		window.setContentView(2130969645);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = YohoBuyApplicationLike.SCREEN_W;
		window.setAttributes(layoutParams);

		TextView dealPriceTV = (TextView) window.findViewById(R.id.deal_price);
		TextView phone = (TextView) window.findViewById(R.id.phone);
		EditText verifyCode = (EditText) window.findViewById(R.id.verify_code);
		Button getBtn = (Button) window.findViewById(R.id.get_code_btn);
		Button prevBtn = (Button) window.findViewById(R.id.prev_step_btn);
		Button nextBtn = (Button) window.findViewById(R.id.next_step_btn);

		// The handler must exist before the first tick; the timer fires at once and posts nothing
		// while countdownHandler is null.
		createCountdownHandler(context, getBtn);
		startCountdown(getBtn);

		dealPriceTV.setText(String.format(context.getResources().getString(2131297310), FormatUtil.formatPriceDisplay(recordNumber)));
		// The mobile number is shown through Utils.maskSensitive, not as given.
		phone.setText(String.format(context.getResources().getString(2131297309), Utils.maskSensitive(mobile)));

		getBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryInstalmentInfo(context, repayOrderCode, crfRepayOrderNo);
				// Resending cancels the running Timer and starts a new one.
				startCountdown(getBtn);
			}
		});

		prevBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back reveals the card dialog still open behind; stopping the countdown keeps its
				// timer and handler from outliving this dialog.
				dismissDialog(dialog);
				stopCountdown();
			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty or whitespace-only code is rejected here; the untrimmed text is
				// what gets submitted.
				if (TextUtils.isEmpty(verifyCode.getText().toString().trim())) {
					ToastHelper.makeText(context, context.getResources().getString(2131297704), Toast.LENGTH_SHORT).show();
				} else {
					((BaseActivity) context).showLoading();
					submitVerifyCode(context, lastDialog, dialog, mobile, repayOrderCode, crfRepayOrderNo,verifyCode.getText().toString());
				}
			}
		});
		return dialog;
	}

	/**
	 * Requests a resend of the SMS for the same order. No loading is shown, so no outcome
	 * dismisses one; success does nothing, and only fail and no-data replies show the server
	 * message.
	 */
	private static void queryInstalmentInfo(final Context context, final String repayOrderCode, final String crfRepayOrderNo) {
		HttpStateTask task = new HttpStateTask.Builder(context)
				.setListener(new AbstractTaskCallback() {

					@Override
					public void onResultSuccess(Object result) {
						handleSuccess((ApiResult)result);
					}

					@Override
					public void onResultFail(Object result) {
						handleFail((ApiResult)result);
					}

					@Override
					public void onResultExcepiton() {

					}

					@Override
					public void onResultNoData(Object result) {
						super.onResultNoData(result);
						handleNoData((ApiResult)result);
					}

					public ApiResult onInBackground(Object... object) {
						return ApiServiceFactory.getBrandApi().resendRepaySms(repayOrderCode, crfRepayOrderNo, "aFP_Instalment");
					};

					private void handleSuccess(ApiResult result) {

					}

					private void handleFail(ApiResult result) {

						ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}

					private void handleNoData(ApiResult result) {

						ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}

				}).build();
		task.execute();
	}

	/**
	 * The Timer thread can't touch views, so each tick only posts a message. With period 1000 ms
	 * and first tick at once, ticks at 0 to 59 s post 1 and show 60 down to 1; the tick at 60 s
	 * finds 0 and posts 2.
	 */
	private static void startCountdown(Button getBtn) {
		getBtn.setEnabled(false);
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = new Timer();
		countdownSeconds = 60;
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Handler handler = countdownHandler;
				if (handler != null) {
					if (countdownSeconds <= 0) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}
		}, 0, 1000);
	}

	/**
	 * 点击下一步，返回验证码
	 *
	 * @param context
	 * @param bankCard
	 */
	private static void sendVerifyCode(final Context context, final BankCardList.BankCard bankCard, final String recordNumber, final AlertDialog dialog) {
		// Creates the repay order for the chosen card. A reply with data opens the SMS dialog with
		// the order's two codes and this card dialog as lastDialog.
		HttpStateTask task = new HttpStateTask.Builder(context)
				.setListener(new AbstractTaskCallback() {

					@Override
					public void onResultSuccess(Object result) {
						handleSuccess((ApiResult)result);
					}

					@Override
					public void onResultFail(Object result) {
						handleFail((ApiResult)result);
					}

					@Override
					public void onResultExcepiton() {
						((BaseActivity) context).dismissLoading();
					}

					@Override
					public void onResultNoData(Object result) {
						super.onResultNoData(result);
						handleNoData((ApiResult)result);
					}

					@Override
					public void onInvalidNetWork() {
						super.onInvalidNetWork();
						((BaseActivity) context).dismissLoading();
					}

					public ApiResult onInBackground(Object... object) {
						// An empty amount is sent as 0, and "199.00" as 199.0; a non-numeric
						// string makes Double.valueOf throw NumberFormatException in the
						// background step.
						double price = TextUtils.isEmpty(recordNumber) ? 0 : Double.valueOf(recordNumber);
						// bankCardList here is the static terms field, not the dialogs' card list.
						return ApiServiceFactory.getBrandApi().createRepayOrder(bankCard.getCardIdNo(), "mobile", "", price,bankCardList, "aFP_Instalment");
					};

					private void handleSuccess(ApiResult result) {
						((BaseActivity) context).dismissLoading();
						if (result != null) {
							RepayResponse response = (RepayResponse) result;
							if (response != null && response.getData() != null) {
								showSmsVerifyDialog(context, dialog, bankCard.getMobile(), recordNumber, response.getData().getRepayOrderCode(), response.getData().getCrfRepayOrderNo());
							}
						}
					};

					private void handleFail(ApiResult result) {
						((BaseActivity) context).dismissLoading();
						ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}

					private void handleNoData(ApiResult result) {
						((BaseActivity) context).dismissLoading();
						ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}

				}).build();
		task.execute();
	}

	/**
	 * 点击下一步，验证短信验证是否有效
	 *
	 * @param context
	 * @param lastDialog
	 * @param currDialog
	 * @param mobile
	 * @param repayOrderCode
	 * @param crfRepayOrderNo
	 */
	private static void submitVerifyCode(final Context context, final AlertDialog lastDialog, final AlertDialog currDialog,
										 final String mobile, final String repayOrderCode, final String crfRepayOrderNo,final String smsCode) {
		// Confirms the order with the entered code and the stored terms. Success closes both
		// dialogs, clears the terms and stops the countdown before handing the order code to the
		// activity.
		HttpStateTask task = new HttpStateTask.Builder(context)
				.setListener(new AbstractTaskCallback() {

					@Override
					public void onResultSuccess(Object result) {
						handleSuccess((ApiResult)result);
					}

					@Override
					public void onResultFail(Object result) {
						handleFail((ApiResult)result);
					}

					@Override
					public void onResultExcepiton() {
						((BaseActivity) context).dismissLoading();
					}

					@Override
					public void onResultNoData(Object result) {
						super.onResultNoData(result);
						handleNoData((ApiResult)result);
					}

					@Override
					public void onInvalidNetWork() {
						super.onInvalidNetWork();
						((BaseActivity) context).dismissLoading();
					}

					public ApiResult onInBackground(Object... object) {
						return ApiServiceFactory.getBrandApi().confirmRepay(repayOrderCode, crfRepayOrderNo, mobile, smsCode,bankCardList, "aFP_Instalment");
					};

					private void handleSuccess(ApiResult result) {
						((BaseActivity) context).dismissLoading();
						if (result != null) {
							dismissDialog(lastDialog);
							dismissDialog(currDialog);
							clearBankCardList();
							// Needed here too: the SMS dialog closes without its back button, and
							// its timer would otherwise keep ticking.
							stopCountdown();
							RepayResponse response = (RepayResponse) result;
							if (response != null&& response.getData() != null) {
								((InstalmentWebActivity)context).parseJumpInfo(response.getData().getRepayOrderCode());
							}
						}
					};

					private void handleFail(ApiResult result) {
						((BaseActivity) context).dismissLoading();
						ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}

					private void handleNoData(ApiResult result) {
						((BaseActivity) context).dismissLoading();
						ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}

				}).build();
		task.execute();
	}

	/**
	 * Leaves the field null rather than empty.
	 */
	private static void clearBankCardList(){
		bankCardList = null;
	}

	/**
	 * Removing queued messages and nulling the handler stops both pending and future ticks from
	 * reaching the button. The timer is then cancelled and the count reset, so the next
	 * startCountdown begins at 60.
	 */
	private static void stopCountdown() {
		if (countdownHandler != null) {
			countdownHandler.removeMessages(1);
			countdownHandler.removeMessages(2);
			countdownHandler = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownSeconds = 60;
	}

	private static void dismissDialog(AlertDialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
