/*
 * Static UI helpers shared across screens. They tint a top bar by the current AppConfig category,
 * show toasts and choice dialogs, build a bottom sheet with three buttons, and pop up the home
 * coupon and notification-permission dialogs. The two popups share DialogState.isDialogShowing:
 * each returns early when it is set, sets it before building, and clears it in its dismiss
 * listener, so only one of them is on screen at a time. Other helpers read SharedPrefUtil values
 * for the daily coupon check, the similar-item guide and the online-service type. They also launch
 * the coupon, settings, help and customer-service screens.
 */
package com.prirator.yohobuy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.open.utils.Global;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.mine.ui.H5ContactActivity;
import com.prirator.yohobuy.mine.ui.HelpInfoActivity;
import com.prirator.yohobuy.mine.ui.OnlineServiceContactActivity;
import com.prirator.yohobuy.widget.ToastHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DialogState;
import com.prirator.im.imservice.entity.ConversationMessage;
import unnamed.OnlineChatLauncher;
import com.prirator.yohobuy.mine.model.ServiceOnlineInfo;
import cn.cyretix.util.Logger;

public class UiUtil {
	/**
	 * Read only by the first button of showBottomDialogWithColor. While true, that button runs its
	 * callback without dismissing the sheet. The value stays until setKeepDialogOpen is called
	 * again, so it applies to every later bottom dialog.
	 */
	private static boolean keepDialogOpen = false;

