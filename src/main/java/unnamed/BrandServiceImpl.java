/*
 * Fetches category and shop data from the server and turns the JSON replies into result objects.
 * Each public method builds a parameter map whose "method" entry selects the server call, posts it
 * through NetHelper, and hands the reply text to a SafeJsonUtils helper or to the private category
 * parser. The three shop-based calls return null without sending anything when the shop id is
 * empty. The category parser fills a CategoryResponse in stages, so a bad section of the reply
 * drops only that section rather than the whole result. The class has no fields, so calls share no
 * state.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.text.TextUtils;

import com.prirator.yohobuy.publicmodel.CategoryResponse;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandServiceImpl implements StatApi
{

    @Override
    public ApiResult recordView(String from){
        // The page tag is not checked, so a null or empty value still goes into the map. The reply
        // is parsed by hand in parseSortResponse rather than by a SafeJsonUtils helper.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.sort.get");
        params.put("fromPage", from);
        String response = NetHelper.postDefault("获取分类", params);
        CategoryResponse entity = parseSortResponse(response);
        return entity;
    }

    @Override
    public ApiResult recordEvent(String shopID,String from){
        Map<String, String> params = new HashMap<String, String>();
        // An empty or null shop id ends the call before any request is made, so callers get null
        // here as well as from a failed parse.
        if (TextUtils.isEmpty(shopID)){
            return null;
        }
        params.put("method", "app.shop.getSortInfo");
        params.put("shop_id", shopID);
        params.put("fromPage", from);
        // Gender is sent as an empty string, so the request carries the key with no value rather
        // than leaving it out.
        params.put("gender", "");

        String response = NetHelper.postDefault("获取店铺商品二级分类列表",params);
        // Only the object under the reply's "data" key is mapped into ItemListResponse.
        ApiResult entity = SafeJsonUtils.fromJsonWithKey(response, ItemListResponse.class, "data");
        return entity;
    }
    @Override
    public ApiResult recordClick(String shopID,String from){
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(shopID)){
            return null;
        }
        params.put("method", "app.shops.getShopsBrands");
        params.put("fromPage", from);
        params.put("shop_id", shopID);
        params.put("gender", "");
        String response = NetHelper.postDefault("获取店铺品牌列表",params);
        // As in recordEvent, only the "data" object is mapped, here into BrandListResponse.
        ApiResult entity = SafeJsonUtils.fromJsonWithKey(response, BrandListResponse.class, "data");
        return entity;
    }
    @Override
    public ApiResult recordExpose(String shopID,String from){
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(shopID)){
            return null;
        }
        params.put("method", "app.shops.getIntro");
        params.put("shop_id", shopID);
        params.put("fromPage",from);
        // Unlike the other calls, this one goes through the signed options path, with the
        // builder's user and channel parameter flags both set to false.
        String response = NetHelper.postWithOptionsSigned("获取店铺介绍", params,true,new NetHelper.RequestOptions.Builder().setUserParams(false).setChannelParams(false).build());
        // The whole reply, not a "data" sub-object, is handed to fromJsonChecked for ShopResponse.
        ApiResult entity = SafeJsonUtils.fromJsonChecked(response, ShopResponse.class);
        return entity;
    }

    /**
     * Builds a CategoryResponse by hand from the reply text. The result is never null: if the text
     * is not JSON or lacks code, message or data, the outer catch logs and the partly filled
     * object is returned. For example, when only message is missing, code is set but data is not.
     * Inner objects are created through categoryResponse.new, so each Category, CategorySub and
     * RelationParameter is bound to this response.
     */
    private  CategoryResponse parseSortResponse(String str){
        CategoryResponse categoryResponse = new CategoryResponse();

        try{
            JSONObject jsonObject = new JSONObject(str);
            // getInt and getString throw on a missing key, which jumps to the outer catch. Code is
            // set first, so it survives a missing message.
            categoryResponse.setCode(jsonObject.getInt("code"));
            categoryResponse.setMessage(jsonObject.getString("message"));

            // A missing or non-object data value ends parsing here and leaves data unset on the
            // result.
            JSONObject jsonData = jsonObject.getJSONObject("data");
            // CategoryData is created before the four lists and attached at the end, so it
            // collects whichever lists parsed.
            CategoryResponse.CategoryData  categoryData = categoryResponse.new CategoryData();
            // Each of the four lists (boy, girl, kids, lifestyle) has its own try, so an error
            // inside one leaves only that list unset while the others are still parsed.
            try{
                JSONArray JSONArrayBoy = jsonData.getJSONArray("boy");

                List<CategoryResponse.Category> CategoryBoy = new ArrayList<>();

                for (int i = 0; i < JSONArrayBoy.length(); i++){
                    JSONObject jsonBoy = JSONArrayBoy.getJSONObject(i);
                    CategoryResponse.Category category = categoryResponse.new Category();
                    CategoryResponse.RelationParameter categoryParameter;

                    // getString throws when a key is absent, which abandons the whole boy list.
                    // org.json coerces numbers to text, so a numeric category_id of 12 is stored
                    // as "12".
                    category.setCategory_name(jsonBoy.getString("category_name"));
                    category.setCategory_id(jsonBoy.getString("category_id"));
                    category.setNode_count(jsonBoy.getString("node_count"));
                    category.setSort_ico(jsonBoy.getString("sort_ico"));
                    category.setParent_id(jsonBoy.getString("parent_id"));


                    JSONObject jsonBoyPar = jsonBoy.optJSONObject("relation_parameter");
                    // The raw relation_parameter object is kept as text alongside the parsed
                    // RelationParameter, which takes only its sort value.
                    category.setRelation_parameterStr(jsonBoyPar.toString());

                    categoryParameter = categoryResponse.new RelationParameter();
                    // optString gives an empty string when sort is absent, so a missing sort does
                    // not abandon the category.
                    categoryParameter.setSort(jsonBoyPar.optString("sort"));
                    category.setRelation_parameter(categoryParameter);

                    // The sub list is created before its try, so the category always receives a
                    // list, possibly empty.
                    List<CategoryResponse.CategorySub> CategoryListSub = new ArrayList<>();
                    // Sub-category errors are caught per category: entries read before the failure
                    // stay in the list, and the parent is still added. For example, a sub array of
                    // three entries where the second lacks parent_id yields a list holding only
                    // the first.
                    try{
                        JSONArray JSONArrayBoySub = jsonBoy.getJSONArray("sub");
                        for (int j = 0; j < JSONArrayBoySub.length(); j++){
                            JSONObject jsonBoySub = JSONArrayBoySub.getJSONObject(j);
                            CategoryResponse.CategorySub categorySub = categoryResponse.new CategorySub();

                            categorySub.setCategory_name(jsonBoySub.getString("category_name"));
                            categorySub.setCategory_id(jsonBoySub.getString("category_id"));
                            categorySub.setNode_count(jsonBoySub.getString("node_count"));
                            categorySub.setSort_ico(jsonBoySub.getString("sort_ico"));
                            categorySub.setParent_id(jsonBoySub.getString("parent_id"));


                            JSONObject jsonBoySubPar = jsonBoySub.optJSONObject("relation_parameter");
                            categorySub.setRelation_parameterStr(jsonBoySubPar.toString());

                            CategoryResponse.RelationParameter categoryParameter1 = categoryResponse.new RelationParameter();
                            categoryParameter1.setSort(jsonBoySubPar.optString("sort"));
                            categorySub.setRelation_parameter(categoryParameter1);

                            CategoryListSub.add(categorySub);

                        }
                    }catch (Throwable e){
                        Logger.log("BrandServiceImpl", "no value for boy sub");
                    }
                    category.setSub(CategoryListSub);
                    CategoryBoy.add(category);
                }
                    // The list is stored only after every element is read, so a failure in any boy
                    // element leaves boy unset rather than partly filled.
                    categoryData.setBoy(CategoryBoy);
            } catch (Throwable e){
                Logger.log("BrandServiceImpl", "parse boy error");
            }
            try{
                // Same steps as the boy list, applied to the girl array and its sub arrays, with
                // girl-specific log messages.
                JSONArray JSONArrayGirl = jsonData.getJSONArray("girl");
                List<CategoryResponse.Category> CategoryGirl = new ArrayList<>();

                for (int i = 0; i < JSONArrayGirl.length(); i++){
                    JSONObject jsonGirl = JSONArrayGirl.getJSONObject(i);

                    CategoryResponse.Category category = categoryResponse.new Category();

                    CategoryResponse.RelationParameter categoryParameter;

                    category.setCategory_name(jsonGirl.getString("category_name"));
                    category.setCategory_id(jsonGirl.getString("category_id"));
                    category.setNode_count(jsonGirl.getString("node_count"));
                    category.setSort_ico(jsonGirl.getString("sort_ico"));
                    category.setParent_id(jsonGirl.getString("parent_id"));

                    JSONObject jsonGirlPar = jsonGirl.optJSONObject("relation_parameter");
                    category.setRelation_parameterStr(jsonGirlPar.toString());

                    categoryParameter = categoryResponse.new RelationParameter();
                    categoryParameter.setSort(jsonGirlPar.optString("sort"));
                    category.setRelation_parameter(categoryParameter);


                    List<CategoryResponse.CategorySub> CategoryListSub = new ArrayList<>();
                    try{
                        JSONArray jsonArraySub = jsonGirl.getJSONArray("sub");
                        for (int j = 0; j < jsonArraySub.length(); j++){
                            JSONObject jsonGirlSub = jsonArraySub.getJSONObject(j);
                            CategoryResponse.CategorySub categorySub = categoryResponse.new CategorySub();

                            categorySub.setCategory_name(jsonGirlSub.getString("category_name"));
                            categorySub.setCategory_id(jsonGirlSub.getString("category_id"));
                            categorySub.setNode_count(jsonGirlSub.getString("node_count"));
                            categorySub.setSort_ico(jsonGirlSub.getString("sort_ico"));
                            categorySub.setParent_id(jsonGirlSub.getString("parent_id"));


                            JSONObject jsonGirlSubPar = jsonGirlSub.optJSONObject("relation_parameter");
                            categorySub.setRelation_parameterStr(jsonGirlSubPar.toString());

                            CategoryResponse.RelationParameter categoryParameter1 = categoryResponse.new RelationParameter();
                            categoryParameter1.setSort(jsonGirlSubPar.optString("sort"));
                            categorySub.setRelation_parameter(categoryParameter1);

                            CategoryListSub.add(categorySub);
                        }
                    }catch (Throwable e){
                        Logger.log("BrandServiceImpl", "no value for girl sub");
                    }
                    category.setSub(CategoryListSub);
                    CategoryGirl.add(category);
                }
                categoryData.setGirl(CategoryGirl);
            }catch (Throwable e){
                Logger.log("BrandServiceImpl", "parse girl error");
            }
            try{
                // Same steps again for the kids array, stored through setKids.
                JSONArray JSONArrayKids = jsonData.getJSONArray("kids");
                List<CategoryResponse.Category> CategoryKids = new ArrayList<>();

                for (int i = 0; i < JSONArrayKids.length(); i++){
                    JSONObject jsonKids = JSONArrayKids.getJSONObject(i);
                    CategoryResponse.Category category = categoryResponse.new Category();
                    CategoryResponse.RelationParameter categoryParameter;

                    category.setCategory_name(jsonKids.getString("category_name"));
                    category.setCategory_id(jsonKids.getString("category_id"));
                    category.setNode_count(jsonKids.getString("node_count"));
                    category.setSort_ico(jsonKids.getString("sort_ico"));
                    category.setParent_id(jsonKids.getString("parent_id"));

                    JSONObject jsonKidsPar = jsonKids.optJSONObject("relation_parameter");
                    category.setRelation_parameterStr(jsonKidsPar.toString());

                    categoryParameter = categoryResponse.new RelationParameter();
                    categoryParameter.setSort(jsonKidsPar.optString("sort"));
                    category.setRelation_parameter(categoryParameter);


                    List<CategoryResponse.CategorySub> CategoryListSub = new ArrayList<>();
                    try{
                        JSONArray JSONArrayKidsSub = jsonKids.getJSONArray("sub");
                        for (int j = 0; j < JSONArrayKidsSub.length(); j++){
                            JSONObject jsonKidsSub = JSONArrayKidsSub.getJSONObject(j);
                            CategoryResponse.CategorySub categorySub = categoryResponse.new CategorySub();

                            categorySub.setCategory_name(jsonKidsSub.getString("category_name"));
                            categorySub.setCategory_id(jsonKidsSub.getString("category_id"));
                            categorySub.setNode_count(jsonKidsSub.getString("node_count"));
                            categorySub.setSort_ico(jsonKidsSub.getString("sort_ico"));
                            categorySub.setParent_id(jsonKidsSub.getString("parent_id"));

                            JSONObject jsonKidsSubPar = jsonKidsSub.optJSONObject("relation_parameter");
                            categorySub.setRelation_parameterStr(jsonKidsSubPar.toString());

                            CategoryResponse.RelationParameter categoryParameter1 = categoryResponse.new RelationParameter();
                            categoryParameter1.setSort(jsonKidsSubPar.optString("sort"));
                            categorySub.setRelation_parameter(categoryParameter1);
                            CategoryListSub.add(categorySub);
                        }
                    }catch (Throwable e){
                        Logger.log("BrandServiceImpl", "no value for kids sub");
                    }

                    category.setSub(CategoryListSub);

                    CategoryKids.add(category);
                }

                categoryData.setKids(CategoryKids);
            }catch (Throwable e){
                Logger.log("BrandServiceImpl", "parse kids error");
            }
            try{
                // Same steps for the lifestyle key, stored through setLifestyle.
                JSONArray JSONArrayLifes = jsonData.getJSONArray("lifestyle");
                List<CategoryResponse.Category> CategoryLifes = new ArrayList<>();

                for (int i = 0; i < JSONArrayLifes.length(); i++){
                    JSONObject jsonLifes = JSONArrayLifes.getJSONObject(i);
                    CategoryResponse.Category category = categoryResponse.new Category();
                    CategoryResponse.RelationParameter categoryParameter;

                    category.setCategory_name(jsonLifes.getString("category_name"));
                    category.setCategory_id(jsonLifes.getString("category_id"));
                    category.setNode_count(jsonLifes.getString("node_count"));
                    category.setSort_ico(jsonLifes.getString("sort_ico"));
                    category.setParent_id(jsonLifes.getString("parent_id"));

                    JSONObject jsonLifesPar = jsonLifes.optJSONObject("relation_parameter");
                    category.setRelation_parameterStr(jsonLifesPar.toString());

                    categoryParameter = categoryResponse.new RelationParameter();
                    categoryParameter.setSort(jsonLifesPar.optString("sort"));
                    category.setRelation_parameter(categoryParameter);


                    List<CategoryResponse.CategorySub> CategoryListSub = new ArrayList<>();
                    try{
                        JSONArray JSONArrayLifesSub = jsonLifes.getJSONArray("sub");
                        for (int j = 0; j < JSONArrayLifesSub.length(); j++){
                            JSONObject jsonLifesSub = JSONArrayLifesSub.getJSONObject(j);
                            CategoryResponse.CategorySub categorySub = categoryResponse.new CategorySub();

                            categorySub.setCategory_name(jsonLifesSub.getString("category_name"));
                            categorySub.setCategory_id(jsonLifesSub.getString("category_id"));
                            categorySub.setNode_count(jsonLifesSub.getString("node_count"));
                            categorySub.setSort_ico(jsonLifesSub.getString("sort_ico"));
                            categorySub.setParent_id(jsonLifesSub.getString("parent_id"));

                            JSONObject jsonLifesSubPar = jsonLifesSub.optJSONObject("relation_parameter");
                            categorySub.setRelation_parameterStr(jsonLifesSubPar.toString());

                            CategoryResponse.RelationParameter categoryParameter1 = categoryResponse.new RelationParameter();
                            categoryParameter1.setSort(jsonLifesSubPar.optString("sort"));
                            categorySub.setRelation_parameter(categoryParameter1);

                            CategoryListSub.add(categorySub);
                        }
                    }catch (Throwable e){
                        Logger.log("BrandServiceImpl", "no value for lifestyle sub");
                    }

                    category.setSub(CategoryListSub);

                    CategoryLifes.add(category);
                }

                categoryData.setLifestyle(CategoryLifes);
            }catch (Throwable e){
                Logger.log("BrandServiceImpl", "parse lifestyle error");
            }

            // Data is attached after all four sections have been tried. It is set even when some
            // lists are missing, but not when reading data itself failed.
            categoryResponse.setData(categoryData);

        } catch (Throwable e) {
            Logger.log("BrandServiceImpl", "parse category error");
        }

        // Returned in every case, including failure, with code, message and data holding whatever
        // had been read.
        return categoryResponse;
    }
}
