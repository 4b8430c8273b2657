package unnamed;

import com.prirator.AppConfig;
import com.prirator.yohobuy.publicmodel.BrandInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.yohoutils.StorageUtil;

/**
 * The brands searched for lately, kept as a serialized list in a file of the brand category
 * directory (one file for the global shop, one for the rest): oldest first, at most five,
 * a brand searched again moves to the end.
 */
public class BrandHistoryCache {

    private static final int MAX_HISTORY = 5;

    public static String getHistoryPath(boolean globalShop) {
        return AppConfig.brandCategoryDir + globalShop + "BrandSearchCache.bin";
    }

    public static String getHistoryFile(boolean globalShop) {
        return getHistoryPath(globalShop);
    }

    public static String getRecentBrandsPath(boolean globalShop) {
        return getHistoryPath(globalShop);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<BrandInfo> loadHistory(boolean globalShop) {
        Object obj = StorageUtil.FileToObject(getHistoryPath(globalShop));
        return obj instanceof ArrayList ? (ArrayList<BrandInfo>) obj : null;
    }

    public static ArrayList<BrandInfo> getHistory(boolean globalShop) {
        return loadHistory(globalShop);
    }

    public static ArrayList<BrandInfo> loadRecentBrands(boolean globalShop) {
        return loadHistory(globalShop);
    }

    public static ArrayList<BrandInfo> load(boolean globalShop) {
        return loadHistory(globalShop);
    }

    public static ArrayList<BrandInfo> getCache(boolean globalShop) {
        return loadHistory(globalShop);
    }

    /**
     * Appends the brand (moving it to the end if it is there already), drops the oldest beyond
     * five, saves and returns the list.
     */
    public static ArrayList<BrandInfo> addHistory(boolean globalShop, BrandInfo info) {
        ArrayList<BrandInfo> list = loadHistory(globalShop);
        if (list == null) {
            list = new ArrayList<BrandInfo>();
        }
        if (list.contains(info)) {
            list.remove(info);
        } else if (list.size() >= MAX_HISTORY) {
            list.remove(0);
        }
        list.add(info);
        new File(AppConfig.brandCategoryDir).mkdirs();
        StorageUtil.SerializeToFile(list, getHistoryPath(globalShop));
        return list;
    }

    /**
     * The list as the React Native side reads it: brand_name, id, type, shop_id,
     * shop_template_type, is_red_shop of each brand.
     */
    public static JSONArray toJson(List<BrandInfo> list) {
        JSONArray array = new JSONArray();
        if (list == null) {
            return array;
        }
        for (BrandInfo info : list) {
            if (info == null) {
                continue;
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("brand_name", info.getmBrandName());
                obj.put("id", info.getmBrandID());
                obj.put("type", info.getmType());
                obj.put("shop_id", info.getmShopId());
                obj.put("shop_template_type", info.getShop_template_type());
                obj.put("is_red_shop", info.getIs_red_shop());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(obj);
        }
        return array;
    }
}
