/*
 * Wraps the global-purchase endpoints. Each public method copies its arguments into a fresh string
 * map under the server's key names, sends it with NetHelper.get or NetHelper.post to a path on
 * BASE_GLOBAL_HOST or BASEURL_API_OPERATION, and turns the reply string into an RrtMsg-typed
 * model. Most replies go through MarketJsonUtils. The home feed, the category tree and the
 * pay-done banners are instead walked by hand with org.json in this class. No state is shared
 * between calls apart from the constant log tag, so the methods have no required call order, and
 * each one returns only after NetHelper hands back the reply string.
 */
package com.prirator.globalshop.serviceapi.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.IYohoBuyConst;
import com.prirator.globalshop.serviceapi.definition.IGlobalGoodsService;
import com.prirator.globalshop.serviceapi.model.GlobalAddressObject;
import com.prirator.globalshop.serviceapi.model.GlobalIsHasOrder;
import com.prirator.globalshop.serviceapi.model.GlobalOrderDetail;
import com.prirator.yohobuy.fav.model.FavProduct;
import com.prirator.yohobuy.mine.model.ExpressInfo;
import com.prirator.yohobuy.mine.model.MineOrder;
import com.prirator.yohobuy.order.model.CancelOrderReason;
import com.prirator.yohobuy.publicmodel.AddToCart;
import com.prirator.yohobuy.publicmodel.Category;
import com.prirator.yohobuy.publicmodel.Category.CategoryDetail;
import com.prirator.yohobuy.publicmodel.Category.CategoryDetailSub;
import com.prirator.yohobuy.serverapi.model.BrandListBanner;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeListParser;
import com.prirator.yohobuy.serverapi.model.home.HomeRootData;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtil;
import cn.cyretix.util.Logger;

/**
 * Implements IGlobalGoodsService. Every request map is built inside the call that uses it, and the
 * only field is a final string constant.
 */
public class GlobalGoodsServiceImpl implements IGlobalGoodsService{
    /**
     * Prefix passed to Logger.log by the hand-written parsers, so each logged failure names this
     * class.
     */
    private final String TAG="GlobalGoodsServiceImpl:";
    /**
     * Fetches the brand list by POST, while most calls here use GET. The only parameter this
     * method adds is the fromPage tag, and the reply string goes to
     * MarketJsonUtils.toObjectTransform unchanged.
     */
    @Override
    public RrtMsg getBrandList() {
        Map<String,String> params=new HashMap<String, String>();
        params.put("fromPage","aFP_GlobalBrand");
        return MarketJsonUtils.toObjectTransform(NetHelper.post(
                "全球购品牌列表",IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                        +"/editor/api/v1/brand/brandList",params));
    }

    /**
     * Returns null without sending anything when SystemUtil reports no network, because json stays
     * null and the private overload maps null to null. The int paging values are sent as decimal
     * strings, so limit 20 and page 3 become "20" and "3".
     */
    @Override
    public RrtMsg getGlobalHomeData(Context context, String content_code, int limit, int page) {
        String json = null;
        if(SystemUtil.yohoIsNetworkAvailable(context)){
            Map<String,String> params=new HashMap<String, String>();
            params.put("content_code", content_code);
            params.put("limit",limit+"");
            params.put("page",page+"");
            params.put("fromPage", "aFP_GlobalPurchase");
            json= NetHelper.get("获取全球购首页数据",IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION+"resource/home",params,true);
        }
        // With a String argument this call resolves to the private overload below, not back to
        // this method, so there is no recursion.
        return getGlobalHomeData(json);
    }

    /**
     * Builds a HomeRootData only when the reply parses and has a data object, and otherwise
     * returns null. Code and message come from the top level, while the paging numbers come from
     * inside data. Each element of data.list is handed to HomeListParser.handleJsonResult in turn,
     * so the list keeps the server's ordering.
     */
    private  HomeRootData getGlobalHomeData(String json) {
        HomeRootData rootData=null;
        // A null json, as passed when no network is available, skips parsing entirely and returns
        // null.
        if(json!=null){
            // The object is filled separately and only copied to rootData at the end, so a
            // JSONException halfway through leaves the caller with null rather than a half-built
            // result.
            HomeRootData parsedData=new HomeRootData();
            List<HomeBaseData> baseDatalist=new ArrayList<HomeBaseData>();
            try {

                JSONObject mJson = new JSONObject(json);

                // optInt and optString yield 0 and "" when the keys are absent, so a reply without
                // code or message still parses.
                int code=mJson.optInt("code");
                String message=mJson.optString("message");
                JSONObject dataObject=mJson.optJSONObject("data");
                // A reply without a data object is treated as failure: rootData stays null even
                // though code and message were read.
                if(dataObject!=null){
                    int total=dataObject.optInt("total");
                    int total_page=dataObject.optInt("total_page");
                    int page=dataObject.optInt("page");

                    parsedData.setCode(code);
                    parsedData.setMessage(message);
                    parsedData.setTotal(total);
                    parsedData.setTotalPage(total_page);
                    parsedData.setPage(page);

                    // getJSONArray throws when list is missing or is not an array, and the catch
                    // below then returns null for the whole page. An empty array instead gives a
                    // root with an empty list.
                    JSONArray jsonArray=dataObject.getJSONArray("list");
                    for(int i=0;i<jsonArray.length();i++){
                        // optJSONObject returns null for an element that is not an object. That
                        // null is passed to HomeListParser unchanged, and whatever it returns is
                        // added to the list.
                        JSONObject object = jsonArray.optJSONObject(i);
                        HomeBaseData baseData= HomeListParser.handleJsonResult(object);
                        baseDatalist.add(baseData);

                    }
                    parsedData.setList(baseDatalist);
                    rootData=parsedData;
                }

            } catch (JSONException e) {

                // The failure is only printed, so callers see it as a null result.
                e.printStackTrace();
            }
        }
        return rootData;
    }

