/*
 * Shows a bottom-sheet dialog where the user picks a colour, a size, a quantity and, optionally,
 * an instalment plan, then hands the choice to a SelectedCallBack. The host constructs the dialog
 * and shows it, which runs onCreate to lay out the window, look up views and wire listeners. Only
 * after that may it call setDataSource, setStageView, setPrice and the other setters, because they
 * touch views found in initView. getSizeList merges the sizes of every good into one shared
 * mSizeList. The colour listener overlays the picked colour's stock onto that list, the size
 * listener turns stock into a productType, and the submit button dispatches on that type.
 */
package com.prirator.yohobuy.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.InstalmentList;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class StageCNSDialog extends AlertDialog {
    /**
     * Host-side hooks: selected buys an in-stock choice, notification asks for a restock notice,
     * changeView reports a new colour thumbnail, showBigImg opens the large image and
     * showInstalment reports the price of a tapped plan.
     */
    public interface SelectedCallBack {
        public void selected(String PRODUCT_ID, int SELECTED_COUNT, String SKU, ProductDetailInfo.Good good,
                             ProductDetailInfo.Size size, String iconUrl, InstalmentList.InstalmentModel model);

        public void notification(int SELECTED_COUNT, String SKU, ProductDetailInfo.Good good, ProductDetailInfo.Size size);

        public void changeView(String iconUrl);

        public void showBigImg(String imgUrl);

        public void showInstalment(String maxInstalment);
    }

    /**
     * Window attributes resized in onCreate to full screen width and two thirds of screen height.
     */
    private WindowManager.LayoutParams p;
    /**
     * The three button states that setBtn and the submit handler switch on; getProductType picks
     * one from stock and the replenish SKU list.
     */
    public class ProductType {
        public static final int SOLD_OUT = -1;
        public static final int REPLENISH = 0;
        public static final int NORMAL = 1;
    }

    /**
     * Union of the sizes of all goods, one entry per distinct size as judged by equals, in
     * first-seen order. Its entries are edited in place by createList, restoreSizeList and
     * getSizeList to hold the stock, SKU and price that the current selection implies.
     */
    protected List<ProductDetailInfo.Size> mSizeList = new ArrayList<>();
    private List<ProductDetailInfo.Good> mGoods;
    private ProductDetailInfo.Good mCurrentSelectgoods;
    private ProductDetailInfo.Size mCurrentSelectSizeInfo;
    private String mCurrentSelectSku;
    private Window window;//定义Window
    private Context mContext;
    private TextView vChooseTxt;
    private TextView vProInfoNumSub;
    private TextView vProInfoNum;
    private TextView vProInfoNumAdd;
    private Button vProInfoSubmit;
    private YohobuyImageView vProImg;
    private TextView vSalePrice, vBundleTv;
    private TextView vRealPrice;
    private TextView vProInfoStorageNum;
    private ColorSelectView vColorSelectView;
    private SizeSelectView vSizeSelectView;
    private InstalmentList instalmentList;
    private InstalmentList.InstalmentModel model;
    private ArrayList<View> views;

    /**
     * Stock of the chosen size, parsed from its storage string; the plus button never raises the
     * quantity past it.
     */
    private int mCurrentSelectStorageNum;
    /**
     * Quantity to buy; starts at 1 and is reset to 1 on every colour or size pick.
     */
    private int mSelectNum = 1;
    private SelectedCallBack mSelectedCallBack;

    /**
     * -1 means no size chosen; checkSelect and initColorAndSizeTxt test only the sign, and a
     * non-negative value indexes mSizeList.
     */
    private int sizePos = -1;
    /**
     * -1 means no colour chosen; a non-negative value indexes mGoods.
     */
    private int colorPos = -1;
    /**
     * Index of the colour whose image is on screen; 0 matches setDataSource showing the first
     * good's image, so picking colour 0 first does not reload it.
     */
    private int imgPos = 0;
    /**
     * Large 420x560 image URL that showBigImg hands to the callback.
     */
    private String imgUrl;
    private boolean only = false;
    private boolean soldOut = false;
    private boolean isSeckill = false;
    private boolean isReplenish = false;
    private boolean isLimit = false;
    private boolean isVirtual = false;
    /**
     * Set by setStageView; while true, an in-stock choice labels the button as buy now instead of
     * add to cart.
     */
    private boolean isStage = false;
    /**
     * Current button state; the submit handler reads it, and colour or size deselection resets it
     * to NORMAL.
     */
    private int productType = ProductType.NORMAL;
    /**
     * Raw colour image of the shown colour, passed unchanged to selected.
     */
    private String iconUrl = null;
    private View vNumRly;
    private TextView vColorTxt;
    private TextView vSizeTxt;
    private LinearLayout vSizeView;
    private RelativeLayout vStage;
    private LinearLayout vStageContainer;
    private String TICKET_SKN = "51335908";

    /**
     * SKUs of sizes whose supplement flag is "Y"; getSizeList rebuilds it, and isReplenish looks
     * SKUs up in it.
     */
    private List<String> mSupportReplenishGoodsSkuList = new ArrayList<>();
    private TextView vColorNameTxt;
    private TextView vSizeNameTxt;
    private TextView vSizeInfo;
    private ImageView vCloseIcon;

    public StageCNSDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Sends a size-click event with the product id from the global map and the name at sizePos; it
     * is called only when the size listener gets pos >= 0, so the index is valid.
     */
    private void addAnalyze() {
        Tracker.onEvent(mContext, "YB_GDS_SIZE_C", new Object[]{
                "PRD_ID", YohoBuyApplicationLike.mHashMap.get("PRD_ID"),
                "SIZE", mSizeList.get(sizePos).getSize_name(),
                "PRD_TYPE", ProductType.NORMAL});
    }

    /**
     * Shows at most one toast naming what is still missing and returns true only when both
     * positions are set. isVirtual swaps the wording to date and zone. Example: colorPos 2 with
     * sizePos -1 shows the choose-size toast and returns false.
     */
    private boolean checkSelect() {
        boolean isOK = false;
        if (sizePos < 0 && colorPos < 0) {
            if (isVirtual) {
                CustomToast.makeText(mContext, R.string.cart_choose_datezone, Toast.LENGTH_SHORT).show();
            } else {
                CustomToast.makeText(mContext, R.string.cart_choose_sizencolor, Toast.LENGTH_SHORT).show();
            }
        } else if (sizePos < 0) {
            if (isVirtual) {
                CustomToast.makeText(mContext, R.string.cart_choose_zone, Toast.LENGTH_SHORT).show();
            } else {
                CustomToast.makeText(mContext, R.string.cart_choose_size, Toast.LENGTH_SHORT).show();
            }
        } else if (colorPos < 0) {
            if (isVirtual) {
                CustomToast.makeText(mContext, R.string.cart_choose_date, Toast.LENGTH_SHORT).show();
            } else {
                CustomToast.makeText(mContext, R.string.cart_choose_color, Toast.LENGTH_SHORT).show();
            }
        } else {
            isOK = true;
        }
        return isOK;
    }

    /**
     * Overlays one colour's size list onto mSizeList. Shared sizes take that colour's stock, SKU
     * and price, and sizes the colour lacks get stock "0" and a null SKU, so they read as sold
     * out. Example: with S, M, L held and the colour offering only M with stock 5, S and L become
     * "0" and null, and M becomes 5.
     */
    private void createList(List<ProductDetailInfo.Size> list) {
        for (int i = 0; i < mSizeList.size(); i++) {
            ProductDetailInfo.Size size = mSizeList.get(i);
            if (list.contains(size)) {
                for (ProductDetailInfo.Size s : list) {
                    if (size.equals(s)) {
                        ProductDetailInfo.Size newS = mSizeList.get(i);
                        newS.setStorage_number(s.getStorage_number());
                        newS.setProduct_sku(s.getProduct_sku());
                        newS.setFinal_price(s.getFinal_price());
                    }
                }
            } else {
                size.setStorage_number("0");
                size.setProduct_sku(null);
            }
        }
    }

    /**
     * Stores the result of Size.clone in mSizeList instead of the object from the good's own list.
     */
    private ProductDetailInfo.Size createNewSize(ProductDetailInfo.Size size) {
        ProductDetailInfo.Size hs = size.clone();
        return hs;
    }

    /**
     * Preselects a colour and a size by their display names and stores the given SKU as the
     * current one. The first match wins. A name that matches nothing leaves that position and its
     * view unchanged. Stock is not read here.
     */
    private void getPos(String color, String size, String SKC) {
        mCurrentSelectSku = SKC;
        for (int i = 0; i < mGoods.size(); i++) {
            if (mGoods.get(i).getFactory_goods_name().equals(color)) {
                mCurrentSelectgoods = mGoods.get(i);
                vColorSelectView.setColorPos(i);
                colorPos = i;
                break;
            }
        }
        for (int i = 0; i < mSizeList.size(); i++) {
            if (mSizeList.get(i).getSize_name().equals(size)) {
                mCurrentSelectSizeInfo = mSizeList.get(i);
                vSizeSelectView.setSizePos(i);
                sizePos = i;
                break;
            }
        }
    }

    /**
     * Classifies a size and also stores the class in productType. Positive stock gives NORMAL;
     * zero or less gives REPLENISH when the SKU is in the replenish list, else SOLD_OUT. Example:
     * stock 0 with a listed SKU gives REPLENISH.
     */
    private int getProductType(int storageNum, String sku) {
        if (storageNum > 0) {
            productType = ProductType.NORMAL;
        } else if (isReplenish(sku)) {
            productType = ProductType.REPLENISH;
        } else {
            productType = ProductType.SOLD_OUT;
        }
        return productType;
    }

    /**
     * Refreshes the chosen-text header for the four combinations of colour and size. The "、"
     * separator goes before the size name only when a colour name is shown beside it.
     */
    private void initColorAndSizeTxt() {
        if (colorPos < 0 && sizePos < 0) {
            vChooseTxt.setText(R.string.choose_text);
            vColorNameTxt.setText("");
            vSizeNameTxt.setText("");
            vSizeInfo.setText("");
        } else if (colorPos >= 0 && sizePos >= 0) {
            vSizeNameTxt.setText("、" + mSizeList.get(sizePos).getSize_name());
            vChooseTxt.setText(R.string.already_choose);
            vColorNameTxt.setText(mGoods.get(colorPos).getFactory_goods_name());
            vSizeInfo.setText(mSizeList.get(sizePos).getSize_info());
        } else if (colorPos >= 0 && sizePos < 0) {
            vChooseTxt.setText(R.string.already_choose);
            vColorNameTxt.setText(mGoods.get(colorPos).getFactory_goods_name());
            vSizeInfo.setText("");
            vSizeNameTxt.setText("");
        } else if (colorPos < 0 && sizePos >= 0) {
            vChooseTxt.setText(R.string.already_choose);
            vColorNameTxt.setText("");
            vSizeNameTxt.setText(mSizeList.get(sizePos).getSize_name());
            vSizeInfo.setText(mSizeList.get(sizePos).getSize_info());
        }
    }

    /**
     * Needs setContentView to have run, so onCreate calls it before setListener, which attaches to
     * these views.
     */
    private void initView() {
        vColorSelectView = (ColorSelectView) findViewById(R.id.colorselect);
        vSizeSelectView = (SizeSelectView) findViewById(R.id.sizeselect);
        vProInfoNumSub = (TextView) findViewById(R.id.tv_pro_info_num_sub);
        vProInfoNum = (TextView) findViewById(R.id.tv_pro_info_num);
        vProInfoNumAdd = (TextView) findViewById(R.id.tv_pro_info_num_add);
        vProInfoSubmit = (Button) findViewById(R.id.btn_pro_info_submit);
        vProInfoStorageNum = (TextView) findViewById(R.id.tv_pro_info_storage_num);
        vProImg = (YohobuyImageView) findViewById(R.id.img_pro_info);
        vRealPrice = (TextView) findViewById(R.id.tv_pro_real_price);
        vSalePrice = (TextView) findViewById(R.id.tv_pro_sale_price);
        // The stock hint stays hidden until a size with few units is chosen.
        vProInfoStorageNum.setVisibility(View.GONE);
    	vNumRly = findViewById(R.id.num_rly);
    	vColorTxt = (TextView) findViewById(R.id.color_txt);
    	vSizeTxt = (TextView) findViewById(R.id.size_txt);
    	vSizeView = (LinearLayout) findViewById(R.id.size_view);
    	vStage = (RelativeLayout) findViewById(R.id.cns_stage);
    	vStageContainer = (LinearLayout) findViewById(R.id.stage_view_container);

        vBundleTv = (TextView) findViewById(R.id.tv_pro_info_bundle_info);
        vChooseTxt = (TextView) findViewById(R.id.check_choose);
        vColorNameTxt = (TextView) findViewById(R.id.color_name_txt);
        vSizeNameTxt = (TextView) findViewById(R.id.size_name_txt);
        vSizeInfo = (TextView) findViewById(R.id.size_info);
        vCloseIcon = (ImageView) findViewById(R.id.close_icon);
    }

    /**
     * A null SKU never counts as replenishable, so sizes that createList cleared to a null SKU
     * classify as SOLD_OUT.
     */
    private boolean isReplenish(String sku) {
        return sku != null && mSupportReplenishGoodsSkuList.contains(sku);
    }

    /**
     * Undoes createList after the colour is deselected. Every mSizeList entry at "0" is refilled
     * from the first good whose matching size has non-zero stock. Later goods skip it because it
     * is no longer "0". Sizes out of stock in every good stay "0", with whatever SKU they already
     * had.
     */
    private void restoreSizeList() {
        for (ProductDetailInfo.Good g : mGoods) {
            for (ProductDetailInfo.Size s : g.getSize_list()) {
                if (!s.getStorage_number().equals("0")) {
                    for (ProductDetailInfo.Size size : mSizeList) {
                        if (size.equals(s)) {
                            if (size.getStorage_number().equals("0")) {
                                size.setStorage_number(s.getStorage_number());
                                size.setProduct_sku(s.getProduct_sku());
                                size.setFinal_price(s.getFinal_price());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Styles and labels the submit button for a product state; a virtual sold-out item also gets a
     * toast. A value outside the three constants leaves the button as it is.
     */
    private void setBtn(int productType) {
        switch (productType) {
            case ProductType.REPLENISH:
                vProInfoSubmit.setBackgroundResource(R.color.code_button_red);
                vProInfoSubmit.setText(R.string.sold_notification);
                break;
            case ProductType.SOLD_OUT:
                vProInfoSubmit.setBackgroundResource(R.drawable.shape_enable_bg);
                vProInfoSubmit.setText(R.string.sold_out_pro);
                if (isVirtual) {
                    CustomToast.makeText(mContext, R.string.virtual_sold_out, Toast.LENGTH_SHORT).show();
                }
                break;
            case ProductType.NORMAL:
                vProInfoSubmit.setBackgroundResource(R.color.code_button_red);
                // Seckill and instalment purchases skip the cart, so the label reads buy now.
                if (isSeckill || isStage) {
                    vProInfoSubmit.setText(R.string.buy_now);
                } else {
                    vProInfoSubmit.setText(R.string.product_add_cart);
                }
                break;
        }
    }

    /**
     * Stores the tapped plan in model, which the submit handler later passes to selected, and
     * reports its price. It then colours the tapped row red and every other row grey. The position
     * indexes both getData and views, which setStageView builds in the same order.
     */
    private void setCheck(int position) {
        model = instalmentList.getData().get(position);
        mSelectedCallBack.showInstalment(model.getInstalmentPrice());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            RelativeLayout vg = (RelativeLayout) view.findViewById(R.id.view_group);
            TextView cishu = (TextView) view.findViewById(R.id.times);
            TextView t = (TextView) view.findViewById(R.id.times_cost);
            if (position == i) {
                vg.setBackgroundResource(R.drawable.shangpin_red);
                cishu.setTextColor(mContext.getResources().getColor(R.color.text_red));
                t.setTextColor(mContext.getResources().getColor(R.color.text_red));
            } else {
                vg.setBackgroundResource(R.drawable.shangpin_black);
                cishu.setTextColor(mContext.getResources().getColor(R.color.grey_background));
                t.setTextColor(mContext.getResources().getColor(R.color.grey_background));
            }
        }
    }

    /**
     * Each handler reads and writes the shared selection fields, so the order in which colour and
     * size are picked changes which branch computes stock.
     */
    private void setListener() {
        vProInfoNumSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both quantity buttons do nothing beyond the toast until colour and size are
                // chosen. Minus stops at 1.
                if (checkSelect()) {
                    vProInfoNumSub.setClickable(true);
                    if (mSelectNum > 1) {
                        mSelectNum = mSelectNum - 1;
                        vProInfoNum.setText(mSelectNum + "");
                    }
                }
            }
        });
        vProInfoNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSelect()) {
                    // Plus is capped by stock and, for virtual items, also by 4. Example: a
                    // virtual item with stock 10 goes 1 to 4, then shows the limit toast. A normal
                    // item with stock 2 goes 1 to 2, then shows the lack-of-stock toast.
                    if (mSelectNum < mCurrentSelectStorageNum) {
                        if (isVirtual) {
                            if (mSelectNum < 4) {
                                mSelectNum = mSelectNum + 1;
                                vProInfoNum.setText(mSelectNum + "");
                            } else {
                                CustomToast.makeText(mContext, R.string.buy_limit_four, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            vProInfoNumSub.setClickable(true);
                            mSelectNum = mSelectNum + 1;
                            vProInfoNum.setText(mSelectNum + "");
                        }
                    } else {
                        if (isVirtual) {
                            // The virtual out-of-stock message depends on whether the first good
                            // has a single size.
                            if (mGoods.get(0).getSize_list().size() == 1) {
                                CustomToast.makeText(mContext, R.string.cart_virtual_lack, Toast.LENGTH_SHORT).show();
                            } else {
                                CustomToast.makeText(mContext, R.string.cart_virtual_zone_lack, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            CustomToast.makeText(mContext, R.string.cart_store_lack, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        vColorSelectView.setItemSelectListener(new ColorSelectView.ColorItemClickListener() {

            @Override
            public void itemSelected(ProductDetailInfo.Good good, int pos) {
                // colorPos is stored before the header refresh so the text reflects the new pick.
                colorPos = pos;
                initColorAndSizeTxt();
                if (pos >= 0) {
                    mCurrentSelectgoods = good;
                    // Overlays this colour's stock onto the shared size list and redraws the size
                    // view, so sizes this colour lacks appear sold out.
                    createList(good.getSize_list());
                    vSizeSelectView.setSource(mSizeList);
                    vSizeSelectView.notifyDataChange();
                    mSelectNum = 1;
                    vProInfoNum.setText(mSelectNum + "");
                    // If a size was already chosen, its entry is re-read because createList has
                    // just changed its stock and SKU. Integer.parseInt throws if the storage
                    // string is not a whole number.
                    if (sizePos >= 0) {
                        mCurrentSelectSizeInfo = mSizeList.get(sizePos);
                        mCurrentSelectSku = mCurrentSelectSizeInfo.getProduct_sku();
                        mCurrentSelectStorageNum = Integer.parseInt(mCurrentSelectSizeInfo.getStorage_number());
                        // Seckill leaves the stock hint untouched. A normal item shows its count
                        // only for 1 to 3 units.
                        if (!isSeckill) {
                            if (soldOut) {
                                vProInfoStorageNum.setText(R.string.sold_out);
                                vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.instage_red));
                                vProInfoStorageNum.setVisibility(View.VISIBLE);
                            } else if (isVirtual) {
                                vProInfoStorageNum.setText(R.string.limit_four);
                                vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.instage_red));
                                vProInfoStorageNum.setVisibility(View.VISIBLE);
                            } else {
                                vProInfoStorageNum.setText(mContext.getResources().getString(R.string.str_storgnum, mCurrentSelectStorageNum + ""));
                                if ((mCurrentSelectStorageNum == 0 || mCurrentSelectStorageNum > 3)) {
                                    vProInfoStorageNum.setVisibility(View.GONE);
                                } else {
                                    vProInfoStorageNum.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        setBtn(getProductType(mCurrentSelectStorageNum, mCurrentSelectSku));
                    }
                    // The image reloads only when the colour differs from the one shown. Limit
                    // mode skips the changeView callback but still updates the small image, the
                    // large URL and iconUrl.
                    if (colorPos != imgPos) {
                        imgPos = colorPos;
                        vProImg.requestImageURI(ImageUrlUtil.getImageUrl(good.getColor_image(), 120, 160));
                        imgUrl = ImageUrlUtil.getImageUrl(good.getColor_image(), 420, 560);
                        if (!isLimit)
                            mSelectedCallBack.changeView(ImageUrlUtil.getImageUrl(good.getColor_image
                                    (), 120, 120));
                        iconUrl = good.getColor_image();
                    }

                } else {
                    // Deselecting the colour clears the current good, size, SKU and stock. It
                    // rebuilds the size list from all goods and resets the button to NORMAL.
                    mCurrentSelectgoods = null;
                    mCurrentSelectSizeInfo = null;
                    mCurrentSelectSku = null;
                    mCurrentSelectStorageNum = 0;
                    if (!isVirtual) {
                        vProInfoStorageNum.setVisibility(View.GONE);
                    }
                    restoreSizeList();
                    vSizeSelectView.setSource(mSizeList);
                    productType = ProductType.NORMAL;
                    setBtn(productType);
                }
            }

        });
        vSizeSelectView.setItemSelectListener(new SizeSelectView.SizeOnItemClickListener() {

            @Override
            public void itemSelected(ProductDetailInfo.Size size, int pos) {
                // sizePos is stored before the header refresh, as in the colour listener.
                sizePos = pos;
                initColorAndSizeTxt();
                if (pos >= 0) {
                    mSelectNum = 1;
                    addAnalyze();
                    vProInfoNum.setText(mSelectNum + "");
                    vColorSelectView.setSizeInfo(size);
                    // Stock, SKU and button state are computed only once a colour is chosen,
                    // because mSizeList entries carry one colour's data only after createList.
                    if (mCurrentSelectgoods != null) {
                        mCurrentSelectSizeInfo = size;
                        mCurrentSelectSku = mCurrentSelectSizeInfo.getProduct_sku();
                        mCurrentSelectStorageNum = Integer.parseInt(mCurrentSelectSizeInfo.getStorage_number());
                        if (!isSeckill) {
                            if (isVirtual) {
                                vProInfoStorageNum.setText(R.string.limit_four);
                                vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.instage_red));
                                vProInfoStorageNum.setVisibility(View.VISIBLE);
                            } else if (soldOut) {
                                vProInfoStorageNum.setText(R.string.sold_out);
                                vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.instage_red));
                                vProInfoStorageNum.setVisibility(View.VISIBLE);
                            } else {
                                vProInfoStorageNum.setText(mContext.getResources().getString(R.string.str_storgnum, mCurrentSelectStorageNum + ""));
                                // Zero stock or more than 3 units hides the count; 1 to 3 shows
                                // it, e.g. stock 2 shows the hint.
                                if ((mCurrentSelectStorageNum == 0 || mCurrentSelectStorageNum > 3)) {
                                    vProInfoStorageNum.setVisibility(View.GONE);
                                } else {
                                    vProInfoStorageNum.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        setBtn(getProductType(mCurrentSelectStorageNum, mCurrentSelectSku));
                    }
                } else {
                    // Deselecting the size clears size, SKU and stock, tells the colour view no
                    // size is chosen and resets the button to NORMAL.
                    mCurrentSelectSizeInfo = null;
                    mCurrentSelectSku = null;
                    mCurrentSelectStorageNum = 0;
                    vColorSelectView.setSizeInfo(null);
                    if (!isVirtual) {
                        vProInfoStorageNum.setVisibility(View.GONE);
                    }
                    productType = ProductType.NORMAL;
                    setBtn(productType);
                }
            }

        });
        vProInfoSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NORMAL passes the good's SKC as the product id along with quantity, SKU, good,
                // size, iconUrl and model, which stays null until a plan row is tapped. REPLENISH
                // asks for a restock notice. SOLD_OUT only shows a toast.
                if (checkSelect()) {
                    if (ProductType.NORMAL == productType) {
                        mSelectedCallBack.selected(mCurrentSelectgoods.getProduct_skc(),
                                mSelectNum, mCurrentSelectSku, mCurrentSelectgoods, mCurrentSelectSizeInfo, iconUrl, model);
                    } else if (productType == ProductType.REPLENISH) {
                        mSelectedCallBack.notification(mSelectNum, mCurrentSelectSku, mCurrentSelectgoods, mCurrentSelectSizeInfo);
                    } else {
                        if (isVirtual) {
                            CustomToast.makeText(mContext, R.string.choose_date_zone, Toast.LENGTH_SHORT).show();
                        } else {
                            CustomToast.makeText(mContext, R.string.choose_size_color, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        vCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        vProImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImg();
            }
        });
    }

    /**
     * Forwards the 420x560 URL of the colour currently shown.
     */
    private void showBigImg() {
        mSelectedCallBack.showBigImg(imgUrl);
    }

    /**
     * Builds mSizeList from every good's sizes and refills the replenish SKU list. In limit mode
     * every size's stock is first set to "99". An entry already held at "0" takes stock, price and
     * SKU from a later good that has stock. Example: good A has M at "0" and good B has M at "3",
     * so entry M ends with 3 and B's SKU. mSizeList itself is not cleared, so repeated calls merge
     * into the entries already held.
     */
    protected void getSizeList(List<ProductDetailInfo.Good> goods) {
        if (mSupportReplenishGoodsSkuList.size() > 0) {
            mSupportReplenishGoodsSkuList.clear();
        }
        for (ProductDetailInfo.Good good : goods) {
            for (ProductDetailInfo.Size size : good.getSize_list()) {
                if (isLimit) {
                    size.setStorage_number("99");
                }
                if ("Y".equals(size.getIsSuppled())) {//把补货款皮放到一个List中拿出来
                    mSupportReplenishGoodsSkuList.add(size.getProduct_sku());
                }
                if (mSizeList.contains(size)) {//mSizeList是之前contain的size，不包含就可以return false直接add进去
                    if (!size.getStorage_number().equals("0")) {//size isconstain。如果之前这个size是不可购买的，现在补货了，或者现在有了，就吧merge到mSize里面去
                        for (ProductDetailInfo.Size hSize : mSizeList) {
                            if (hSize.equals(size)) {
                                if (hSize.getStorage_number().equals("0")) {
                                    hSize.setStorage_number(size.getStorage_number());
                                    hSize.setFinal_price(size.getFinal_price());
                                    hSize.setProduct_sku(size.getProduct_sku());
                                }
                            }
                        }
                    }
                } else {
                    mSizeList.add(createNewSize(size));
                }
            }
        }

    }

    public SelectedCallBack getmSelectedCallBack() {
        return mSelectedCallBack;
    }

    /**
     * True only for the exact string "Y"; null and any other value give false.
     */
    public boolean isReplenishment(String replenishment) {
        if (replenishment != null && replenishment.equals("Y")) {
            return true;
        }
        return false;
    }

    /**
     * Runs when the dialog is first shown and sets up the window before any setter may be used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();                                   //得到对话框的窗口
        window.setGravity(Gravity.BOTTOM);                  //设置窗口在底部
        window.setWindowAnimations(R.style.BottomDialog);   //设置窗口弹出动画
        setContentView(R.layout.dialog_stage_cns);              //设置窗口的内容页面
        p = window.getAttributes();
        p.width = YohoBuyApplicationLike.SCREEN_W;
        p.height = YohoBuyApplicationLike.SCREEN_H * 2 / 3;
        window.setAttributes(p);
        // The sold-out flag in the global map is read once and removed, so a later dialog does not
        // inherit it; only the value "1" turns soldOut on.
        if (YohoBuyApplicationLike.mHashMap.containsKey("isSoldOut")) {
            String flag = (String) YohoBuyApplicationLike.mHashMap.get("isSoldOut");
            YohoBuyApplicationLike.mHashMap.remove("isSoldOut");
            if (!TextUtils.isEmpty(flag) && flag.equals("1"))
                soldOut = true;
        }
        // initView must precede setListener, since the listeners attach to the views it finds.
        initView();
        setListener();
    }

    /**
     * Needs a non-empty list, since the first good supplies the initial image. A single good is
     * preselected in the view, in colorPos and in mCurrentSelectgoods. A single merged size is
     * preselected in the view and in sizePos.
     */
    public void setDataSource(final List<ProductDetailInfo.Good> mGoods) {
        vProImg.requestImageURI(ImageUrlUtil.getImageUrl(mGoods.get(0).getColor_image(), 120, 160));
        imgUrl = ImageUrlUtil.getImageUrl(mGoods.get(0).getColor_image(), 420, 560);
        iconUrl = mGoods.get(0).getColor_image();
        vColorSelectView.setSource(mGoods);
        vColorSelectView.isReplenish(isReplenish);
        this.mGoods = mGoods;
        getSizeList(mGoods);
        vSizeSelectView.setSource(mSizeList);
        if (mGoods.size() == 1) {
            vColorSelectView.setColorPos(0);
            colorPos = 0;
            mCurrentSelectgoods = mGoods.get(0);
        }
        if (mSizeList != null && mSizeList.size() == 1) {
            vSizeSelectView.setSizePos(0);
            sizePos = 0;
        }
    }

    /**
     * Same loading as the one-argument overload, plus the replenish flag from isReplenishment.
     * When only one colour or one size exists, its view is marked as the only option and
     * preselected.
     */
    public void setDataSource(List<ProductDetailInfo.Good> mGoods, String isReplenishment) {
        vProImg.requestImageURI(ImageUrlUtil.getImageUrl(mGoods.get(0).getColor_image(), 120, 160));
        imgUrl = ImageUrlUtil.getImageUrl(mGoods.get(0).getColor_image(), 420, 560);
        iconUrl = mGoods.get(0).getColor_image();
        isReplenish = isReplenishment(isReplenishment);
        vColorSelectView.setSource(mGoods);
        vColorSelectView.isReplenish(isReplenish);
        this.mGoods = mGoods;
        getSizeList(mGoods);
        vSizeSelectView.setSource(mSizeList);
        if (mGoods.size() == 1) {
            vColorSelectView.setColorPos(0);
            vColorSelectView.setIsOnly(true);
        }
        if (mSizeList != null && mSizeList.size() == 1) {
            vSizeSelectView.setSizePos(0);
            vSizeSelectView.setIsOnly(true);
        }
    }

    /**
     * Limit mode with no preselection.
     */
    public void setDataSource(List<ProductDetailInfo.Good> mGoods, boolean isLimit) {
        setDataSource(mGoods, isLimit, null, null, null);
    }

    /**
     * Loads goods for limit mode. isLimit is set before getSizeList so every merged size gets
     * stock "99". The quantity row is hidden and the selector views are not marked as only
     * options. The named colour, size and SKU are preselected only when all three are non-empty.
     */
    public void setDataSource(List<ProductDetailInfo.Good> mGoods, boolean isLimit, String color, String size, String sku) {
        vProImg.requestImageURI(ImageUrlUtil.getImageUrl(mGoods.get(0).getColor_image(), 120, 160));
        imgUrl = ImageUrlUtil.getImageUrl(mGoods.get(0).getColor_image(), 420, 560);
        isReplenish = false;
        this.isLimit = isLimit;
        vColorSelectView.setSource(mGoods);
        this.mGoods = mGoods;
        getSizeList(mGoods);
        vSizeSelectView.setSource(mSizeList);
        vColorSelectView.setIsOnly(false);
        vSizeSelectView.setIsOnly(false);
        vNumRly.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(color) && !TextUtils.isEmpty(size) && !TextUtils.isEmpty(sku))
            getPos(color, size, sku);
    }

    /**
     * Only switches cart mode on; passing false leaves both selector views as they were.
     */
    public void setForCart(boolean isForCart) {
        if (isForCart) {
            vColorSelectView.forCart(true);
            vSizeSelectView.forCart(true);
        }
    }

    /**
     * INVISIBLE keeps the quantity row's space in the layout, while the limit overload's GONE
     * removes it.
     */
    public void setNumDisplay(boolean isUsd) {
    	if(isUsd){
    		vNumRly.setVisibility(View.VISIBLE);
    	}else{
    		vNumRly.setVisibility(View.INVISIBLE);
    	}
		
	}

    /**
     * The market price is shown only when it differs from the sale price; otherwise only the sale
     * price appears.
     */
    public void setPrice(ProductDetailInfo.ProductInfo productInfo) {
        if (productInfo.getMarket_price() != productInfo.getSales_price()) {
            vRealPrice.setText(FormatUtil.formatPriceDisplay(productInfo.getMarket_price() + ""));
        } else {
            vRealPrice.setText("");
        }
        vSalePrice.setText(FormatUtil.formatPriceDisplay(productInfo.getSales_price() + ""));
    }

    /**
     * A null argument leaves its text unchanged. Equal non-null strings clear the old price, e.g.
     * "99" and "99" leave only the sale price.
     */
    public void setPrice(String op, String np) {
        if (op != null) {
            vRealPrice.setText(op);
        }
        if (np != null) {
            vSalePrice.setText(np);
        }
        if (np != null && np.equals(op)) {
            vRealPrice.setText("");
        }
    }

    /**
     * Does nothing when total_p is "N" or the list is null. When staging is off, it hides the plan
     * area and the image and sets the add-to-cart label. When staging is on, it shows both, sets
     * the buy-now label and inflates one row per plan. Rows are built only on the first call with
     * data, and later calls reuse them. setBtn later relabels the button through isStage.
     */
    public void setStageView(InstalmentList instalmentList, boolean canStage, String total_p) {
        if (!TextUtils.equals("N", total_p) && instalmentList != null) {
            this.instalmentList = instalmentList;
            isStage = canStage;
            if (!canStage) {
                vStage.setVisibility(View.GONE);
                vProImg.setVisibility(View.INVISIBLE);
                vProInfoSubmit.setText(R.string.product_add_cart);
            } else {
                vStage.setVisibility(View.VISIBLE);
                vProImg.setVisibility(View.VISIBLE);
                vProInfoSubmit.setText(R.string.buy_now);
                if (instalmentList == null || instalmentList.getData() == null || instalmentList
                        .getData().size() == 0) {
                    return;
                }
                if (null == views || views.size() <= 0) {
                    views = new ArrayList<>();
                    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    ArrayList<InstalmentList.InstalmentModel> data = instalmentList
                            .getData();
                    for (int i = 0, totalSize = data.size(); i < totalSize; i++) {
                        View v = mLayoutInflater.inflate(R.layout.item_stage, null);
                        TextView times = (TextView) v.findViewById(R.id.times);
                        TextView timesCost = (TextView) v.findViewById(R.id.times_cost);
                        times.setText(data.get(i).getPlan_amount_per_name());
                        timesCost.setText(data.get(i).getInstalmentPrice());
                        vStageContainer.addView(v);
                        views.add(v);
                        // Each listener needs its own final copy of the loop index to pass to
                        // setCheck.
                        final int j = i;
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setCheck(j);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Must be set before the user taps anything, since the listeners call the callback directly.
     */
    public void setmSelectedCallBack(SelectedCallBack mSelectedCallBack) {
        this.mSelectedCallBack = mSelectedCallBack;
    }
}
