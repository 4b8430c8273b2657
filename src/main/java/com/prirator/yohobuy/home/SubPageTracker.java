/*
 * Builds exposure-tracking payloads for channel pages and product lists as org.json structures and
 * passes each one to Tracker.onEvent. Each public report method wraps its work in a Runnable
 * handed to the executor from ImagePoolExecutor, so the passed lists are read when that task runs
 * rather than at call time. Exceptions thrown while building or sending are caught inside the task
 * and never reach the caller. The floor-based reports share addInnerFloors, which uses
 * addFloorInnerParams for every indexed entry. The list-based reports number their items from 1 in
 * list order.
 */
package com.prirator.yohobuy.home;

import android.content.Context;
import android.text.TextUtils;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.outlet.model.OutletActivitys;
import com.prirator.yohobuy.outlet.model.OutletNL2RData;
import com.prirator.yohobuy.outlet.model.OutletNL2RItemData;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.restrictedchannel.model.RestrictedGoods;
import com.prirator.yohobuy.sale.model.FaultCode;
import com.prirator.yohobuy.sale.model.OutLet;
import com.prirator.yohobuy.sale.model.SaleHomeDiscount;
import com.prirator.yohobuy.sale.model.VipFloor;
import com.prirator.yohobuy.sale.model.VipFloorData;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeFoucsData;
import com.prirator.yohobuy.serverapi.model.home.HomeHotBrandGrilData;
import com.prirator.yohobuy.serverapi.model.home.HomeKidTwoImgSelectData;
import com.prirator.yohobuy.serverapi.model.home.HomeSingleImageData;
import com.prirator.yohobuy.utils.ImagePoolExecutor;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubPageTracker {
    /**
     * Builds one LIST entry that holds I_INDEX and ACTION_URL. Callers pass 1-based positions for
     * ordinary items and "0" for a floor's more link. A null action URL leaves the ACTION_URL key
     * out, because org.json drops a mapping when put is given a null value.
     */
    private static JSONObject addFloorInnerParams(String index, String actionUrl, String objSRC) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("I_INDEX", String.valueOf(index));
        jsonObject.put("ACTION_URL", actionUrl);
        return jsonObject;
    }

    /**
     * Turns page floors into one JSON object each, chosen by template name. Each object carries
     * F_ID, F_NAME and a LIST of indexed entries. A null list yields an empty array, and floors
     * with an unrecognised name are skipped. Every branch casts to the class that goes with its
     * name, so a floor whose class does not match throws ClassCastException out to the caller's
     * catch.
     */
    private static JSONArray addInnerFloors(List<HomeBaseData> floors) throws JSONException {
        JSONArray datas = new JSONArray();
        if (floors == null) {
            return datas;
        }
        for (HomeBaseData data : floors) {
            String type = data.getTemplate_name();
            // Each branch below follows the same pattern: a null item list still produces the
            // floor object, with an empty LIST.
            if ("focus".equals(type)) {
                HomeFoucsData foucsData = (HomeFoucsData) data;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("F_ID", foucsData.getTemplate_id());
                jsonObject.put("F_NAME", foucsData.getTemplate_name());
                JSONArray dataList = new JSONArray();
                List<HomeDetailData> detailDatas = foucsData.getList();
                if (detailDatas != null)
                {
                    for (int index = 0; index < detailDatas.size(); index++) {
                        HomeDetailData detailData = detailDatas.get(index);
                        dataList.put(addFloorInnerParams(String.valueOf(index + 1), detailData.getUrl(), detailData.getSrc()));
                    }
                }
                // LIST is always set, even when the floor has no items, so every recognised floor
                // appears in the result.
                jsonObject.put("LIST", dataList);
                datas.put(jsonObject);
            } else if ("small_pic".equals(type)) {
                HomeKidTwoImgSelectData smallPicsData = (HomeKidTwoImgSelectData) data;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("F_ID", smallPicsData.getTemplate_id());
                jsonObject.put("F_NAME", smallPicsData.getTemplate_name());
                JSONArray dataList = new JSONArray();
                List<HomeDetailData> smallImgList = smallPicsData.getSmallImageList();
                 if (smallImgList != null)
                {
                    for (int index = 0; index < smallImgList.size(); index++) {
                        HomeDetailData detailData = smallImgList.get(index);
                        dataList.put(addFloorInnerParams(String.valueOf(index + 1), detailData.getUrl(), detailData.getSrc()));
                    }
                }
                jsonObject.put("LIST", dataList);
                datas.put(jsonObject);
            } else if ("discountActivity".equals(type)) {
                SaleHomeDiscount saleHomeDiscount = (SaleHomeDiscount) data;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("F_ID", saleHomeDiscount.getTemplate_id());
                jsonObject.put("F_NAME", saleHomeDiscount.getTemplate_name());
                JSONArray dataList = new JSONArray();
                List<SaleHomeDiscount.DiscountInfo> discountInfos = saleHomeDiscount.getDiscountList();
                // Example: a floor with two discounts gives entries indexed "1" and "2", followed
                // by the more link as "0" appended last. The index of "0" marks the more link, not
                // its position.
                if (discountInfos != null)
                {
                    for (int index = 0; index < discountInfos.size(); index++) {
                        SaleHomeDiscount.DiscountInfo info = discountInfos.get(index);
                        // Discount entries pass an empty action URL, so only their position is
                        // reported for them.
                        dataList.put(addFloorInnerParams(String.valueOf(index + 1), "", info.getCover_url()));
                    }
                }
                //更多
                dataList.put(addFloorInnerParams(String.valueOf(0), saleHomeDiscount.getMoreUrl(), saleHomeDiscount.getMoreName()));
                jsonObject.put("LIST", dataList);
                datas.put(jsonObject);
            } else if ("vipFloor".equals(type)) {
                VipFloor vipFloor = (VipFloor) data;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("F_ID", vipFloor.getTemplate_id());
                jsonObject.put("F_NAME", vipFloor.getTemplate_name());
                JSONArray dataList = new JSONArray();
                List<VipFloor.VipFloorImg> imgList = vipFloor.getImgList();
                // The VIP images are numbered from 1, and the more link is appended after them
                // with index "0", as in the discount floor.
                if (imgList != null)
                {
                    for (int index = 0; index < imgList.size(); index++) {
                        VipFloor.VipFloorImg detailData = imgList.get(index);
                        dataList.put(addFloorInnerParams(String.valueOf(index + 1), detailData.getUrl(), detailData.getSrc()));
                    }
                }
                //更多
                dataList.put(addFloorInnerParams(String.valueOf(0), vipFloor.getMoreUrl(), vipFloor.getMoreName()));
                jsonObject.put("LIST", dataList);
                datas.put(jsonObject);
            } else if ("offCodeArea".equals(type)) {// 优惠码专区
                FaultCode faultCode = (FaultCode) data;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("F_ID", faultCode.getTemplate_id());
                jsonObject.put("F_NAME", faultCode.getTemplate_name());
                JSONArray dataList = new JSONArray();
                List<FaultCode.FaultCodeImg> imgList = faultCode.getImgList();
                 if (imgList != null)
                {
                    for (int index = 0; index < imgList.size(); index++) {
                        FaultCode.FaultCodeImg detailData = imgList.get(index);
                        dataList.put(addFloorInnerParams(String.valueOf(index + 1), detailData.getUrl(), detailData.getSrc()));
                    }
                }
                // Added whether or not the image list was null, so an offCodeArea floor always has
                // at least this one entry.
                dataList.put(addFloorInnerParams(String.valueOf(0), faultCode.getMoreUrl(), faultCode.getMoreName()));//更多
                jsonObject.put("LIST", dataList);
                datas.put(jsonObject);
            } else if ("title_image".equals(type)) {// outlet 专用
                OutLet outLet = (OutLet) data;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("F_ID", outLet.getTemplate_id());
                jsonObject.put("F_NAME", outLet.getTemplate_name());
                JSONArray dataList = new JSONArray();
                // title_image floors have no item list: LIST always holds exactly two entries, the
                // single image as "1" and the more link as "0".
                dataList.put(addFloorInnerParams(String.valueOf(1), outLet.getImgUrl(), outLet.getImgSrc()));
                dataList.put(addFloorInnerParams(String.valueOf(0), outLet.getMoreUrl(), outLet.getMoreName()));//更多
                jsonObject.put("LIST", dataList);
                datas.put(jsonObject);
            } else if ("single_image".equals(type)) {//单图
                HomeSingleImageData singleImageData = (HomeSingleImageData) data;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("F_ID", singleImageData.getTemplate_id());
                jsonObject.put("F_NAME", singleImageData.getTemplate_name());
                JSONArray dataList = new JSONArray();
                List<HomeDetailData> imgList = singleImageData.getImgList();
                // Unlike the floors with a more link, single_image floors report only their
                // images, so a null image list leaves LIST empty.
                if (imgList != null)
                {
                    for (int index = 0; index < imgList.size(); index++) {
                        HomeDetailData detailData = imgList.get(index);
                        dataList.put(addFloorInnerParams(String.valueOf(index + 1), detailData.getUrl(), detailData.getSrc()));
                    }
                }
                jsonObject.put("LIST", dataList);
                datas.put(jsonObject);
            } else if ("NL2R".equals(type)) {//左右两栏模版
                OutletNL2RData nl2rData = (OutletNL2RData) data;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("F_ID", nl2rData.getTemplate_id());
                jsonObject.put("F_NAME", nl2rData.getTemplate_name());
                JSONArray dataList = new JSONArray();
                List<OutletNL2RItemData> left = nl2rData.getLeft();
                int rightIndex = 0;
                if (left != null)
                {
                    // After this loop rightIndex equals left.size(), so right items continue the
                    // numbering; with 3 left and 2 right items the indexes are 1..5. If left is
                    // null or empty, rightIndex stays 0 and the first right item gets index 1.
                    for (int index = 0; index < left.size(); index++) {
                        dataList.put(addFloorInnerParams(String.valueOf(index + 1), left.get(index).getUrl(), left.get(index).getSrc()));
                        rightIndex = index + 1;
                    }
                }

                List<OutletNL2RItemData> right = nl2rData.getRight();
                if (right != null)
                {
                    for (int index = 0; index < right.size(); index++) {
                        dataList.put(addFloorInnerParams(String.valueOf(rightIndex + index + 1), right.get(index).getUrl(), right.get(index).getSrc()));
                    }
                }
                jsonObject.put("LIST", dataList);
                datas.put(jsonObject);
            } else if ("recommend_content_five".equals(type)) {
                HomeHotBrandGrilData hotBrandGrilData = (HomeHotBrandGrilData) data;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("F_ID", hotBrandGrilData.getTemplate_id());
                jsonObject.put("F_NAME", hotBrandGrilData.getTemplate_name());
                JSONArray dataList = new JSONArray();
                List<HomeDetailData> info = hotBrandGrilData.getList();
                // The five-item recommendation floor reports only its list items, numbered 1..n,
                // with no more entry.
                if (info != null) {
                    for (int index = 0; index < info.size(); index++) {
                        dataList.put(addFloorInnerParams(String.valueOf(index + 1), info.get(index).getUrl(), info.get(index).getSrc()));
                    }
                }
                jsonObject.put("LIST", dataList);
                datas.put(jsonObject);
            }
        }
        // The floors keep their input order in the array; skipped floors leave no gap.
        return datas;
    }

    /**
     * Sends eventName with a DATA array of {I_INDEX, PRD_SKN} objects, one per goods item, indexed
     * from 1 as strings. A null list throws inside the task, the stack trace is printed, and no
     * event is sent.
     */
    public static void reportGlobalGoodList(final Context context, final List<GoodsParams> productList, final String eventName) {
        ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray products = new JSONArray();
                    for (int i = 0; i < productList.size(); i++) {
                        GoodsParams product = productList.get(i);
                        JSONObject obj = new JSONObject();
                        obj.put("I_INDEX", String.valueOf(i + 1));
                        obj.put("PRD_SKN", product.getProduct_skn());
                        products.put(obj);
                    }
                    // The payload is passed as a two-element array: the key "DATA" followed by the
                    // product array.
                    Tracker.onEvent(context, eventName, new Object[]{"DATA", products});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Reports a product list as a YB_SHOW_GOODS_LIST event with the same DATA shape as
     * reportGlobalGoodList. Each entry's SKN comes from one of two getters on Product.
     */
    public static void reportGoodList(final Context context, final List<Product> productList, final String eventName) {
        ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray products = new JSONArray();
                    for (int i = 0; i < productList.size(); i++) {
                        Product product = productList.get(i);
                        // Prefers product_skn, falls back to skn, and otherwise uses an empty
                        // string. Every entry therefore has a PRD_SKN key even when both getters
                        // are empty or null. For example, a product with an empty product_skn and
                        // skn "123" reports "123".
                        String skn = "";
                        if (!TextUtils.isEmpty(product.getProduct_skn())) {
                            skn = product.getProduct_skn();
                        } else if (!TextUtils.isEmpty(product.getSkn())) {
                            skn = product.getSkn();
                        }

                        String url = "";
                        if (!TextUtils.isEmpty(product.getDefault_images())) {
                            url = product.getDefault_images();
                        } else if (!TextUtils.isEmpty(product.getPic_url())) {
                            url = product.getPic_url();
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("I_INDEX", String.valueOf(i + 1));
                        obj.put("PRD_SKN", skn);
                        products.put(obj);
                    }
                    // If any element of the list is null, the loop throws before this line, so the
                    // whole event is dropped rather than sent in part.
                    Tracker.onEvent(context, "YB_SHOW_GOODS_LIST", new Object[]{"DATA", products});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports limited-sale goods. Unlike the reports above, the payload is one JSONObject with
     * TYPE set to the passed type and DATA holding the entries. Each entry also carries LIMITE_ID,
     * taken from the limit product code.
     */
    public static void reportLimitGoodList(final Context context, final List<RestrictedGoods.LimitProductVo> productList, final String eventName, final String type) {
        ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray products = new JSONArray();
                    // The outer object is created before the loop but filled only after all
                    // entries are built, so TYPE and DATA are written once.
                    JSONObject obj = new JSONObject();
                    for (int i = 0; i < productList.size(); i++) {
                        RestrictedGoods.LimitProductVo product = productList.get(i);

                        JSONObject goodsParams = new JSONObject();
                        goodsParams.put("I_INDEX", String.valueOf(i + 1));
                        goodsParams.put("PRD_SKN", product.getProductSkn());
                        goodsParams.put("LIMITE_ID", product.getLimitProductCode());
                        products.put(goodsParams);
                    }

                    obj.put("TYPE", type);
                    obj.put("DATA", products);

                    Tracker.onEvent(context, eventName, obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports outlet activities as a YB_SHOW_OUTLET_ACTIVITY event whose object holds CHANNEL and
     * a LIST of {I_INDEX, ACT_ID} entries numbered from 1.
     */
    public static void reportOutLetActivity(final Context context, final List<OutletActivitys.OutletActivityItem> datas, final String channel) {
        ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("CHANNEL", channel);

                    JSONArray productArray = new JSONArray();

                    // A null datas list throws here and is printed by the catch below, so the
                    // event is not sent.
                    for (int i = 0; i < datas.size(); i++) {
                        OutletActivitys.OutletActivityItem act = datas.get(i);
                        JSONObject subObj = new JSONObject();
                        subObj.put("I_INDEX", String.valueOf(i + 1));
                        subObj.put("ACT_ID", act.getId());
                        productArray.put(subObj);
                    }
                    obj.put("LIST", productArray);
                    Tracker.onEvent(context, "YB_SHOW_OUTLET_ACTIVITY", obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the same floor payload as reportSale under the YB_SHOW_OUTLET_CHANNEL event.
     * Exceptions, including a ClassCastException from a mismatched floor, are caught without being
     * printed, so the event is silently dropped.
     */
    public static void reportOutletMain(final Context context, final List<HomeBaseData> floors) {
        ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray datas = addInnerFloors(floors);
                    Tracker.onEvent(context, "YB_SHOW_OUTLET_CHANNEL", new Object[]{"DATA", datas});
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Same floor payload as reportOutletMain, sent under YB_SHOW_SALE. Any exception is caught
     * without output, so no event is sent.
     */
    public static void reportSale(final Context context, final List<HomeBaseData> floors) {
        ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray datas = addInnerFloors(floors);
                    Tracker.onEvent(context, "YB_SHOW_SALE", new Object[]{"DATA", datas});
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Reports the goods of one VIP floor. F_ID and F_NAME are always sent. LIST is added only when
     * vipFloorData and its data are both non-null; otherwise the event goes out with just the two
     * floor fields.
     */
    public static void reportSaleVip(final Context context, final String fid, final String fname, final VipFloorData vipFloorData) {
        ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("F_ID", fid);
                    jsonObject.put("F_NAME", fname);
                    if (vipFloorData != null && vipFloorData.getData() != null) {
                        JSONArray dataList = new JSONArray();
                        // This list is used without a null check, so a null product list throws,
                        // the silent catch drops the event, and nothing is sent.
                        List<VipFloorData.VipFloorGoods> detailDatas = vipFloorData.getData().getProduct_list();
                        for (int index = 0; index < detailDatas.size(); index++) {
                            JSONObject goodsJson = new JSONObject();
                            // Here I_INDEX is put as an int, while the other reports put it as a
                            // string, so consumers see a different JSON type for this event.
                            goodsJson.put("I_INDEX", index + 1);
                            goodsJson.put("PRD_SKN", detailDatas.get(index).getProduct_skn());
                            dataList.put(goodsJson);
                        }
                        jsonObject.put("LIST", dataList);
                    }

                    Tracker.onEvent(context, "YB_SHOW_SALE_VIP", jsonObject);
                } catch (Exception e) {

                }

            }
        });
    }
}