    /**
     * Fetches the category tree with a plain GET and parses it with parseCategory, which always
     * returns an object rather than null.
     */
    @Override
    public RrtMsg getCategory() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("fromPage", "aFP_GlobalCategory");
        return parseCategory(NetHelper.get("获取全球购品类",
                IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                        + "/editor/api/v1/osort/osortlist", params));
    }

    /**
     * Builds the filter query for a brand's product list. The fixed keys go in first, then
     * filterParama is merged with putAll, so an entry there with the same key (for example page or
     * gender) replaces the fixed value. fromPage is written last and so always wins. A null or
     * empty gender is sent as an empty string, so the gender key is always present.
     */
    @Override
    public RrtMsg getGoodsListByBrand(GoodsListParams params, Map<String, String> filterParama, String gender, String channel, String fromPage) {

        Map<String,String> data=new HashMap<String, String>();
        data.put("page",params.getPage()+"");
        data.put("limit", params.getLimit()+"");
        data.put("order",params.getOrder());
        data.put("brand", params.getBrand());
        // yh_channel is sent only when a channel is given. A null or empty channel leaves the key
        // out.
        if(!TextUtils.isEmpty(channel)){
            data.put("yh_channel",channel);
        }
        if(TextUtils.isEmpty(gender)){
            data.put("gender", "");
        }else {
            data.put("gender", gender);
        }

        if(filterParama!=null){
            data.putAll(filterParama);
        }

        data.put("fromPage",fromPage);

        String json=null;
        // The same emptiness test picks the request form. With no channel, NetHelper gets options
        // built with setIsAddYhChannel(false). With a channel, the three-argument call is used and
        // yh_channel is already in the map.
        if(TextUtils.isEmpty(channel)){
            NetHelper.PublicParamsAddOptions publicParamsAddOptions=new NetHelper.PublicParamsAddOptions.Builder().setIsAddYhChannel(false).build();
            json= NetHelper.get("通过品牌获取全球购商品列表", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                    +"/product/api/v2/detail/getlist", data, publicParamsAddOptions);
        }else {
            json= NetHelper.get("通过品牌获取全球购商品列表",IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                    +"/product/api/v2/detail/getlist",data);
        }

        // Both branches feed the same reply into the same transform.
        return MarketJsonUtils.toObjectTransform(json);
    }

    @Override
    public RrtMsg getGlobalBrandInfo(String brandId) {
        Map<String,String> params=new HashMap<String, String>();
        params.put("brandId", brandId);
        params.put("fromPage","aFP_GlobalProductList");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("全球购品牌信息", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                + "/editor/api/v1/brand/get", params, true));
    }

    /**
     * Same flow as the brand list, against the same getlist path, but it sends the sort value from
     * params instead of a brand, and takes the channel from params rather than from a separate
     * argument. filterParama still overrides the fixed keys, and fromPage is still written last.
     */
    @Override
    public RrtMsg getGoodsListByCategory(GoodsListParams params, Map<String, String> filterParama, String gender, String fromPage) {

        Map<String,String> data=new HashMap<String, String>();
        data.put("page",params.getPage()+"");
        data.put("limit", params.getLimit()+"");
        data.put("order",params.getOrder());
        data.put("sort",params.getSort());
        // Example: a channel of "" gives no yh_channel key and the options form of the request,
        // while a channel of "1" gives yh_channel=1 and the three-argument call.
        if(!TextUtils.isEmpty(params.getChannel())){
            data.put("yh_channel",params.getChannel());
        }
        if(TextUtils.isEmpty(gender)){
            data.put("gender", "");
        }else {
            data.put("gender", gender);
        }

        if(filterParama!=null){
            data.putAll(filterParama);
        }

        data.put("fromPage",fromPage);

        String json=null;
        if(TextUtils.isEmpty(params.getChannel())){
            NetHelper.PublicParamsAddOptions publicParamsAddOptions=new NetHelper.PublicParamsAddOptions.Builder().setIsAddYhChannel(false).build();
            json= NetHelper.get("通过品类获取全球购商品列表", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                    + "/product/api/v2/detail/getlist", data, publicParamsAddOptions);
        }else {
            json= NetHelper.get("通过品类获取全球购商品列表",IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                    + "/product/api/v2/detail/getlist",data);
        }

        return MarketJsonUtils.toObjectTransform(json);
    }

    /**
     * Unfiltered product list. The sort argument is sent under the order key. Channel and gender
     * follow the same rules as the brand and category lists: filterParama overrides the fixed
     * keys, and fromPage is written last.
     */
    @Override
    public RrtMsg getGoodsList(String sort, int page, int limit, Map<String, String> filterParama, String gender, String yh_channel, String fromPage) {
        Map<String,String> params=new HashMap<String, String>();
        params.put("page",page+"");
        params.put("limit", limit+"");
        params.put("order",sort);
        if(!TextUtils.isEmpty(yh_channel)){
            params.put("yh_channel",yh_channel);
        }
        if(TextUtils.isEmpty(gender)){
            params.put("gender","");
        }else {
            params.put("gender",gender);
        }

        if(filterParama!=null){
            params.putAll(filterParama);
        }
        params.put("fromPage",fromPage);
        String json=null;
        if(TextUtils.isEmpty(yh_channel)){
            NetHelper.PublicParamsAddOptions publicParamsAddOptions=new NetHelper.PublicParamsAddOptions.Builder().setIsAddYhChannel(false).build();
            json= NetHelper.get("获取全球购商品列表", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                    + "/product/api/v2/detail/getlist", params, publicParamsAddOptions);
        }else {
            json= NetHelper.get("获取全球购商品列表",IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                    + "/product/api/v2/detail/getlist",params);
        }
        return MarketJsonUtils.toObjectTransform(json);
    }

    /**
     * Buys an order again. orderSn is sent as order_id, and the reply is parsed as a plain RrtMsg
     * with MarketJsonUtils.toObject rather than with the transform used by the list calls.
     */
    @Override
    public RrtMsg cartAdd(final String orderSn, final String fromPage) {
        Map<String,String> params=new HashMap<String, String>();
        String url=IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/detail/cartadd";
        params.put("order_id",orderSn);
        params.put("fromPage",fromPage);
        String json=NetHelper.get("全球购再次购买", url, params,
                true);
        return MarketJsonUtils.toObject(json,RrtMsg.class);
    }

    /**
     * Parses the category reply into a Category holding up to four groups (boy, girl, kids and
     * lifestyle), each a list of CategoryDetail with its own list of CategoryDetailSub. Every
     * failure is caught as Throwable and logged, so an object is always returned. A missing or
     * non-numeric code leaves it with nothing set, and a failure after code is read leaves code
     * and message set but no data.
     */
    private Category parseCategory(String res) {
        Category mCategory = new Category();
        try {
            // A null or non-JSON res throws here and ends in the outer catch, which returns the
            // empty Category.
            JSONObject mJson = new JSONObject(res);
            int code = mJson.getInt("code");
            String message = mJson.optString("message");
            mCategory.setCode(code);
            mCategory.setMessage(message);
            JSONObject mDataList = mJson.optJSONObject("data");

            // If data is absent, mDataList is null and this line throws. The outer catch then
            // returns the Category with code and message only.
            JSONArray boyDataList = mDataList.optJSONArray("boy");

            // CategoryList, CategoryDetail and CategoryDetailSub are all created through
            // mCategory.new, so they are inner classes bound to this Category instance.
            Category.CategoryList mCategoryListOut = mCategory.new CategoryList();
            List<CategoryDetail> mCategoryDetailList = new ArrayList<CategoryDetail>();
            // A missing boy array leaves setBoy uncalled rather than setting an empty list. The
            // same holds for each of the other three groups.
            if (boyDataList != null) {
                for (int i = 0; i < boyDataList.length(); i++) {
                    // getJSONObject throws on a non-object element, and that exception reaches the
                    // outer catch, ending the parse before setData.
                    JSONObject mObjectItem = boyDataList.getJSONObject(i);
                    CategoryDetail mCategoryDetail = mCategory.new CategoryDetail();

                    String category_name = mObjectItem.optString("category_name");
                    String category_id = mObjectItem.optString("category_id");
                    String node_count = mObjectItem.optString("node_count");
                    String sort_ico = mObjectItem.optString("sort_ico");
                    String parent_id = mObjectItem.optString("parent_id");
                    // relation_parameter is read outside the inner try. An item without it throws
                    // a NullPointerException that reaches the outer catch, so the whole tree is
                    // dropped and only code and message survive. Only the sort value inside
                    // relation_parameter is kept.
                    String relation_parameterStr = mObjectItem.optJSONObject("relation_parameter").optString("sort");

                    mCategoryDetail.setCategory_name(category_name);
                    mCategoryDetail.setCategory_id(category_id);
                    mCategoryDetail.setNode_count(node_count);
                    mCategoryDetail.setSort_ico(sort_ico);
                    mCategoryDetail.setParent_id(parent_id);
                    // relation_parameterStr is already a String, so toString returns the same
                    // value. optString gives "" rather than null when sort is missing.
                    mCategoryDetail.setRelation_parameterStr(relation_parameterStr.toString());
                    List<CategoryDetailSub> mCategoryDetailSubList = new ArrayList<CategoryDetailSub>();
                    // Failures in the sub list stay local. getJSONArray throws when sub is
                    // missing, the catch logs it, and any subs parsed before the failure are still
                    // attached below. Example: a sub array of three items where the second lacks
                    // relation_parameter yields a sub list of one.
                    try {
                        JSONArray subboyDataList = mObjectItem.getJSONArray("sub");
                        for (int j = 0; j < subboyDataList.length(); j++) {
                            JSONObject subObjectItem = subboyDataList.optJSONObject(j);
                            Category.CategoryDetailSub mCategoryDetailSub = mCategory.new CategoryDetailSub();
                            // The parent's local variables are reused for each sub item. The
                            // parent's values were already copied into mCategoryDetail above, so
                            // overwriting the locals does not change the parent.
                            category_name = subObjectItem.optString("category_name");
                            category_id = subObjectItem.optString("category_id");
                            node_count = subObjectItem.optString("node_count");
                            sort_ico = subObjectItem.optString("sort_ico");
                            parent_id = subObjectItem.optString("parent_id");
                            relation_parameterStr = subObjectItem.optJSONObject("relation_parameter").optString("sort");

                            mCategoryDetailSub.setCategory_name(category_name);
                            mCategoryDetailSub.setCategory_id(category_id);
                            mCategoryDetailSub.setNode_count(node_count);
                            mCategoryDetailSub.setSort_ico(sort_ico);
                            mCategoryDetailSub.setParent_id(parent_id);
                            mCategoryDetailSub.setRelation_parameterStr(relation_parameterStr.toString());
                            mCategoryDetailSubList.add(mCategoryDetailSub);
                        }
                    } catch (Throwable e) {
                        Logger.log(TAG, "no value for boy sub");
                    }
                    // Runs whether or not the inner try failed, so every parent that gets this far
                    // has a sub list, possibly empty.
                    mCategoryDetail.setSub(mCategoryDetailSubList);
                    mCategoryDetailList.add(mCategoryDetail);
                }
                mCategoryListOut.setBoy(mCategoryDetailList);
            }


            // The girl group repeats the boy steps, except that elements are read with
            // optJSONObject. A non-object element therefore gives null, which fails at the next
            // optString call and again ends in the outer catch.
            JSONArray girlDataList = mDataList.optJSONArray("girl");
            List<CategoryDetail> mCategoryDetailList10 = new ArrayList<CategoryDetail>();
            if (girlDataList != null) {
                for (int i = 0; i < girlDataList.length(); i++) {

                    JSONObject mObjectItem = girlDataList.optJSONObject(i);
                    CategoryDetail mCategoryDetail = mCategory.new CategoryDetail();
                    String category_name = mObjectItem.optString("category_name");
                    String category_id = mObjectItem.optString("category_id");
                    String node_count = mObjectItem.optString("node_count");
                    String sort_ico = mObjectItem.optString("sort_ico");
                    String parent_id = mObjectItem.optString("parent_id");
                    String relation_parameterStr = mObjectItem.optJSONObject("relation_parameter").optString("sort");

                    mCategoryDetail.setCategory_name(category_name);
                    mCategoryDetail.setCategory_id(category_id);
                    mCategoryDetail.setNode_count(node_count);
                    mCategoryDetail.setSort_ico(sort_ico);
                    mCategoryDetail.setParent_id(parent_id);
                    mCategoryDetail.setRelation_parameterStr(relation_parameterStr.toString());
                    List<CategoryDetailSub> mCategoryDetailSubList10 = new ArrayList<CategoryDetailSub>();
                    try {
                        JSONArray girlsubArray = mObjectItem.getJSONArray("sub");
                        for (int j = 0; j < girlsubArray.length(); j++) {

                            JSONObject subObjectItem = girlsubArray.optJSONObject(j);
                            Category.CategoryDetailSub mCategoryDetailSub = mCategory.new CategoryDetailSub();
                            category_name = subObjectItem.optString("category_name");
                            category_id = subObjectItem.optString("category_id");
                            node_count = subObjectItem.optString("node_count");
                            sort_ico = subObjectItem.optString("sort_ico");
                            parent_id = subObjectItem.optString("parent_id");
                            relation_parameterStr = subObjectItem.optJSONObject("relation_parameter").optString("sort");

                            mCategoryDetailSub.setCategory_name(category_name);
                            mCategoryDetailSub.setCategory_id(category_id);
                            mCategoryDetailSub.setNode_count(node_count);
                            mCategoryDetailSub.setSort_ico(sort_ico);
                            mCategoryDetailSub.setParent_id(parent_id);
                            mCategoryDetailSub.setRelation_parameterStr(relation_parameterStr.toString());
                            mCategoryDetailSubList10.add(mCategoryDetailSub);
                        }
                    } catch (Throwable e) {
                        Logger.log(TAG, "no value for girl sub");
                    }
                    mCategoryDetail.setSub(mCategoryDetailSubList10);
                    mCategoryDetailList10.add(mCategoryDetail);

                }
                mCategoryListOut.setGirl(mCategoryDetailList10);
            }


            // The kids group reads sub with optJSONArray, so a missing sub yields null and the
            // length call throws inside the inner try. That still ends in an empty sub list.
            JSONArray kidsDataList = mDataList.optJSONArray("kids");
            List<CategoryDetail> mCategoryDetailList20 = new ArrayList<CategoryDetail>();
            if (kidsDataList != null) {
                for (int i = 0; i < kidsDataList.length(); i++) {

                    JSONObject mObjectItem = kidsDataList.optJSONObject(i);
                    CategoryDetail mCategoryDetail = mCategory.new CategoryDetail();

                    String category_name = mObjectItem.optString("category_name");
                    String category_id = mObjectItem.optString("category_id");
                    String node_count = mObjectItem.optString("node_count");
                    String sort_ico = mObjectItem.optString("sort_ico");
                    String parent_id = mObjectItem.optString("parent_id");
                    String relation_parameterStr = mObjectItem.optJSONObject("relation_parameter").optString("sort");

                    mCategoryDetail.setCategory_name(category_name);
                    mCategoryDetail.setCategory_id(category_id);
                    mCategoryDetail.setNode_count(node_count);
                    mCategoryDetail.setSort_ico(sort_ico);
                    mCategoryDetail.setParent_id(parent_id);
                    mCategoryDetail.setRelation_parameterStr(relation_parameterStr.toString());
                    List<CategoryDetailSub> mCategoryDetailSubList20 = new ArrayList<CategoryDetailSub>();
                    try {
                        JSONArray csubArray = mObjectItem.optJSONArray("sub");
                        for (int j = 0; j < csubArray.length(); j++) {
                            JSONObject subObjectItem = csubArray.optJSONObject(j);
                            Category.CategoryDetailSub mdetailSub = mCategory.new CategoryDetailSub();
                            category_name = subObjectItem.optString("category_name");
                            category_id = subObjectItem.optString("category_id");
                            node_count = subObjectItem.optString("node_count");
                            sort_ico = subObjectItem.optString("sort_ico");
                            parent_id = subObjectItem.optString("parent_id");
                            // Unlike the other groups, a missing relation_parameter here throws a
                            // JSONException instead of a NullPointerException. The inner Throwable
                            // handler catches both.
                            relation_parameterStr = subObjectItem.getJSONObject("relation_parameter").optString("sort");
                            mdetailSub.setCategory_name(category_name);
                            mdetailSub.setCategory_id(category_id);
                            mdetailSub.setNode_count(node_count);
                            mdetailSub.setSort_ico(sort_ico);
                            mdetailSub.setParent_id(parent_id);
                            mdetailSub.setRelation_parameterStr(relation_parameterStr.toString());
                            mCategoryDetailSubList20.add(mdetailSub);
                        }
                    } catch (Throwable e) {
                        Logger.log(TAG, "no value for kids sub");
                    }
                    mCategoryDetail.setSub(mCategoryDetailSubList20);
                    mCategoryDetailList20.add(mCategoryDetail);

                }
                mCategoryListOut.setKids(mCategoryDetailList20);
            }

            // The lifestyle group follows the kids pattern: getJSONObject for parents and
            // optJSONArray for subs.
            JSONArray lifestyleDataList = mDataList.optJSONArray("lifestyle");
            List<CategoryDetail> mCategoryDetailList30 = new ArrayList<CategoryDetail>();
            if (lifestyleDataList != null) {
                for (int i = 0; i < lifestyleDataList.length(); i++) {

                    JSONObject mObjectItem = lifestyleDataList.getJSONObject(i);
                    CategoryDetail mCategoryDetail = mCategory.new CategoryDetail();

                    String category_name = mObjectItem.optString("category_name");
                    String category_id = mObjectItem.optString("category_id");
                    String node_count = mObjectItem.optString("node_count");
                    String sort_ico = mObjectItem.optString("sort_ico");
                    String parent_id = mObjectItem.optString("parent_id");
                    String relation_parameterStr = mObjectItem.optJSONObject("relation_parameter").optString("sort");

                    mCategoryDetail.setCategory_name(category_name);
                    mCategoryDetail.setCategory_id(category_id);
                    mCategoryDetail.setNode_count(node_count);
                    mCategoryDetail.setSort_ico(sort_ico);
                    mCategoryDetail.setParent_id(parent_id);
                    mCategoryDetail.setRelation_parameterStr(relation_parameterStr.toString());
                    List<CategoryDetailSub> mCategoryDetailSubList30 = new ArrayList<CategoryDetailSub>();
                    try {
                        JSONArray lsubArray = mObjectItem.optJSONArray("sub");
                        for (int j = 0; j < lsubArray.length(); j++) {
                            JSONObject subObjectItem = lsubArray.optJSONObject(j);
                            Category.CategoryDetailSub mdetailSub = mCategory.new CategoryDetailSub();
                            category_name = subObjectItem.optString("category_name");
                            category_id = subObjectItem.optString("category_id");
                            node_count = subObjectItem.optString("node_count");
                            sort_ico = subObjectItem.optString("sort_ico");
                            parent_id = subObjectItem.optString("parent_id");
                            relation_parameterStr = subObjectItem.optJSONObject("relation_parameter").optString("sort");
                            mdetailSub.setCategory_name(category_name);
                            mdetailSub.setCategory_id(category_id);
                            mdetailSub.setNode_count(node_count);
                            mdetailSub.setSort_ico(sort_ico);
                            mdetailSub.setParent_id(parent_id);
                            mdetailSub.setRelation_parameterStr(relation_parameterStr.toString());
                            mCategoryDetailSubList30.add(mdetailSub);
                        }
                    } catch (Throwable e) {
                        Logger.log(TAG, "no value for lifestyle sub");
                    }
                    mCategoryDetail.setSub(mCategoryDetailSubList30);
                    mCategoryDetailList30.add(mCategoryDetail);

                }
                mCategoryListOut.setLifestyle(mCategoryDetailList30);
            }

            // Reached only if all four groups were parsed without escaping to the outer catch.
            // Otherwise the returned Category has no data set.
            mCategory.setData(mCategoryListOut);
        } catch (Throwable e) {
            Logger.log(TAG, "parse category error");
        }

        return mCategory;
    }

    /**
     * Lists the user's global orders for one type and page, sending size as limit. The reply goes
     * to MarketJsonUtils.toObjectHasListParams with MineOrder as the model class and order_list as
     * the key name.
     */
    @Override
    public RrtMsg getOrderList(String uid, String type, int page, int size) {

        String fromPage="aFP_GlobalOrderList";

        Map<String, String> parames = new HashMap<String, String>();
        parames.put("uid", uid);
        parames.put("page",page+"");
        parames.put("limit",size+"");
        parames.put("type",type);
        parames.put("fromPage",fromPage);
        String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/detail/getlist";
        NetHelper.PublicParamsAddOptions publicParamsAddOptions=new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get(
                "获取全球购订单", url, parames),MineOrder.class,"order_list");
    }

    /**
     * Fetches one order's detail by uid and order_id. The reply goes to toObjectHasListParams with
     * GlobalOrderDetail and no key name.
     */
    @Override
    public RrtMsg getOrderDetail(String uid, String order_id) {
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("uid", uid);
        parames.put("order_id",order_id);
        parames.put("fromPage","aFP_GlobalOrderDetail");
        String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/detail/get";
        NetHelper.PublicParamsAddOptions publicParamsAddOptions=new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取订单详情", url, parames),GlobalOrderDetail.class);
    }

    /**
     * Queries the getcount path for the user and parses the reply as GlobalIsHasOrder with
     * toObject. fromPage is fixed to aFP_My.
     */
    @Override
    public RrtMsg getIsHasOrder(String uid) {
        String fromPage="aFP_My";
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("uid", uid);
        parames.put("fromPage",fromPage);
        String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/detail/getcount";
        NetHelper.PublicParamsAddOptions publicParamsAddOptions=new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();
        return MarketJsonUtils.toObject(NetHelper.get("是否有全球购订单", url, parames),GlobalIsHasOrder.class);
    }

    /**
     * Sends the front and back identity card values for an order as query parameters of a GET
     * request, under idcard_front and idcard_back, with fromPage fixed to the address edit page.
     */
    @Override
    public RrtMsg updateCardID(String uid, String order_id, String cardfront, String cardback) {
        String fromPage="aFP_GlobalAddressEdit";
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("uid", uid);
        parames.put("order_id", order_id);
        parames.put("idcard_front", cardfront);
        parames.put("idcard_back", cardback);
        parames.put("fromPage",fromPage);
        String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/detail/postIDCard";
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get(
                "修改订单身份证信息", url, parames),RrtMsg.class);
    }

    /**
     * Here and in delAddress the caller supplies the fromPage value. The reply is parsed with
     * GlobalAddressObject as the model.
     */
    @Override
    public RrtMsg getAddressList(String uid, String from_page) {
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("uid", uid);
        parames.put("fromPage", from_page);
        String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/address/infoList";
        NetHelper.PublicParamsAddOptions publicParamsAddOptions=new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取全球购地址列表", url, parames),GlobalAddressObject.class);
    }

    /**
     * The address id is sent under the key id, alongside uid.
     */
    @Override
    public RrtMsg delAddress(String uid, String addid, String from_page) {
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("uid", uid);
        parames.put("id", addid);
        parames.put("fromPage", from_page);
        String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/address/delete";
        NetHelper.PublicParamsAddOptions publicParamsAddOptions=new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("删除全球购地址", url, parames),RrtMsg.class);
    }

    /**
     * reason_id is sent as cancel_order_reason_id and orderSn as order_id. The extra true and data
     * arguments to toObjectHasListParams are the same ones used by delOrder and getExpress.
     */
    @Override
    public RrtMsg cancelOrder(String uid, final String orderSn, String reason_id, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderSn);
        params.put("uid", uid);
        params.put("cancel_order_reason_id", reason_id);
        params.put("fromPage",fromPage);
        String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/detail/cancel";
        NetHelper.PublicParamsAddOptions publicParamsAddOptions=new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get(
                "取消全球购订单", url, params),RrtMsg.class,true,"data");
    }

    /**
     * Deletes an order using the same key names and reply handling as cancelOrder, without the
     * reason.
     */
    @Override
    public RrtMsg delOrder(String uid, final String orderSn, String fromPage) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderSn);
        params.put("uid", uid);
        params.put("fromPage", fromPage);
        String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/detail/del";
        NetHelper.PublicParamsAddOptions publicParamsAddOptions=new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get(
                "删除全球购订单", url, params),RrtMsg.class,true,"data");
    }

    /**
     * Reads the cancel reasons with the fourth NetHelper.get argument set to true, and hands the
     * reply to toObjectHasListParams with CancelOrderReason and the data key.
     */
    @Override
    public RrtMsg getGlobalCancelReason(String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fromPage",fromPage);
        return MarketJsonUtils
                .toObjectHasListParams(NetHelper.get(
                                "全球购取消订单理由", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                                + "/order/api/v1/detail/getReasonForCancelOrder",
                        params, true),CancelOrderReason.class,"data");
    }

    /**
     * Requests the collect list with type fixed to product. size is sent as limit, so size 10 and
     * page 2 give limit=10 and page=2.
     */
    @Override
    public RrtMsg getGlobalFavoriteList(int size, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "product");
        params.put("limit", size+"");
        params.put("page", page+"");
        params.put("fromPage","aFP_MineCollectionGoods");
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get(
                "获取全球购收藏列表", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                        + "/order/api/v1/collect/getCollectList",
                params, true),FavProduct.class,"data");
    }

    /**
     * Adds one SKU to the cart by POST. The product map is serialized by MarketJsonUtils.toJson
     * and wrapped in brackets, so add_goods_list carries a JSON array with exactly one object,
     * always marked selected Y.
     */
    @Override
    public RrtMsg addGlobalProductToCart(String items_key, String product_skn, String product_skc, String product_sku, String product_num) {
        Map<String,String> params=new HashMap<String, String>();
        // shopping_key is sent only for a non-null, non-empty items_key. Otherwise the key is left
        // out entirely.
        if(items_key!=null&&!"".equals(items_key)){
            params.put("shopping_key", items_key);
        }
        Map<String,String> product=new HashMap<String, String>();
        product.put("product_skn", product_skn);
        product.put("product_skc", product_skc);
        product.put("product_sku", product_sku);
        product.put("buy_number", product_num);
        product.put("selected", "Y");
        // The product goes out as one form field holding JSON text, not as separate product
        // fields.
        params.put("add_goods_list", "["+MarketJsonUtils.toJson(product)+"]");
        params.put("fromPage","aFP_GlobalProductDetail");
        String json=NetHelper.post("添加全球购商品到购物车",
                IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                        + "/order/api/v1/cart/addtocart",
                params, true);
        // The reply is handed to toObjectHasListParams with AddToCart and the data key.
        return MarketJsonUtils.toObjectHasListParams(json, AddToCart.class, "data");
    }

    /**
     * Adds an item to the collect list by POST. product_id is sent under the type key and site_id
     * under fav_id, with fromPage fixed to the product detail page.
     */
    @Override
    public RrtMsg addGlobalFavoriteList(String product_id, String site_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", product_id);
        params.put("fav_id", site_id);
        params.put("fromPage","aFP_ProductDetail");
        String json= NetHelper.post(
                "增加到全球购收藏列表",IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                        + "/order/api/v1/collect/addToCollect", params, true);
        return MarketJsonUtils.toObject(json, RrtMsg.class);
    }

    /**
     * Mirrors addGlobalFavoriteList with the same key mapping, but takes fromPage from the caller
     * and posts to CancelFromCollect.
     */
    @Override
    public RrtMsg cancelGlobalFavoriteList(String product_id, String site_id, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", product_id);
        params.put("fav_id", site_id);
        params.put("fromPage",fromPage);
        String json= NetHelper.post(
                "从全球购收藏列表删除",IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST
                        + "/order/api/v1/collect/CancelFromCollect", params, true);
        return MarketJsonUtils.toObject(json, RrtMsg.class);
    }

    /**
     * Loads the pay-done banners from the operations base URL with no fromPage parameter, then
     * parses them with the static getGlobalPayDoneDataFromJson. The result is therefore null
     * whenever parsing fails.
     */
    @Override
    public RrtMsg getPayDoneListBanner(String content_code, String yh_channel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content_code", content_code);
        params.put("yh_channel", yh_channel);
        String json = NetHelper.get("获取全球购支付完成底部list banner",IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION+"resource/get", params);
        return getGlobalPayDoneDataFromJson(json);
    }

    /**
     * Changes an order's delivery address with a GET carrying order_id and address_id. The reply
     * is read as a plain RrtMsg.
     */
    @Override
    public RrtMsg updateAddress(String order_id, String address_id) {
        String url=IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/detail/editAddress";
        Map<String,String> data=new HashMap<String,String>();
        data.put("order_id",order_id);
        data.put("address_id",address_id);
        data.put("fromPage","aFP_GlobalOrderDetail");
        String json=NetHelper.get("全球购订单详情页修改地址",url,data,true);
        return MarketJsonUtils.toObject(json,RrtMsg.class);
    }

    //获取订单物流信息
    @Override
    public RrtMsg getExpress(String order_id) {
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("order_id", order_id);
        // The reply is parsed with ExpressInfo as the model class, using the same true and data
        // arguments as cancelOrder.
        parames.put("fromPage","aFP_GlobalLogistics");
        String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/detail/getExpress";
        NetHelper.PublicParamsAddOptions publicParamsAddOptions=new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取全球购订单物流信息", url, parames),
                ExpressInfo.class,true,"data");
    }

    /**
     * Confirms receipt of an order through the tradeSuccess path, with fromPage chosen by the
     * caller.
     */
    @Override
    public RrtMsg confirmOrder(String order_id, String fromPage) {
        String url=IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/detail/tradeSuccess";
        Map<String,String> data=new HashMap<String,String>();
        data.put("order_id",order_id);
        data.put("fromPage",fromPage);
        String json=NetHelper.get("全球购确认收货",url,data,true);
        return MarketJsonUtils.toObject(json,RrtMsg.class);
    }

    /**
     * Static, so it can be called without a service instance. It keeps only the entries of the
     * data array whose template_name is single_image, and copies src, title and url of each of
     * their items into a BannerDetail with empty id and name. Any exception, including a null json
     * or a missing data array, makes it return null instead of a partial object, unlike
     * parseCategory.
     */
    public static BrandListBanner getGlobalPayDoneDataFromJson(String json) {
        BrandListBanner mBrandListBanner = new BrandListBanner();
        try {
            List<BrandListBanner.BrandListBannerData> brandData = new ArrayList<BrandListBanner.BrandListBannerData>();
            JSONObject mJson = new JSONObject(json);
            JSONArray dataJson = mJson.optJSONArray("data");
            // A reply without a data array makes dataJson null, so this length call throws and the
            // result is null.
            for (int i = 0; i < dataJson.length(); i++) {

                JSONObject mData = dataJson.getJSONObject(i);
                // Only entries whose template_name is exactly single_image pass. Any other or
                // empty template_name is skipped without error.
                if (!TextUtils.isEmpty(mData.optString("template_name"))&&"single_image".equals(mData.optString("template_name"))) {
                    // A single_image entry without its own data array makes mList null. The loop
                    // below then throws, which turns the whole result into null.
                    JSONArray mList = mData.optJSONArray("data");
                    // A new BrandListBanner is created only to host this inner-class instance. It
                    // is not the object returned.
                    BrandListBanner.BrandListBannerData mBrandListBannerData = new BrandListBanner().new BrandListBannerData();
                    mBrandListBannerData.setTemplate_intro(mData.optString("template_intro"));
                    mBrandListBannerData.setTemplate_name(mData.optString("template_name"));

                    List<BrandListBanner.BannerDetail> mData10 = new ArrayList<BrandListBanner.BannerDetail>();
                    for (int j = 0; j < mList.length(); j++) {
                        JSONObject datalistJson = mList.getJSONObject(j);
                        BrandListBanner.BannerDetail mSubResource = new BrandListBanner().new BannerDetail();

                            // id and name are not read from the reply items; they are set to empty
                            // strings.
                            mSubResource.setId("");
                            mSubResource.setName("");
                            mSubResource.setSrc(datalistJson.optString("src"));
                            mSubResource.setTitle(datalistJson.optString("title"));
                            mSubResource.setUrl(datalistJson.optString("url"));
                            mData10.add(mSubResource);

                    }
                    mBrandListBannerData.setList(mData10);

                    brandData.add(mBrandListBannerData);
                }

            }


            // The list is set first and md5, code and message after it. An exception thrown
            // earlier skips all four, because the catch replaces the whole object with null.
            mBrandListBanner.setData(brandData);
            mBrandListBanner.setMd5(mJson.optString("md5"));
            // code is read with optString, so a code sent either as a number or as a quoted string
            // reaches StringUtil.toInt as text, with 0 passed as the second argument.
            mBrandListBanner.setCode(StringUtil.toInt(mJson.optString("code"), 0));
            mBrandListBanner.setMessage(mJson.optString("message"));
        } catch (Exception e) {
            // The exception is printed to standard output rather than through Logger, and the
            // caller only sees null.
            System.out.println(e.toString());
            mBrandListBanner = null;
        }
        return mBrandListBanner;
    }


    /**
     * Parses a collect reply into a FavProduct. Code and message come from the top level, the
     * paging values and product_list come from data, and each product becomes one CollectionGood.
     * Only JSONException is caught, so a reply without a data object throws a NullPointerException
     * out of this method instead of returning an object.
     */
    private FavProduct parseGlobalFav(String data)
    {
        FavProduct mFavProduct = new FavProduct();
        try
        {
            JSONObject mJson = new JSONObject(data);
            // getInt throws a JSONException when code is missing or not numeric. That is caught,
            // and an empty FavProduct is returned.
            int code = mJson.getInt("code");
            String message = mJson.optString("message");
            mFavProduct.setCode(code);
            mFavProduct.setMessage(message);
            JSONObject mObject = mJson.optJSONObject("data");
            // getJSONArray throws when product_list is absent, which ends the parse with code and
            // message set but no data.
            JSONArray mProductList = mObject.getJSONArray("product_list");
            // CollectionProductData is created without an outer instance, so it is a static nested
            // class, unlike the Category types above.
            FavProduct.CollectionProductData mCollectionProductData = new FavProduct.CollectionProductData();
            // The reply's total goes to setPage_total and its page_total goes to setTotal, while
            // page passes straight through.
            int pageTotal = mObject.optInt("total");
            int page = mObject.optInt("page");
            int total = mObject.optInt("page_total");
            mCollectionProductData.setPage_total(pageTotal);
            mCollectionProductData.setPage(page);
            mCollectionProductData.setTotal(total);
            List<FavProduct.CollectionGood> mCollectionGood = new ArrayList<FavProduct.CollectionGood>();
            if (mProductList != null)
            {
                for (int j = 0; j < mProductList.length(); j++)
                {
                    JSONObject mProductItem = mProductList.getJSONObject(j);
                    FavProduct.CollectionGood mCollectionGoodItem1 = new FavProduct.CollectionGood();
                    String product_id = mProductItem.optString("product_id");
                    String product_name = mProductItem.optString("product_name");
                    String product_skn = mProductItem.optString("product_skn");
                    String sales_price = mProductItem.optString("sales_price");
                    String image = mProductItem.optString("image");
                    // storage and status are read as ints and default to 0 when absent or not
                    // numeric, while the prices stay as strings.
                    int storage = mProductItem.optInt("storage");
                    int status = mProductItem.optInt("status");

                    String market_price = mProductItem.optString("market_price");
                    String price_down = mProductItem.optString("price_down");
                    mCollectionGoodItem1.setProduct_id(product_id);
                    mCollectionGoodItem1.setProduct_name(product_name);
                    mCollectionGoodItem1.setProduct_skn(product_skn);
                    mCollectionGoodItem1.setSales_price(sales_price);
                    mCollectionGoodItem1.setImage(image);
                    mCollectionGoodItem1.setStorage(storage);
                    mCollectionGoodItem1.setStatus(status);
                    mCollectionGoodItem1.setMarket_price(market_price);
                    mCollectionGoodItem1.setPrice_down(price_down);
                    mCollectionGood.add(mCollectionGoodItem1);
                }
                mCollectionProductData.setProduct_list(mCollectionGood);
            }
            // Reached only if every product parsed. A non-object element throws in getJSONObject
            // and leaves the data unset.
            mFavProduct.setData(mCollectionProductData);
        }
        catch (JSONException e)
        {
            Logger.log(TAG, "parse globalFav error");
        }

        return mFavProduct;
    }
}
