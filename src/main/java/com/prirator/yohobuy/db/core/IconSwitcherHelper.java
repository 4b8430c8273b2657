/*
 * Stores a server icon configuration in the icon_switcher SQLite table and rebuilds it from there.
 * addIcons flattens the nested object into one row per icon, keyed by a model number (1 for the
 * shared set, 2 to 5 for the boys, girls, kids and lifestyle channels) and a sub_model number that
 * is unique across all icons. getAll maps those pairs back onto the same setters. getMD5 and
 * isEqualLastMD5 read the md5 value that addIcons copies into every row, and removeAll empties the
 * table. Each method fetches its own handle into the shared mDB field and calls closeDB in its
 * finally block.
 */
package com.prirator.yohobuy.db.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.yohobuy.publicmodel.IconSwitcher;
import com.prirator.yohobuy.publicmodel.IconSwitcher.IconSwitcherAll;
import com.prirator.yohobuy.publicmodel.IconSwitcher.IconSwitcherChannel;
import com.prirator.yohobuy.publicmodel.IconSwitcher.IconSwitcherData;
import com.prirator.yohobuy.publicmodel.IconSwitcher.IconSwitcherDetail;

import cn.cyretix.util.Logger;

/**
 * Row layout shared by the write and read paths: every icon is one row of model, sub_model,
 * default_icon, icon, icon_name, zip and md5, so a change to a numbering in addIcons must be
 * mirrored in the switches of getAll.
 */
public class IconSwitcherHelper extends BaseIconSwitcherChannelDBFunction {
    /**
     * Reassigned at the start of every public method and not cleared afterwards, so it only holds
     * a usable handle between that method's getDB call and its closeDB call.
     */
    private SQLiteDatabase mDB;
    private static final String TAG = "IconSwitcherHelper";
    /**
     * 构造
     */
    public IconSwitcherHelper(Context context) {
        super(context);
    }

