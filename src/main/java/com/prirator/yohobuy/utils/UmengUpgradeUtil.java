/*
 * Wraps an app-update library. initParameter configures the library, registers a listener and
 * starts a check. The listener keeps the latest response in the shared static mUpdateResponse and
 * saves whether a new version exists under the config key "upgrade_has_new_version".
 * downloadNewVersion reuses that response, so it does nothing until a check has returned.
 * showNewVersionFlag reads the saved flag to show or hide a view.
 */
package com.prirator.yohobuy.utils;

import android.view.View;

import com.prirator.ConfigManager;
import com.prirator.YohoBuyApplication;

import java.io.File;

import unnamed.Analytics;
import unnamed.UmengUpdate;
import unnamed.UpdateListener;
import unnamed.UpdateResponse;

/**
 * 升级功能操作封装类
 * 
 */
public class UmengUpgradeUtil{
	
	private static final String TAG = "UmengUpgradeUtil";

	/**
	 * Null until the first callback arrives; written by the listener and read by
	 * downloadNewVersion.
	 */
	public static UpdateResponse mUpdateResponse;

	public static void initParameter() {
		UmengUpdate.resetDefaults();
		UmengUpdate.setUpdateMode(0);
		UmengUpdate.setDeltaUpdate(false);
		UmengUpdate.setUpdateSilent(false);
		UmengUpdate.setAutoCheck(false);
		UmengUpdate.setUpdateListener(new UpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Stored for every status, including ones that fall to the default branch.
				mUpdateResponse = updateInfo;
				switch (updateStatus) {
				case 0: // has update
					ConfigManager.create(YohoBuyApplication.getApplication());
					ConfigManager.setBoolean(YohoBuyApplication.getContext(), "upgrade_has_new_version", true);
					Analytics.getInstance().onEvent("setting_aboutus_has_new_version");
					// When an update is found, the download starts right away without waiting for
					// the user.
					UmengUpdate.startDownload(YohoBuyApplication.getContext(), updateInfo);
					break;
				case 1: // has no update
					ConfigManager.create(YohoBuyApplication.getApplication());
					ConfigManager.setBoolean(YohoBuyApplication.getContext(), "upgrade_has_new_version", false);
					break;
				default:
					break;
				}
			}
		});
		// The check starts only after the listener is set, so its result reaches the callback
		// above.
		UmengUpdate.checkUpdate(YohoBuyApplication.getContext());
	}

	public static void downloadNewVersion() {
		if (null != mUpdateResponse) {
			// Installs an existing download; otherwise it starts the download.
			File file = UmengUpdate.getDownloadedFile(
					YohoBuyApplication.getContext(), mUpdateResponse);
			if (file == null) {
				UmengUpdate.startDownload(YohoBuyApplication.getContext(),
						mUpdateResponse);
			} else {
				UmengUpdate.installApk(YohoBuyApplication.getContext(), file);
			}
		}
	}
	
	public static void showNewVersionFlag(View view) {
		if (view != null) {
			ConfigManager.create(YohoBuyApplication.getApplication());
			// Defaults to false, so the view stays hidden until a check reports a new version.
			if (ConfigManager.getBoolean(YohoBuyApplication.getContext(), "upgrade_has_new_version", false)) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}
}
