/*
 * Keeps process-wide on/off switches for React Native screens as public static booleans, so they
 * can be read anywhere without a Context. init copies them from the "user_config" preferences, so
 * a restart keeps the last known values. update replaces them from a server config object and
 * writes memory and preferences together. Until init runs every switch is false, so init must come
 * before any read that should reflect stored values. update can run at any later time and
 * overrides both copies.
 */
package com.prirator.react;

import android.content.Context;
import android.text.TextUtils;

import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.serverapi.model.RNFixIConfig;

public class RNCache {

    public static boolean isOpenRNclyx = false;

    public static boolean isOpenRNcommunity = false;

    public static boolean isOpenRNlqzx = false;

    public static boolean isOpenRNdp = false;

    public static boolean isOpenRNms = false;

    /**
     * The category and brand views need this and isOpenRNpp both true, unless the category A/B
     * code is "B".
     */
    public static boolean isOpenRNpl = false;

    public static boolean isOpenRNpp = false;

    public static boolean isOpenRNgz = false;
    public static boolean isOpenRNmxyc = false;
    public static boolean isOpenRNguangdetail = false;
    public static boolean isOpenRNguanglist = false;
    public static boolean isOpenRNxpdz = false;
    public static boolean isOpenRNoutlet = false;
    /**
     * Gates every home channel view; when false, getHomeRootView returns null.
     */
    public static boolean isOpenRNhome = false;
    /**
     * Gates the mine view in the same way.
     */
    public static boolean isOpenRNmine = false;
    public static boolean isOpenRNstudent = false;

