/*
 * Static helpers shared across the app: creating folders and downloading files to disk, measuring
 * and clearing cache directories, building device, user-agent and signed-request strings,
 * formatting times and text, and turning push payloads and banner actions into screen navigation.
 * pushMessageGoto parses a push JSON and branches on its "type". Each branch builds either an
 * Intent (the event branch goes through bannerGoto, which parses its option string with
 * stringToMap) or a jump string prefixed with JUMPFLAG. The result is then started directly,
 * parked in YohoBuyApplicationLike.mHashMap or mJumpUrl for HomeActivity to pick up, or handed to
 * a freshly launched HomeActivity, depending on isRunningForeground and
 * YohoBuyApplicationLike.mHomeFlag. The map overload of getRequestSecretString builds a parameter
 * string and passes it to the string overload, which sorts the parameters and hashes them.
 */
package com.prirator.yohobuy.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ChannelUtil;
import com.prirator.globalshop.Fav.ui.GlobalProductFavActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.ui.UrlActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.ADInfo;
import com.prirator.yohobuy.publicmodel.LoginAndRegisterResult;
import com.prirator.yohobuy.sale.ui.SaleActivity;
import com.prirator.yohobuy.search.ui.SearchResultActivity;
import com.prirator.yohobuy.start.ui.HomeActivity;
import com.prirator.yohobuy.start.ui.StartActivity;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtil;
import unnamed.StringUtil;
import cn.cyretix.util.Logger;
import com.prirator.common.util.Md5Util;
import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Has only static members and keeps no state of its own; the shared state it touches lives in
 * YohoBuyApplicationLike and HomeActivity statics.
 */
public class YOHOBuyPublicFunction {

    /**
     * Key of the SKN in a productDetail push payload; its value is copied into the
     * ProductDetailActivity bundle as ProductSKN.
     */
    private static final String PRODUCT_SKN = "productSkn";

    /**
     * Key of the product id in a productDetail push payload; the fav branch reads the same literal
     * directly.
     */
    private static final String PRODUCT_ID = "productID";

    /**
     * The four keys from here down are read only by the event push branch and passed to bannerGoto
     * as title, action name, option string and activity id.
     */
    private static final String ACTION_TITLE = "ad_title";

    private static final String ACTION_ID = "act_id";

    /**
     * Its value is the '&'-joined option string that bannerGoto parses with stringToMap.
     */
    private static final String OPTION = "ad_option";

    private static final String ACTION = "ad_action";

    // PUSH跟URL列表
    private static final String TYPE_FAV = "fav";

    /**
     * Key of the target URL in a push-type payload; the value is URL-decoded and becomes the jump
     * string.
     */
    private static final String PARAMS = "url";

    /**
     * Used both as the JSON key read from the payload and as the bundle key that UrlActivity
     * receives.
     */
    private static final String LINK = "link";

    /**
     * Package that an app-type push launches when it is installed.
     */
    private static final String PACKAGE_NAME = "packageName";

    private static final String TYPE_APP = "app";

    /**
     * Payload type whose remaining keys are rebuilt into a JSON jump string instead of an Intent.
     */
    private static final String TYPE_H5 = "go.h5";

    /**
     * Payload type routed through bannerGoto with the ad_* keys above.
     */
    private static final String TYPE_EVENT = "event";

    private static final String TYPE_ACTIVITY = "activity";

    private static final String TYPE_CONPON = "coupon";

    /**
     * Payload type that opens NewTabMainContainerActivity with a to_mine extra.
     */
    private static final String TYPE_MINE = "mine";

    private static final String TYPE_PUSH = "push";

    private static final String TYPE_PRODUCTDETAIL = "productDetail";

    /**
     * Key whose value selects the branch in pushMessageGoto; the H5 branch copies it into the
     * rebuilt object under "action".
     */
    private static final String TYPE = "type";

    /**
     * Banner action name that bannerGoto maps to SaleActivity.
     */
    private static final String GO_OUTLETS = "go.outlets";

    /**
     * Callbacks for donwLoadFile: onSuccess fires only when the written file is non-empty; onError
     * fires for an empty file or any throwable, and the file is deleted right after.
     */
    public interface DownloadListener {
        public void onError();

        public void onSuccess();
    }

    /**
     * Prefix marking a jump string for ActionIntentUtil.jumpToTarget; the push branch adds it
     * unless the URL already contains it.
     */
    public static final String JUMPFLAG = "yohobuy=";

