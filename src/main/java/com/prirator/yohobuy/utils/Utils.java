/*
 * Gathers the app's static helpers around a few shared concerns: building Intents that open brand,
 * search, shop, product and address screens from type codes or a clipboard share token; choosing
 * and rebuilding the global server endpoint fields; clearing app storage; and small string, JSON,
 * bitmap, cipher and analytics routines. The endpoint path runs loadServerEnv or refreshServerEnv
 * into setEnvironment or setServerUrls, which write static fields of Endpoints, UrlConfig and
 * ApiClient.ApiUrls that other code reads afterwards, so one of them has to run before the first
 * request. Channel helpers all read the category held by AppConfig, so their answers change once
 * setChannelByType stores a new one. The storage helpers funnel into deleteFilesIn, which removes
 * only the direct entries of a directory. The class keeps just two static strings of its own, the
 * channel name and the originating H5 url.
 */
package com.prirator.yohobuy.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.ApiConfig.Endpoints;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.app.community.AppConfig.UrlConfig;
import com.prirator.app.community.util.PrefsHelper;
import com.prirator.globalshop.Fav.ui.GlobalProductFavActivity;
import com.prirator.globalshop.category.ui.GlobalGoodsListActivity;
import com.prirator.react.ui.RNBrandStoreHomeActivity;
import com.prirator.react.ui.RNRedPersonBrandActivity;
import com.prirator.yohobuy.addressmanager.AddressEditActivity;
import com.prirator.yohobuy.Activity.Mine.AddressManagerActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreBaseModelActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreHomeActivity;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.coupon.ui.CouponProductActivity;
import com.prirator.yohobuy.fav.ui.BrowseHistoryActivity;
import com.prirator.yohobuy.home.ui.SecLvChanActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.newproduct.ui.NewProductActivity;
import com.prirator.yohobuy.order.ui.InstalmentListActivity;
import com.prirator.yohobuy.photosearch.ui.PhotoSearchResultActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.product.ui.PromotionListActivity;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.sale.ui.ShortInSizeActivity;
import com.prirator.yohobuy.sale.ui.SpecialSubjectDetailListActivity;
import com.prirator.yohobuy.sale.ui.VipDetailListActivity;
import com.prirator.yohobuy.search.ui.SearchResultActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.EventTracker;
import unnamed.AnalyticsLog;
import unnamed.ProductInfo2;
import unnamed.RnSwitchConfig;
import unnamed.StringUtil;

/**
 * 工具类
 */
public class Utils {
    /**
     * Holds the value stored by setChannelName; it stays null until that call, and getChannelName
     * returns it unchanged.
     */
    private static String channelName;
    /**
     * Network type codes returned by getNetworkType: 0 when nothing usable is active, 1 for Wi-Fi,
     * 2 for mobile data. They are public and not final, so any code may reassign them, and
     * getNetworkType returns whatever values they hold at that moment.
     */
    public static int NETWORK_NONE = 0;
    public static int NETWORK_WIFI = 1;
    public static int NETWORK_MOBILE = 2;
    /**
     * External cache folder for clearAppCache, built once when the class loads from the external
     * storage root followed by a fixed relative path under the app's package data folder.
     */
    private static final String CACHE_DIR = Environment.getExternalStorageDirectory().getPath() +
            "/Android/data/com.prirator/cache/";

    /**
     * Private so the class is only used through its static members.
     */
    private Utils() {

    }

    /**
     * Joins a random number from 0 to 999 and the current millisecond time with no padding, so the
     * length varies; for example 7 and a time of 1234 give "71234".
     */
    public static String getUniqueId() {
        return randomNumberString() + System.currentTimeMillis();
    }

    private static String randomNumberString() {
        Random random = new Random();
        return random.nextInt(1000) + "";
    }

    /**
     * 获取字节数组的MD5值
     */
    public static String md5Hex(byte[] bmpData) {
        String hashString = null;
        try {
            // Returns null, not an empty string, when the runtime has no MD5 provider, because the
            // catch leaves hashString unset; a null array throws out of the method since only
            // NoSuchAlgorithmException is caught.
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(bmpData);
            byte messageDigest[] = algorithm.digest();
            // The 16-byte digest becomes 32 lowercase hex characters through bytesToHex.
            hashString = bytesToHex(messageDigest);
        } catch (NoSuchAlgorithmException ex) {
        }
        return hashString;
    }

    /**
     * 字节数组转十六进制字符串
     */
    public static String bytesToHex(byte[] b) {
        // Builds the text by repeated string concatenation, copying the string so far for each
        // byte; an empty array gives "".
        String result = "";
        for (int i = 0; i < b.length; ++i) {
            // Masking with 0xff turns the signed byte into 0 to 255 first, so -1 yields "ff"
            // rather than a sign-extended value; a single-digit result such as "a" for 10 gets a
            // leading zero, so every byte takes exactly two characters.
            String s = Integer.toHexString(b[i] & 0xff);
            if (s.length() == 1) {
                result += "0";
            }
            result += s;
        }
        return result;
    }

    /**
     * 判断网络是否正常
     */
    public static boolean isNetworkConnected(Context context) {
        // Delegates wholly to isNetworkAvailable, so both names always give the same answer.
        return isNetworkAvailable(context);
    }

