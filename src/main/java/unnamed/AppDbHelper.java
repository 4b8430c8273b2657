/*
 * Opens the app's SQLite database at schema version 7, creating five cache tables on first use and
 * passing any version change to DatabaseUpgrader. The context is kept only so onUpgrade can build
 * a second helper for the upgrader.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDbHelper extends SQLiteOpenHelper {

	private Context context;

	public AppDbHelper(Context context) {
		// SQLiteOpenHelper compares 7 with the version stored in the file: a new file runs
		// onCreate, and a lower stored version runs onUpgrade on first open.
		super(context, "yoho_buy.db", null, 7);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// The five tables are created in one try block; a failure part way is logged and
			// rethrown so the creation is rolled back and not recorded as done.
			db.execSQL("CREATE TABLE gender_channel (_id INTEGER PRIMARY KEY,url TEXT , type INTEGER , expired_time TEXT  , max_time TEXT)");
			db.execSQL("CREATE TABLE gender_chooser_entry (_id INTEGER PRIMARY KEY,id TEXT , name TEXT , before_img TEXT , after_img TEXT  , channel_id TEXT  , gender TEXT  , url TEXT ,platform TEXT ,order_by TEXT ,status TEXT ,zip_url TEXT ,create_time TEXT ,update_time TEXT ,md5 TEXT)");
			db.execSQL("CREATE TABLE icon_switcher (_id INTEGER PRIMARY KEY,model INTEGER , sub_model INTEGER , default_icon TEXT  , icon TEXT  , icon_name TEXT  , zip TEXT  , md5 TEXT)");
			db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY,category_name TEXT , category_id TEXT, category_node_count TEXT, category_sort_icon TEXT, category_parent_id TEXT, category_sort TEXT, category_relation_parameter_str TEXT, category_relation_sort TEXT, category_is_parent TEXT, category_channel TEXT )");
			db.execSQL("CREATE TABLE browse_history (_id INTEGER PRIMARY KEY,time TEXT , product_skn TEXT )");
		} catch (Throwable tr) {
			Logger.logError("DBHelper", "create db error");
			throw new RuntimeException(tr);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// The upgrader gets a fresh AppDbHelper on the same context, the db already open in
			// this callback, and both version numbers.
			DatabaseUpgrader upgrader = new DatabaseUpgrader(
					new AppDbHelper(context), db, oldVersion, newVersion);

			upgrader.upgrade();

		} catch (Throwable e) {
			// The error is logged and not rethrown, so the upgrade callback returns normally,
			// unlike a failure in onCreate.
			Logger.logError("DBHelper", "upgrade db error");
		}
	}
}
