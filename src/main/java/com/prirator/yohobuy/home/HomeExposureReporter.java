/*
 * Builds exposure-tracking payloads for home floors, outlet channels and product lists, and hands
 * them to EventTracker. Each public method queues its work on the shared work executor from
 * AppExecutors, so the JSON is built and the event sent off the caller's thread. An exception
 * thrown while building a payload is caught, and that event is dropped. Floor lists go through
 * buildTemplatesJson, which turns each known floor into an object with F_ID, F_NAME and a LIST of
 * items numbered from "1", with "0" for a floor's "more" link; product lists are numbered the same
 * way and carry product SKNs.
 */
package com.prirator.yohobuy.home;

import android.content.Context;
import android.text.TextUtils;

import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.AppExecutors;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BannerBlock;
import unnamed.BannerLink;
import unnamed.BrandFloor;
import unnamed.DiscountFloor;
import unnamed.EventTracker;
import unnamed.FloorBase;
import unnamed.FloorItem;
import unnamed.FocusFloor;
import unnamed.LimitProductListResult;
import com.prirator.yohobuy.outlet.model.OutletActivitys;
import unnamed.ProductInfo2;
import unnamed.ProductListResponse4;
import unnamed.PromoBanner;
import unnamed.SideBannerResponse;
import unnamed.SingleImageFloor;
import unnamed.SmallPicFloor;
import unnamed.VipFloor;

/**
 * 首页埋点事件
 */