    /**
     * Any stored key that is absent reads as false, so a fresh install with no saved config leaves
     * the matching screens native.
     */
    public static void init(Context context) {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context, "user_config");
        isOpenRNlqzx = sharedPrefUtil.getBoolean("rn_lqzx", false);
        isOpenRNdp = sharedPrefUtil.getBoolean("rn_dp", false);
        isOpenRNms = sharedPrefUtil.getBoolean("rn_ms", false);
        isOpenRNpl = sharedPrefUtil.getBoolean("rn_pl", false);
        isOpenRNpp = sharedPrefUtil.getBoolean("rn_pp", false);
        isOpenRNgz = sharedPrefUtil.getBoolean("rn_gz", false);
        isOpenRNmxyc = sharedPrefUtil.getBoolean("rn_mxyc", false);
        isOpenRNguangdetail = sharedPrefUtil.getBoolean("rn_guangdetail", false);
        isOpenRNguanglist = sharedPrefUtil.getBoolean("rn_guanglist", false);
        isOpenRNxpdz = sharedPrefUtil.getBoolean("rn_xpdz", false);
        isOpenRNoutlet = sharedPrefUtil.getBoolean("rn_outlet", false);
        isOpenRNhome = sharedPrefUtil.getBoolean("rn_home", false);
        isOpenRNmine = sharedPrefUtil.getBoolean("rn_mine", false);
        isOpenRNstudent = sharedPrefUtil.getBoolean("rn_student", false);
    }

    /**
     * Returns without touching anything when either argument is null. Otherwise each switch turns
     * on only when its server value equals "1" exactly. TextUtils.equals treats null as unequal,
     * so a missing field, "0" or "true" all turn the switch off. For example, getDp() returning
     * "1" sets rn_dp and isOpenRNdp to true, while null sets both to false. Every listed switch is
     * rewritten on each call, so a field missing from the response switches off a screen that was
     * on.
     */
    public static void update(Context context, RNFixIConfig.Mid mid) {
        if (mid == null || context == null) return;
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context, "user_config");
        if (TextUtils.equals(mid.getLqzx(), "1")) {
            sharedPrefUtil.putBoolean("rn_lqzx", true);
            isOpenRNlqzx = true;
        } else {
            sharedPrefUtil.putBoolean("rn_lqzx", false);
            isOpenRNlqzx = false;
        }
        if (TextUtils.equals(mid.getDp(), "1")) {
            sharedPrefUtil.putBoolean("rn_dp", true);
            isOpenRNdp = true;
        } else {
            sharedPrefUtil.putBoolean("rn_dp", false);
            isOpenRNdp = false;
        }
        if (TextUtils.equals(mid.getMs(), "1")) {
            sharedPrefUtil.putBoolean("rn_ms", true);
            isOpenRNms = true;
        } else {
            sharedPrefUtil.putBoolean("rn_ms", false);
            isOpenRNms = false;
        }
        if (TextUtils.equals(mid.getPl(), "1")) {
            sharedPrefUtil.putBoolean("rn_pl", true);
            isOpenRNpl = true;
        } else {
            sharedPrefUtil.putBoolean("rn_pl", false);
            isOpenRNpl = false;
        }
        if (TextUtils.equals(mid.getPp(), "1")) {
            sharedPrefUtil.putBoolean("rn_pp", true);
            isOpenRNpp = true;
        } else {
            sharedPrefUtil.putBoolean("rn_pp", false);
            isOpenRNpp = false;
        }
        if (TextUtils.equals(mid.getGz(), "1")) {
            sharedPrefUtil.putBoolean("rn_gz", true);
            isOpenRNgz = true;
        } else {
            sharedPrefUtil.putBoolean("rn_gz", false);
            isOpenRNgz = false;
        }
        if (TextUtils.equals(mid.getMxyc(), "1")) {
            sharedPrefUtil.putBoolean("rn_mxyc", true);
            isOpenRNmxyc = true;
        } else {
            sharedPrefUtil.putBoolean("rn_mxyc", false);
            isOpenRNmxyc = false;
        }
        if (TextUtils.equals(mid.getGuangDetail(), "1")) {
            sharedPrefUtil.putBoolean("rn_guangdetail", true);
            isOpenRNguangdetail = true;
        } else {
            sharedPrefUtil.putBoolean("rn_guangdetail", false);
            isOpenRNguangdetail = false;
        }
        if (TextUtils.equals(mid.getGuangList(), "1")) {
            sharedPrefUtil.putBoolean("rn_guanglist", true);
            isOpenRNguanglist = true;
        } else {
            sharedPrefUtil.putBoolean("rn_guanglist", false);
            isOpenRNguanglist = false;
        }
        if (TextUtils.equals(mid.getXpdz(), "1")) {
            sharedPrefUtil.putBoolean("rn_xpdz", true);
            isOpenRNxpdz = true;
        } else {
            sharedPrefUtil.putBoolean("rn_xpdz", false);
            isOpenRNxpdz = false;
        }
        if (TextUtils.equals(mid.getOutlet(), "1")) {
            sharedPrefUtil.putBoolean("rn_outlet", true);
            isOpenRNoutlet = true;
        } else {
            sharedPrefUtil.putBoolean("rn_outlet", false);
            isOpenRNoutlet = false;
        }
        if (TextUtils.equals(mid.getHome(), "1")) {
            sharedPrefUtil.putBoolean("rn_home", true);
            isOpenRNhome = true;
        } else {
            sharedPrefUtil.putBoolean("rn_home", false);
            isOpenRNhome = false;
        }
        if (TextUtils.equals(mid.getMine(), "1")) {
            sharedPrefUtil.putBoolean("rn_mine", true);
            isOpenRNmine = true;
        } else {
            sharedPrefUtil.putBoolean("rn_mine", false);
            isOpenRNmine = false;
        }
        if (TextUtils.equals(mid.getStudent(), "1")) {
            sharedPrefUtil.putBoolean("rn_student", true);
            isOpenRNstudent = true;
        } else {
            sharedPrefUtil.putBoolean("rn_student", false);
            isOpenRNstudent = false;
        }
        // Saves the puts made above in one step. init on a later launch reads back what is stored
        // here, while the static fields already hold the new values for the running process.
        sharedPrefUtil.commitChanges();
    }
}
