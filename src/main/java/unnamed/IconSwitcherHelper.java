/*
 * Saves icon configuration into icon_switcher as one row per icon, keyed by model and sub_model
 * numbers and carrying the response zip and md5. The class can also check for a stored md5 or
 * clear the table. saveAddress writes 23 rows for the shared menu icons with model 1 and 20 rows
 * for four tab sets with models 2 to 5. It does this inside one transaction, so the 43 rows are
 * written together or not at all. removeFavorite only reads, reporting whether any row holds the
 * given md5.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.yohobuy.publicmodel.IconConfigResponse;
import com.prirator.yohobuy.publicmodel.IconConfigResponse.IconData;
import com.prirator.yohobuy.publicmodel.IconConfigResponse.IconItem;
import com.prirator.yohobuy.publicmodel.IconConfigResponse.MenuIcons;
import com.prirator.yohobuy.publicmodel.IconConfigResponse.TabIcons;

public class IconSwitcherHelper extends FavoriteDbFunction {

	/**
	 * Reassigned at the start of each method; saveAddress also uses it in finally to end its
	 * transaction.
	 */
	private SQLiteDatabase database5;

	public IconSwitcherHelper(Context context) {
		super(context);
	}

	@Override
	public boolean saveAddress(IconConfigResponse response) {
		// A null response or null data returns false before the database is opened.
		if (response == null)
			return false;
		IconData root = response.getData();
		if (root == null)
			return false;  
		
		try {
			database5 = getDatabase(false);
			if (database5 == null)
				return false;
			// The transaction is begun on the handle itself; endTransaction in finally rolls it
			// back unless setTransactionSuccessful was reached.
			database5.beginTransaction();
			String zip = root.getZip();
			MenuIcons all = root.getAll();
			TabIcons boys = root.getBoys();
			TabIcons girls = root.getGirls();
			TabIcons kids = root.getKids();
			TabIcons lifestyle = root.getLifestyle();
			// Both loops sit inside this check, so a null all writes no rows yet still commits and
			// returns true.
			if (all != null) {
				// sub_model is i + 10 for i from 0 to 17 (i = 5, coupon, gives 15) and i + 30 for
				// 18 to 22 (i = 20, red packets, gives 50), leaving 28 to 47 to the tab icons.
				for (int i = 0; i < 23; i++) {
					ContentValues values = new ContentValues();
					IconItem item = null;
					int submodel = -1;
					switch (i) {
//					所有Tab
					case 0:
						item = all.getSetting();
						submodel = 10;
						break;
					case 1:
						item = all.getMessage();
						submodel = 11;
						break;
					case 2:
						item = all.getAddress();
						submodel = 12;
						break;
					case 3:
						item = all.getMyguang();
						submodel = 13;
						break;
					case 4:
						item = all.getYohoCoin();
						submodel = 14;
						break;
					case 5:
						item = all.getCoupon();
						submodel = 15;
						break;
					case 6:
						item = all.getFeedback();
						submodel = 16;
						break;
					case 7:
						item = all.getInvite();
						submodel = 17;
						break;
					case 8:
						item = all.getOnline();
						submodel = 18;
						break;
					case 9:
						item = all.getWillDeliver();
						submodel = 19;
						break;
					case 10:
						item = all.getWillPay();
						submodel = 20;
						break;
					case 11:
						item = all.getWillComment();
						submodel = 21;
						break;
					case 12:
						item = all.getWillReceived();
						submodel = 22;
						break;
					case 13:
						item = all.getReback();
						submodel = 23;
						break;
					case 14:
						item = all.getMyList();
						submodel = 24;
						break;
					case 15:
						item = all.getVipBill();
						submodel = 25;
						break;
					case 16:
						item = all.getLogoEn();
						submodel = 26;
						break;
					case 17:
						item = all.getLogoCh();
						submodel = 27;
						break;
					case 18:// 我的优惠码
						item = all.getMyLimitCode();
						submodel = 48;
						break;
					case 19:// 分期购
						item = all.getInstalment();
						submodel = 49;
						break;
					case 20:// 红包
						item = all.getRedPackets();
						submodel = 50;
						break;
					case 21:// 客服/建议
						item = all.getSuggestion();
						submodel = 51;
						break;
					case 22:// 帮助中心
						item = all.getHelpCenter();
						submodel = 52;
						break;
//						以下是标签页
					}
					values.put("model", 1);
					values.put("sub_model", submodel);
					// A null icon from the response throws here, and the catch then rolls back
					// every row of this save and returns false.
					values.put("default_icon", item.getDefault_ico());
					values.put("icon", item.getIco());
					values.put("icon_name", item.getIco_name());
					values.put("zip", root.getZip());
					values.put("md5", response.getMd5());
					database5.insertOrThrow("icon_switcher", null, values);
				}

				// i picks the tab set and model (0 boys 2, 1 girls 3, 2 kids 4, 3 lifestyle 5) and
				// j picks the tab; sub_model is 28 + 5 × i + j, e.g. i = 2, j = 3 gives 41 for the
				// kids guang icon.
				for (int i = 0; i < 4; i++) {
					for (int j = 0; j < 5; j++) {
						ContentValues values = new ContentValues();
						IconItem item = null;
						int model = -1;
						int submodel = -1;
						// A null boys, girls, kids or lifestyle set throws on its getter, which
						// also ends in rollback and false.
						switch (i) {
						case 0:
							model = 2;
							switch (j) {
							case 0:// 购物车
								model = 2;
								item = boys.getShoppingCart();
								submodel = 28;
								break;
							case 1:// 首页
								item = boys.getHome();
								submodel = 29;
								break;
							case 2:// 分类
								item = boys.getCategory();
								submodel = 30;
								break;
							case 3:
								item = boys.getGuang();
								submodel = 31;
								break;
							case 4:// 我的
								item = boys.getProfile();
								submodel = 32;
								break;
							}
							break;
						case 1:
							model = 3;
							switch (j) {
							case 0:// 购物车
								item = girls.getShoppingCart();
								submodel = 33;
								break;
							case 1:// 首页
								item = girls.getHome();
								submodel = 34;
								break;
							case 2:// 分类
								item = girls.getCategory();
								submodel = 35;
								break;
							case 3:
								item = girls.getGuang();
								submodel = 36;
								break;
							case 4:// 我的
								item = girls.getProfile();
								submodel = 37;
								break;
							}
							break;
						case 2:
							model = 4;
							switch (j) {
							case 0:// 购物车
								item = kids.getShoppingCart();
								submodel = 38;
								break;
							case 1:// 首页
								item = kids.getHome();
								submodel = 39;
								break;
							case 2:// 分类
								item = kids.getCategory();
								submodel = 40;
								break;
							case 3:
								item = kids.getGuang();
								submodel = 41;
								break;
							case 4:// 我的
								item = kids.getProfile();
								submodel = 42;
								break;
							}
							break;
						case 3:
							model = 5;
							switch (j) {
							case 0:// 购物车
								item = lifestyle.getShoppingCart();
								submodel = 43;
								break;
							case 1:// 首页
								item = lifestyle.getHome();
								submodel = 44;
								break;
							case 2:// 分类
								item = lifestyle.getCategory();
								submodel = 45;
								break;
							case 3:
								item = lifestyle.getGuang();
								submodel = 46;
								break;
							case 4:// 我的
								item = lifestyle.getProfile();
								submodel = 47;
								break;
							}
							break;
						}
						values.put("model", model);
						values.put("sub_model", submodel);
						values.put("default_icon", item.getDefault_ico());
						values.put("icon", item.getIco());
						values.put("icon_name", item.getIco_name());
						values.put("zip", root.getZip());
						values.put("md5", response.getMd5());
						database5.insertOrThrow("icon_switcher", null, values);
					}
				}
			}
			// Reached only after all 43 inserts, or none when all is null.
			database5.setTransactionSuccessful();
			return true;
		} catch (Throwable tr) {
			Logger.logError("IconSwitcherHelper", "addIcons error");

		} finally {
			// The null check skips endTransaction when getDatabase gave no handle, since no
			// transaction was begun then.
			if (database5 != null)
				database5.endTransaction();
			closeDatabase();
		}
		// Returns false on failure.
		return false;
	}

	@Override
	public boolean removeFavorite(String md5) {
		Cursor cursor = null;
		try {
			database5 = getDatabase(true);
			if (database5 == null)
				return false;

			cursor = database5.query("icon_switcher",
					new String[] { "md5" }, "md5=?",
					new String[] { md5 }, null, null, null);
			if (cursor == null)
				return false;
			// Only the count matters: true when at least one stored row has this md5, false when
			// none do or on error.
			cursor.moveToFirst();
			int count = cursor.getCount();
			return count > 0;
		} catch (Throwable tr) {
			Logger.logError("IconSwitcherHelper", "isEqualLastMD5 error");
			return false;
		} finally {
			closeCursors(cursor);
			closeDatabase();
		}
	}

	@Override
	public boolean clearFavorites() {
		boolean result = false;
		try {
			database5 = getDatabase(false);
			if (database5 == null)
				return result;
			// A null where clause deletes every row; an empty table gives false, as do errors.
			int count = database5.delete("icon_switcher", null, null);
			result = (count != 0);
		} catch (Throwable tr) {
			Logger.logError("IconSwitcherHelper", "removeAll error");
			return result;
		} finally {
			closeDatabase();
		}
		return result;
	}

}
