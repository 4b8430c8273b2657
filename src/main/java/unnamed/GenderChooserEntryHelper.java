/*
 * Stores the gender chooser entries in gender_chooser_entry as one row per list item, repeating
 * the shared zip_url and the response md5 on every row. saveZone flattens a GenderChooserEntry
 * into rows, loadZone rebuilds a single object from all rows, clearKeywords deletes every row,
 * addKeyword overwrites the md5 of every row, and removeKeyword reports whether any row holds a
 * given md5. saveZone does not delete earlier rows, so rows from a previous save remain until
 * clearKeywords runs. Each method fetches the database through the inherited getDatabase and
 * closes it in finally.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.yohobuy.publicmodel.GenderChooserEntry;
import com.prirator.yohobuy.publicmodel.GenderChooserEntry.EntryList;
import com.prirator.yohobuy.publicmodel.GenderChooserEntry.Entry;

import java.util.ArrayList;
import java.util.List;

public class GenderChooserEntryHelper extends SearchDbFunction {
	/**
	 * Reassigned at the start of each method; it holds nothing between calls.
	 */
	private SQLiteDatabase database4;

	public GenderChooserEntryHelper(Context context) {
		super(context);
	}

	/*
	 * 保存性别入口列表
	 * 
	 * @param response 入口数据
	 * 
	 * @return boolean 新增数据是否成功
	 */
	@Override
	public boolean saveZone(GenderChooserEntry response) {
		boolean result = false;
		// A null response or null data returns false before the database is opened.
		if (response == null)
			return result;
		Entry zone = response.getData();
		if (zone == null)
			return result;
		try {
			database4 = getDatabase(false);
			if (database4 == null)
				return result;
			String zip_Url = null;
			// Read once from the zone and written to every row, as is the response md5.
			zip_Url = zone.getZip_url();
			List<EntryList> entries = zone.getList();
			// A null list writes nothing and returns false; otherwise result reflects the last
			// insert, and insertOrThrow failures land in the catch as false.
			if (entries != null) {
				int size = entries.size();
				ContentValues values = null;
				for (int i = 0; i < size; i++) {
					values = new ContentValues();
					EntryList item = entries.get(i);
					values.put("id", item.getId());
					values.put("name", item.getEntry_name());
					values.put("before_img",
							item.getClick_before_img());
					values.put("after_img",
							item.getClick_after_img());
					values.put("url", item.getUrl());
					values.put("channel_id", item.getChannel_id());
					values.put("gender", item.getGender());
					values.put("platform", item.getPlatform());
					values.put("order_by", item.getOrder_by());
					values.put("status", item.getStatus());
					values.put("zip_url", zip_Url);
					values.put("create_time", item.getCreate_time());
					values.put("update_time", item.getUpdate_time());
					values.put("md5", response.getMd5());
					long insertid = database4.insertOrThrow(
							"gender_chooser_entry", null, values);
					result = insertid != -1;
				}
			}
		} catch (Throwable tr) {
			Logger.logError("GenderChannelHelper", "addEntries error");
			result = false;
		} finally {
			closeDatabase();
		}
		return result;
	}
	
	/**
	 * @return boolean 删除全部入口数据是否成功
	 */
	@Override
	public boolean clearKeywords() {
		boolean result = false;
		try {
			database4 = getDatabase(false);
			if (database4 == null)
				return result;
			// A null where clause deletes every row; an empty table gives false.
			int count = database4.delete("gender_chooser_entry", null,
					null);
			result = (count != 0);
		} catch (Throwable tr) {
			Logger.logError("GenderChannelHelper", "removeAll error");
			return result;
		} finally {
			closeDatabase();
		}
		return result;
	}


	/**
	 * 获取性别入口
	 * 
	 * @return GenderChooserEntry 返回获取结果
	 */
	@Override
	public GenderChooserEntry loadZone() {
		Cursor cursor4 = null;
		GenderChooserEntry result = null;
		try {
			database4 = getDatabase(true);
			if (database4 == null)
				return result;
			cursor4 = database4.query("gender_chooser_entry", null,
					null, null, null, null, null);
			if (cursor4 == null)
				return result;
			// The object is built before the loop, so an empty table returns an entry with an
			// empty list and null zip_url and md5, not null.
			result = new GenderChooserEntry();
			Entry zone = result.new Entry();
			List<EntryList> entries = new ArrayList<EntryList>();
			while (cursor4.moveToNext()) {
				EntryList item = result.new EntryList();
				// zip_url and md5 are overwritten per row, so the last row's values are kept;
				// saveZone wrote the same values to every row of one save.
				zone.setZip_url(cursor4.getString(cursor4
						.getColumnIndex("zip_url")));
				item.setId(cursor4.getString(cursor4
						.getColumnIndex("id")));
				item.setEntry_name(cursor4.getString(cursor4
						.getColumnIndex("name")));
				item.setClick_before_img(cursor4.getString(cursor4
						.getColumnIndex("before_img")));
				item.setClick_after_img(cursor4.getString(cursor4
						.getColumnIndex("after_img")));
				item.setChannel_id(cursor4.getString(cursor4
						.getColumnIndex("channel_id")));
				item.setGender(cursor4.getString(cursor4
						.getColumnIndex("gender")));
				item.setUrl(cursor4.getString(cursor4
						.getColumnIndex("url")));
				item.setPlatform(cursor4.getString(cursor4
						.getColumnIndex("platform")));
				item.setOrder_by(cursor4.getString(cursor4
						.getColumnIndex("order_by")));
				item.setStatus(cursor4.getString(cursor4
						.getColumnIndex("status")));
				item.setCreate_time(cursor4.getString(cursor4
						.getColumnIndex("create_time")));
				item.setUpdate_time(cursor4.getString(cursor4
						.getColumnIndex("update_time")));
				entries.add(item);
				result.setMd5(cursor4.getString(cursor4
						.getColumnIndex("md5")));
			}
			zone.setList(entries);
			result.setData(zone);
		} catch (Throwable tr) {
			Logger.logError("GenderChannelHelper", "getAll error");
			// Any failure while reading returns null rather than a partial entry.
			result = null;
		} finally {
			closeCursors(cursor4);
			closeDatabase();
		}
		return result;
	}

	@Override
	public boolean addKeyword(String data) {
		boolean result = false;
		try {
			database4 = getDatabase(false);
			if (database4 == null)
				return result;
			ContentValues values = new ContentValues();
			values.put("md5", data);
			// With no where clause every row gets the new md5; true means the update did not
			// throw, even if the table held no rows.
			int count = database4.update("gender_chooser_entry", values,
					null, null);
			result = true;
		} catch (Throwable tr) {
			Logger.logError("GenderChannelHelper", "addEntries error");

		} finally {
			closeDatabase();
		}
		return result;
	}

	@Override
	public boolean removeKeyword(String data) {
		Cursor cursor = null;
		try {
			database4 = getDatabase(true);
			if (database4 == null)
				return false;

			cursor = database4.query("gender_chooser_entry",
					new String[] { "md5" }, "md5=?",
					new String[] { data }, null, null, null);
			if (cursor == null)
				return false;
			// Only the row count is used: true when at least one row holds the given md5, false
			// when none do or on error.
			cursor.moveToFirst();
			int count = cursor.getCount();
			return count > 0;
		} catch (Throwable tr) {
			Logger.logError("GenderChannelHelper", "isEqualLastMD5 error");
			return false;
		} finally {
			closeCursors(cursor);
			closeDatabase();
		}
	}

}
