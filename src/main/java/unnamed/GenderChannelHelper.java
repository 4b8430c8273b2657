/*
 * Caches the gender channel's banner URLs in gender_channel and tags every row with type 1.
 * saveItems inserts, clearItems deletes and loadItems reads only type-1 rows, so all three work on
 * the same subset. Each call fetches the database through the inherited getDatabase and closes it
 * in finally.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GenderChannelHelper extends BicDbFunction {

	/**
	 * Reassigned at the start of each method, so it carries no state between calls.
	 */
	private SQLiteDatabase database3;

	public GenderChannelHelper(Context context) {
		super(context);
	}

	/*
	 * 保存性别频道的地址列表
	 * 
	 * @return boolean 新增数据是否成功
	 */
	@Override
	public boolean saveItems(List<BannerData2.BannerItem> items) {
		boolean result = false;
		if (items != null) {
			try {
				database3 = getDatabase(false);
				if (database3 == null) {
					return result;
				}
				beginTransaction();
				int size = items.size();
				ContentValues values = null;
				for (int i = 0; i < size; i++) {
					values = new ContentValues();
					BannerData2.BannerItem item = items.get(i);
					values.put("url", item.getSrc());
					// Only the src URL is stored; the fixed type 1 is what clearItems and
					// loadItems filter on.
					values.put("type", 1);
					long insertid = database3.insertOrThrow(
							"gender_channel", null, values);
					// insertOrThrow throws rather than returning -1, so a failed row goes to the
					// catch and the method returns false.
					result = insertid != -1;
				}
				// Commit is called once after the loop, so the items are written all or none.
				commitTransaction();
			} catch (Throwable tr) {
				Logger.logError("GenderChannelHelper", "add error");
				result = false;
			} finally {
				endTransaction();
				closeDatabase();
			}
		}
		return result;
	}
	
	/**
	 * @return boolean 删除性别频道的数据是否成功
	 */
	@Override
	public boolean clearItems() {
		boolean result = false;
		try {
			database3 = getDatabase(false);
			if (database3 == null)
				return result;
			beginTransaction();
			int count = database3.delete("gender_channel",
					"type=?",
					new String[] { String.valueOf(1) });
			// True only when at least one type-1 row was deleted; clearing an already empty cache
			// gives false.
			result = (count != 0);
			commitTransaction();
		} catch (Throwable tr) {
			Logger.logError("GenderChannelHelper", "remove sessions error");
			return false;
		} finally {
			endTransaction();
			closeDatabase();
		}
		return result;
	}

	/**
	 * 获取性别频道下保存的地址
	 * 
	 * @return List<BannerData2.BannerItem> 返回获取结果
	 */
	@Override
	public List<BannerData2.BannerItem> loadItems() {
		Cursor cursor3 = null;
		List<BannerData2.BannerItem> result = new ArrayList<BannerData2.BannerItem>();
		try {
			database3 = getDatabase(true);
			if (database3 == null)
				return result;
			cursor3 = database3.query("gender_channel",
					new String[] { "url" }, "type=?",
					new String[] { String.valueOf(1) },
					null, null, null);

			if (cursor3 == null)
				return result;
			// Each row becomes a new BannerItem with only src set; no rows give an empty list, and
			// an error keeps the items read before it.
			while (cursor3.moveToNext()) {
				BannerData2 bd = new BannerData2();
				BannerData2.BannerItem item = bd.new BannerItem();
				item.setSrc(cursor3.getString(cursor3.getColumnIndex("url")));
				result.add(item);
			}
		} catch (Throwable tr) {
			Logger.logError("GenderChannelHelper", "searchAll error");
		} finally {
			closeCursors(cursor3);
			closeDatabase();
		}
		return result;
	}
}