	public static void setBarByGender(View v) {

		// A category other than the four checked leaves the background unchanged. Any Throwable
		// raised here is logged and swallowed.
		try {
			if (AppConfig.getCategory() == AppConfig.Category.MAN) {
				setMenBackground(v);
			} else if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
				setWomenBackground(v);
			} else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
				setLifeStyleBackground(v);
			} else if (AppConfig.getCategory() == AppConfig.Category.KID) {
				setKidBackground(v);
			}
		} catch (Throwable t) {
			Logger.error("UIUtil", "setBarByGender error");
		}
		
	}

	public static void setMenBackground(View v) {
		if (null != v) {
			v.setBackgroundResource(R.drawable.tab_top_bg_man);
		}
	}

	public static void setWomenBackground(View v) {
		if (null != v) {
			v.setBackgroundResource(R.drawable.tab_top_bg_woman);
		}
	}

	public static void setLifeStyleBackground(View v) {
		if (null != v) {
			v.setBackgroundResource(R.drawable.tab_top_bg_life);
		}
	}

	public static void setKidBackground(View v) {
		if (null != v) {
			v.setBackgroundResource(R.drawable.tab_top_bg_kid);
		}
	}

	private static void showToast(Context ctx, String msg, int len) {
		// A null context or message is ignored silently, and a failure while building or showing
		// the toast is logged instead of reaching the caller.
		if (ctx == null || msg == null) {
			return;
		}
		try {
			ToastHelper.makeText(ctx, msg, len).show();
		} catch (Throwable e) {
			if (e != null) {
				Logger.error("UIUtil", "show toast error ,e :" + e.getMessage());
			}
		}
	}

	public static void showToast(int strId) {
		// Resolves the string through the application context, then goes through the two-argument
		// overload with the short duration.
		Context context = YohoBuyApplicationLike.getContext();
		showToast(context, context.getString(strId));
	}

	public static void showToast(String content) {
		showToast(YohoBuyApplicationLike.getContext(), content, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String content) {
		showToast(context, content, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int strId) {
		if (context == null) {
			return;
		} else {
			showToast(context, context.getString(strId));
		}
	}

	public static void showListDialog(Context context, String title, String[] itemsList, DialogInterface.OnClickListener listener) {
		Dialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setItems(itemsList, listener).create();
		alertDialog.show();
	}

	public static void showSingleChoiceDialog(Context context, String[] itemsList, int index, DialogInterface.OnClickListener listener) {
		// The title is fixed to the gender string and index is the preselected row. Choosing a row
		// only calls the listener, so the caller dismisses the dialog itself.
		Dialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.gender).setSingleChoiceItems(itemsList, index, listener).create();
		alertDialog.show();
	}

	public static void showSecondChoiceDialog(Context context, String[] itemsList, int index, DialogInterface.OnClickListener listener) {
		Dialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.select_interested_category_second).setSingleChoiceItems(itemsList, index, listener).create();
		alertDialog.show();
	}

	public static void showThirdChoiceDialog(Context context, String[] itemsList, int index, DialogInterface.OnClickListener listener) {
		Dialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.select_interested_category_third).setSingleChoiceItems(itemsList, index, listener).create();
		alertDialog.show();
	}

	public static boolean isCouponShownToday(SharedPrefUtil pref) {
		boolean isShown = false;
		// Returns true when the stored timestamp falls on today's local date or is not earlier
		// than now. For example, a timestamp stored at 09:00 and read at 20:00 the same day gives
		// equal yy-MM-dd strings, so the result is true, while one stored yesterday gives false. A
		// missing value reads as 0 and returns false at once.
		long couponTimeMillis = pref.getLong("isshowcoupon", 0L);
		long timeMillis = System.currentTimeMillis();
		if (couponTimeMillis == 0) {
			return isShown;
		}
		// Uses the device's default time zone, so "today" means the local calendar day.
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
		String currentDate = format.format(new Date(timeMillis));
		String couponDate = format.format(new Date(couponTimeMillis));
		// The second test also counts a stored time later than the current clock as shown, for
		// example after the device clock moved backwards.
		if (currentDate.equals(couponDate) || timeMillis <= couponTimeMillis) {
			isShown = true;
		}
		return isShown;
	}
	
	public static AlertDialog showBottomDialog(Context ctx, int text1, int text2, final ViewClickCallback callback) {
		// -1 means no color resource, so the layout's own text colors are kept.
		return showBottomDialogWithColor(ctx, -1, text1, text2, callback);
	}

	public static void setKeepDialogOpen(boolean isOpen) {
		keepDialogOpen = isOpen;
	}
	
	public static AlertDialog showBottomDialogWithColor(final Context ctx, int color, int text1, int text2, final ViewClickCallback callback) {
		// Two buttons carry caller-supplied labels and call back with the clicked view after
		// dismissing; a third button only dismisses.
		final AlertDialog dialog = new AlertDialog.Builder(ctx).create();

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.ModifyGenderPopupAnimation);
		dialog.setCanceledOnTouchOutside(true);
		// AlertDialog installs its own layout when first shown, so the custom layout is set on the
		// window after show(). Setting it earlier would be overwritten, and the findViewById calls
		// below would then find nothing.
		dialog.show();
		window.setContentView(R.layout.layout_bottom_dialog);
		RelativeLayout relativeLayout1 = (RelativeLayout) window.findViewById(R.id.relative_btn_1);
		RelativeLayout relativeLayout2 = (RelativeLayout) window.findViewById(R.id.relative_btn_2);
		RelativeLayout relativeLayout3 = (RelativeLayout) window.findViewById(R.id.relative_btn_3);
		TextView textView1 = (TextView) window.findViewById(R.id.text_btn_1);
		TextView textView2 = (TextView) window.findViewById(R.id.text_btn_2);
		TextView textView3 = (TextView) window.findViewById(R.id.text_btn_3);
		textView1.setText(text1);
		textView2.setText(text2);
		
		// color is a color resource id here and is replaced by its resolved value. It is applied
		// to all three labels, while the third label keeps the text from the layout.
		if (color != -1) {
			color = ctx.getResources().getColor(color);
			textView1.setTextColor(color);
			textView2.setTextColor(color);
			textView3.setTextColor(color);
		}
		
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setAttributes(wl);
		relativeLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this button honours keepDialogOpen; button two always dismisses first.
				if (!keepDialogOpen) {
					dismissDialog(dialog);
				}
				// The callback runs after the dismiss call, so it receives a view from a dialog
				// that is already closing.
				callback.onViewClick(v);
			}
		});
		relativeLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
				callback.onViewClick(v);
			}
		});
		relativeLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The third button never reaches the callback.
				dismissDialog(dialog);
			}
		});
		return dialog;
	}

	private static void dismissDialog(AlertDialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public interface ViewClickCallback {
		public void onViewClick(View view);
	}

	public static void setGoodsTypeLabel(TextView showTxtv, String type) {

		// "ordinary" hides the label but still sets the outlet text and background, so making it
		// visible later shows the outlet style. "outlet", "gift" and "price_gift" each show their
		// own text and background. Any other type, including null, only hides the label and leaves
		// its text and color as they were.
		if ("ordinary".equals(type)) {
			showTxtv.setVisibility(View.GONE);
			showTxtv.setText(R.string.activity_mysubscriptiondetail_reprensent_gift);
			showTxtv.setBackgroundColor(YohoBuyApplicationLike.getContext().getResources().getColor(R.color.act_txt_color_black0));
		} else if ("outlet".equals(type)) {
			showTxtv.setVisibility(View.VISIBLE);
			showTxtv.setText(R.string.activity_mysubscriptiondetail_reprensent_gift);
			showTxtv.setBackgroundColor(YohoBuyApplicationLike.getContext().getResources().getColor(R.color.act_txt_color_black0));
		} else if ("gift".equals(type)) {
			showTxtv.setVisibility(View.VISIBLE);
			showTxtv.setText(R.string.activity_mysubscriptiondetail_gift);
			showTxtv.setBackgroundColor(YohoBuyApplicationLike.getContext().getResources().getColor(R.color.label_red));
		} else if ("price_gift".equals(type)) {
			showTxtv.setVisibility(View.VISIBLE);
			showTxtv.setText(R.string.txt_act_return_cash);
			showTxtv.setBackgroundColor(YohoBuyApplicationLike.getContext().getResources().getColor(R.color.label_orange));
		} else {
			showTxtv.setVisibility(View.GONE);
		}
	}

	public static boolean isNotificationEnabled(Context context) {

		// Defaults to true, so below API 21, or when any lookup or invoke fails, notifications are
		// reported as enabled.
		boolean canNotification = true;
		try {
			if (Build.VERSION.SDK_INT >= 21) {
				final AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				ApplicationInfo applicationInfo = context.getApplicationInfo();
				String pkg = context.getApplicationContext().getPackageName();
				int uid = applicationInfo.uid;

				// 通过反射调用 checkOpNoThrow 检查通知权限
				Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
				// checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection. Because the
				// field is static, the argument passed to get is ignored.
				Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
				int value = (int) opPostNotificationValue.get(Integer.class);
				// Only MODE_ALLOWED counts as enabled; every other mode returns false.
				canNotification = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
			}
		} catch (NoClassDefFoundError e) {
			Log.i("notify_check", "isNotificationEnabled: 有异常");
		} catch(Exception e)  {
			Log.i("notify_check", "isNotificationEnabled: 有异常");
		}

		return canNotification;
	}

	/**
	 * 首页展示领取优惠券弹窗
	 */
	public static void  showCouponDialog(final Context context){

		/**
		 * 1.检测Activity是否处于活动状态
		 * 2.检测是否已有弹窗展示，使用静态标记判断
		 */
		if ((context instanceof  Activity)&&( (Activity)context).isFinishing()){
			return;
		}
		// The same shared flag guards showPermissionDialog, so a visible notification popup also
		// suppresses this one.
		if( DialogState.isDialogShowing ) {
			return;
		}
		DialogState.isDialogShowing = true ;
		//自定义样式
		final Dialog coupondialog  = new Dialog(context,R.style.dialog_no_title);
		View layout = View.inflate(context, R.layout.dialog_main_coupon,null);

		coupondialog.setContentView(layout);

		final Window dialogWindow = coupondialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		int screenWidth = YohoBuyApplicationLike.getContext().getResources().getDisplayMetrics().widthPixels;
		// The dialog takes 70% of the screen width, so a 1080 px screen gives 756 px.
		params.width = (int) (screenWidth*0.7);

		dialogWindow.setAttributes(params);
		dialogWindow.setGravity(Gravity.CENTER);

		ImageView imgCoupon = (ImageView) layout.findViewById(R.id.common_img_coupon);
		ImageView imgClose = (ImageView) layout.findViewById(R.id.common_img_close);
		double   widthScale  =  0.7;
		double   heightScale = 0.7;
		double topScale = 0.95;


		RelativeLayout.LayoutParams  params_imgcoupon = (RelativeLayout.LayoutParams) imgCoupon.getLayoutParams();
		// measure(0, 0) passes UNSPECIFIED specs, so the measured size is the image's natural
		// size. The image is then set to 70% of it, e.g. 600x800 becomes 420x560, and its top
		// margin is cut to 95%.
		imgCoupon.measure(0, 0);
		params_imgcoupon.width = (int)(imgCoupon.getMeasuredWidth() * widthScale);
		params_imgcoupon.height = (int)(imgCoupon.getMeasuredHeight() * heightScale);
		params_imgcoupon.topMargin = (int) (params_imgcoupon.topMargin *topScale);

		imgCoupon.setLayoutParams(params_imgcoupon);

		RelativeLayout.LayoutParams params_imgclose = (RelativeLayout.LayoutParams)imgClose.getLayoutParams();
		// The close icon's top margin grows by a factor of 1.7 and its right margin shrinks to 70%
		// to follow the smaller coupon image. For example, margins of 20 px become 34 and 14.
		params_imgclose.topMargin = (int) (params_imgclose.topMargin *1.7);
		params_imgclose.rightMargin = (int) (params_imgclose.rightMargin*widthScale);
		imgClose.setLayoutParams(params_imgclose);

		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (coupondialog.isShowing()){
					coupondialog.dismiss();
				}

			}
		});
		//点击领取优惠券跳转
		imgCoupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The coupon screen is started before the dialog is dismissed, and the shared
					// flag is cleared only by the dismiss listener.
					Intent intentTemp = new Intent(context,CouponActivity.class);
					context.startActivity(intentTemp);
				if (coupondialog.isShowing()){
					coupondialog.dismiss();
				}
			}
		});

		coupondialog.show();
		// Any dismiss path, whether a button or the back key, clears the shared flag so that
		// either popup can be shown again later.
		coupondialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				DialogState.isDialogShowing = false;
			}
		});


	}

	/**
	 * 通知栏开关提示
	 */
	public static void showPermissionDialog(final Context context) {
	/**
	 * 1.检测Activity是否处于活动状态
	 * 2.检测是否已有弹窗展示，使用静态标记判断
	 */
		if ((context instanceof  Activity)&&(( Activity)context).isFinishing()){
			return;
		}
		// Shares DialogState.isDialogShowing with showCouponDialog, so this popup is skipped while
		// the coupon popup is up.
		if (DialogState.isDialogShowing){
			return;
		}
		DialogState.isDialogShowing = true ;
		final Dialog notification_dialog = new Dialog(context, R.style.dialog_no_title);
		View layout = View.inflate(context, R.layout.dialog_main_notification, null);
		layout.findViewById(R.id.common_btn_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settings open first; the dialog then closes, and its dismiss listener clears the
				// shared flag.
				openAppSettings(context);
				if (notification_dialog.isShowing()) {
					notification_dialog.dismiss();
				}
			}
		});
		layout.findViewById(R.id.common_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (notification_dialog.isShowing()) {
					notification_dialog.dismiss();
				}

			}
		});
		//在当前的界面弹出一个对话框
		notification_dialog.setContentView(layout);
		// Touches outside do not close this popup, so it ends only through its two buttons or the
		// back key.
		notification_dialog.setCanceledOnTouchOutside(false);
		notification_dialog.show();
		notification_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				DialogState.isDialogShowing = false;
			}
		});

	}

	public static void openAppSettings(Context context) {
		Intent intent = new Intent();
		// Starting an activity from a non-Activity context needs NEW_TASK.
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// API 9 and above use the app-details settings action with a package URI. Older versions
		// target the InstalledAppDetails component directly and pass the package as an extra. Both
		// branches take the package name from Global, not from context.
		if (Build.VERSION.SDK_INT >= 9) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", Global.getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", Global.getPackageName());
		}
		context.startActivity(intent);
	}

	/**
	 * 打开客服
	 */
	public static void openOnlineService(final Context context) {

		// A missing preference reads as 3. Each matching type starts one screen, and a type
		// matching none of the branches does nothing.
		int type = SharedPrefUtil.getInstance(context, "online_config").getInt("online_type", 3);

		if (type == ServiceOnlineInfo.ServiceOnlineType.TYPE_LIVE800) {
			Intent intent = new Intent(context, OnlineServiceContactActivity.class);
			if(!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else if (type == ServiceOnlineInfo.ServiceOnlineType.TYPE_APP && AppConfig.getLoginUser() != null&&AppConfig.getUserInfo()!=null&& AppConfig.getUserInfo().getData()!=null) {
			// Integer.parseInt throws if the uid is not numeric. The uid is also passed
			// AES-encrypted with ConversationMessage.KEY.
			OnlineChatLauncher.startChat(context, "",Integer.parseInt( AppConfig.getLoginUser().getUid()), AppConfig.getUserInfo().getData().getNickname(), AppConfig.getUserInfo().getData().getHead_ico(), Utils.encryptAES(ConversationMessage.KEY, AppConfig.getLoginUser().getUid()), YohoBuyApplicationLike.VERNAME_INFO.mVerName);
		} else if (type == ServiceOnlineInfo.ServiceOnlineType.TYPE_H5) {
			Intent intent = new Intent(context, H5ContactActivity.class);
			if(!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	public static boolean shouldShowSimilarGuide(){
		SharedPrefUtil sp = YohoBuyApplicationLike.sp;
		// Returns true on first run, when the flag is absent or true, or when the stored build
		// code is below the current version code. For example, a stored code of 0 against any
		// positive version code returns true.
		boolean isFirst = sp.getBoolean("show_similar_guide_flag",true);
		int ver = sp.getInt("app_builde_code",0);
		if (ver < YohoBuyApplicationLike.VERNAME_INFO.mVerCode || isFirst) {
			return true;
		} else {
			return false;
		}
	}

	public static void markSimilarGuideShown() {
		// Clears the first-run flag and records the current version code under the keys
		// shouldShowSimilarGuide reads.
		SharedPrefUtil sp = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "user_config");
		sp.putBoolean("show_similar_guide_flag",false);
		sp.putIntAndCommit("app_builde_code", YohoBuyApplicationLike.VERNAME_INFO.mVerCode);
	}

	/**
	 * 设置开关样式
	 */
	public static void applyToggleStyle(View swithBackLayout, ImageView switchImg, boolean isChecked){
	 	// Checked shows the switch image over the open background; unchecked hides the image and
	 	// uses the closed background.
	 	switchImg.setVisibility(isChecked ? View.VISIBLE:View.GONE);
	 	swithBackLayout.setBackgroundResource(isChecked ?
				R.drawable.bg_switch_btn : R.drawable.bg_switch_btn_close);
	}

	/**
	 *  跳转到帮助页
	 */
	public static void openHelpInfo(Context ctx,String title,String url){
		Bundle data = new Bundle();
		data.putString("helpTitle", title);
		data.putString("helpUrl",url);

		// Title and URL travel as the extras helpTitle and helpUrl. No NEW_TASK flag is added, so
		// ctx must be able to start an activity on its own, as an Activity can.
		Intent intent = new Intent(ctx, HelpInfoActivity.class);
		intent.putExtras(data);
		ctx.startActivity(intent);
	}
}
