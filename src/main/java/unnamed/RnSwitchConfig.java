/*
 * Keeps static boolean switches that mirror values stored in the user_config shared preferences.
 * saveRnSwitches turns a MidInfo's string fields into booleans and commits them, while
 * loadRnSwitches reads the stored booleans back into the static fields, so saving alone leaves the
 * fields unchanged until the next load. Each switch has a fixed preference key that both methods
 * must spell identically, or load reads its default false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.prirator.common.util.SharedPrefUtil;

public class RnSwitchConfig {

    public static boolean rnFlagA = false;

    public static boolean rnFlagB = false;

    /**
     * Starts false and is overwritten from preferences by loadRnSwitches.
     */
    public static boolean rnLqzx = false;

    public static boolean rnDp = false;

    public static boolean rnMs = false;

    public static boolean rnPl = false;

    public static boolean rnPp = false;

    public static boolean rnGz = false;

    public static boolean rnMxyc = false;

    public static boolean rnGuangDetail = false;

    public static boolean rnGuangList = false;

    public static boolean rnXpdz = false;

    public static boolean rnOutlet = false;

    public static boolean rnHome = false;

    public static boolean rnMine = false;

    public static boolean rnStudent = false;

    public static boolean rnProductList = false;

    public static boolean rnProductCollection = false;

    public static boolean rnBrandCollection = false;

    public static boolean rnBrowseRecord = false;

    public static boolean rnInstallment = false;

    public static boolean myAssets = false;

    public static boolean mineGuang = false;

    public static boolean rnVip = false;

    public static boolean rnMineInfo = false;


    /**
     * Reads each stored switch into its static field, using false for any key never saved, so on a
     * fresh install all of them stay false.
     */
    public static void loadRnSwitches(Context context, SharedPrefUtil sharedPrefUtil) {

        // Without a helper, one is opened on user_config, the file saveRnSwitches writes.
        if (sharedPrefUtil == null) {
            sharedPrefUtil = new SharedPrefUtil(context, "user_config");
        }

        rnLqzx = sharedPrefUtil.getBoolean("rn_lqzx", false);
        rnDp = sharedPrefUtil.getBoolean("rn_dp", false);
        rnMs = sharedPrefUtil.getBoolean("rn_ms", false);
        rnPl = sharedPrefUtil.getBoolean("rn_pl", false);
        rnPp = sharedPrefUtil.getBoolean("rn_pp", false);
        rnGz = sharedPrefUtil.getBoolean("rn_gz", false);
        rnMxyc = sharedPrefUtil.getBoolean("rn_mxyc", false);
        rnGuangDetail = sharedPrefUtil.getBoolean("rn_guangdetail", false);
        rnGuangList = sharedPrefUtil.getBoolean("rn_guanglist", false);
        rnXpdz = sharedPrefUtil.getBoolean("rn_xpdz", false);
        rnOutlet = sharedPrefUtil.getBoolean("rn_outlet", false);
        rnHome = sharedPrefUtil.getBoolean("rn_home", false);
        rnMine = sharedPrefUtil.getBoolean("rn_mine", false);
        rnStudent = sharedPrefUtil.getBoolean("rn_student", false);
        // Keys are case-sensitive; rn_productList keeps its capital L in both load and save.
        rnProductList = sharedPrefUtil.getBoolean("rn_productList", false);
        rnProductCollection = sharedPrefUtil.getBoolean("rn_productcollection", false);
        rnBrandCollection = sharedPrefUtil.getBoolean("rn_brandcollection", false);
        rnBrowseRecord = sharedPrefUtil.getBoolean("rn_browserecord", false);
        rnInstallment = sharedPrefUtil.getBoolean("rn_installment", false);
        // These two keys have no rn_ prefix, matching the keys saveRnSwitches writes.
        myAssets = sharedPrefUtil.getBoolean("myassets", false);
        mineGuang = sharedPrefUtil.getBoolean("mineguang", false);
        rnVip = sharedPrefUtil.getBoolean("rn_vip", false);
        // The key is spelled rn_minefinfo here and in saveRnSwitches; renaming it on one side only
        // would make this read false.
        rnMineInfo = sharedPrefUtil.getBoolean("rn_minefinfo", false);
    }

    /**
     * Stores each switch as true only when its MidInfo value equals the string "1", and false for
     * any other value, null included. Nothing is written when midInfo or context is null, and the
     * static fields are never touched here.
     */
    public static void saveRnSwitches(Context context, PatchInfoResponse.MidInfo midInfo) {

        if (midInfo == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // Opens the same preference file that loadRnSwitches reads when it gets no helper.
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context, "user_config");

        // A value of "1" stores true, while "0", "true" or null store false, since
        // TextUtils.equals compares exact strings and treats null as unequal to "1".
        if (TextUtils.equals(midInfo.getLqzx(), "1")) {
            sharedPrefUtil.putBoolean("rn_lqzx", true);
        } else {
            sharedPrefUtil.putBoolean("rn_lqzx", false);
        }

        if (TextUtils.equals(midInfo.getDp(), "1")) {
            sharedPrefUtil.putBoolean("rn_dp", true);
        } else {
            sharedPrefUtil.putBoolean("rn_dp", false);
        }

        if (TextUtils.equals(midInfo.getMs(), "1")) {
            sharedPrefUtil.putBoolean("rn_ms", true);
        } else {
            sharedPrefUtil.putBoolean("rn_ms", false);
        }

        if (TextUtils.equals(midInfo.getPl(), "1")) {
            sharedPrefUtil.putBoolean("rn_pl", true);
        } else {
            sharedPrefUtil.putBoolean("rn_pl", false);
        }

        if (TextUtils.equals(midInfo.getPp(), "1")) {
            sharedPrefUtil.putBoolean("rn_pp", true);
        } else {
            sharedPrefUtil.putBoolean("rn_pp", false);
        }

        if (TextUtils.equals(midInfo.getGz(), "1")) {
            sharedPrefUtil.putBoolean("rn_gz", true);
        } else {
            sharedPrefUtil.putBoolean("rn_gz", false);
        }

        if (TextUtils.equals(midInfo.getMxyc(), "1")) {
            sharedPrefUtil.putBoolean("rn_mxyc", true);
        } else {
            sharedPrefUtil.putBoolean("rn_mxyc", false);
        }

        if (TextUtils.equals(midInfo.getGuangDetail(), "1")) {
            sharedPrefUtil.putBoolean("rn_guangdetail", true);
        } else {
            sharedPrefUtil.putBoolean("rn_guangdetail", false);
        }

        if (TextUtils.equals(midInfo.getGuangList(), "1")) {
            sharedPrefUtil.putBoolean("rn_guanglist", true);
        } else {
            sharedPrefUtil.putBoolean("rn_guanglist", false);
        }

        if (TextUtils.equals(midInfo.getXpdz(), "1")) {
            sharedPrefUtil.putBoolean("rn_xpdz", true);
        } else {
            sharedPrefUtil.putBoolean("rn_xpdz", false);
        }

        if (TextUtils.equals(midInfo.getOutlet(), "1")) {
            sharedPrefUtil.putBoolean("rn_outlet", true);
        } else {
            sharedPrefUtil.putBoolean("rn_outlet", false);
        }

        if (TextUtils.equals(midInfo.getHome(), "1")) {
            sharedPrefUtil.putBoolean("rn_home", true);
        } else {
            sharedPrefUtil.putBoolean("rn_home", false);
        }

        if (TextUtils.equals(midInfo.getMine(), "1")) {
            sharedPrefUtil.putBoolean("rn_mine", true);
        } else {
            sharedPrefUtil.putBoolean("rn_mine", false);
        }

        if (TextUtils.equals(midInfo.getStudent(), "1")) {
            sharedPrefUtil.putBoolean("rn_student", true);
        } else {
            sharedPrefUtil.putBoolean("rn_student", false);
        }

        if (TextUtils.equals(midInfo.getProductList(), "1")) {
            sharedPrefUtil.putBoolean("rn_productList", true);
        } else {
            sharedPrefUtil.putBoolean("rn_productList", false);
        }

        if (TextUtils.equals(midInfo.getProductCollection(), "1")) {
            sharedPrefUtil.putBoolean("rn_productcollection", true);
        } else {
            sharedPrefUtil.putBoolean("rn_productcollection", false);
        }

        if (TextUtils.equals(midInfo.getBrandCollection(), "1")) {
            sharedPrefUtil.putBoolean("rn_brandcollection", true);
        } else {
            sharedPrefUtil.putBoolean("rn_brandcollection", false);
        }

        if (TextUtils.equals(midInfo.getBrowseRecord(), "1")) {
            sharedPrefUtil.putBoolean("rn_browserecord", true);
        } else {
            sharedPrefUtil.putBoolean("rn_browserecord", false);
        }

        if (TextUtils.equals(midInfo.getInstallment(), "1")) {
            sharedPrefUtil.putBoolean("rn_installment", true);
        } else {
            sharedPrefUtil.putBoolean("rn_installment", false);
        }

        // Stored without the rn_ prefix, under the key loadRnSwitches reads into myAssets.
        if (TextUtils.equals(midInfo.getMyassets(), "1")) {
            sharedPrefUtil.putBoolean("myassets", true);
        } else {
            sharedPrefUtil.putBoolean("myassets", false);
        }

        if (TextUtils.equals(midInfo.getMineguang(), "1")) {
            sharedPrefUtil.putBoolean("mineguang", true);
        } else {
            sharedPrefUtil.putBoolean("mineguang", false);
        }

        // The Minevip value goes under rn_vip, which loadRnSwitches reads into rnVip.
        if (TextUtils.equals(midInfo.getMinevip(), "1")) {
            sharedPrefUtil.putBoolean("rn_vip", true);
        } else {
            sharedPrefUtil.putBoolean("rn_vip", false);
        }

        // Stored under rn_minefinfo, the exact key read into rnMineInfo.
        if (TextUtils.equals(midInfo.getMineinfo(), "1")) {
            sharedPrefUtil.putBoolean("rn_minefinfo", true);
        } else {
            sharedPrefUtil.putBoolean("rn_minefinfo", false);
        }

        // Called a single time, after all twenty-three puts have been made.
        sharedPrefUtil.commitChanges();
    }
}