    /*
     * 判断网络可用性
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // Reports only whether the active network is available according to NetworkInfo, not
            // whether it actually reaches a server; no active network or a null context gives
            // false.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取网络类型
     */
    public static int getNetworkType(Context context) {
        // Starts from NETWORK_NONE and only upgrades it for an available mobile or Wi-Fi
        // connection; other available types, such as Ethernet or Bluetooth, also end as
        // NETWORK_NONE. Any exception, including one from a null context, is swallowed and yields
        // NETWORK_NONE.
        int netWorkType = NETWORK_NONE;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    int nType = networkInfo.getType();
                    if (nType == ConnectivityManager.TYPE_MOBILE) {
                        netWorkType = NETWORK_MOBILE;
                    } else if (nType == ConnectivityManager.TYPE_WIFI) {
                        netWorkType = NETWORK_WIFI;
                    }
                } else {
                    netWorkType = NETWORK_NONE;
                }
            }
        } catch (Exception e) {
            netWorkType = NETWORK_NONE;
        }
        return netWorkType;
    }

    /**
     * dp转为px
     *
     * @param context
     * @param dpValue dp
     * @return px
     */
    public static int dp2px(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 before the int cast, which rounds to the
        // nearest pixel instead of truncating: 10dp at density 2.75 is 27.5, plus 0.5 is 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 压缩图片大小
     */
    public static byte[] bitmapToCompressedBytes(Resources resources, Bitmap bitmap) {
        // Produces JPEG bytes kept under 32 KB by scaling to 200px wide and then lowering quality
        // step by step; a null bitmap is replaced by the default header drawable first.
        ByteArrayOutputStream compressedPhotoBytes = new ByteArrayOutputStream();
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.defaul_header);
        }
        bitmap = scaleBitmap(bitmap);
        // Quality starts at 100 and drops by 10 per pass, so the loop tries 90, 80 and so on down
        // to 10 before falling back.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, compressedPhotoBytes);
        byte[] resultBytes = compressedPhotoBytes.toByteArray();
        // Integer division keeps the loop running while the output is at least 32768 bytes; 32767
        // bytes divides to 31 and stops it. Each pass resets the stream so only the newest
        // encoding remains in it.
        while ((resultBytes.length / 1024) > 31) {
            compressedPhotoBytes.reset();
            quality -= 10;
            // When quality reaches 0, the default header drawable, unscaled, is encoded at quality
            // 100 instead and the loop ends, so the size of that fallback is not checked against
            // the limit.
            if (quality <= 0) {
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.defaul_header);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, compressedPhotoBytes);
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, compressedPhotoBytes);
            resultBytes = compressedPhotoBytes.toByteArray();
        }
        // Recycles whichever bitmap the variable last held, the scaled result or the fallback
        // drawable; the bytes are already in the stream, so the returned array does not depend on
        // the recycled bitmap.
        bitmap.recycle();
        return compressedPhotoBytes.toByteArray();
    }

    /**
     * 缩放Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = 200;
        // Uses one factor for both axes so the aspect ratio holds: a 400x600 bitmap gets 0.5 and
        // becomes 200x300, while a 100-wide one is enlarged by a factor of 2.
        float scaleWidth = ((float) newWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // The true argument turns on bitmap filtering, which smooths the resampled pixels.
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizeBitmap;
    }

    /**
     * Copies every key into a String map, URL-decoding each non-empty value as UTF-8, so "a%20b"
     * becomes "a b" and a literal plus sign also becomes a space. Values that are not strings,
     * such as nested objects, arrive in their JSON text form through optString. A null object
     * gives null, and any decoding failure, such as a stray percent sign, discards the whole map
     * and returns null rather than a partial one.
     */
    public static HashMap<String, String> jsonToMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        HashMap<String, String> resultMap = new HashMap<String, String>();
        Iterator iterator;
        try {
            iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Empty values skip URLDecoder and are stored as "", so absent and empty entries
                // look the same in the result.
                if (jsonObject.optString(key).length() > 0) {
                    resultMap.put(key, URLDecoder.decode(jsonObject.optString(key),
                            "utf-8"));

                } else {
                    resultMap.put(key, jsonObject.optString(key));
                }
            }
        } catch (Exception e) {
            resultMap = null;
        }
        return resultMap;

    }

    /**
     * Never returns null: a null map, or a failure while building, yields an empty JSONObject, so
     * callers can use the result directly.
     */
    public static JSONObject mapToJson(HashMap<String, String> map) {
        JSONObject rnParms;
        try {
            if (map == null) {
                rnParms = new JSONObject();
            } else {
                rnParms = new JSONObject(map);
            }
        } catch (Exception e) {
            rnParms = new JSONObject();
        }
        return rnParms;
    }

    /**
     * 格式化输出时间
     *
     * @param timestamp 秒级时间戳
     * @param format    日期格式
     */
    public static String formatTimestamp(String timestamp, String format) {
        // Takes seconds as text and multiplies by 1000 for the millisecond Date, formatting in the
        // device's default time zone and locale; a non-numeric or null timestamp throws
        // NumberFormatException out of the method.
        Long timestampLong = Long.parseLong(timestamp) * 1000;
        return new SimpleDateFormat(format).format(new Date(timestampLong));
    }

    /**
     * 设置当前频道
     */
    public static void setChannelByType(Context context, String type) {
        // Parses the type with 1 as the fallback passed to StringUtil.parseIntOr, then maps 1 to 4
        // onto MAN, WOMAN, KID and LIFE_STYLE; any other number leaves the current AppConfig
        // category unchanged.
        int channelType = StringUtil.parseIntOr(type, 1);
        switch (channelType) {
            case 1:
                AppConfig.setCategory(context, AppConfig.Category.MAN);
                break;
            case 2:
                AppConfig.setCategory(context, AppConfig.Category.WOMAN);
                break;
            case 3:
                AppConfig.setCategory(context, AppConfig.Category.KID);
                break;
            case 4:
                AppConfig.setCategory(context, AppConfig.Category.LIFE_STYLE);
                break;
            default:
        }
    }

    /**
     * 获取当前频道码
     */
    public static String getChannelCode() {
        // Inverse of setChannelByType for the four shared codes, plus 5 for YOHOOD; a category
        // outside these five yields an empty string. AppConfig.getCategory is read anew for each
        // comparison.
        String channelCode = "";
        if (AppConfig.getCategory() == AppConfig.Category.MAN) {
            channelCode = String.valueOf(1);
        } else if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            channelCode = String.valueOf(2);
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            channelCode = String.valueOf(3);
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            channelCode = String.valueOf(4);
        } else if (AppConfig.getCategory() == AppConfig.Category.YOHOOD) {
            channelCode = String.valueOf(5);
        }
        return channelCode;
    }

    /**
     * 获取频道ICON
     */
    public static int getChannelIconRes() {
        // MAN, YOHOOD and any other category keep the default MAN icon; only WOMAN, KID and
        // LIFE_STYLE choose their own.
        int channelIconRes = R.drawable.channel_man;
        if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            channelIconRes = R.drawable.channel_woman;
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            channelIconRes = R.drawable.channel_kid;
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            channelIconRes = R.drawable.channel_cigar;
        }
        return channelIconRes;
    }

    /**
     * 获取频道Banner
     */
    public static int getChannelBannerRes() {
        // Same selection as getChannelIconRes, with the MAN banner as the default.
        int channelBannerRes = R.drawable.banner_man;
        if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            channelBannerRes = R.drawable.banner_woman;
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            channelBannerRes = R.drawable.banner_kid;
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            channelBannerRes = R.drawable.banner_life;
        }
        return channelBannerRes;
    }

    /**
     * 判断价格是否为0
     */
    public static boolean isZeroPrice(String preStr) {
        // Compares whole strings only, so "0", "0.00" and "-¥0" count as zero while variants such
        // as "0.0", "¥0" or " 0" do not; a null input gives false through TextUtils.equals.
        if (TextUtils.equals(preStr, "0") || TextUtils.equals(preStr, "-¥0") || TextUtils.equals(preStr,
                "0.00")) {
            // Writes an empty debug entry each time a zero price is found; it has no effect on the
            // result.
            AnalyticsLog.logDebug("", "");
            return true;
        } else {
            return false;
        }
    }

    /**
     * With an address id the address list opens in selection mode carrying that id, and
     * from_returns is put only when true; without an id the edit screen opens to create an
     * address. Both start for result with request code 6, which the calling activity's
     * onActivityResult has to match.
     */
    public static void openAddressSelect(Activity activity, String addressID, boolean fromReturns) {
        Intent intent = new Intent();
        if (!StringUtil.isBlank(addressID)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSelect", true);
            if (fromReturns) {
                bundle.putBoolean("from_returns", fromReturns);
            }
            bundle.putString("address_id", addressID);
            intent.putExtras(bundle);
            // The application context here only supplies the package for the component; the launch
            // itself goes through the activity, so the result returns to that activity.
            intent.setClass(activity.getApplicationContext(), AddressManagerActivity.class);
        } else {
            intent.setClass(activity.getApplicationContext(), AddressEditActivity.class);
            intent.putExtra("fromSelectAddr", true);
        }
        activity.startActivityForResult(intent, 6);
    }

    /**
     * 获取客户端版本号
     */
    public static String getVersionName() {
        // Returns "" when the package lookup fails, since the catch leaves the initial value; the
        // application-wide context is used, so no caller context is needed.
        String versionName = "";
        try {
            PackageManager pm = YohoBuyApplicationLike.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(
                    YohoBuyApplicationLike.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Turns a hyphenated number into international form by prefixing a plus and replacing every
     * hyphen with a space: "86-12345" becomes "+86 12345". Text without a hyphen comes back
     * unchanged, and an empty or null input returns null, not "".
     */
    public static String formatPhone(String contact) {
        if (!TextUtils.isEmpty(contact)) {
            if (contact.contains("-")) {
                contact = "+" + contact.replace("-", " ");
            }
        } else {
            contact = null;
        }
        return contact;
    }

    /**
     * 不能超过宽度的一半 多余的用省略号代替
     *
     * @param textView
     */
    public static void ellipsizeText(TextView textView, int width) {
        // Measures with a fresh Paint set only to the view's text size.
        Paint pFont = new Paint();
        pFont.setTextSize(textView.getTextSize());
        // The limit is half the width by integer division, so 301 gives 150. Text within the limit
        // is left untouched, and a view already narrowed by an earlier call is not widened again
        // when its text later fits.
        if (pFont.measureText(textView.getText().toString()) > width / 2) {
            textView.setWidth(width / 2);
            // valueOf("END") resolves to TruncateAt.END; single-line mode is what lets the end
            // ellipsis show.
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setSingleLine(true);
        }

    }

    /**
     * Appends a country label to the given row and, when isYohoshow is set, a global tag image
     * after it, in that order. The label is built the same way as in createCountryTag but reads
     * the country name and plane flag from the product info.
     */
    public static void addCountryTag(LinearLayout linearLayout, Context context, ProductDetailResponse.ProductInfo productInfo, int drawableId,
                                     boolean isYohoshow) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 18));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        // Only the exact string "Y" shows the leading icon with 5dp spacing; null or lowercase
        // values show none.
        if ("Y".equals(productInfo.getIs_plane())) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.but_btn_local, 0, 0, 0);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 5));
        }
        textView.setPadding(
                DensityUtils.dp2px(context, 5),
                0,
                DensityUtils.dp2px(context, 5), 0);
        textView.setBackgroundColor(context.getResources().getColor(R.color.c_f8f8f8));
        textView.setTextSize(12);
        textView.setText(TextUtils.isEmpty(productInfo.getCountry_name()) ? "" : productInfo.getCountry_name());
        textView.setTextColor(context.getResources().getColor(R.color.c_707070));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        linearLayout.addView(textView);

        if (isYohoshow) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imagelayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 18));
            // A 1dp left margin separates the image from the label; its width follows the drawable
            // while its height matches the label's 18dp.
            imagelayoutParams.setMargins(DensityUtils.dp2px(context, 1), 0, 0, 0);
            imagelayoutParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(imagelayoutParams);
            imageView.setImageResource(R.drawable.ic_nav_global_tag);
            linearLayout.addView(imageView);
        }

    }

    /**
     * Builds the same 60x18dp label as addCountryTag from plain strings and returns it without
     * attaching it, so the caller adds it to a parent; its vertical gravity setting applies only
     * inside a LinearLayout.
     */
    public static TextView createCountryTag(Context context, String countryName, String isPlane) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 18));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        if ("Y".equals(isPlane)) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.but_btn_local, 0, 0, 0);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 5));
        }
        textView.setPadding(
                DensityUtils.dp2px(context, 5),
                0,
                DensityUtils.dp2px(context, 5), 0);
        textView.setBackgroundColor(context.getResources().getColor(R.color.c_f8f8f8));
        textView.setTextSize(12);
        textView.setText(TextUtils.isEmpty(countryName) ? "" : countryName);
        textView.setTextColor(context.getResources().getColor(R.color.c_707070));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        return textView;
    }

    /**
     * Keeps the first four and last four characters around a fixed run of ten asterisks, whatever
     * the real length: "13812345678" becomes "1381**********5678". Strings shorter than 8 come
     * back whole, and null or empty gives "".
     */
    public static String maskMiddle(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        } else {
            int len = phone.length();
            if (len >= 8) {
                return phone.substring(0, 4) + "**********" + phone.substring(len - 4, len);
            }
            return phone;
        }
    }

    /**
     * 清除外部存储上的文件缓存，非webview
     */
    public static void clearAppCache() {
        // Deletes the direct entries of the external cache folder; File.delete fails quietly on
        // non-empty subfolders, so their contents stay. A missing folder makes listFiles return
        // null and the method returns early.
        File cacheDir = new File(CACHE_DIR);
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Clears the app's internal cache folder one level deep through deleteFilesIn.
     */
    public static void clearCacheDir(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    /**
     * Builds the private data path from the package name rather than asking the context, then
     * removes the database files one level deep; open database connections are not closed here.
     */
    public static void clearDatabases(Context context) {
        deleteFilesIn(new File("/data/data/" + context.getPackageName() + "/databases"));
    }

    /**
     * Removes the preference files on disk; values already loaded into SharedPreferences objects
     * in memory are not touched by this code.
     */
    public static void clearSharedPrefs(Context context) {
        deleteFilesIn(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * Hands the WebView folder to AppUtils.deleteRecursively instead of deleteFilesIn, which only
     * works one level deep.
     */
    public static void clearWebViewCache(Context context) {
        AppUtils.deleteRecursively(context, new File("/data/data/" + context.getPackageName() + "/app_webview"));
    }

    /**
     * Runs clearWebViewCache on an AsyncTask only when AppConfig reports the WebView cache as
     * enabled; the call returns at once with no completion signal, and the task holds only the
     * application context.
     */
    public static void clearCacheInBackground() {
        if (AppConfig.isWebViewCacheEnabled())
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    clearWebViewCache(YohoBuyApplicationLike.getContext());
                    return null;
                }
            }.execute();
    }

    /**
     * Same condition and same background deletion as clearCacheInBackground.
     */
    public static void clearCacheInBackgroundAgain() {
        if (AppConfig.isWebViewCacheEnabled())
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    clearWebViewCache(YohoBuyApplicationLike.getContext());
                    return null;
                }
            }.execute();
    }

    /**
     * Removes the direct entries of the app's internal files folder.
     */
    public static void clearFilesDir(Context context) {
        deleteFilesIn(context.getFilesDir());
    }

    public static void clearExternalCache(Context context) {
        // Only touches external storage while it is mounted; getExternalCacheDir can still return
        // null, which deleteFilesIn ignores.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    public static void clearDirectory(String path) {
        deleteFilesIn(new File(path));
    }

    /**
     * Runs every clear step on the calling thread, in order: internal cache, external cache,
     * databases, preferences, files, WebView data, then each extra path given. The file work
     * blocks, so calling it from the main thread stalls the UI for as long as the deletions take.
     */
    public static void clearAllCache(Context context, String... filePaths) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        clearWebViewCache(context);
        for (String filePath : filePaths) {
            clearDirectory(filePath);
        }
    }

    /**
     * Ignores a null, missing or non-directory argument and deletes only the directory's direct
     * children; subfolders that still hold files survive because File.delete does not recurse.
     */
    private static void deleteFilesIn(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File eachFile : files) {
                eachFile.delete();
            }
        }
    }

    /**
     * Starts with product_limit_1, so any type other than 1 to 3 gets it too; type 2 maps to
     * product_limit_3 and type 3 to product_limit_2, not in numeric order.
     */
    public static String getTitleForType(int type) {
        Context context = YohoBuyApplicationLike.getContext();
        String title = context.getResources().getString(R.string.product_limit_1);
        switch (type) {
            case 1:
                title = context.getResources().getString(R.string.product_limit_1);
                break;
            case 2:
                title = context.getResources().getString(R.string.product_limit_3);
                break;
            case 3:
                title = context.getResources().getString(R.string.product_limit_2);
                break;
        }
        return title;
    }

    /**
     * 识别分享口令
     */
    public static void handleClipboardShare(Context context, String menuCode) {
        // Reads a share token from the clipboard and opens the product or brand it names. Nothing
        // happens on the home and start screens, for a null context or code, or when the clipboard
        // is empty.
        if (context == null || menuCode == null || menuCode.equals("HomeActivity") || menuCode.equals("StartActivity"))
            return;
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) return;
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0)
            return;
        // A clip labelled share_data is the placeholder this method writes after consuming a
        // token, so that label means the token was already handled.
        if (clipData.getDescription() != null)
            if (clipData.getDescription().getLabel() != null)
                if (clipData.getDescription().getLabel().equals("share_data"))
                    return;
        ClipData.Item item = clipData.getItemAt(0);
        if (item.getText() != null) {
            String clipData1 = item.getText().toString();
            // Only text containing the app's share hint string is treated as a token.
            if (clipData1 != null && clipData1.contains(context.getResources().getString(R.string.hint_share))) {
                // 去掉口令
                clipboardManager.setPrimaryClip(ClipData.newPlainText("share_data", ""));
                Intent intent = new Intent();
                // The payload is the second dollar-separated field: for "text$payload$more"
                // cliparr[1] is "payload"; with fewer than two fields the method stops.
                String[] cliparr = clipData1.split("\\$");
                if (cliparr.length < 2) return;
                String productIDAndBrandID;
                try {
                    // The field may lack Base64 padding, which padBase64 restores before decoding;
                    // invalid Base64 throws IllegalArgumentException and ends the method quietly.
                    // The decoded bytes become text in the platform default charset.
                    productIDAndBrandID = new String(Base64.decode(padBase64(cliparr[1]), Base64.NO_WRAP));
                } catch (IllegalArgumentException e) {
                    return;
                }
                // The first decoded character picks the target: "p" followed by a product SKN or
                // "b" followed by a brand id; any other prefix opens nothing.
                if (productIDAndBrandID.startsWith("p")) {
                    //商品信息
                    String productSKN = productIDAndBrandID.substring(1, productIDAndBrandID.length());
                    intent.setClass(context, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProductSKN", productSKN);
                    intent.putExtras(bundle);
                    // No FLAG_ACTIVITY_NEW_TASK is set on either intent, so the context passed in
                    // should be an activity.
                    context.startActivity(intent);
                } else if (productIDAndBrandID.startsWith("b")) {
                    //品牌信息
                    String brandID = productIDAndBrandID.substring(1, productIDAndBrandID.length());
                    Intent brandIntent = new Intent(context, BrandDetailListActivity.class);
                    brandIntent.putExtra("brandId", brandID);
                    context.startActivity(brandIntent);
                }
            }
        }
    }

    /**
     * Appends "=" according to the remainder of the length divided by 4: a length of 10 leaves 2
     * and gets "==", 11 gets "=", 12 is unchanged, and a remainder of 1 gets three.
     */
    private static String padBase64(String base64) {
        if (base64.length() % 4 == 1) {
            base64 += "===";
        } else if (base64.length() % 4 == 2) {
            base64 += "==";
        } else if (base64.length() % 4 == 3) {
            base64 += "=";
        }
        return base64;

    }

    /**
     * 列表筛选项名称  new / price / discount
     */
    public static String getSortLabel(String sort) {
        // Returns null, not "", for any sort key other than new, price or discount, including
        // null.
        String filterMsg = null;
        if ("new".equals(sort)) {
            filterMsg = YohoBuyApplicationLike.getContext().getString(R.string.filter_new_in);
        } else if ("price".equals(sort)) {
            filterMsg = YohoBuyApplicationLike.getContext().getString(R.string.filter_price);
        } else if ("discount".equals(sort)) {
            filterMsg = YohoBuyApplicationLike.getContext().getString(R.string.filter_discount);
        }
        return filterMsg;
    }

    /**
     * 解密AES
     */
    @Keep
    public static String decryptAES(String sKey, String sSrc) {
        // Rejects any key whose default-charset bytes are not exactly 16 or 32 long by returning
        // "", which covers AES-128 and AES-256 keys.
        byte[] raw = null;
        String originalString = "";
        try {
            raw = sKey.getBytes();
            // Decoding happens before the key check, so malformed Base64 is reported as an error
            // even when the key would also be rejected.
            byte[] encrypted1 = Base64.decode(sSrc, Base64.NO_WRAP);//先用base64解密
            if (raw.length != 16 && raw.length != 32) {
                return "";
            }
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // Cipher.getInstance("AES") takes the provider's default mode and padding with no IV,
            // so the encrypting side has to use the same settings, as encryptAES does.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // A wrong key or corrupt data makes doFinal throw; the catch prints the trace, reports
            // the failure with the input text to EventTracker and returns "", so callers cannot
            // tell an error from an empty plaintext.
            byte[] original = cipher.doFinal(encrypted1);
            // Plaintext bytes are decoded with the platform default charset, matching getBytes in
            // encryptAES.
            originalString = new String(original);
        } catch (Exception e) {
            e.printStackTrace();
            String errStr = "data:" + sSrc;
            EventTracker.reportLpocError(YohoBuyApplicationLike.getContext(), "com.prirator.yohobuy.utils.Utils.decryptAES", "-1", "decryptAES", errStr, e.getMessage());
        }
        return originalString;
    }

    /**
     * 加密数据
     *
     * @param sKey Key
     * @param sSrc Source
     * @return BASE64
     */
    @Keep
    public static String encryptAES(String sKey, String sSrc) {
        // Mirror of decryptAES: same key-length rule, default transformation and error reporting,
        // returning single-line NO_WRAP Base64, or "" on any failure.
        String encryptedString = "";
        try {
            byte[] raw = sSrc.getBytes();
            byte[] keyBytes = sKey.getBytes();
            if (keyBytes.length != 16 && keyBytes.length != 32) {
                return "";
            }
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(raw);
            encryptedString = Base64.encodeToString(encrypted, Base64.NO_WRAP).trim();
        } catch (Exception e) {
            e.printStackTrace();
            String errStr = "data:" + sSrc;
            EventTracker.reportLpocError(YohoBuyApplicationLike.getContext(), "com.prirator.yohobuy.utils.Utils.encryptAES", "-1", "encryptAES", errStr, e.getMessage());
        }
        return encryptedString;
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String identity(String value) {
        return value;
    }

    /* 将第4位到第8位字符替换为*
     *
     * */
    public static String maskSensitive(String phone) {
        // Masks indices 3 through 7 inclusive, clamped to the length: "13812345678" gives
        // "138*****678", "abcde" gives "abc**" and "abcd" gives "abc*". Null and strings under 4
        // characters come back as they are.
        if (phone == null || phone.length() < 4) {
            return phone;
        }
        // For strings under 7 characters end equals the length, which no index exceeds, so
        // everything from index 3 on is masked.
        int end = phone.length() < 7 ? phone.length() : 7;
        StringBuilder str = new StringBuilder();

        for (int i = 0; i < phone.length(); i++) {
            if (i < 3 || i > end) {
                str.append(phone.charAt(i));
            } else {
                str.append("*");
            }
        }
        return str.toString();
    }

    /**
     * 提取字符串里的第一段数字
     *
     * @param str
     * @return String
     */
    public static String extractFirstNumber(String str) {
        // Returns the first run of ASCII digits: "abc123def45" gives "123", and text with no digit
        // gives "". The pattern is compiled anew on every call.
        Pattern r = Pattern.compile("\\d+");
        Matcher m = r.matcher(str);
        if (!m.find()) {
            return "";
        }
        return m.group();
    }

    /**
     * 获取频道id
     */
    public static String getChannelIdsForUser() {
        // MAN and any unlisted category give "1,3", WOMAN gives "2,3", and KID and LIFE_STYLE both
        // give "1,2,3"; getChannelIdsByType applies the same table to the codes 1 to 4.
        String result = "1,3";
        if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            result = "2,3";
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            result = "1,2,3";
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            result = "1,2,3";
        }
        return result;
    }

    /**
     * 获取频道
     *
     * @param channel_id
     */
    public static String getChannelIdsByType(int channel_id) {
        // Same table keyed by code: 2 gives "2,3", 3 and 4 give "1,2,3", and 1 or any other value
        // gives "1,3".
        String result = "1,3";
        if (channel_id == 2) {
            result = "2,3";
        } else if (channel_id == 3) {
            result = "1,2,3";
        } else if (channel_id == 4) {
            result = "1,2,3";
        }
        return result;
    }

    /**
     * 名称是否合法
     *
     * @param name
     * @return 是否合法
     */
    public static boolean isValidName(String name) {
        // Accepts one or more ASCII letters, digits, CJK ideographs from U+4E00 to U+9FA5, or
        // asterisks; an empty name fails because of the plus, and a null name throws.
        String pattern = "^[a-zA-Z0-9\u4e00-\u9fa5*]+$";
        boolean isMatch = Pattern.compile(pattern).matcher(name).matches();
        return isMatch && !name.contains(" ");
    }

    /**
     * 名称长度是否合法
     *
     * @param name
     * @return 是否合法
     */
    public static boolean isNameLengthValid(String name) {
        // Counts each ideograph from U+4E00 to U+9FA5 as 2 and every other char as 1, allowing at
        // most 20: ten ideographs pass at exactly 20, while eight ideographs and five letters make
        // 21 and fail. It walks chars, not code points, so a character outside the basic plane
        // counts as 2 through its two surrogates.
        int length = 0;
        for (int i = 0; i < name.length(); i++) {
            String tmp = name.substring(i, i + 1);
            if (tmp.matches("[\u4e00-\u9fa5]")) {
                length += 2;
            } else {
                length += 1;
            }
        }
        return length <= 20;
    }

    /**
     * Splits the text into code points, each one or two chars, and checks them with isEmojiChar,
     * returning at the first hit; blank input is reported as holding no emoji.
     */
    public static boolean containsEmoji(String source) {
        if (FormatUtils.isBlank(source)) {
            return false;
        }
        // codePointCount sizes the array so each surrogate pair lands in one slot: a letter
        // followed by one emoji is three chars but two entries.
        String[] emojis = new String[source.codePointCount(0, source.length())];
        for (int i = 0, offset = 0; i < emojis.length; i++) {
            int next = source.offsetByCodePoints(offset, 1);
            emojis[i] = source.substring(offset, next);
            offset = next;
        }
        for (String e : emojis) {
            if (isEmojiChar(e)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Classifies one code point string. A surrogate pair is rebuilt into its code point and
     * accepted from U+1D000 to U+1F77F; for example the pair D83D DE00 gives 0x3D * 0x400 + 0x200
     * + 0x10000 = 0x1F600. A single char is accepted in the listed symbol ranges, such as 0x2100
     * to 0x27FF except 0x263B, and also for NUL, tab, line feed and carriage return, so text
     * containing a newline counts as holding an emoji.
     */
    private static boolean isEmojiChar(String s) {
        char hs = s.charAt(0);
        if (0xd800 <= hs && hs <= 0xdbff) {
            if (s.length() > 1) {
                int uc = (hs - 0xd800) * 0x400 + (s.charAt(1) - 0xdc00) + 0x10000;
                if (0x1d000 <= uc && uc <= 0x1f77f) {
                    return true;
                }
            }
        } else if (s.length() > 1) {
            char ls = s.charAt(1);
            if (ls == 0x20e3) {
                return true;
            }
        } else if (0x2100 <= hs && hs <= 0x27ff && hs != 0x263b ||
                0x2b05 <= hs && hs <= 0x2b07 ||
                0x2934 <= hs && hs <= 0x2935 ||
                0x3297 <= hs && hs <= 0x3299 ||
                hs == 0xa9 || hs == 0xae || hs == 0x303d || hs == 0x3030 ||
                hs == 0x2b55 || hs == 0x2b1c || hs == 0x2b1b ||
                hs == 0x2b50 || hs == 0x231a || hs == 0x00 || hs == 0x09 || hs == 0x0a || hs == 0x0d) {
            return true;
        }

        return false;
    }

    /**
     * 是否由数字构成
     *
     * @param chars
     */
    public static boolean isDigitsOnly(String chars) {
        // Matches ASCII digits only; the empty check runs before the pattern, which would
        // otherwise match "", so empty and null give false, and full-width digits also give false.
        if (!TextUtils.isEmpty(chars)) {
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(chars);
            return m.matches();
        }
        return false;
    }

    /**
     * Opens the screen a link type names: "0" a brand product list, "1" a search with brandName as
     * the query, "2" a shop. Each type needs its own field non-empty (brandId, brandName or
     * shopId) or nothing happens, and other types are ignored. addNewTask adds
     * FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is not an activity.
     */
    public static void navigateTo(Context context, String productType, String shopId, String brandId, String brandName, @Nullable String shopTemplateType,
                                  boolean addNewTask, String appType) {
        if (context == null) return;
        if (productType == null) return;
        if ("0".equals(productType)) {
            if (!TextUtils.isEmpty(brandId)) {
                Intent intent = new Intent(context, BrandDetailListActivity.class);
                intent.putExtra("brandId", brandId);
                intent.putExtra("brandName", brandName == null ? "" : brandName);
                if (!TextUtils.isEmpty(appType))
                    intent.putExtra("app_type", appType);
                if (addNewTask) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else if ("1".equals(productType)) {
            if (!TextUtils.isEmpty(brandName)) {
                HashMap<String, String> requestQueryMap = new HashMap<String, String>();
                requestQueryMap.put("query", brandName);
                if (!TextUtils.isEmpty(appType))
                    requestQueryMap.put("app_type", appType);
                Intent intent = new Intent(context, SearchResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map_parms", requestQueryMap);
                bundle.putString("act_title", brandName);
                intent.putExtras(bundle);
                if (addNewTask) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else if ("2".equals(productType)) {
            if (!TextUtils.isEmpty(shopId)) {
                Intent intent;
                // Shop template "1" opens BrandStoreBaseModelActivity, "3" opens
                // RNRedPersonBrandActivity, and anything else, null included, opens the shop home,
                // choosing RNBrandStoreHomeActivity when RnSwitchConfig.rnDp is set and
                // BrandStoreHomeActivity otherwise.
                if (TextUtils.equals(shopTemplateType, "1")) {
                    intent = new Intent(context, BrandStoreBaseModelActivity.class);
                    intent.putExtra("brandstore_shop_id", shopId);
                    intent.putExtra("brandName", brandName == null ? "" : brandName);
                } else if (TextUtils.equals(shopTemplateType, "3")) {
                    intent = new Intent(context, RNRedPersonBrandActivity.class);
                    intent.putExtra("brandstore_shop_id", shopId);
                } else {
                    if (RnSwitchConfig.rnDp) {
                        intent = new Intent(context, RNBrandStoreHomeActivity.class);
                        if (addNewTask) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    } else {
                        intent = new Intent(context, BrandStoreHomeActivity.class);
                    }
                    intent.putExtra("brandstore_shop_id", shopId);
                }
                if (!TextUtils.isEmpty(appType))
                    intent.putExtra("app_type", appType);
                if (addNewTask) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }


    /**
     * 根据参数跳转品牌、搜索或店铺页
     */
    public static void navigateByParams(Context context, HashMap<String, Object> dataMap) {
        // Unpacks a map into navigateToWithType arguments; absent keys become null, false or 0.
        // Each present value must have the expected type, Strings for the text keys, a Boolean
        // under tag and an Integer under is_red_shop, or the cast throws ClassCastException; a key
        // mapped to null under tag or is_red_shop throws on unboxing.
        String type = dataMap.containsKey("type") ? (String) dataMap.get("type") : null;
        String brandstore_shop_id = dataMap.containsKey("shop_id") ? (String) dataMap.get("shop_id") : null;
        String brandID = dataMap.containsKey("brand_id") ? (String) dataMap.get("brand_id") : null;
        String brandName = dataMap.containsKey("name") ? (String) dataMap.get("name") : null;
        String shopTemplateType = dataMap.containsKey("shop_template_type") ? (String) dataMap.get("shop_template_type") : null;
        boolean addNewTask = dataMap.containsKey("tag") ? (Boolean) dataMap.get("tag") : false; //是否需要重新启动一个activity
        String appType = dataMap.containsKey("app_type") ? (String) dataMap.get("app_type") : null;
        int isRedShop = dataMap.containsKey("is_red_shop") ? (Integer) dataMap.get("is_red_shop") : 0; //是不是红人店

        navigateToWithType(context, type, brandstore_shop_id, brandID, brandName, shopTemplateType, addNewTask, appType, isRedShop);
    }

    /**
     * Extends navigateTo in two ways: a shop with isRedShop equal to 1 opens
     * RNRedPersonBrandActivity whatever its template type, and type "3" opens the global goods
     * list. Type "3" checks no field, so brandName and brandId may reach that screen as null.
     */
    public static void navigateToWithType(Context context, String productType, String shopId, String brandId, String brandName, @Nullable String shopTemplateType,
                                          boolean addNewTask, String appType, int isRedShop) {
        if (context == null) return;
        if (productType == null) return;
        if ("0".equals(productType)) {
            if (!TextUtils.isEmpty(brandId)) {
                Intent intent = new Intent(context, BrandDetailListActivity.class);
                intent.putExtra("brandId", brandId);
                intent.putExtra("brandName", brandName == null ? "" : brandName);
                if (!TextUtils.isEmpty(appType))
                    intent.putExtra("app_type", appType);
                if (addNewTask) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else if ("1".equals(productType)) {
            if (!TextUtils.isEmpty(brandName)) {
                HashMap<String, String> requestQueryMap = new HashMap<String, String>();
                requestQueryMap.put("query", brandName);
                if (!TextUtils.isEmpty(appType))
                    requestQueryMap.put("app_type", appType);
                Intent intent = new Intent(context, SearchResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map_parms", requestQueryMap);
                bundle.putString("act_title", brandName);
                intent.putExtras(bundle);
                if (addNewTask) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else if ("2".equals(productType)) {
            if (!TextUtils.isEmpty(shopId)) {
                Intent intent;
                // Tested before the template type, so a shop flagged with 1 and template "1" still
                // opens RNRedPersonBrandActivity.
                if (isRedShop == 1) {
                    intent = new Intent(context, RNRedPersonBrandActivity.class);
                    intent.putExtra("brandstore_shop_id", shopId);
                } else if (TextUtils.equals(shopTemplateType, "1")) {
                    intent = new Intent(context, BrandStoreBaseModelActivity.class);
                    intent.putExtra("brandstore_shop_id", shopId);
                    intent.putExtra("brandName", brandName == null ? "" : brandName);
                } else if (TextUtils.equals(shopTemplateType, "3")) {
                    intent = new Intent(context, RNRedPersonBrandActivity.class);
                    intent.putExtra("brandstore_shop_id", shopId);
                } else {
                    // rnDp is read at call time, so changing it affects the next navigation
                    // without restarting anything.
                    if (RnSwitchConfig.rnDp) {
                        intent = new Intent(context, RNBrandStoreHomeActivity.class);
                        if (addNewTask) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    } else {
                        intent = new Intent(context, BrandStoreHomeActivity.class);
                    }
                    intent.putExtra("brandstore_shop_id", shopId);
                }
                if (!TextUtils.isEmpty(appType))
                    intent.putExtra("app_type", appType);
                if (addNewTask) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else if ("3".equals(productType)) {
            Intent intent = new Intent(context, GlobalGoodsListActivity.class);
            intent.putExtra("brandName", brandName);
            intent.putExtra("brandId", brandId);
            intent.putExtra("fromChannel", "fromBrand");
            if (addNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
//        shopId            店铺id
//        productType       链接类型  0：品牌  1：搜索  2：店铺  3：全球购品牌列表
//        brandId           品牌id
//        brandName         品牌名称或者搜索关键字
//        shopTemplateType  店铺 类型
    }

    /**
     * Joins getId of each Product in the raw list with commas, skipping items of any other type;
     * the trailing comma is removed, so ids 5 and 7 give "5,7". An empty list, or one without
     * Products, gives "".
     */
    public static String joinIds(List items) {
        StringBuilder builder = new StringBuilder();
        for (Object item : items) {
            if (item instanceof Product) {
                builder.append(((Product) item).getId()).append(",");
            }
        }
        // The final comma is removed only when more than one character was written.
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Same joining on getProduct_id for a typed list; a null list throws.
     */
    public static String joinProductIds(List<Product> items) {
        StringBuilder builder = new StringBuilder();
        for (Product item : items) {
            builder.append(item.getProduct_id()).append(",");
        }
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * A null or empty list gives ""; otherwise the product ids are joined with commas and the
     * trailing comma removed.
     */
    public static String joinProductIdsOrEmpty(List<ProductInfo2> items) {
        if (items != null && items.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (ProductInfo2 item : items) {
                builder.append(item.getProduct_id()).append(",");
            }
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Builds one JSON object per product group: TAB_ID is the 1-based position, PACKAGE_GOODS the
     * comma-joined product ids, and PACKAGE_ID the bundle id read from the first group for every
     * entry. Null data or a null group list gives null rather than an empty array.
     */
    public static JSONArray buildPackageJson(GoodsGroupResponse data) {
        JSONArray array = null;
        if (data != null && data.getData() != null) {
            List<GoodsGroupResponse.ProductGroup> productGroups = data.getData();
            array = new JSONArray();
            for (int index = 0; index < productGroups.size(); index++) {
                JSONObject packageObj = new JSONObject();
                // A failure while filling an object, such as a group without bundle info, is
                // swallowed; the object is still added with whichever keys were set before the
                // failure.
                try {
                    packageObj.put("TAB_ID", "" + (index + 1));
                    packageObj.put("PACKAGE_GOODS", joinPackageProductIds(productGroups.get(index).getProductList()));
                    packageObj.put("PACKAGE_ID", productGroups.get(0).getBundleInfo().getBundleId());
                } catch (Exception ignored) {
                }
                array.put(packageObj);
            }
        }
        return array;
    }

    /**
     * A null or empty list gives ""; otherwise the entries' product ids are joined with commas.
     */
    public static String joinPackageProductIds(List<GoodsGroupResponse.ProductEntry> items) {
        if (items != null && items.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (GoodsGroupResponse.ProductEntry item : items) {
                builder.append(item.getProduct_id()).append(",");
            }
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Same shape as joinProductIdsOrEmpty, joining SKNs instead of product ids.
     */
    public static String joinProductSkns(List<ProductInfo2> items) {
        if (items != null && items.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (ProductInfo2 item : items) {
                builder.append(item.getProduct_skn()).append(",");
            }
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Opens the store listing for this package through a market: URI; NEW_TASK lets any context
     * start it, and the exception thrown when no app handles the URI is swallowed, so nothing
     * happens then.
     */
    public static void openMarket(Context context) {
        if (context != null) {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * The url without the "[host]name" tag a debug url carries after it.
     */
    public static String stripHostTag(String url) {
        // Cuts at the last "[host]" tag: "abc[host]foo" gives "abc". A url without the tag, or
        // null, comes back unchanged.
        int index = url == null ? -1 : url.lastIndexOf("[host]");
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * The host name a debug url carries after its "[host]" tag ("" when it has none).
     */
    public static String getHeaderHost(String url) {
        // Uses the last tag, so "a[host]b[host]c" gives "c"; null gives "".
        int index = url == null ? -1 : url.lastIndexOf("[host]");
        return index < 0 ? "" : url.substring(index + "[host]".length());
    }

    /**
     * Returns what follows the last "[host]" tag, 6 being the tag's length. Callers must ensure
     * the tag is present; getHeaderHost is the variant that handles a missing tag.
     */
    public static String getHostPath(String url) {
        return url.substring(url.lastIndexOf("[host]") + 6, url.length());
    }

    /**
     * Returns the text before the last "[host]" tag; without the tag substring(0, -1) throws
     * StringIndexOutOfBoundsException, so callers must check first or use stripHostTag.
     */
    public static String getHostPrefix(String url) {
        return url.substring(0, url.lastIndexOf("[host]"));
    }

    /**
     * Reports only connection and other I/O failures, with the stack trace, to EventTracker;
     * ConnectException is tested first because it is itself an IOException, and any other
     * throwable or an empty error code reports nothing.
     */
    public static void reportNetworkError(String errCd, Throwable throwable) {
        if (TextUtils.isEmpty(errCd))
            return;
        String errMsg = null;
        if (throwable instanceof ConnectException) {
            errMsg = "ConnectException";
        } else if (throwable instanceof IOException) {
            errMsg = "IOException";
        }
        if (errMsg != null)
            EventTracker.reportImageError(YohoBuyApplicationLike.getContext(), errCd, errMsg, StringUtil.getStackTraceString(throwable));
    }

    /**
     * Compares the version code stored under yohobuy_version_code, 0 on a first run, with the
     * running build's. On an upgrade it raises NewTabMainContainerActivity.isCouponRedirectPending
     * and cleans up in the background; otherwise it lowers the flag. The flag is set on the
     * calling thread before the task starts, so readers see it at once.
     */
    public static void checkVersionUpgrade() {
        Context ctx = YohoBuyApplicationLike.getContext();
        PrefsHelper prefsHelper = new PrefsHelper(ctx, "user_config");
        // The helper over the user_config file is captured by the task below, which writes through
        // it off the main thread.
        final int uv = prefsHelper.getInt("yohobuy_version_code", 0);
        if (uv < YohoBuyApplicationLike.VERNAME_INFO.mVerCode) {
            NewTabMainContainerActivity.isCouponRedirectPending = true;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Stored versions before 354 also lose the image folder; every upgrade loses
                    // the bundle folder and the WebView cache, the latter through one more
                    // AsyncTask.
                    if (uv < 354) {
                        FileUtils.deleteRecursively(new File(AppConfig.imgDir));
                    }
                    // version changed
                    FileUtils.deleteRecursively(new File(AppConfig.bundleDir));
                    Utils.clearCacheInBackground();
                    prefsHelper.remove("patchv");
                    prefsHelper.remove("rn_patchv");
                    // The new version code is written last, so if the process dies mid-cleanup the
                    // next start still sees the old code and runs every step again.
                    prefsHelper.putInt("yohobuy_version_code", YohoBuyApplicationLike.VERNAME_INFO.mVerCode);
                    return null;
                }
            }.execute();
        } else {
            // version not changed
            NewTabMainContainerActivity.isCouponRedirectPending = false;
        }
    }

    /**
     * Maps the login type to a numeric LOGIN_TYPE on the YB_MY_LOGIN event: general 0, qq 1, sina
     * 2, alipay 3, wechat 4, quick 5; any other value, null included, sends no event.
     */
    public static void trackLoginType(String loginType) {
        if ("general".equals(loginType)) {
            EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(), "YB_MY_LOGIN", new Object[]{"LOGIN_TYPE", 0});
        } else if ("qq".equals(loginType)) {
            EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(), "YB_MY_LOGIN", new Object[]{"LOGIN_TYPE", 1});
        } else if ("sina".equals(loginType)) {
            EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(), "YB_MY_LOGIN", new Object[]{"LOGIN_TYPE", 2});
        } else if ("alipay".equals(loginType)) {
            EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(), "YB_MY_LOGIN", new Object[]{"LOGIN_TYPE", 3});
        } else if ("wechat".equals(loginType)) {
            EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(), "YB_MY_LOGIN", new Object[]{"LOGIN_TYPE", 4});
        } else if ("quick".equals(loginType)) {
            EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(), "YB_MY_LOGIN", new Object[]{"LOGIN_TYPE", 5});
        }
    }

    /**
     * 设置服务器地址  且更新其余的相关依赖地址
     *
     * @param serviceBase 服务主机
     * @param apiBase     接口主机
     */
    public static void setServerUrls(String serviceBase, String apiBase) {
        // Overrides each base only when its argument is non-empty, then always rebuilds the
        // operations v4, v5 and help urls from serviceBase, so those three follow whichever
        // service base is current. Other endpoint fields, including apiDefault, apiFallback and
        // apiRoot that setEnvironment copies from apiBase, are not recomputed here.
        if (!TextUtils.isEmpty(serviceBase)) {
            Endpoints.serviceBase = serviceBase;
        }
        if (!TextUtils.isEmpty(apiBase)) {
            Endpoints.apiBase = apiBase;
        }
        Endpoints.operationsV5Url = Endpoints.serviceBase + "/operations/api/v5/";
        Endpoints.operationsV4Url = Endpoints.serviceBase + "/operations/api/v4/";
        Endpoints.helpUrl = Endpoints.operationsV5Url + "help/";
    }

    /**
     * Chooses the endpoint set at startup from ConfigHolder: with all settings enabled, a custom
     * host pair wins, then a host chosen from the list; in every other case the ONLINE set
     * applies. A custom host pair only replaces the service and API bases, so the remaining fields
     * keep the values they held before.
     */
    public static void loadServerEnv() {
        if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isAllSettingEnabled()) {
            if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomHostEnabled()) {
                setServerUrls(ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getBaseHost(), ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getBaseApi());
            } else {
                if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomListHostEnabled()) {
                    setEnvironment(ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getListHost());
                } else {
                    setEnvironment("ONLINE");
                }
            }
        } else
            setEnvironment("ONLINE");
    }

    /**
     * Same choice as loadServerEnv, except that the caller's isOverride decides instead of
     * ConfigHolder's isAllSettingEnabled.
     */
    public static void refreshServerEnv(boolean isOverride) {
        if (isOverride) {
            if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomHostEnabled()) {
                setServerUrls(ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getBaseHost(), ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getBaseApi());
            } else {
                if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomListHostEnabled()) {
                    setEnvironment(ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getListHost());
                } else {
                    setEnvironment("ONLINE");
                }
            }
        } else
            setEnvironment("ONLINE");
    }

    /**
     * Writes one full set of base urls into Endpoints, UrlConfig and ApiClient.ApiUrls for the
     * named environment: TEST, DEV or LOCALTEST1 to LOCALTEST4, while any other name, ONLINE and
     * null included, selects the production set. Afterwards every derived url is rebuilt from the
     * new bases, so that part must stay after the branches.
     */
    public static void setEnvironment(String name) {
        try {
            if ("TEST".equals(name)) {
                Endpoints.apiBase = "http://api.gray.infra.example/";
                Endpoints.payUrl = "http://pay.mall.example/payment/data.html";
                Endpoints.serviceBase = "http://service.gray.infra.example";
                Endpoints.yohoodBase = "http://www.festival.example/mobileapi/";
                Endpoints.billBase = "http://bill.m.mall.example/api/shopapp";
                Endpoints.globalApiBase = "http://preview.soa.global.mall.example";
                Endpoints.alipayNotifyUrl = "http://service.gray.infra.example/payment/alipay_notify";
                Endpoints.lbBase = "http://m.mall.example/lb/v1";
                Endpoints.hfBase = "http://m.mall.example/hf/v1";
                Endpoints.iconfigBase = "http://iconfig.shop.example";
                Endpoints.apiBaseAlt = "http://api.gray.infra.example/";
                Endpoints.showBase = "http://www.gallery.example/gallery/v3/fragment/";
                Endpoints.alipaySuccessUrl = "http://preview.soa.global.mall.example/order/api/v1/pay/alipayPaySuccess";
                Endpoints.singleBase = "http://single.gray.infra.example";
                UrlConfig.socialUrl = "http://social.gray.infra.example/social";
                UrlConfig.mobileApiUrl = "http://www.festival.example/mobileapi";
                ApiClient.ApiUrls.LIVE_URL = "http://preapi.live.shop.example/v1/";
                ApiClient.ApiUrls.API_URL = "http://api.gray.infra.example/";
                Endpoints.installmentBase = "https://m.mall.example/home/installment/";
            } else if ("DEV".equals(name)) {
                Endpoints.apiBase = "http://dev-api.infra.example:9999";
                Endpoints.payUrl = "http://pay.test.mall.example/payment/data.html";
                Endpoints.serviceBase = "http://dev-service.infra.example:9999";
                Endpoints.yohoodBase = "http://festival.test.shop.example/mobileapi/";
                Endpoints.billBase = "http://bill.m.mall.example/api/shopapp";
                Endpoints.globalApiBase = "http://global-test-soa.infra.example:9999";
                Endpoints.alipayNotifyUrl = "dev-service.infra.example:9999/payment/alipay_notify";
                Endpoints.lbBase = "http://embed.test.shop.example/appembed";
                Endpoints.hfBase = "http://m.mall.example/hf/v1";
                Endpoints.iconfigBase = "http://iconfig.shop.example";
                Endpoints.apiBaseAlt = "http://dev-api.infra.example:9999";
                Endpoints.showBase = "http://gallery.test.shop.example/gallery/v3/fragment/";
                Endpoints.alipaySuccessUrl = "http://global-test-soa.infra.example:9999/order/api/v1/pay/alipayPaySuccess";
                Endpoints.singleBase = "http://single.shop.example";
                UrlConfig.socialUrl = "http://api-test3.infra.example:9999/social";
                UrlConfig.mobileApiUrl = "http://festival.test.shop.example/mobileapi";
                ApiClient.ApiUrls.LIVE_URL = "http://apilive.shop.example/v1/";
                ApiClient.ApiUrls.API_URL = "http://api.gray.infra.example/";
                Endpoints.installmentBase = "http://m.mall.example/home/installment/";
            } else if ("LOCALTEST1".equals(name)) {
                Endpoints.apiBase = "http://api-test1.infra.example:9999/";
                Endpoints.payUrl = "http://pay.test.mall.example/payment/data.html";
                Endpoints.serviceBase = "http://service-test1.infra.example:9999";
                Endpoints.yohoodBase = "http://festival.test.shop.example/mobileapi/";
                Endpoints.billBase = "http://bill.m.mall.example/api/shopapp";
                Endpoints.globalApiBase = "http://global-test-soa.infra.example:9999";
                Endpoints.alipayNotifyUrl = "service-test1.infra.example:9999/payment/alipay_notify";
                Endpoints.lbBase = "http://api-test2.infra.example:9999/lb/v1";
                Endpoints.hfBase = "http://m.mall.example/hf/v1";
                Endpoints.iconfigBase = "http://iconfig.shop.example";
                Endpoints.apiBaseAlt = "http://api-test1.infra.example:9999/";
                Endpoints.showBase = "http://gallery.test.shop.example/gallery/v3/fragment/";
                Endpoints.alipaySuccessUrl = "http://global-test-soa.infra.example:9999/order/api/v1/pay/alipayPaySuccess";
                Endpoints.singleBase = "http://api-test1.infra.example:9999";
                UrlConfig.socialUrl = "http://social-test3.infra.example:8095/social";
                UrlConfig.mobileApiUrl = "http://festival.test.shop.example/mobileapi";
                ApiClient.ApiUrls.LIVE_URL = "http://apilive.shop.example/v1/";
                ApiClient.ApiUrls.API_URL = "http://api-test1.infra.example:9999/";
                Endpoints.installmentBase = "http://m.mall.example/home/installment/";
            } else if ("LOCALTEST2".equals(name)) {
                Endpoints.apiBase = "http://api-test2.infra.example:9999/";
                Endpoints.payUrl = "http://pay.test.mall.example/payment/data.html";
                Endpoints.serviceBase = "http://service-test2.infra.example:9999";
                Endpoints.yohoodBase = "http://festival.test.shop.example/mobileapi/";
                Endpoints.billBase = "http://bill.m.mall.example/api/shopapp";
                Endpoints.globalApiBase = "http://global-test-soa.infra.example:9999";
                Endpoints.alipayNotifyUrl = "service-test2.infra.example:9999/payment/alipay_notify";
                Endpoints.lbBase = "http://api-test2.infra.example:9999/lb/v1";
                Endpoints.hfBase = "http://m.mall.example/hf/v1";
                Endpoints.iconfigBase = "http://iconfig.shop.example";
                Endpoints.apiBaseAlt = "http://api-test2.infra.example:9999/";
                Endpoints.showBase = "http://gallery.test.shop.example/gallery/v3/fragment/";
                Endpoints.alipaySuccessUrl = "http://global-test-soa.infra.example:9999/order/api/v1/pay/alipayPaySuccess";
                Endpoints.singleBase = "http://api-test2.infra.example:9999";
                UrlConfig.socialUrl = "http://social-test3.infra.example:8095/social";
                UrlConfig.mobileApiUrl = "http://festival.test.shop.example/mobileapi";
                ApiClient.ApiUrls.LIVE_URL = "http://apilive.shop.example/v1/";
                ApiClient.ApiUrls.API_URL = "http://api-test2.infra.example:9999/";
                Endpoints.installmentBase = "http://m.mall.example/home/installment/";
            } else if ("LOCALTEST3".equals(name)) {
                Endpoints.apiBase = "http://api-test3.infra.example:9999/";
                Endpoints.payUrl = "http://pay.test.mall.example/payment/data.html";
                Endpoints.serviceBase = "http://service-test3.infra.example:9999";
                Endpoints.yohoodBase = "http://festival.test.shop.example/mobileapi/";
                Endpoints.billBase = "http://bill.m.mall.example/api/shopapp";
                Endpoints.globalApiBase = "http://global-test-soa.infra.example:9999";
                Endpoints.alipayNotifyUrl = "service-test3.infra.example:9999/payment/alipay_notify";
                Endpoints.lbBase = "http://api-test2.infra.example:9999/lb/v1";
                Endpoints.hfBase = "http://m.mall.example/hf/v1";
                Endpoints.iconfigBase = "http://iconfig.shop.example";
                Endpoints.apiBaseAlt = "http://api-test3.infra.example:9999/";
                Endpoints.showBase = "http://gallery.test.shop.example/gallery/v3/fragment/";
                Endpoints.alipaySuccessUrl = "http://global-test-soa.infra.example:9999/order/api/v1/pay/alipayPaySuccess";
                Endpoints.singleBase = "http://api-test3.infra.example:9999";
                UrlConfig.socialUrl = "http://social-test3.infra.example:8095/social";
                UrlConfig.mobileApiUrl = "http://festival.test.shop.example/mobileapi";
                ApiClient.ApiUrls.LIVE_URL = "http://apilive.shop.example/v1/";
                ApiClient.ApiUrls.API_URL = "http://api-test3.infra.example:9999/";
                Endpoints.installmentBase = "http://m.mall.example/home/installment/";
            } else if ("LOCALTEST4".equals(name)) {
                Endpoints.apiBase = "http://api-test4.infra.example:9999/";
                Endpoints.payUrl = "http://pay.test.mall.example/payment/data.html";
                Endpoints.serviceBase = "http://service-test4.infra.example:9999";
                Endpoints.yohoodBase = "http://festival.test.shop.example/mobileapi/";
                Endpoints.billBase = "http://bill.m.mall.example/api/shopapp";
                Endpoints.globalApiBase = "http://global-test-soa.infra.example:9999";
                Endpoints.alipayNotifyUrl = "service-test4.infra.example:9999/payment/alipay_notify";
                Endpoints.lbBase = "http://api-test2.infra.example:9999/lb/v1";
                Endpoints.hfBase = "http://m.mall.example/hf/v1";
                Endpoints.iconfigBase = "http://iconfig.shop.example";
                Endpoints.apiBaseAlt = "http://api-test4.infra.example:9999/";
                Endpoints.showBase = "http://gallery.test.shop.example/gallery/v3/fragment/";
                Endpoints.alipaySuccessUrl = "http://global-test-soa.infra.example:9999/order/api/v1/pay/alipayPaySuccess";
                Endpoints.singleBase = "http://api-test4.infra.example:9999";
                UrlConfig.socialUrl = "http://social-test3.infra.example:8095/social";
                UrlConfig.mobileApiUrl = "http://festival.test.shop.example/mobileapi";
                ApiClient.ApiUrls.LIVE_URL = "http://apilive.shop.example/v1/";
                ApiClient.ApiUrls.API_URL = "http://api-test4.infra.example:9999/";
                Endpoints.installmentBase = "http://m.mall.example/home/installment/";
            } else {
                Endpoints.apiBase = "http://api.shop.example/";
                Endpoints.payUrl = "http://pay.mall.example/payment/data.html";
                Endpoints.serviceBase = "http://service.shop.example";
                Endpoints.yohoodBase = "http://www.festival.example/mobileapi/";
                Endpoints.billBase = "http://bill.m.mall.example/api/shopapp";
                Endpoints.globalApiBase = "http://api-global.mall.example";
                Endpoints.alipayNotifyUrl = "http://service.shop.example/payment/alipay_notify";
                Endpoints.lbBase = "http://m.mall.example/lb/v1";
                Endpoints.hfBase = "http://m.mall.example/hf/v1";
                Endpoints.iconfigBase = "http://iconfig.shop.example";
                Endpoints.apiBaseAlt = "http://api.shop.example/";
                Endpoints.showBase = "http://www.gallery.example/gallery/v3/fragment/";
                Endpoints.alipaySuccessUrl = "http://api-global.mall.example/order/api/v1/pay/alipayPaySuccess";
                Endpoints.singleBase = "http://single.shop.example";
                UrlConfig.socialUrl = "http://social.shop.example/social";
                UrlConfig.mobileApiUrl = "http://www.festival.example/mobileapi";
                ApiClient.ApiUrls.LIVE_URL = "http://apilive.shop.example/v1/";
                ApiClient.ApiUrls.API_URL = "http://api.shop.example/";
                Endpoints.installmentBase = "https://m.mall.example/home/installment/";
                // unionBase is assigned only in this branch, so switching to another environment
                // keeps the value set by an earlier call or its initial value.
                Endpoints.unionBase = "http://union.shop.example";
            }
            // The derived urls read bases just assigned above; helpUrl in turn reads
            // operationsV5Url, so those two lines must keep their order.
            Endpoints.uploadUrl = Endpoints.globalApiBase + "/image/api/v1/upload/uploadprivate";
            // apiDefault, apiFallback and apiRoot all start equal to apiBase after each switch.
            Endpoints.apiDefault = Endpoints.apiBase;
            Endpoints.apiFallback = Endpoints.apiBase;
            Endpoints.lbV2Url = Endpoints.iconfigBase + "/lb/v2";
            Endpoints.hfV2Url = Endpoints.iconfigBase + "/hf/v2";
            Endpoints.appUpdateUrl = Endpoints.iconfigBase + "/appupdate";
            Endpoints.rnV2Url = Endpoints.iconfigBase + "/rn/v2";
            Endpoints.operationsV5Url = Endpoints.serviceBase + "/operations/api/v5/";
            Endpoints.operationsV4Url = Endpoints.serviceBase + "/operations/api/v4/";
            Endpoints.helpUrl = Endpoints.operationsV5Url + "help/";
            Endpoints.brandUrl = "http://m.mall.example/product/index/brand?";
            Endpoints.introUrl = "http://m.mall.example/product/index/intro?";
            Endpoints.favoriteUrl = Endpoints.singleBase + "/favorite/";
            Endpoints.apiRoot = Endpoints.apiBase;
            // installment
            Endpoints.installmentIndexUrl = Endpoints.installmentBase + "index";
            Endpoints.installmentIndexFromUrl = Endpoints.installmentBase + "index?fromPage=aFP_Instalment";
            Endpoints.installmentReviewUrl = Endpoints.installmentBase + "review?status=";
            Endpoints.installmentHelpUrl = Endpoints.installmentBase + "help?";
            Endpoints.bankCardUrl = Endpoints.installmentBase + "bank-card";
            Endpoints.bindCardUrl = Endpoints.installmentBase + "bind-card?name=";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getChannelName() {
        return channelName;
    }

    public static void setChannelName(String channelNameTemp) {
        channelName = channelNameTemp;
    }

    /**
     * Passes search type 0, which gives the general search page name when the context is a search
     * screen.
     */
    public static String getPageName(Context context) {
        return getPageNameFor(context, 0);
    }

    /**
     * Maps the context's activity class to an analytics page name, testing instanceof in a fixed
     * order so the first match wins; unlisted screens and a null context give null. For search
     * results, searchType 1, 2 and 3 select the store search, store listing and VIP level names,
     * and any other value the general search name.
     */
    public static String getPageNameFor(Context context, int searchType) {
        if (context != null) {
            // Only tab state 0 names the home page; a container on any other tab falls through to
            // null.
            if (context instanceof NewTabMainContainerActivity) {
                if (((NewTabMainContainerActivity) context).getMainTabState() == 0) {
                    return "aFP_Home";
                }
            } else if (context instanceof CategoryDetailListActivity) {
                return "aFP_CategoryProList";
            } else if (context instanceof BrandDetailListActivity) {
                return "aFP_BrandProList";
            } else if (context instanceof SpecialSubjectDetailListActivity) {
                return "aFP_SpecialProList";
            } else if (context instanceof SearchResultActivity) {
                if (searchType == 1) {
                    return "aFP_StoreSearchProList";
                } else if (searchType == 2) {
                    return "aFP_StoreAllProList";
                } else if (searchType == 3) {
                    return "aFP_VipLevelProList";
                } else {
                    return "aFP_SearchProList";
                }
            } else if (context instanceof BrandStoreBaseModelActivity) {
                return "aFP_StoreBase";
            } else if (context instanceof NewProductActivity) {
                return "aFP_LatestProList";
            } else if (context instanceof VipDetailListActivity) {
                return "aFP_VipProList";
            } else if (context instanceof ShortInSizeActivity) {
                return "aFP_ShortSizeProList";
            } else if (context instanceof GlobalProductFavActivity) {
                return "aFP_MineCollectionGoods";
            } else if (context instanceof BrowseHistoryActivity) {
                return "aFP_MineBrowseHistory";
            } else if (context instanceof CouponProductActivity) {
                return "aFP_CouponProList";
            } else if (context instanceof PromotionListActivity) {
                return "aFP_PromotionProList";
            } else if (context instanceof InstalmentListActivity) {
                return "aFP_InstalmentProList";
            } else if (context instanceof PhotoSearchResultActivity) {
                return "aFP_PhotoSearchProList";
            } else if (context instanceof SecLvChanActivity) {
                return "aFP_SubChannel";
            }
        }
        return null;
    }

    /**
     * Logs an image that failed to load: its url with the failure type and cause.
     */
    public static void trackImgError(String url, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // Builds the reason from the failure type and, when present, the cause's message, then
        // writes it as a warning with the url; a null reason leaves an empty suffix.
        String reason = "";
        if (failReason != null) {
            reason = failReason.getType() + (failReason.getCause() != null ? " " + failReason.getCause().getMessage() : "");
        }
        android.util.Log.w("YohoImageLoader", "image load failed: " + url + " " + reason);
    }

    /**
     * Switches the shopping gender: "1" men, "2" women (other values change nothing). The gender
     * filter is kept in the "gender" preferences, where the next start reads it.
     */
    public static void setGender(Context context, String gender) {
        // The type is applied through ConfigManager before getGenderString is read, so the stored
        // string describes the new gender.
        com.prirator.ConfigManager.GENDERTYPE type;
        if ("1".equals(gender)) {
            type = com.prirator.ConfigManager.GENDERTYPE.MAN;
        } else if ("2".equals(gender)) {
            type = com.prirator.ConfigManager.GENDERTYPE.WOMAN;
        } else {
            return;
        }
        com.prirator.ConfigManager.setGenderType(context, type);
        // Stores the string under the key gender in the preferences file also named gender.
        cn.yohoutils.StorageUtil.saveStringDataBySharedPreferences(context, "gender", "gender",
                com.prirator.ConfigManager.getGenderString());
    }

    /** The digits of data in their order, e.g. "**** 1234" gives "1234"; null gives "". */
    public static String getNumbersFromStringData(String data) {
        // The class allows only 0 to 9, so non-ASCII digits are removed along with everything
        // else.
        return data == null ? "" : data.replaceAll("[^0-9]", "");
    }

    /** The product ids of the goods, comma-separated ("" for none). */
    public static String getProListId(List<com.prirator.yohobuy.home.model.GoodsParams> items) {
        // Writes the comma before every item but the first, so no trailing separator needs
        // removing: ids 4 and 9 give "4,9".
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (com.prirator.yohobuy.home.model.GoodsParams item : items) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(item.getProduct_id());
            }
        }
        return builder.toString();
    }

    /** The product SKNs of the goods, comma-separated ("" for none). */
    public static String getGlobalProListSkn(List<com.prirator.yohobuy.home.model.GoodsParams> items) {
        // Same joining as getProListId, over product SKNs.
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (com.prirator.yohobuy.home.model.GoodsParams item : items) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(item.getProduct_skn());
            }
        }
        return builder.toString();
    }

    /**
     * Shared across the process; setOriginH5Url may store null, which getOriginH5Url reports as
     * "".
     */
    private static String originH5Url = "";

    /** The H5 url the app was opened from ("jump_url" of the main screen's intent), "" if none. */
    public static String getOriginH5Url() {
        return originH5Url == null ? "" : originH5Url;
    }

    public static void setOriginH5Url(String url) {
        originH5Url = url;
    }

    /**
     * Text of a brand or shop coupon's state: 3 claimed, 2 used, anything else claimable.
     */
    public static String getCouponStatusText(int status) {
        Context context = YohoBuyApplicationLike.getContext();
        if (status == 3) {
            return context.getString(R.string.coupon_getted);
        } else if (status == 2) {
            return context.getString(R.string.coupon_already_spent);
        }
        return context.getString(R.string.coupon_get);
    }

    /**
     * Whether the app may make the network requests a login needs (INTERNET permission).
     */
    public static boolean checkPermission(Context context) {
        // checkCallingOrSelfPermission checks the app's own grant when not serving an IPC call; a
        // null context gives false without a check.
        return context != null && context.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