    /**
     *  更新数据库过程,全部更新到数据库中
     */
    @Override
    public boolean addIcons(IconSwitcher iconSwitcher) {
        // A null response or a response without data returns false before any database access, so
        // nothing is opened or closed.
        if (iconSwitcher == null) {
            return false;
        }
        IconSwitcherData iconSwitcherData = iconSwitcher.getData();
        if (iconSwitcherData == null) {
            return false;
        }
        try {
            // Methods that write pass false to getDB and methods that only query pass true; a null
            // handle makes the method return early, but the finally block still runs closeDB.
            mDB = getDB(false);
            if (mDB == null) {
                return false;
            }
            // All rows go in under one transaction, so a failure on any icon leaves the table as
            // it was before the call.
            mDB.beginTransaction();

            iconSwitcherData.getZip();
            // If general is null, neither loop below runs, because the channel loop is nested in
            // the same if. The transaction is still marked successful and true is returned with no
            // rows written.
            IconSwitcherAll general = iconSwitcherData.getAll();
            IconSwitcherChannel boys = iconSwitcherData.getBoys();
            IconSwitcherChannel girls = iconSwitcherData.getGirls();
            IconSwitcherChannel kids = iconSwitcherData.getKids();
            IconSwitcherChannel lifestyle = iconSwitcherData.getLifestyle();
            //全局所有的图标
            if (general != null) {
		        /* general */
                for (int i = 0; i < 23; i++) {
                    // One pass per shared icon, 23 in all, each becoming a row with model 1.
                    ContentValues values = new ContentValues();
                    int subModel = 0;
                    int mainModel = 1;
                    IconSwitcherDetail iconSwitcherDetail = null;
                    // Indices 0 to 17 map to sub_model i + 10, giving 10 to 27; indices 18 to 22
                    // jump to 48 to 52 because 28 to 47 are taken by the channel icons. Example: i
                    // = 19 gives sub_model 49 and the getInstalment detail. getAll uses the same
                    // numbers in its model 1 switch.
                    switch (i) {
                        case 0:
                            subModel = 10;
                            iconSwitcherDetail = general.getSetting();
                            break;
                        case 1:
                            subModel = 11;
                            iconSwitcherDetail = general.getMessage();
                            break;
                        case 2:
                            subModel = 12;
                            iconSwitcherDetail = general.getAddress();
                            break;
                        case 3:
                            subModel = 13;
                            iconSwitcherDetail = general.getMyguang();
                            break;
                        case 4:
                            subModel = 14;
                            iconSwitcherDetail = general.getYohoCoin();
                            break;
                        case 5:
                            subModel = 15;
                            iconSwitcherDetail = general.getCoupon();
                            break;
                        case 6:
                            subModel = 16;
                            iconSwitcherDetail = general.getFeedback();
                            break;
                        case 7:
                            subModel = 17;
                            iconSwitcherDetail = general.getInvite();
                            break;
                        case 8:
                            subModel = 18;
                            iconSwitcherDetail = general.getOnline();
                            break;
                        case 9:
                            subModel = 19;
                            iconSwitcherDetail = general.getWillDeliver();
                            break;
                        case 10:
                            subModel = 20;
                            iconSwitcherDetail = general.getWillPay();
                            break;
                        case 11:
                            subModel = 21;
                            iconSwitcherDetail = general.getWillComment();
                            break;
                        case 12:
                            subModel = 22;
                            iconSwitcherDetail = general.getWillReceived();
                            break;
                        case 13:
                            subModel = 23;
                            iconSwitcherDetail = general.getReback();
                            break;
                        case 14:
                            subModel = 24;
                            iconSwitcherDetail = general.getMyList();
                            break;
                        case 15:
                            subModel = 25;
                            iconSwitcherDetail = general.getVipBill();
                            break;
                        case 16:
                            subModel = 26;
                            iconSwitcherDetail = general.getLogoEn();
                            break;
                        case 17:
                            subModel = 27;
                            iconSwitcherDetail = general.getLogoCh();
                            break;
                        case 18:
                            subModel = 48;
                            iconSwitcherDetail = general.getMyLimitCode();
                            break;
                        case 19:
                            subModel = 49;
                            iconSwitcherDetail = general.getInstalment();
                            break;
                        case 20:
                            subModel = 50;
                            iconSwitcherDetail = general.getRedPackets();
                            break;
                        case 21:
                            subModel = 51;
                            iconSwitcherDetail = general.getSuggestion();
                            break;
                        case 22:
                            subModel = 52;
                            iconSwitcherDetail = general.getHelpCenter();
                            break;

                    }
                    values.put("model", mainModel);
                    values.put("sub_model", subModel);
                    // A null detail from any getter throws here. The catch logs it,
                    // setTransactionSuccessful is never reached, and endTransaction rolls back
                    // every row inserted so far, so the method returns false.
                    values.put("default_icon", iconSwitcherDetail.getDefault_ico());
                    values.put("icon", iconSwitcherDetail.getIco());
                    values.put("icon_name", iconSwitcherDetail.getIco_name());
                    // zip and md5 belong to the whole response but are repeated on every row;
                    // getMD5 and isEqualLastMD5 rely on that, since any row can answer for the
                    // set.
                    values.put("zip", iconSwitcherData.getZip());
                    values.put("md5", iconSwitcher.getMd5());

                    // insertOrThrow reports failure by throwing rather than by returning -1, so a
                    // rejected row takes the same rollback path as a null detail.
                    mDB.insertOrThrow("icon_switcher", null, values);
                }
	            /* boys girls  kids lifestyle*/
                for (int i=0; i < 4; i++) {
                    // i picks the channel (0 boys, 1 girls, 2 kids, 3 lifestyle, giving model 2 to
                    // 5) and j picks one of the five tab icons. sub_model works out to 28 + 5 * i
                    // + j; for example i = 2, j = 3 gives model 4, sub_model 41 and
                    // kids.getGuang(). A null channel object throws on its first getter and takes
                    // the rollback path, for 20 rows here and 43 in total.
                    for (int j=0; j < 5; j++) {
                        ContentValues values = new ContentValues();
                        int subModel = 0;
                        int mainModel = 0;
                        IconSwitcherDetail iconSwitcherDetail = null;
                        switch (i) {
                            case 0:
                                mainModel = 2;
                                switch (j) {
                                    case 0:
                                        subModel = 28;
                                        iconSwitcherDetail = boys.getShoppingCart();
                                        break;
                                    case 1:
                                        subModel = 29;
                                        iconSwitcherDetail = boys.getHome();
                                        break;
                                    case 2:
                                        subModel = 30;
                                        iconSwitcherDetail = boys.getCategory();
                                        break;
                                    case 3:
                                        subModel = 31;
                                        iconSwitcherDetail = boys.getGuang();
                                        break;
                                    case 4:
                                        subModel = 32;
                                        iconSwitcherDetail = boys.getProfile();
                                        break;
                                }
                                break;
                            case 1:
                                mainModel = 3;
                                switch (j) {
                                    case 0:
                                        subModel = 33;
                                        iconSwitcherDetail = girls.getShoppingCart();
                                        break;
                                    case 1:
                                        subModel = 34;
                                        iconSwitcherDetail = girls.getHome();
                                        break;
                                    case 2:
                                        subModel = 35;
                                        iconSwitcherDetail = girls.getCategory();
                                        break;
                                    case 3:
                                        subModel = 36;
                                        iconSwitcherDetail = girls.getGuang();
                                        break;
                                    case 4:
                                        subModel = 37;
                                        iconSwitcherDetail = girls.getProfile();
                                        break;
                                }
                                break;
                            case 2:
                                mainModel = 4;
                                switch (j) {
                                    case 0:
                                        subModel = 38;
                                        iconSwitcherDetail = kids.getShoppingCart();
                                        break;
                                    case 1:
                                        subModel = 39;
                                        iconSwitcherDetail = kids.getHome();
                                        break;
                                    case 2:
                                        subModel = 40;
                                        iconSwitcherDetail = kids.getCategory();
                                        break;
                                    case 3:
                                        subModel = 41;
                                        iconSwitcherDetail = kids.getGuang();
                                        break;
                                    case 4:
                                        subModel = 42;
                                        iconSwitcherDetail = kids.getProfile();
                                        break;
                                }
                                break;
                            case 3:
                                mainModel = 5;
                                switch (j) {
                                    case 0:
                                        subModel = 43;
                                        iconSwitcherDetail = lifestyle.getShoppingCart();
                                        break;
                                    case 1:
                                        subModel = 44;
                                        iconSwitcherDetail = lifestyle.getHome();
                                        break;
                                    case 2:
                                        subModel = 45;
                                        iconSwitcherDetail = lifestyle.getCategory();
                                        break;
                                    case 3:
                                        subModel = 46;
                                        iconSwitcherDetail = lifestyle.getGuang();
                                        break;
                                    case 4:
                                        subModel = 47;
                                        iconSwitcherDetail = lifestyle.getProfile();
                                        break;
                                }
                                break;
                        }
                        values.put("model", mainModel);
                        values.put("sub_model", subModel);
                        values.put("default_icon", iconSwitcherDetail.getDefault_ico());
                        values.put("icon", iconSwitcherDetail.getIco());
                        values.put("icon_name", iconSwitcherDetail.getIco_name());
                        values.put("zip", iconSwitcherData.getZip());
                        values.put("md5", iconSwitcher.getMd5());

                        mDB.insertOrThrow("icon_switcher", null, values);
                    }
                }
            }

            //事务提交
            mDB.setTransactionSuccessful();
            // The finally block runs before this value is returned, so endTransaction commits the
            // rows and closeDB runs first.
            return true;
        } catch (Throwable t) {
            // Catching Throwable turns any failure, including a null detail or channel, into a
            // logged message and the false return at the end.
            Logger.log(TAG, "addIcons error");
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached and rolls back
            // otherwise; it has to run before closeDB.
            if (mDB != null) {
                mDB.endTransaction();
            }
            closeDB();
        }
        return false;
    }
    /**
     *  查询所有图标
     */
    @Override
    public IconSwitcher getAll() {
        // Stays null when the handle or the cursor cannot be obtained or when any exception
        // occurs, so callers see null rather than a partly filled object in those cases.
        IconSwitcher iconSwitcher = null;
        Cursor cursor = null;
        try {
            mDB = getDB(true);
            if (mDB == null) {
                return iconSwitcher;
            }
            cursor = mDB.query("icon_switcher", null, null, null, null, null, null);
            if (cursor == null) {
                return iconSwitcher;
            }

            // The data, all, channel and detail types are inner classes of IconSwitcher, so each
            // one is created through this instance.
            iconSwitcher = new IconSwitcher();
            IconSwitcherData iconSwitcherData = iconSwitcher.new IconSwitcherData();
            IconSwitcherAll all = iconSwitcher.new IconSwitcherAll();
            IconSwitcherChannel boy = iconSwitcher.new IconSwitcherChannel();
            IconSwitcherChannel girl = iconSwitcher.new IconSwitcherChannel();
            IconSwitcherChannel kid = iconSwitcher.new IconSwitcherChannel();
            IconSwitcherChannel lifestyle = iconSwitcher.new IconSwitcherChannel();

            // Reads every row with no ordering; each row becomes a fresh detail object that is
            // routed by its model and sub_model pair.
            while (cursor.moveToNext()) {
                // Overwritten on each row, so the last row read decides the md5. Rows written by a
                // single addIcons call all carry the same value.
                iconSwitcher.setMd5(cursor.getString(cursor.getColumnIndex("md5")));

                IconSwitcherDetail iconSwitcherDetail = iconSwitcher.new IconSwitcherDetail();
                iconSwitcherDetail.setDefault_ico(cursor.getString(cursor.getColumnIndex("default_icon")));
                iconSwitcherDetail.setIco(cursor.getString(cursor.getColumnIndex("icon")));
                iconSwitcherDetail.setIco_name(cursor.getString(cursor.getColumnIndex("icon_name")));

                // Rows whose model is not 1 to 5, or whose sub_model is not listed under their
                // model, are read but dropped. If two rows share a pair, the later row replaces
                // the earlier detail.
                int mainModel = cursor.getInt(cursor.getColumnIndex("model"));
                switch (mainModel) {
                    case 2:
                        // Inverse of the channel numbering in addIcons; for example, a row with
                        // model 2 and sub_model 31 becomes boy.setGuang.
                        switch (cursor.getInt(cursor.getColumnIndex("sub_model"))) {
                            case 28:
                                boy.setShoppingCart(iconSwitcherDetail);
                                break;
                            case 30:
                                boy.setCategory(iconSwitcherDetail);
                                break;
                            case 31:
                                boy.setGuang(iconSwitcherDetail);
                                break;
                            case 29:
                                boy.setHome(iconSwitcherDetail);
                                break;
                            case 32:
                                boy.setProfile(iconSwitcherDetail);
                                break;
                        }
                        break;
                    case 3:
                        switch (cursor.getInt(cursor.getColumnIndex("sub_model"))) {
                            case 33:
                                girl.setShoppingCart(iconSwitcherDetail);
                                break;
                            case 35:
                                girl.setCategory(iconSwitcherDetail);
                                break;
                            case 36:
                                girl.setGuang(iconSwitcherDetail);
                                break;
                            case 34:
                                girl.setHome(iconSwitcherDetail);
                                break;
                            case 37:
                                girl.setProfile(iconSwitcherDetail);
                                break;
                        }
                        break;
                    case 4:
                        switch (cursor.getInt(cursor.getColumnIndex("sub_model"))) {
                            case 38:
                                kid.setShoppingCart(iconSwitcherDetail);
                                break;
                            case 40:
                                kid.setCategory(iconSwitcherDetail);
                                break;
                            case 41:
                                kid.setGuang(iconSwitcherDetail);
                                break;
                            case 39:
                                kid.setHome(iconSwitcherDetail);
                                break;
                            case 42:
                                kid.setProfile(iconSwitcherDetail);
                                break;
                        }
                        break;
                    case 5:
                        switch (cursor.getInt(cursor.getColumnIndex("sub_model"))) {
                            case 43:
                                lifestyle.setShoppingCart(iconSwitcherDetail);
                                break;
                            case 45:
                                lifestyle.setCategory(iconSwitcherDetail);
                                break;
                            case 46:
                                lifestyle.setGuang(iconSwitcherDetail);
                                break;
                            case 44:
                                lifestyle.setHome(iconSwitcherDetail);
                                break;
                            case 47:
                                lifestyle.setProfile(iconSwitcherDetail);
                                break;
                        }
                        break;
                    // Inverse of the shared-icon switch in addIcons; for example, sub_model 49
                    // goes to setInstalment and 52 to setHelpCenter.
                    case 1:
                        switch (cursor.getInt(cursor.getColumnIndex("sub_model"))) {
                            case 12:
                                all.setAddress(iconSwitcherDetail);
                                break;
                            case 14:
                                all.setYohoCoin(iconSwitcherDetail);
                                break;
                            case 15:
                                all.setCoupon(iconSwitcherDetail);
                                break;
                            case 16:
                                all.setFeedback(iconSwitcherDetail);
                                break;
                            case 49:
                                all.setInstalment(iconSwitcherDetail);
                                break;
                            case 17:
                                all.setInvite(iconSwitcherDetail);
                                break;
                            case 27:
                                all.setLogoCh(iconSwitcherDetail);
                                break;
                            case 26:
                                all.setLogoEn(iconSwitcherDetail);
                                break;
                            case 11:
                                all.setMessage(iconSwitcherDetail);
                                break;
                            case 13:
                                all.setMyguang(iconSwitcherDetail);
                                break;
                            case 24:
                                all.setMyList(iconSwitcherDetail);
                                break;
                            case 48:
                                all.setMyLimitCode(iconSwitcherDetail);
                                break;
                            case 18:
                                all.setOnline(iconSwitcherDetail);
                                break;
                            case 50:
                                all.setRedPackets(iconSwitcherDetail);
                                break;
                            case 23:
                                all.setReback(iconSwitcherDetail);
                                break;
                            case 10:
                                all.setSetting(iconSwitcherDetail);
                                break;
                            case 51:
                                all.setSuggestion(iconSwitcherDetail);
                                break;
                            case 52:
                                all.setHelpCenter(iconSwitcherDetail);
                                break;
                            case 25:
                                all.setVipBill(iconSwitcherDetail);
                                break;
                            case 21:
                                all.setWillComment(iconSwitcherDetail);
                                break;
                            case 19:
                                all.setWillDeliver(iconSwitcherDetail);
                                break;
                            case 20:
                                all.setWillPay(iconSwitcherDetail);
                                break;
                            case 22:
                                all.setWillReceived(iconSwitcherDetail);
                                break;

                        }

                        break;

                }
            }
            // The containers are attached even when no row filled them, so an empty table yields a
            // non-null IconSwitcher whose data holds empty containers and whose md5 was never set.
            iconSwitcherData.setAll(all);
            iconSwitcherData.setBoys(boy);
            iconSwitcherData.setGirls(girl);
            iconSwitcherData.setKids(kid);
            iconSwitcherData.setLifestyle(lifestyle);
            iconSwitcher.setData(iconSwitcherData);

        } catch (Throwable t) {
            Logger.log(TAG, "getAll error");
            // An exception partway through the rows discards everything built so far, so the
            // caller gets null instead of a partial configuration.
            iconSwitcher = null;
        } finally {
            closeCursor(cursor);
            closeDB();
        }
        return iconSwitcher;
    }
    /**
     * 获取保存在数据库中的MD5
     */
    @Override
    public String getMD5() {
        // Returns the md5 stored in the first row of icon_switcher, or null when no handle, no
        // cursor, an empty table or any error occurs.
        Cursor cursor = null;
        String md5 = null;

        try {
            mDB = getDB(true);
            if (mDB == null) {
                return md5;
            }
            // Queries only the md5 column of every row; one value is enough because addIcons
            // writes the same md5 on each row.
            cursor = mDB.query("icon_switcher", new String[]{"md5"}, null, null, null, null, null);
            if (cursor == null) {
                return md5;
            }
            // On an empty table moveToFirst returns false and the getString below throws, which
            // the catch turns into a null result.
            cursor.moveToFirst();
            md5 = cursor.getString(cursor.getColumnIndex("md5"));
        } catch (Throwable t) {
            Logger.log(TAG, "getMD5 error");
            md5 = null;
        } finally {
            closeCursor(cursor);
            closeDB();
        }

        return md5;
    }
    /**
     * @Description：是否是上一次的MD5
     */
    @Override
    public boolean isEqualLastMD5(String thisMD5) {
        // True only when at least one stored row carries exactly thisMD5; every failure path
        // reports false, which reads the same as a mismatch.
        boolean isEqual = false;
        Cursor cursor = null;
        try {
            mDB = getDB(true);
            if (mDB == null) {
                return isEqual;
            }
            // The value is bound through a ? placeholder instead of being joined into the SQL
            // text.
            String selection = "md5" + "=?";
            String[] selectionArgs = {thisMD5};
            cursor = mDB.query("icon_switcher", new String[]{"md5"}, selection, selectionArgs, null, null, null);
            if (cursor == null) {
                return isEqual;
            }
            cursor.moveToFirst();
            // A count above zero means some row stores this md5; after a full addIcons that
            // usually means every row matches, because each row repeats the same value.
            if (cursor.getCount() > 0) {
                isEqual = true;
            }
        } catch (Throwable t) {
            Logger.log(TAG, "isEqualLastMD5 error");
            isEqual = false;
        } finally {
            closeCursor(cursor);
            closeDB();
        }
        return isEqual;
    }

    /**
     * @Method：removeAll
     * @Description：删除所有的数据
     */
    @Override
    public boolean removeAll() {
        // Runs the delete without a transaction, since it is a single statement.
        boolean success = false;
        try{
            mDB = getDB(false);
            if (mDB == null) {
                return success;
            }
            // A null where clause deletes every row, and the return value is the number of rows
            // removed.
            int deleteRows = mDB.delete("icon_switcher", null, null);
            // An already empty table deletes nothing and so reports false, just as a failed delete
            // does.
            if (deleteRows != 0) {
                success = true;
            }
        }catch (Throwable t){
            Logger.log(TAG, "removeAll error");
            success = false;
        }finally {
            closeDB();
        }
        return success;
    }
}
