/*
 * Lazily creates one shared helper with double-checked locking, and reports the operating mode as
 * "N" or "O" from a global config flag.
 */
package unnamed;

import android.content.Context;

import com.prirator.AppConfig;

public class AppModeHelper {

	private volatile static AppModeHelper instance;

	public static AppModeHelper getInstance(Context mContext) {
		if (instance == null) {
			synchronized (AppModeHelper.class) {
				if (instance == null) {
					instance = new AppModeHelper(mContext);
				}
			}
		}
		return instance;
	}

	private Context context;

	private AppModeHelper(Context mContext) {
		// Keeps only the application context, so the singleton never holds a shorter-lived context
		// such as an activity.
		this.context = mContext.getApplicationContext();
	}

	/**
	 * 获取目前的运营模式，N:新运营，O:旧运营
	 */
	public String getModeFlag() {
		return AppConfig.newMode ? "N" : "O";
	}
}