public class HomeExposureReporter {
    /**
     * The templates list is read when the task runs on the worker thread, not at call time, so its
     * contents at that moment are what get reported.
     */
    public static void reportSaleExposure(final Context context, final List<FloorBase> templates) {
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null templates list yields an empty array, so the event is still sent,
                    // with an empty DATA.
                    JSONArray data = buildTemplatesJson(templates);
                    Object[] params = {"DATA", data};
                    EventTracker.reportEventWithParams(context, "YB_SHOW_SALE", params);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Floors are handled in list order and chosen by template name. Unknown names are skipped, so
     * the output can be shorter than the input. Each cast relies on the name matching the floor's
     * class; a mismatch throws ClassCastException, and a null element throws NullPointerException.
     * Either one reaches the caller's catch, and the whole event is lost.
     */
    private static JSONArray buildTemplatesJson(List<FloorBase> templates) throws JSONException {
        JSONArray f = new JSONArray();
        if (templates != null) {
            for (FloorBase template : templates) {
                String template_name = template.getTemplate_name();
                if ("focus".equals(template_name)) {
                    FocusFloor floor = (FocusFloor) template;
                    JSONObject jo = new JSONObject();
                    jo.put("F_ID", floor.getTemplate_id());
                    jo.put("F_NAME", floor.getTemplate_name());

                    JSONArray list = new JSONArray();
                    List<FloorItem> focusList = floor.getList();
                    if (focusList != null) {
                        for (int i = 0; i < focusList.size(); i++) {
                            FloorItem item = focusList.get(i);
                            // Item positions are 1-based strings, so the first image gets "1".
                            JSONObject focusItem = buildIndexedItem(String.valueOf(i + 1),
                                    item.getUrl(), item.getSrc());
                            list.put(focusItem);
                        }
                    }
                    jo.put("LIST", list);
                    f.put(jo);
                } else if ("small_pic".equals(template_name)) {
                    SmallPicFloor floor = (SmallPicFloor) template;
                    JSONObject jo = new JSONObject();
                    jo.put("F_ID", floor.getTemplate_id());
                    jo.put("F_NAME", floor.getTemplate_name());

                    JSONArray list = new JSONArray();
                    List<FloorItem> focusList = floor.getSmallImageList();
                    if (focusList != null) {
                        for (int i = 0; i < focusList.size(); i++) {
                            FloorItem item = focusList.get(i);
                            JSONObject focusItem = buildIndexedItem(String.valueOf(i + 1),
                                    item.getUrl(), item.getSrc());
                            list.put(focusItem);
                        }
                    }
                    jo.put("LIST", list);
                    f.put(jo);
                } else if ("discountActivity".equals(template_name)) {
                    DiscountFloor floor = (DiscountFloor) template;
                    JSONObject jo = new JSONObject();
                    jo.put("F_ID", floor.getTemplate_id());
                    jo.put("F_NAME", floor.getTemplate_name());

                    JSONArray list = new JSONArray();
                    List<DiscountFloor.DiscountItem> focusList = floor.getDiscountList();
                    if (focusList != null) {
                        for (int i = 0; i < focusList.size(); i++) {
                            DiscountFloor.DiscountItem item = focusList.get(i);
                            // Discount items carry no action URL, so an empty string is recorded.
                            // Only the index and url reach the JSON.
                            JSONObject discountItem = buildIndexedItem(String.valueOf(i + 1), "",
                                    item.getCover_url());
                            list.put(discountItem);
                        }
                    }
                    // The "more" entry is appended after the numbered items but gets index "0", so
                    // with three discount items the LIST reads "1", "2", "3", "0". A null more
                    // link still adds this entry.
                    JSONObject discountItem = buildIndexedItem(String.valueOf(0), floor.getMoreUrl(),
                            floor.getMoreName());
                    list.put(discountItem);
                    jo.put("LIST", list);
                    f.put(jo);
                } else if ("vipFloor".equals(template_name)) {
                    VipFloor floor = (VipFloor) template;
                    JSONObject jo = new JSONObject();
                    jo.put("F_ID", floor.getTemplate_id());
                    jo.put("F_NAME", floor.getTemplate_name());

                    JSONArray list = new JSONArray();
                    List<VipFloor.FloorImage> focusList = floor.getImgList();
                    if (focusList != null) {
                        for (int i = 0; i < focusList.size(); i++) {
                            VipFloor.FloorImage item = focusList.get(i);
                            JSONObject vipItem = buildIndexedItem(String.valueOf(i + 1), item.getUrl(),
                                    item.getSrc());
                            list.put(vipItem);
                        }
                    }
                    // As for discount floors, the "more" link is added last with index "0", even
                    // when the image list is null or empty.
                    JSONObject vipItem = buildIndexedItem(String.valueOf(0), floor.getMoreUrl(),
                            floor.getMoreName());
                    list.put(vipItem);
                    jo.put("LIST", list);
                    f.put(jo);
                } else if ("offCodeArea".equals(template_name)) {
                    // 其实和维V（vip）的结构一模一样
                    BannerBlock floor = (BannerBlock) template;
                    JSONObject jo = new JSONObject();
                    jo.put("F_ID", floor.getTemplate_id());
                    jo.put("F_NAME", floor.getTemplate_name());

                    JSONArray list = new JSONArray();
                    List<BannerBlock.BannerImage> focusList = floor.getImgList();
                    if (focusList != null) {
                        for (int i = 0; i < focusList.size(); i++) {
                            BannerBlock.BannerImage item = focusList.get(i);
                            JSONObject vipItem = buildIndexedItem(String.valueOf(i + 1), item.getUrl(),
                                    item.getSrc());
                            list.put(vipItem);
                        }
                    }
                    // The "more" entry comes after the images with index "0", the same as in the
                    // vipFloor branch.
                    JSONObject vipItem = buildIndexedItem(String.valueOf(0), floor.getMoreUrl(),
                            floor.getMoreName());
                    list.put(vipItem);
                    jo.put("LIST", list);
                    f.put(jo);
                } else if ("title_image".equals(template_name)) {
                    PromoBanner floor = (PromoBanner) template;
                    JSONObject jo = new JSONObject();
                    jo.put("F_ID", floor.getTemplate_id());
                    jo.put("F_NAME", floor.getTemplate_name());

                    JSONArray list = new JSONArray();
                    // A title-image floor always has exactly two entries: its one image as "1" and
                    // its "more" link as "0".
                    JSONObject vipItem = buildIndexedItem(String.valueOf(1), floor.getImgUrl(),
                            floor.getImgSrc());
                    list.put(vipItem);
                    vipItem = buildIndexedItem(String.valueOf(0), floor.getMoreUrl(),
                            floor.getMoreName());
                    list.put(vipItem);
                    jo.put("LIST", list);
                    f.put(jo);
                } else if ("single_image".equals(template_name)) {
                    SingleImageFloor floor = (SingleImageFloor) template;
                    JSONObject jo = new JSONObject();
                    jo.put("F_ID", floor.getTemplate_id());
                    jo.put("F_NAME", floor.getTemplate_name());

                    JSONArray list = new JSONArray();
                    List<FloorItem> focusList = floor.getImgList();
                    if (focusList != null) {
                        for (int i = 0; i < focusList.size(); i++) {
                            FloorItem item = focusList.get(i);
                            JSONObject vipItem = buildIndexedItem(String.valueOf(i + 1), item.getUrl(),
                                    item.getSrc());
                            list.put(vipItem);
                        }
                    }
                    jo.put("LIST", list);
                    f.put(jo);
                } else if ("NL2R".equals(template_name)) {
                    SideBannerResponse floor = (SideBannerResponse) template;
                    JSONObject jo = new JSONObject();
                    jo.put("F_ID", floor.getTemplate_id());
                    jo.put("F_NAME", floor.getTemplate_name());

                    JSONArray list = new JSONArray();
                    // Index starts at 0 so that right items number from 1 when left is null or
                    // empty.
                    int index = 0;
                    List<BannerLink> left = floor.getLeft();
                    if (left != null) {
                        for (int i = 0; i < left.size(); i++) {
                            JSONObject item = buildIndexedItem(String.valueOf(i + 1), left.get(i).getUrl(),
                                    left.get(i).getSrc());
                            list.put(item);
                            // Ends as left.size(), so right items continue the numbering: with 2
                            // left and 2 right, right gets "3" and "4". If left is empty, index
                            // stays 0 and right starts at "1".
                            index = i + 1;
                        }
                    }
                    List<BannerLink> right = floor.getRight();
                    if (right != null) {
                        for (int i = 0; i < right.size(); i++) {
                            JSONObject item = buildIndexedItem(String.valueOf(index + i + 1), right.get(i).getUrl(),
                                    right.get(i).getSrc());
                            list.put(item);
                        }
                    }
                    jo.put("LIST", list);
                    f.put(jo);
                } else if ("recommend_content_five".equals(template_name)) {
                    BrandFloor floor = (BrandFloor) template;
                    JSONObject jo = new JSONObject();
                    jo.put("F_ID", floor.getTemplate_id());
                    jo.put("F_NAME", floor.getTemplate_name());
                    JSONArray list = new JSONArray();
                    List<FloorItem> focusList = floor.getList();
                    if (focusList != null) {
                        for (int i = 0; i < focusList.size(); i++) {
                            FloorItem item = focusList.get(i);
                            JSONObject vipItem = buildIndexedItem(String.valueOf(i + 1), item.getUrl(),
                                    item.getSrc());
                            list.put(vipItem);
                        }
                    }
                    jo.put("LIST", list);
                    f.put(jo);
                }
            }
        }
        return f;
    }

    /**
     * 通用的二级数组子项形式，I_INDEX/ACTION_URL
     */
    private static JSONObject buildIndexedItem(String index, String url, String src)
            throws JSONException {
        JSONObject item = new JSONObject();
        // I_INDEX is stored as a JSON string such as "1". reportVipSaleExposure instead writes it
        // as a number.
        item.put("I_INDEX", String.valueOf(index));
        item.put("ACTION_URL", url);
        return item;
    }

    /**
     * Sends the payload object itself through reportEventJson instead of a DATA parameter. If
     * response or its data is null, the event still goes out with only F_ID and F_NAME and no
     * LIST.
     */
    public static void reportVipSaleExposure(final Context context, final String floorId,
                                             final String floorName, final ProductListResponse4 response) {
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject();
                    object.put("F_ID", floorId);
                    object.put("F_NAME", floorName);
                    if (response != null && response.getData() != null) {
                        JSONArray array = new JSONArray();
                        List<ProductListResponse4.ProductItem> productList = response.getData().getProduct_list();
                        // A null product list throws here; the catch then drops the event. Indexes
                        // are integers starting at 1.
                        for (int i = 0; i < productList.size(); i++) {
                            JSONObject pro = new JSONObject();
                            pro.put("I_INDEX", i + 1);
                            pro.put("PRD_SKN", productList.get(i).getProduct_skn());
                            array.put(pro);
                        }
                        object.put("LIST", array);
                    }
                    EventTracker.reportEventJson(context, "YB_SHOW_SALE_VIP", object);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends the same floor payload as reportSaleExposure, but under the outlet-channel event name.
     */
    public static void reportOutletChannelExposure(final Context context, final List<FloorBase> templates) {
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray data = buildTemplatesJson(templates);
                    Object[] params = {"DATA", data};
                    EventTracker.reportEventWithParams(context, "YB_SHOW_OUTLET_CHANNEL", params);
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * The raw list may mix types. Only Product elements are reported, but I_INDEX is the position
     * in the whole list, so [Product, other, Product] gives "1" and "3".
     */
    public static void reportGoodsListExposure(final Context context, final List goods,
                                               final String channel) {
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray items = new JSONArray();
                    for (int i = 0; i < goods.size(); i++) {
                        Object o = goods.get(i);
                        if (o instanceof Product) {
                            Product data = (Product) o;
                            String skn = "";
                            // The SKN comes from product_skn if that is non-empty, otherwise from
                            // skn, otherwise it is an empty string. A Product is therefore
                            // reported even when it has no SKN.
                            if (!TextUtils.isEmpty(data.getProduct_skn())) {
                                skn = data.getProduct_skn();
                            } else if (!TextUtils.isEmpty(data.getSkn())) {
                                skn = data.getSkn();
                            }
                            String image;
                            if (!TextUtils.isEmpty(data.getDefault_images())) {
                                image = data.getDefault_images();
                            } else if (!TextUtils.isEmpty(data.getPic_url())) {
                                image = data.getPic_url();
                            }
                            JSONObject item = new JSONObject();
                            item.put("I_INDEX", String.valueOf(i + 1));
                            item.put("PRD_SKN", skn);
                            items.put(item);
                        }
                    }

                    Object[] params = {"DATA", items};
                    EventTracker.reportEventWithParams(context, "YB_SHOW_GOODS_LIST", params);
                } catch (Exception e) {
                    // Unlike the floor reporters, this method and the ones below it print the
                    // stack trace before dropping the event.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The caller picks the event name. A null element throws when getProduct_skn is called, and no
     * event is sent.
     */
    public static void reportGoodsExposure(final Context context, final List<ProductInfo2> goods,
                                           final String eventName) {
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray items = new JSONArray();
                    for (int i = 0; i < goods.size(); i++) {
                        ProductInfo2 data = goods.get(i);
                        JSONObject item = new JSONObject();
                        item.put("I_INDEX", String.valueOf(i + 1));
                        item.put("PRD_SKN", data.getProduct_skn());
                        items.put(item);
                    }
                    Object[] params = {"DATA", items};
                    EventTracker.reportEventWithParams(context, eventName, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void reportOutletActivityExposure(final Context context, final List<OutletActivitys.OutletActivityItem> activities, final String channel) {
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The payload is one object with CHANNEL at the top and the numbered activity
                    // IDs under LIST, and it is passed as JSON, not as a DATA parameter.
                    JSONObject params = new JSONObject();
                    params.put("CHANNEL", channel);
                    JSONArray items = new JSONArray();
                    for (int i = 0; i < activities.size(); i++) {
                        OutletActivitys.OutletActivityItem data = activities.get(i);
                        JSONObject item = new JSONObject();
                        item.put("I_INDEX", String.valueOf(i + 1));
                        item.put("ACT_ID", data.getId());
                        items.put(item);
                    }
                    params.put("LIST", items);
                    EventTracker.reportEventJson(context, "YB_SHOW_OUTLET_ACTIVITY", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void reportLimitProductExposure(final Context context, final List<LimitProductListResult.LimitProductItem> products,
                                                  final String eventName, final String type) {
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray items = new JSONArray();
                    // TYPE and DATA are set only after the loop, so a failure on any product drops
                    // the whole event. LIMITE_ID is the key spelled as shown.
                    JSONObject params = new JSONObject();
                    for (int i = 0; i < products.size(); i++) {
                        LimitProductListResult.LimitProductItem data = products.get(i);
                        JSONObject item = new JSONObject();
                        item.put("I_INDEX", String.valueOf(i + 1));
                        item.put("PRD_SKN", data.getProductSkn());
                        item.put("LIMITE_ID", data.getLimitProductCode());
                        items.put(item);
                    }
                    params.put("TYPE", type);
                    params.put("DATA", items);
                    EventTracker.reportEventJson(context, eventName, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