    /**
     * Linear scan over every installed package with an exact name match, stopping at the first
     * hit; the app push branch uses it to choose between a launch intent and opening the link.
     */
    public static boolean checkAPKInstall(Context mContext, String pkageName) {
        boolean found = false;
        PackageManager pManager = mContext.getPackageManager();
        List<PackageInfo> packages = pManager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).applicationInfo.packageName.equals(pkageName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static void callServer(Context context) {
        // Hands a fixed number to AppUtil.callPhone; nothing else is done here.
        AppUtil.callPhone(context, "4000000000");
    }

    /**
     * Creates the three folder levels in order. Each deeper level is attempted only if its parent
     * exists after mkdirs, so a failure at one level silently skips the levels below it.
     */
    public static void checkSDCardFolder() {
        File root = new File(ConfigManager.ROOT);
        if (!root.exists()) {
            root.mkdirs();
        }
        if (root.exists()) {
            File folder = new File(ConfigManager.YOHOBUY_ROOT);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (folder.exists()) {
                File image = new File(ConfigManager.YOHO_IMAGE_PATH);
                if (!image.exists()) {
                    image.mkdirs();
                }
            }
        }
    }

    /**
     * Same layered creation as checkSDCardFolder, but the third level is YOHOBUY_ROOT_NEW instead
     * of the image path.
     */
    public static void checkRootFolder() {
        File root = new File(ConfigManager.ROOT);
        if (!root.exists()) {
            root.mkdirs();
        }
        if (root.exists()) {
            File folder = new File(ConfigManager.YOHOBUY_ROOT);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (folder.exists()) {
                File folder_new = new File(ConfigManager.YOHOBUY_ROOT_NEW);
                if (!folder_new.exists()) {
                    folder_new.mkdirs();
                }
            }
        }
    }

    /**
     * Convenience overload with no listener; the private onError/onSuccess helpers ignore the
     * null.
     */
    public static boolean donwLoadFile(String url, String filePath) {
        return donwLoadFile(url, filePath, null);
    }

    /**
     * Streams the response body into filePath in 1 KB chunks. Success is judged only by the final
     * file length, not by the HTTP status. The result is true only on the non-empty path; every
     * other path ends at the final return false.
     */
    public static boolean donwLoadFile(String url, String filePath, YOHOBuyPublicFunction.DownloadListener listener) {
        HttpURLConnection urlConnection = null;
        File file = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {

            final URL uri = new URL(url);
            urlConnection = uri != null ? (HttpURLConnection) uri.openConnection() : null;
            in = urlConnection != null ? new BufferedInputStream(urlConnection.getInputStream()) : null;

            // FileOutputStream on an existing file truncates it, so a previous download at this
            // path is overwritten rather than appended to.
            file = FileUtils.createFileIfAbsent(filePath);
            out = new FileOutputStream(file);
            final BufferedOutputStream bout = new BufferedOutputStream(out);
            byte[] buffer = new byte[1024];
            int len;
            // With no input stream the loop ends at once, leaving an empty file that the length
            // check below then treats as failure.
            while (in != null && (len = in.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
            // The buffered stream is flushed and closed here, before file.length() is read, so
            // that buffered bytes are on disk when the size is checked.
            bout.flush();
            try {
                if (bout != null) {
                    bout.close();
                }
            } catch (Throwable e) {
                Logger.error("", "Error in downloadBitmap - " + e);
            }
            // A zero-byte file counts as failure: the listener is notified and the empty file is
            // removed.
            if (file.length() > 0) {
                onSuccess(listener);
                return true;
            } else {
                onError(listener);
                FileUtils.deleteFile(file);
                return false;
            }
        } catch (Throwable e) {
            onError(listener);
            FileUtils.deleteFile(file);
            Logger.error("", "Error in downloadBitmap - " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error("", "Error in downloadBitmap - " + e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.error("", "Error in downloadBitmap - " + e);
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

        }
        return false;
    }

    /**
     * Null-safe dispatch, so callers of the two-argument donwLoadFile need no listener.
     */
    private static void onError(DownloadListener listener) {
        if (listener != null) {
            listener.onError();
        }
    }

    private static void onSuccess(DownloadListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Class-level synchronized, so concurrent calls run one at a time. It deletes any existing
     * target, creates missing parent folders, then copies the response body. It returns false when
     * both arguments are empty, when no stream is obtained, or on MalformedURLException or
     * IOException, and true otherwise.
     */
    public static synchronized boolean getUrlToFile(String url, String filePath) {
        FileOutputStream fos = null;
        InputStream is = null;
        byte[] buffer = new byte[1024];
        try {
            // The early exit needs both strings empty; an empty url alone goes on to new URL,
            // which throws MalformedURLException, and the method returns false.
            if (url.equals("") && filePath.equals("")) {
                return false;
            } else {
                URL ur = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) ur.openConnection();
                is = conn.getInputStream();
                if (is == null) {
                    return false;
                } else {
                    // An existing file is deleted so the copy starts from nothing; otherwise the
                    // parent folders are created so createFileIfAbsent can succeed.
                    File temp = new File(filePath);
                    if (temp.exists()) {
                        temp.delete();
                    } else {
                        if (!temp.getParentFile().exists()) {
                            temp.getParentFile().mkdirs();
                        }
                    }
                    File avatar = FileUtils.createFileIfAbsent(filePath);
                    fos = new FileOutputStream(avatar);
                    int length = 0;
                    while ((length = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Adds the internal cache size to the external cache size (the latter only while external
     * storage is mounted) and formats the total in megabytes.
     */
    public static String getCacheSize(Context context) {
        long fileSize = 0;
        fileSize += getFileSize(context.getApplicationContext().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileSize += getFileSize(context.getApplicationContext().getExternalCacheDir());
        }
        return FormetFileSize(fileSize);
    }

    /**
     * Recursive sum of file lengths below f; folders themselves add nothing. A null f, or a plain
     * file (listFiles returns null for it), gives 0.
     */
    public static long getFileSize(File f) {
        long size = 0;
        if (f == null) {
            return size;
        }
        File flist[] = f.listFiles();
        if (flist == null) {
            return size;
        }
        for (File file : flist) {
            if (file == null)
                continue;
            if (file.isDirectory()) {
                size = size + getFileSize(file);
            } else {
                size = size + file.length();
            }
        }
        return size;
    }

    /**
     * For an existing file, the size is what FileInputStream.available() reports. A missing file
     * is created empty and 0 is returned, so calling this has a side effect on disk.
     */
    public static long getFileSizes(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            if (fis != null) {
                fis.close();
            }
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * Divides bytes by 1048576 (1024*1024) and keeps at most two decimals: 1572864 bytes gives
     * "1.5M", and 0 gives "0M".
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSizeString = df.format((double) fileS / 1048576) + "M";
        return fileSizeString;
    }

    /**
     * Folders go through the recursive getFileSize and files through getFileSizes. Any exception
     * is logged and null is returned instead of a size.
     */
    public static String getSize(String folderPath) {
        File f = null;
        String s = null;
        try {
            f = new File(folderPath);
            s = FormetFileSize(f.isDirectory() ? getFileSize(f) : getFileSizes(f));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Empties the internal cache folder and, when external storage is mounted, the external one;
     * deleteDir keeps both roots themselves.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context, context.getApplicationContext().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context, context.getApplicationContext().getExternalCacheDir());
        }
    }

    /**
     * Depth-first delete that stops at the first child that fails, returning false and leaving the
     * remaining children in place. A folder whose listing is null counts as success.
     */
    public static boolean deleteDir(Context context, File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null)
                return true;
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(context, new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A null folder counts as success; clearAllCache can pass the external cache folder, which
        // may be null.
        if(dir == null){
            return true;
        }
        // The two cache roots are emptied but never deleted, so the app still has its cache
        // folders after clearing.
        if (dir.getAbsolutePath().equals(context.getApplicationContext().getCacheDir().getAbsolutePath())) {
            return true;
        }
        if (context.getApplicationContext().getExternalCacheDir() != null
                && dir.getAbsolutePath().equals(context.getApplicationContext().getExternalCacheDir().getAbsolutePath())) {
            return true;
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    /**
     * Chooses a sample size from the file size: files up to 60 KB are decoded in full from a
     * stream, larger ones through decodeFile with growing inSampleSize. For example, a 500 KB file
     * falls in the band up to 1000 KB and is decoded with inSampleSize 5. A missing file, or a
     * null or empty path, yields null.
     */
    public static Bitmap getBitmapByPublish(String files) {
        if (files == null || files.equals("")) {
            return null;
        }
        BitmapFactory.Options option = new BitmapFactory.Options();
        File f = new File(files);
        Bitmap bm = null;
        FileInputStream localFileInputStream = null;
        try {
            if (f.exists()) {
                if (f.length() <= 60 * 1024) {
                    localFileInputStream = new FileInputStream(f);
                } else if (f.length() <= 300 * 1024) {
                    option.inSampleSize = 3;
                } else if (f.length() <= 1000 * 1024) {
                    option.inSampleSize = 5;
                } else if (f.length() <= 3000 * 1024) {
                    option.inSampleSize = 8;
                } else if (f.length() <= 8000 * 1024) {
                    option.inSampleSize = 20;
                } else {
                    option.inSampleSize = 32;
                }
                if (localFileInputStream == null) {
                    bm = BitmapFactory.decodeFile(files, option);
                }
            }
            // The stream is opened only for files of 60 KB or less; larger files were already
            // decoded by decodeFile above.
            if (localFileInputStream != null) {
                bm = BitmapFactory.decodeStream(localFileInputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localFileInputStream != null) {
                try {
                    localFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * Prefers the telephony device id and falls back to Settings.Secure.ANDROID_ID when that id is
     * null; a null context yields an empty string.
     */
    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = TelephonyMgr.getDeviceId();
        String imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId != null) {
            imei = deviceId;
        }
        return imei;
    }

    /**
     * Appends openrefer=app, joined with '?' or '&' depending on whether the URL already has a
     * query. The key is the 32-character MD5 of a fixed string. For a logged-in user the key is
     * hashed again together with the uid, and both uid and key are added. For example, "p?x=1"
     * becomes "p?x=1&openrefer=app&uid=U&key=K".
     */
    public static String getEventUrl(String url) {
        if (url == null) {
            return "";
        }
        String originalUrl = url;
        if (!url.contains("?")) {
            url += "?";
        } else {
            url += "&";
        }
        String key = "YOUR_EVENT_KEY";
        url += "openrefer=app";
        key = Md5Util.md5(key, "32");
        LoginAndRegisterResult.LoginAndRegisterResultInfo result = ConfigManager.getUser();
        if (result != null) {
            key = key + result.getUid();
            key = Md5Util.md5(key, "32");
            url += "&uid=" + result.getUid() + "&key=" + key;
        } else {
            url += "&key=" + key;
        }
        Logger.debug("ss", originalUrl + "/eventUrl: " + url);
        return url;
    }

    /**
     * Builds "name/verName.verCode ( Model/..;OS/..;Channel/..;Resolution/H*W;udid/.. )", with
     * height before width. It also refreshes YohoBuyApplicationLike.VERNAME_INFO as a side effect.
     */
    public static String getUserAgent(Context context) {
        String appName = context.getResources().getString(R.string.app_uesr_agent_name);
        YohoBuyApplicationLike.VERNAME_INFO = AppUtil.getVersionInfo(context);
        String udid = YohoAppAgent.getUDID();
        String channelValue = ChannelUtil.getYohoChannel(context);
        StringBuilder userAgentBuffer = new StringBuilder();
        userAgentBuffer
                .append(appName)
                .append("/")
                .append(YohoBuyApplicationLike.VERNAME_INFO.mVerName)
                .append(".")
                .append(YohoBuyApplicationLike.VERNAME_INFO.mVerCode)
                .append(" ( ")
                .append("Model/")
                .append(Build.MODEL)
                .append(";")
                .append("OS/")
                .append(Build.VERSION.RELEASE)
                .append(";")
                .append("Channel/").append(channelValue).append(";")
                .append("Resolution/")
                .append((YohoBuyApplicationLike.SCREEN_H + "*" + YohoBuyApplicationLike.SCREEN_W))
                .append(";")
                .append("udid/").append(udid).append(" )");
        String userAgent = userAgentBuffer.toString();
        return userAgent;
    }

    /**
     * The zeros in the pattern are not pattern letters, so they are output literally: this gives
     * today's date in the default time zone with the time fixed at midnight.
     */
    public static String getToday0() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Date d = new Date(System.currentTimeMillis());
        String today0 = sdf.format(d);
        return today0;
    }

    /**
     * Routes a notification payload to a screen. The parsed "type" chooses an Intent or a jump
     * string, and the app's state (foreground or not, home already shown or not) chooses whether
     * to start it now or park it for HomeActivity.
     */
    public static void pushMessageGoto(Context context, String json) {
        // An absent payload only brings the app up through StartActivity when another package is
        // on top; otherwise nothing happens.
        if (json == null || json == "") {
            if (!isRunningForeground(context)) {
                Intent mainIntent = new Intent(context, StartActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
            return;
        }
        // Every non-empty payload resets the gender type to MAN before routing.
        ConfigManager.setGenderType(context, ConfigManager.GENDERTYPE.MAN);
        JSONObject jsonobj = null;
        // Malformed JSON leaves jsonobj null, which skips tracking and ends in the final else,
        // which only opens StartActivity when the app is not on top.
        try {
            jsonobj = new JSONObject(json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (jsonobj != null) {
            // The tracking event is sent even when msgid is empty, but the background task runs
            // only for a non-empty msgid.
            String msgId = jsonobj.optString("msgid");
            Tracker.onEvent(context, "YB_FUNC_PUSH",
                    new Object[]{"PUSH_MESSAGE",msgId});
            if(!StringUtil.isEmpty(msgId)) {
                BackgroundTasks.runInBackground(context, msgId);
            }
        }

        // Branches set either toIntent or jumpFlag; routing below checks toIntent first, and
        // needLogin is used only on the Intent path.
        Intent toIntent = null;
        String jumpFlag = null;
        boolean needLogin = false;

        if (jsonobj != null && !jsonobj.isNull(TYPE)) {
            String value = jsonobj.optString(TYPE);
            // optString returns "" for a missing key, so login is required unless isLogin is
            // exactly "N"; the event branch instead requires login only for "Y".
            if (TYPE_CONPON.equals(value)) {// 优惠券页面
                toIntent = new Intent(context, CouponActivity.class);
                String login = jsonobj.optString("isLogin");
                if (!"N".equals(login)) {
                    needLogin = true;
                    // The flag is also stored in the shared YohoBuyApplicationLike.mHashMap
                    // alongside the local needLogin.
                    YohoBuyApplicationLike.mHashMap.put("needLogin", true);
                }
            } else if (TYPE_FAV.equals(value)) {// 收藏页面
                String productId = jsonobj.optString("productID");
                if (productId != null && productId.length() > 0) {
                    toIntent = new Intent(context, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProductID", productId);
                    toIntent.putExtras(bundle);
                } else {
                    // 全球购收藏页面
                    toIntent = new Intent(context, GlobalProductFavActivity.class);
                    String login = jsonobj.optString("isLogin");
                    if (!"N".equals(login)) {
                        needLogin = true;
                        YohoBuyApplicationLike.mHashMap.put("needLogin", true);
                    }
                }
            } else if (TYPE_APP.equals(value)) {// 外部应用
                String link = jsonobj.optString(LINK);
                String packageName = jsonobj.optString(PACKAGE_NAME);
                if (checkAPKInstall(context, packageName)) {
                    toIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                } else {
                    toIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                }
            } else if (TYPE_EVENT.equals(value)) {// 专题页面
                String adAction = jsonobj.optString(ACTION);
                String adOption = jsonobj.optString(OPTION);
                String actId = jsonobj.optString(ACTION_ID);
                String adTitle = jsonobj.optString(ACTION_TITLE);
                String login = jsonobj.optString("isLogin");
                if("Y".equals(login)) {
                    needLogin = true;
                    YohoBuyApplicationLike.mHashMap.put("needLogin", true);
                }
                toIntent = bannerGoto(context,adTitle, adAction, adOption, actId, needLogin);
            } else if (TYPE_PRODUCTDETAIL.equals(value)) {// 商品详情
                String productId = jsonobj.optString(PRODUCT_ID);
                String productSkn = jsonobj.optString(PRODUCT_SKN);
                toIntent = new Intent(context, ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(productId)) {
                    bundle.putString("ProductID", productId);
                }
                if (!TextUtils.isEmpty(productSkn)) {
                    bundle.putString("ProductSKN", productSkn);
                }
                toIntent.putExtras(bundle);
            } else if (TYPE_MINE.equals(value)) {// 个人中心页面

                toIntent = new Intent(context, NewTabMainContainerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("to_mine", 4);
                toIntent.putExtras(bundle);
            } else if (TYPE_ACTIVITY.equals(value)) {// H5页面
                toIntent = new Intent(context, UrlActivity.class);
                String link = jsonobj.optString(LINK);
                String title = jsonobj.optString("act_title");
                Bundle bundle = new Bundle();
                bundle.putString(LINK, link);
                bundle.putString(YohoBuyConst.ShareFromType.WHERE_FROM, "h5");
                bundle.putString("act_title", title);
                toIntent.putExtras(bundle);
                String login = jsonobj.optString("isLogin");
                if (!"N".equals(login)) {
                    needLogin = true;
                    YohoBuyApplicationLike.mHashMap.put("needLogin", true);
                }
            } else if (TYPE_H5.equals(value)) {// 新H5模版
                try {
                    JSONObject params = null;
                    JSONObject paramsObect = new JSONObject();
                    params = new JSONObject();
                    Iterator it = jsonobj.keys(); // 遍历json对象的属性
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        if (jsonobj.optString(key) != null) {
                            if (TYPE.equals(key)) {
                                paramsObect.put("action", URLDecoder.decode(jsonobj.optString(key), "utf-8"));
                            } else if ("h5type".equals(key)) {
                                params.putOpt("type", URLDecoder.decode(jsonobj.optString(key), "utf-8"));
                            } else if ("id".equals(key)) {
                                params.putOpt(key, URLDecoder.decode(jsonobj.optString(key), "utf-8"));
                                JSONObject ret = new JSONObject();
                                ret.putOpt("id", URLDecoder.decode(jsonobj.optString(key), "utf-8"));
                                params.putOpt("shareparam", ret);
                                JSONObject param = new JSONObject();
                                param.putOpt("id", URLDecoder.decode(jsonobj.optString(key), "utf-8"));
                                params.putOpt("param", param);
                            } else {
                                params.putOpt(key, URLDecoder.decode(jsonobj.optString(key), "utf-8"));
                            }
                        }
                    }
                    paramsObect.put("params", params);
                    jumpFlag = JUMPFLAG + paramsObect.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (TYPE_PUSH.equals(value)) {// url跳转
                String url = jsonobj.optString(PARAMS);
                try {
                    url = URLDecoder.decode(url, "utf-8");
                    url = url.replace("＝", "=");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (!url.contains("yohobuy=")) {
                    jumpFlag = JUMPFLAG + url;
                } else {
                    jumpFlag = url;
                }
            }

            // Foreground with home shown: start the target, or start login when login is needed
            // and there is no uid, parking the target under "intentLogin". Foreground without
            // home: mark isJumpToMainDirect and park the target under "intent". Background: launch
            // HomeActivity with the target parked, and set both flags.
            if (toIntent != null) {
                if (isRunningForeground(context)) {
                    if (YohoBuyApplicationLike.mHomeFlag) {
                        LoginAndRegisterResult.LoginAndRegisterResultInfo result = ConfigManager.getUser();
                        String uid = result != null ? result.getUid() : null;
                        if (needLogin && TextUtils.isEmpty(uid)) {
                            Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                            YohoBuyApplicationLike.mHashMap.put("intentLogin", toIntent);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(toIntent);
                        }
                    } else {
                        HomeActivity.isJumpToMainDirect = true;
                        YohoBuyApplicationLike.mHashMap.put("intent", toIntent);
                    }
                } else {
                    Intent mainIntent = new Intent(context, HomeActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    YohoBuyApplicationLike.mHashMap.put("intent", toIntent);
                    context.startActivity(mainIntent);
                    HomeActivity.isJumpToMainDirect = true;
                    YohoBuyApplicationLike.mHomeFlag = true;
                }
            } else if (jumpFlag != null) {
                if (isRunningForeground(context)) {
                    if (YohoBuyApplicationLike.mHomeFlag) {
                        if (jumpFlag != null) {
                            ActionIntentUtil.getInstance().jumpToTarget(context, jumpFlag, true);
                        }
                    } else {
                        HomeActivity.isJumpToMainDirect = true;
                        YohoBuyApplicationLike.mJumpUrl = jumpFlag;
                    }
                } else {
                    Intent mainIntent = new Intent(context, HomeActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainIntent.putExtra("jump_url", jumpFlag);
                    context.startActivity(mainIntent);
                    HomeActivity.isJumpToMainDirect = true;
                    YohoBuyApplicationLike.mHomeFlag = true;
                }
            } else {
                if (!isRunningForeground(context)) {
                    Intent mainIntent = new Intent(context, StartActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
            }

        } else {
            if (!isRunningForeground(context)) {
                Intent mainIntent = new Intent(context, StartActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }

    }

    /**
     * Compares the top activity of the most recent task with a fixed package name. Any exception,
     * including an empty task list, yields false, which callers treat as background.
     */
    public static boolean isRunningForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String currentPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals("com.prirator")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same package check as isRunningForeground, but it guards an empty task list with a size test
     * instead of catching exceptions.
     */
    private static boolean isTopActivity(Context context) {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        if (taskInfos.size() > 0) {
            ComponentName componentName = taskInfos.get(0).topActivity;
            isTop = "com.prirator".equals(componentName.getPackageName());
        }
        return isTop;
    }

    /**
     * Differs from the two-argument overload only in taking the title from getmAdtitleFromMessage;
     * reps is not read in the shown code.
     */
    public static Intent bannerGoto(Context context, ADInfo info, String reps) {
        Intent goto_intent = null;
        if (info == null) {
            return goto_intent;
        }

        // If login is required and no user is stored, the login screen is returned and the ad is
        // stored under "adinfo" in mHashMap instead of being resolved.
        if (info.isNeedLogin() && ConfigManager.getUser() == null) {
            goto_intent = new Intent(context, LoginAndRegisterActivity.class);
            YohoBuyApplicationLike.mHashMap.put("adinfo", info);
        } else {
            goto_intent = bannerGoto(context, info.getmAdtitleFromMessage(), info.getmAdAction(), info.getmAdOption(), info.getmActivityID(),
                    info.isNeedLogin());
        }
        return goto_intent;
    }

    /**
     * Resolves an ad to an intent with getmAdTitle as the title, behind the same login gate as the
     * overload above.
     */
    public static Intent bannerGoto(Context context, ADInfo info) {
        Intent goto_intent = null;
        if (info == null) {
            return goto_intent;
        }
        if (info.isNeedLogin() && ConfigManager.getUser() == null) {
            goto_intent = new Intent(context, LoginAndRegisterActivity.class);
            YohoBuyApplicationLike.mHashMap.put("adinfo", info);
        } else {
            goto_intent = bannerGoto(context, info.getmAdTitle(), info.getmAdAction(), info.getmAdOption(), info.getmActivityID(), info.isNeedLogin());
        }
        return goto_intent;
    }

    /**
     * 根据广告跳转动作和参数生成对应页面的Intent，未知动作返回null
     */
    public static Intent bannerGoto(Context context, String action_title, String action_name, String action_flag, String act_id, boolean needLogin) {
        // Every branch receives the option string parsed by stringToMap, even the branches that
        // split it on '=' themselves.
        Intent goto_intent = null;
        HashMap<String, String> banner_map = (HashMap<String, String>) stringToMap(action_flag);
        Bundle bundle = new Bundle();
        // The Intent is created up front and branches only set its class. A branch that finds no
        // '=' sets it to null, which also skips putExtras below.
        goto_intent = new Intent();
        if ("go.list".equals(action_name)) {// 广告栏go.list且actiontype=1跳转至2级商品列表
            bundle.putSerializable("map_parms", banner_map);
            if ("1".equals(banner_map.get("actiontype"))) {
                bundle.putString("title", action_title);
                goto_intent.setClass(context, CategoryDetailListActivity.class);
            } else {
                bundle.putString("act_title", action_title);
                goto_intent.setClass(context, SearchResultActivity.class);
            }
        } else if ("go.url".equals(action_name)) {
            goto_intent.setClass(context, UrlActivity.class);
            bundle.putString("act_title", action_title);
            bundle.putString(YohoBuyConst.ShareFromType.WHERE_FROM, "h5");
            bundle.putString("act_id", act_id);
            bundle.putBoolean("isPush", true);
            String[] ssss = action_flag.split("=");
            if (ssss != null && ssss.length > 1) {
                bundle.putString(LINK, action_flag.substring(ssss[0].length() + 1));
            } else {
                goto_intent = null;
            }
        } else if ("go.brand".equals(action_name)) {// 商品列表品牌页
            bundle.putBoolean("isbrand", true);
            String[] ssss = action_flag.split("=");
            goto_intent.setClass(context, BrandDetailListActivity.class);
            if (ssss != null && ssss.length > 1) {
                bundle.putString("brandId", ssss[1]);
            } else {
                goto_intent = null;
            }
        } else if ("go.product".equals(action_name)) {// 商品详情页面
            goto_intent.setClass(context, ProductDetailActivity.class);
            String[] ssss = action_flag.split("=");
            if (ssss != null && ssss.length > 1) {
                bundle.putSerializable("ProductID", ssss[1]);
            } else {
                goto_intent = null;
            }
        } else if ("go.category".equals(action_name)) {// 商品列表品类页
            bundle.putSerializable("map_parms", banner_map);
            bundle.putString("title", action_title);
            goto_intent.setClass(context, CategoryDetailListActivity.class);
        } else if ("go.sales".equals(action_name) || "go.ss".equals(action_name)) {
            goto_intent.setClass(context, SearchResultActivity.class);
            bundle.putSerializable("banner_map", banner_map);
            bundle.putString("act_title", action_title);
            bundle.putString("action_flag", "action_flag");
        } else if (GO_OUTLETS.equals(action_name)) {
            goto_intent =new Intent(context, SaleActivity.class);
            bundle.putSerializable("banner_map", banner_map);
        }else {
            return null;
        }

        if (null != goto_intent) {
            goto_intent.putExtras(bundle);
        }
        return goto_intent;
    }

    /**
     * Rewrites text only when it contains '\n': "\r\n" becomes a space, the remaining '\n'
     * characters are removed, and tabs are removed, so "a\r\nb\tc\n" becomes "a bc". Without a
     * newline, tabs are kept. null or "" gives "".
     */
    public static String yohoSubString(String value) {
        try {
            if (value == null || value.equals("")) {
                return "";
            }
            if (value.indexOf("\n") >= 0) {
                value = value.replaceAll("\r\n", " ").replaceAll("\n", "").replaceAll("\t", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Removes every character in the class (ASCII and full-width punctuation), then trims, so
     * "a!b（c）" gives "abc".
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Each character with a pinyin reading contributes the first letter of its first reading; any
     * other character, such as "a" or "1", is copied unchanged.
     */
    public static String getPinYinHeadChar(String str) {
        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert += pinyinArray[0].charAt(0);
            } else {
                convert += word;
            }
        }
        return convert;
    }

    /**
     * Reads HOSTTYPE from the channel config and falls back to "ONLINE" when it is empty.
     */
    public static String getHostTypeValue(Context context) {
        String hostvalue = ChannelUtil.getConfigValue(context, "HOSTTYPE");
        if (TextUtils.isEmpty(hostvalue)) {
            hostvalue = "ONLINE";
        }
        return hostvalue;
    }

    /**
     * Counts entries recursively, with each subfolder replaced by its own count: a file plus a
     * subfolder holding two files gives 2 + 2 - 1 = 3.
     */
    public static long getlist(File f) {// 递归求取目录文件个数
        long size = 0;
        File flist[] = f.listFiles();
        size = flist.length;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getlist(flist[i]);
                size--;
            }
        }
        return size;
    }

    // 将字符串形式的id=001&name=pkm型参数 转换为Map
    public static Map<String, String> stringToMap(String str) {
        String[] strs = str.split("&");
        Map<String, String> map = new HashMap<String, String>();
        if (strs != null && strs.length > 0) {
            String[] valus;
            for (int i = 0; i < strs.length; i++) {
                int index = strs[i].indexOf("=");
                if (index >= 0) {
                    valus = new String[2];
                    valus[0] = strs[i].substring(0, index);
                    valus[1] = strs[i].substring(index + 1).replace('+', ',');
                    map.put(valus[0], valus[1]);
                }
            }
        } else {
            return null;
        }
        return map;
    }

    /**
     * Compares server time with editTime. Within one hour it shows minutes (at least 1). Later
     * than today's midnight it shows whole hours (at least 1), so 90 minutes ago gives "1hour".
     * After yesterday's midnight it shows "Yesterday", and anything older shows yyyy.MM.dd. A
     * future time has a negative difference and shows "1min". A parse failure returns editTime as
     * given.
     */
    public static String getDisplayTime(String editTime) {
        String disPlayTime = "";
        if (editTime == null || editTime.length() == 0) {
            return "";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String today0 = getToday0();
            Date currentTime = sdf.parse(AppUtil.getServerTime(null));
            Date pushTime = sdf.parse(editTime);
            Date today0Time = sdf.parse(today0);
            Date today0BeforTime = new Date(today0Time.getTime() - 3600 * 24 * 1000);

            if (currentTime.getTime() - pushTime.getTime() <= 3600 * 1000) {
                disPlayTime = Math.max(((currentTime.getTime() - pushTime.getTime()) / (1000 * 60)), 1) + "min";
            } else if (
                    (pushTime.getTime() - today0Time.getTime()) > 0
                    ) {
                disPlayTime = Math.max(((currentTime.getTime() - pushTime.getTime()) / (1000 * 3600)), 1) + "hour";
            } else if ((pushTime.getTime() - today0BeforTime.getTime()) > 0) {// 昨天
                disPlayTime = "Yesterday";
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                disPlayTime = format.format(Long.valueOf((pushTime.getTime())));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            disPlayTime = editTime;
        }
        return disPlayTime;
    }

    /**
     * Strips spaces, newlines, carriage returns and tabs, splits on '&', sorts the pairs with an
     * English Collator and rejoins them with '&'. So "b=2&a=1" is hashed as "a=1&b=2". The result
     * is the 32-character MD5, or null for null or empty input.
     */
    public static String getRequestSecretString(String parameters) {
        String requestSecret = null;
        if (parameters != null && parameters.length() != 0) {
            parameters = parameters.replaceAll(" ", "");
            parameters = parameters.replaceAll("\n", "");
            parameters = parameters.replaceAll("\r", "");
            parameters = parameters.replaceAll("\t", "");
            String[] sortParameterStrings = parameters.split("&");
            Arrays.sort(sortParameterStrings, Collator.getInstance(Locale.ENGLISH));// 按照字母顺序排序
            String sortParameters = "";
            for (int index = 0; index < sortParameterStrings.length; ++index) {
                if (index == 0) {
                    sortParameters = sortParameterStrings[index];
                } else {
                    sortParameters += "&" + sortParameterStrings[index];
                }
            }
            requestSecret = Md5Util.md5(sortParameters, "32");
        }
        return requestSecret;
    }

    /**
     * Adds private_key plus every entry whose key and value are both non-empty. The map's
     * iteration order does not matter, because the string overload sorts all pairs, private_key
     * included, before hashing.
     */
    public static String getRequestSecretString(String key, Map<String, String> params) {
        String signString = "private_key=" + key;
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String keyString = entry.getKey();
                String valueString = entry.getValue();
                if (keyString == null || keyString.length() == 0 || valueString == null || valueString.length() == 0) {
                    continue;
                }
                signString += "&" + keyString + "=" + valueString;
            }
        }

        return getRequestSecretString(signString);
    }
}
