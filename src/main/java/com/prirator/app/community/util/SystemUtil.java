/*
 * Wraps InputMethodManager calls to hide or toggle the soft keyboard, and scans installed packages
 * for one app and its version.
 */
package com.prirator.app.community.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public class SystemUtil {
	/**
	 * 隐藏键盘
	 *
	 * @param view 所附属的View
	 */
	public static void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 委托隐式显式键盘
	 */
	public static void toggleSoftInput(EditText editText) {
		InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles rather than shows: with the keyboard already up, this call hides it.
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.RESULT_SHOWN);
	}

	public static boolean[] checkInstalledApp(Context context, String appPackageName) {

		// Index 0 is whether appPackageName is installed, matched ignoring case; index 1 is
		// whether that package's versionCode is at least 298. Example: versionCode 300 gives
		// {true, true}, 297 gives {true, false}, absent gives {false, false}.
		boolean[] isAppInfo = {false, false};
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {

			if (!packageInfo.packageName.equalsIgnoreCase(appPackageName)) {
				continue;
			}
			isAppInfo[0] = true;

			if (packageInfo.versionCode >= 298) {
				isAppInfo[1] = true;
			}
			break;
		}
		return isAppInfo;
	}

}
