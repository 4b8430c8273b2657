/*
 * Holds a brand's icon, id and name, and builds a list of brands from a JSON array with one object
 * per element.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌数据
 */
public class Brand implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mBrandIco;
    private String mBrandId;
    private String mBrandName;

    /**
     * Absent keys become empty strings through optString. If an element is not a JSON object,
     * getJSONObject throws; the trace is printed and the brands parsed before it are returned. A
     * null array throws NullPointerException from length(), which is not caught.
     */
    public static List<Brand> extractFromJson(JSONArray jsonArray) {
        List<Brand> brands = new ArrayList<Brand>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Brand brand = new Brand();
                brand.setmBrandIco(jsonObject.optString("brand_ico"));
                brand.setmBrandId(jsonObject.optString("id"));
                brand.setmBrandName(jsonObject.optString("brand_name"));
                brands.add(brand);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return brands;
    }

    public String getmBrandIco() {
        return mBrandIco;
    }

    public void setmBrandIco(String mBrandIco) {
        this.mBrandIco = mBrandIco;
    }

    public String getmBrandId() {
        return mBrandId;
    }

    public void setmBrandId(String mBrandId) {
        this.mBrandId = mBrandId;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }
}
