/*
 * Saves and reads an integer version under "litepal_version" in the private "litepal_prefs"
 * preferences file, using the application-wide context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirator.YohoBuyApplicationLike;

public class LitePalPrefs {
	public static void setLitepalVersion(int version) {
		
		Context context = YohoBuyApplicationLike.getContext();
		SharedPreferences sharedPrefs = context.getSharedPreferences(
	            "litepal_prefs", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPrefs.edit();
	    editor.putInt("litepal_version", version);
	    // commit writes synchronously before returning.
	    editor.commit();
	}
	
	public static int getLitepalVersion() {
		
		Context context = YohoBuyApplicationLike.getContext();
		SharedPreferences sharedPrefs = context.getSharedPreferences(
	            "litepal_prefs", Context.MODE_PRIVATE);
		        
	    // Returns 0 until a version has been stored.
	    return sharedPrefs.getInt("litepal_version", 0);
	}
	
}
