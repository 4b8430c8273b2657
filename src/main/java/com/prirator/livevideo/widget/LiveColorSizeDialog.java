/*
 * Shows a bottom-anchored, half-screen dialog where the user picks a color (a Good), a size and a
 * quantity for a product, then hands the pick to a SelectedCallBack. The setDataSource methods
 * merge the sizes of every color into one shared list, mSizeList. Picking a color overwrites that
 * list's stock, SKU and price with the color's own values, and clearing the color refills it. The
 * color and size grid listeners keep colorPos, sizePos and the current Good, Size, SKU and stock
 * in step, and getProductType with setBtn turn the stock into the submit button's state. The
 * public setters use views looked up in onCreate, so they must run after the dialog has been
 * created.
 */
package com.prirator.livevideo.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.frescowrapper.SimpleImageView;
import com.prirator.livevideo.LivevideoApplication;
import com.prirator.livevideo.R;
import com.prirator.livevideo.model.Good;
import com.prirator.livevideo.model.InstalmentList;
import com.prirator.livevideo.model.ProductDetailInfo;
import com.prirator.livevideo.model.Size;
import unnamed.FormatUtils;
import unnamed.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog must be shown (or otherwise created) before isVirtual, setDataSource, setTitle,
 * setPrice and the other view setters run, because their views are looked up in initView from
 * onCreate and stay null until then. The callback must be set before the user picks a different
 * color or submits, since both call it.
 */
public class LiveColorSizeDialog extends AlertDialog {
    private Context mContext;
    private WindowManager.LayoutParams layoutParams;
    private ArrayList<View> views;
    private SizeGridViewForLive vSizeSelectView;
    private ColorGridViewForLive vColorSelectView;
    private TextView vProInfoNum;
    private TextView vProInfoNumSub;
    private TextView vProInfoNumAdd;
    private TextView vProInfoStorageNum;
    private Button vProInfoSubmit;
    private SimpleImageView vProImg;
    private TextView vNameTv;
    private TextView vRealPrice;
    private TextView vSalePrice;
    private Window window;
    /**
     * Chosen quantity. It starts at 1, is reset to 1 on every color or size pick, and the buttons
     * keep it between 1 and mCurrentSelectStorageNum, and at most 4 for virtual items.
     */
    private int mSelectNum = 1;
    /**
     * Stock of the chosen size in the chosen color, parsed from the size's storage string; 0 when
     * the selection is cleared.
     */
    private int mCurrentSelectStorageNum;
    private Good mCurrentSelectgoods;
    private Size mCurrentSelectSizeInfo;
    private String mCurrentSelectSku;
    private SelectedCallBack mSelectedCallBack;
    private List<Good> mGoods;
    private InstalmentList instalmentList;
    /**
     * Merged size list shared with the size grid: one entry per distinct size (as matched by
     * Size.equals) across all colors. createList and restoreSizeList edit its entries in place, so
     * the grid shows the stock of the current color.
     */
    protected List<Size> mSizeList = new ArrayList<Size>();

    /**
     * sizePos and colorPos hold the grid positions of the current picks, with -1 meaning none;
     * checkSelect reads only these. imgPos is the color whose image is shown and starts at 0
     * because setDataSource loads the first color's image.
     */
    private int sizePos = -1;
    private int colorPos = -1;
    private int imgPos = 0;


    private boolean only = false;

    private View vNumRly;

    private TextView vColorTxt;
    private TextView vSizeTxt;
    private LinearLayout vSizeView;
    private boolean soldOut = false;
    private boolean isSeckill = false;
    private boolean isReplenish = false;
    private boolean isLimit = false;
    private boolean isVirtual = false;
    private boolean isStage = false;
    private int productType = 1;
    private RelativeLayout vStage;
    private LinearLayout vStageContainer;
    private InstalmentList.InstalmentModel model;
    private String iconUrl = null;
    private String TICKET_SKN = "51335908";

    public LiveColorSizeDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LiveColorSizeDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog); // 添加动画
        setContentView(R.layout.view_live_card_dialog);
        layoutParams = window.getAttributes();
        // Full screen width and half the screen height, read from the application's stored screen
        // size.
        layoutParams.width = LivevideoApplication.SCREEN_W;
        layoutParams.height = LivevideoApplication.SCREEN_H / 2;
        window.setAttributes(layoutParams);
        // initView must come first, because setListener attaches listeners to the views it looks
        // up.
        initView();
        setListener();
    }

    private void setListener() {
        // Decrements only once both picks are made, and never below 1.
        vProInfoNumSub.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkSelect()) {
                    if (mSelectNum > 1) {
                        mSelectNum--;
                        vProInfoNum.setText(mSelectNum + "");
                    }
                }
            }
        });
        // Increments while below the stock; virtual items also stop at 4. With stock 10 on a
        // virtual item the count goes from 1 to 4, then shows the buy_limit_four toast; with stock
        // 2 on a normal item it reaches 2, then shows cart_store_lack.
        vProInfoNumAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkSelect()) {
                    if (mSelectNum < mCurrentSelectStorageNum) {
                        if (isVirtual) {
                            if (mSelectNum < 4) {
                                mSelectNum++;
                                vProInfoNum.setText(mSelectNum + "");
                            } else {
                                LiveToast.makeText(mContext, R.string.buy_limit_four, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mSelectNum++;
                            vProInfoNum.setText(mSelectNum + "");
                        }
                    } else {
                        if (isVirtual) {
                            // When the stock is reached on a virtual item, the message depends on
                            // whether the first color offers a single size.
                            if (mGoods.get(0).getSize_list().size() == 1) {
                                LiveToast.makeText(mContext, R.string.cart_virtual_lack, Toast.LENGTH_SHORT).show();
                            } else {
                                LiveToast.makeText(mContext, R.string.cart_virtual_zone_lack, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            LiveToast.makeText(mContext, R.string.cart_store_lack, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // A position >= 0 means a color was picked: the merged size list is rewritten with that
        // color's stock and the size grid is refreshed. A negative position means the color was
        // deselected.
        vColorSelectView.setItemSelectListener(new ColorGridViewForLive.ColorItemClickListener() {

            @Override
            public void itemSelected(Good good, int position) {
                colorPos = position;
                if (position >= 0) {
                    mCurrentSelectgoods = good;
                    // createList edits mSizeList in place, so a size already chosen at sizePos now
                    // reports this color's SKU and stock.
                    createList(good.getSize_list());
                    vSizeSelectView.setSource(mSizeList, isReplenish);
                    mSelectNum = 1;
                    vProInfoNum.setText(mSelectNum + "");
                    // If a size was chosen before the color, the selection is completed here.
                    // Integer.parseInt throws NumberFormatException on a non-numeric storage
                    // string.
                    if (sizePos >= 0) {
                        mCurrentSelectSizeInfo = mSizeList.get(sizePos);
                        mCurrentSelectSku = mCurrentSelectSizeInfo.getProduct_sku();
                        mCurrentSelectStorageNum = Integer.parseInt(mCurrentSelectSizeInfo.getStorage_number());
                        // While isSeckill is set, the stock label keeps the text set by
                        // advanceProduct or seckillProduct.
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
                                // The count is shown only for stock of 1 to 3. Stock 2 shows the
                                // label; stock 0 or 5 hides it.
                                if (mCurrentSelectStorageNum == 0 || mCurrentSelectStorageNum > 3) {
                                    vProInfoStorageNum.setVisibility(View.GONE);
                                } else {
                                    vProInfoStorageNum.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        setBtn(getProductType(mCurrentSelectStorageNum));
                    }
                    // The image reloads only when the color changed, so picking color 0 right
                    // after setDataSource keeps the first image already loaded. The dialog uses a
                    // 120x160 URL.
                    if (colorPos != imgPos) {
                        imgPos = colorPos;
                        vProImg.requestImageURI(ImageUrlUtil.buildImageUrl(good.getColor_image(), 120, 160));
                        // changeView receives a 120x120 URL except in limit mode. The raw color
                        // image path is kept in iconUrl for the selected callback.
                        if (!isLimit) {
                            mSelectedCallBack.changeView(ImageUrlUtil.buildImageUrl(good.getColor_image(), 120, 120));
                        }
                        iconUrl = good.getColor_image();
                    }
                } else {
                    // Deselecting the color clears the chosen Good, size, SKU and stock. A virtual
                    // item keeps its purchase-limit label visible.
                    mCurrentSelectgoods = null;
                    mCurrentSelectSizeInfo = null;
                    mCurrentSelectSku = null;
                    mCurrentSelectStorageNum = 0;
                    if (!isVirtual) {
                        vProInfoStorageNum.setVisibility(View.GONE);
                    }
                    // restoreSizeList refills only entries whose stock was set to 0, so the size
                    // grid again offers sizes that other colors have in stock.
                    restoreSizeList();
                    vSizeSelectView.setSource(mSizeList, isReplenish);
                    // productType 1 is ProductType.NORMAL, which puts the button back in its
                    // normal state.
                    productType = 1;
                    setBtn(productType);
                }
            }
        });
        // A size pick resets the quantity and passes the size to the color grid. Stock and SKU are
        // taken only when a color is already chosen; otherwise the color listener completes the
        // selection later through sizePos.
        vSizeSelectView.setItemSelectListener(new SizeGridViewForLive.SizeOnItemClickListener() {

            @Override
            public void itemSelected(Size currentSize, int position) {
                sizePos = position;
                if (position >= 0) {
                    mSelectNum = 1;
                    vProInfoNum.setText(mSelectNum + "");
                    vColorSelectView.setSizeInfo(currentSize);
                    if (mCurrentSelectgoods != null) {
                        mCurrentSelectSizeInfo = currentSize;
                        mCurrentSelectSku = currentSize.getProduct_sku();
                        mCurrentSelectStorageNum = Integer.parseInt(currentSize.getStorage_number());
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
                                if (mCurrentSelectStorageNum == 0 || mCurrentSelectStorageNum > 3) {
                                    vProInfoStorageNum.setVisibility(View.GONE);
                                } else {
                                    vProInfoStorageNum.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        setBtn(getProductType(mCurrentSelectStorageNum));
                    }

                } else {
                    // Deselecting the size clears the SKU and stock but keeps the chosen color,
                    // and tells the color grid that no size is set.
                    mCurrentSelectSizeInfo = null;
                    mCurrentSelectSku = null;
                    mCurrentSelectStorageNum = 0;
                    vColorSelectView.setSizeInfo(null);
                    if (!isVirtual) {
                        vProInfoStorageNum.setVisibility(View.GONE);
                    }
                    productType = 1;
                    setBtn(productType);
                }
            }
        });
        // After checkSelect, productType chooses the action; it was last set by getProductType or
        // by a deselect branch. NORMAL calls selected with the color's product SKC, the quantity,
        // the chosen SKU and iconUrl. REPLENISH calls notification. SOLD_OUT only shows a toast.
        vProInfoSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkSelect()) {

                    if (ProductType.NORMAL == productType) {
                        mSelectedCallBack.selected(mCurrentSelectgoods.getProduct_skc(), mSelectNum,
                                mCurrentSelectSku, mCurrentSelectgoods, mCurrentSelectSizeInfo, iconUrl, model);

                    } else if (productType == ProductType.REPLENISH) {
                        // The chosen SKU is passed as the callback's skn argument.
                        mSelectedCallBack.notification(mSelectNum, mCurrentSelectSku, mCurrentSelectgoods, mCurrentSelectSizeInfo);
                    } else {
                        if (isVirtual) {
                            LiveToast.makeText(mContext, R.string.choose_date_zone, Toast.LENGTH_SHORT).show();
                        } else {
                            LiveToast.makeText(mContext, R.string.choose_size_color, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Only the exact, case-sensitive string "Y" gives true; null or any other value gives false.
     */
    public boolean isReplenishment(String str) {
        if (str != null) {
            return str.equals("Y") ? true : false;
        }
        return false;
    }

    /**
     * These values match the productType field and the setBtn cases. NORMAL equals the field's
     * initial value of 1.
     */
    public class ProductType {
        public final static int REPLENISH = 0;
        public final static int NORMAL = 1;
        public final static int SOLD_OUT = -1;

    }


    /**
     * Merges the sizes of all colors into mSizeList in list order. Entries already there from
     * earlier calls stay and are merged into.
     */
    protected void getSizeList(List<Good> goods) {
        for (Good good : goods) {
            for (Size size : good.getSize_list()) {
                // In limit mode each incoming size gets stock "99" before merging. This writes to
                // the caller's Size objects.
                if (isLimit) {
                    size.setStorage_number("99");
                }
                // A listed size with stock "0" takes the stock, price and SKU of the first later
                // color that has it in stock. Example: color A lists M with "0" and color B lists
                // M with "5", so M first enters with "0" and A's SKU, then takes "5" and B's SKU.
                if (mSizeList.contains(size)) {
                    if (!size.getStorage_number().equals("0")) {
                        for (Size target : mSizeList) {
                            if (target.equals(size) && target.getStorage_number().equals("0")) {
                                target.setStorage_number(size.getStorage_number());
                                target.setFinal_price(size.getFinal_price());
                                target.setProduct_sku(size.getProduct_sku());
                            }
                        }
                    }
                } else {
                    // New sizes are added as copies, so later in-place edits leave the Good's own
                    // size list untouched.
                    mSizeList.add(createNewSize(size));
                }

            }
        }
    }

    /**
     * The SKU is stored as given. Preselection uses the first Good whose factory_goods_name equals
     * colorName and the first merged size whose size_name equals sizeName; without a match, that
     * grid is left alone. The grids move, but colorPos and sizePos are not assigned here.
     */
    private void getPos(String colorName, String sizeName, String sku) {
        mCurrentSelectSku = sku;
        for (int i = 0; i < mGoods.size(); i++) {
            if (mGoods.get(i).getFactory_goods_name().equals(colorName)) {
                mCurrentSelectgoods = mGoods.get(i);
                vColorSelectView.setColorPos(i);
                break;
            }
        }

        for (int i = 0; i < mSizeList.size(); i++) {
            if (mSizeList.get(i).getSize_name().equals(sizeName)) {
                mCurrentSelectSizeInfo = mSizeList.get(i);
                vSizeSelectView.setSizePos(i);
                break;
            }
        }
    }

    /**
     * The copy holds the SKU, name and stock but no final price. A price arrives only when the
     * merge, createList or restoreSizeList copies one in.
     */
    private Size createNewSize(Size size) {

        Size newSize = new Size();
        newSize.setProduct_sku(size.getProduct_sku());
        newSize.setSize_name(size.getSize_name());
        newSize.setStorage_number(size.getStorage_number());
        return newSize;
    }

    // Sizes not offered in the selected color get zero stock
    private void createList(List<Size> newSizeList) {

        // Each merged entry takes the SKU, stock and final price of the equal size in the new
        // color. Entries for sizes this color lacks also lose their SKU. Values from the previous
        // color are overwritten.
        for (int i = 0; i < mSizeList.size(); i++) {
            Size defaultSize = mSizeList.get(i);
            if (newSizeList.contains(defaultSize)) {
                for (Size target : newSizeList) {
                    if (defaultSize.equals(target)) {
                        Size size1 = mSizeList.get(i);
                        size1.setStorage_number(target.getStorage_number());
                        size1.setProduct_sku(target.getProduct_sku());
                        size1.setFinal_price(target.getFinal_price());
                    }
                }
            } else {
                defaultSize.setStorage_number("0");
                defaultSize.setProduct_sku(null);
            }
        }
    }

    /**
     * Refills each entry whose stock is "0" from the first in-stock variant across all colors, in
     * mGoods order. Entries still holding the last color's non-zero stock keep that color's SKU
     * and price.
     */
    private void restoreSizeList() {
        for (Good good : mGoods) {
            for (Size size : good.getSize_list()) {
                if (!size.getStorage_number().equals("0")) {
                    for (Size target : mSizeList) {
                        if (target.equals(size) && target.getStorage_number().equals("0")) {
                            target.setStorage_number(size.getStorage_number());
                            target.setProduct_sku(size.getProduct_sku());
                            target.setFinal_price(size.getFinal_price());
                        }
                    }
                }
            }
        }
    }

    /**
     * Gates the quantity buttons and submit on colorPos and sizePos alone. It shows a toast naming
     * what is missing; virtual items use date and zone wording instead of color and size.
     */
    private boolean checkSelect() {
        if ((sizePos < 0) && (colorPos < 0)) {
            if (isVirtual) {
                LiveToast.makeText(mContext, R.string.cart_choose_datezone, Toast.LENGTH_SHORT).show();

            } else {
                LiveToast.makeText(mContext, R.string.cart_choose_sizencolor, Toast.LENGTH_SHORT).show();
            }

            return false;
        } else if (sizePos < 0) {

            if (isVirtual) {
                LiveToast.makeText(mContext, R.string.cart_choose_zone, Toast.LENGTH_SHORT).show();

            } else {
                LiveToast.makeText(mContext, R.string.cart_choose_size, Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (colorPos < 0) {
            if (isVirtual) {
                LiveToast.makeText(mContext, R.string.cart_choose_date, Toast.LENGTH_SHORT).show();
            } else {
                LiveToast.makeText(mContext, R.string.cart_choose_color, Toast.LENGTH_SHORT).show();
            }
            return false;
        } else
            return true;
    }


    /**
     * Also sets the shared productType field, which the submit listener reads later. Stock 3 gives
     * NORMAL. Stock 0 gives REPLENISH when the data marked all items for replenishment, otherwise
     * SOLD_OUT.
     */
    private int getProductType(int currentSelectStorageNum) {
        if (currentSelectStorageNum > 0) {
            productType = ProductType.NORMAL;
        } else {
            if (isReplenish) {
                productType = ProductType.REPLENISH;
            } else {
                productType = ProductType.SOLD_OUT;
            }
        }
        return productType;
    }

    private void initView() {
        vNameTv = (TextView) findViewById(R.id.tv_pro_info_name);
        vColorSelectView = (ColorGridViewForLive) findViewById(R.id.colorselect);
        vSizeSelectView = (SizeGridViewForLive) findViewById(R.id.sizeselect);
        vProInfoNumSub = (TextView) findViewById(R.id.tv_pro_info_num_sub);
        vProInfoNum = (TextView) findViewById(R.id.tv_pro_info_num);
        vProInfoNumAdd = (TextView) findViewById(R.id.tv_pro_info_num_add);
        vProInfoSubmit = (Button) findViewById(R.id.btn_pro_info_submit);
        vProInfoStorageNum = (TextView) findViewById(R.id.tv_pro_info_storage_num);
        vProImg = (SimpleImageView) findViewById(R.id.img_pro_info);
        vRealPrice = (TextView) findViewById(R.id.tv_pro_real_price);
        vSalePrice = (TextView) findViewById(R.id.tv_pro_sale_price);
        // The stock label starts hidden until a pick or a mode setter shows it.
        vProInfoStorageNum.setVisibility(View.GONE);
        vNumRly = (View) findViewById(R.id.num_rly);
        vColorTxt = (TextView) findViewById(R.id.color_txt);
        vSizeTxt = (TextView) findViewById(R.id.size_txt);
        vSizeView = (LinearLayout) findViewById(R.id.size_view);
        vStage = (RelativeLayout) findViewById(R.id.cns_stage);
        vStageContainer = (LinearLayout) findViewById(R.id.stage_view_container);
    }

    /**
     * Does nothing while isStage is set. SOLD_OUT only restyles the button, which stays clickable;
     * a tap then just shows a toast through the submit listener.
     */
    private void setBtn(int number) {
        if (!isStage) {
            switch (number) {
                case ProductType.NORMAL:
                    vProInfoSubmit.setBackgroundResource(R.drawable.selector_button_red);
                    vProInfoSubmit.setText(R.string.determine);

                    break;
                case ProductType.REPLENISH:
                    vProInfoSubmit.setBackgroundResource(R.drawable.selector_button_red);
                    vProInfoSubmit.setText(R.string.sold_notification);
                    break;
                case ProductType.SOLD_OUT:
                    vProInfoSubmit.setBackgroundResource(R.drawable.shape_enable_bg);
                    vProInfoSubmit.setText(R.string.sold_out_pro);
                    if (isVirtual) {
                        LiveToast.makeText(mContext, R.string.virtual_sold_out, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * The dialog calls selected on a normal submit, notification on a replenish submit, and
     * changeView when a different color is picked outside limit mode.
     */
    public interface SelectedCallBack {
        /**
         * 选中后的回调函数
         */
        public void selected(String skn, int selectNum, String sku, Good currentGood, Size currentSize, String iconUrl, InstalmentList.InstalmentModel model);

        /**
         * The skn argument receives the chosen SKU, not the SKC.
         */
        public void notification(int number, String skn, Good currentGood, Size currentSize);


        public void changeView(String src);


        public void showInstalment(String htmlStr);
    }

    public void setmSelectedCallBack(SelectedCallBack mSelectedCallBack) {
        this.mSelectedCallBack = mSelectedCallBack;
    }

    public SelectedCallBack getmSelectedCallBack() {
        return mSelectedCallBack;
    }

    /**
     * Switches the wording to date and zone, with a fixed purchase-limit label and buy-now text.
     * Passing false only clears the flags; labels already set stay.
     */
    public void isVirtual(boolean b, String showType) {
        isVirtual = b;
        vColorSelectView.setIsVirtual(b);
        if (b) {
            vColorTxt.setText(R.string.dialog_date_label);
            vSizeTxt.setText(R.string.dialog_zone_label);
            vProInfoStorageNum.setVisibility(View.VISIBLE);
            vProInfoStorageNum.setText(R.string.limit_four);
            vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.instage_red));
            vProInfoSubmit.setText(mContext.getResources().getString(R.string.buy_now));
        }
    }

    /**
     * Sets isSeckill so the pick listeners leave this label alone, and fixes the quantity through
     * isGift.
     */
    public void advanceProduct() {
        vProInfoStorageNum.setText(R.string.str_limit_one);
        vProInfoStorageNum.setVisibility(View.VISIBLE);
        vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        isSeckill = true;
        isGift();
    }

    /**
     * Works like advanceProduct, but shows str_limit_buy in red and str_buy_now on the button.
     */
    public void seckillProduct() {
        vProInfoStorageNum.setText(R.string.str_limit_buy);
        vProInfoStorageNum.setVisibility(View.VISIBLE);
        vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.instage_red));
        vProInfoSubmit.setText(R.string.str_buy_now);
        isSeckill = true;
        isGift();
    }

    /**
     * Disables taps on plus and minus, so the quantity stays at 1, the value each pick resets it
     * to.
     */
    public void isGift() {
        vProInfoNumAdd.setClickable(false);
        vProInfoNumSub.setClickable(false);
    }

    /**
     * Null or empty text keeps the current title.
     */
    public void setTitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            vNameTv.setText(str);
        }
    }

    /**
     * INVISIBLE keeps the layout space, here and in the two setters below, so the dialog layout
     * does not shift.
     */
    public void setTitleDisplay(boolean b) {
        if (b) {
            vNameTv.setVisibility(View.VISIBLE);
        } else {
            vNameTv.setVisibility(View.INVISIBLE);
        }
    }

    public void setNumDisplay(boolean b) {
        if (b) {
            vNumRly.setVisibility(View.VISIBLE);
        } else {
            vNumRly.setVisibility(View.INVISIBLE);
        }
    }

    public void setSubmitDisplay(boolean b) {
        if (b) {
            vProInfoSubmit.setVisibility(View.VISIBLE);
        } else {
            vProInfoSubmit.setVisibility(View.INVISIBLE);
        }
    }

    public void setPrice(ProductDetailInfo detailInfo) {
        // The market price is shown only when it differs from the sales price (as compared by !=);
        // otherwise that text is cleared. The sales price is formatted from its string form.
        if (detailInfo.getMarket_price() != detailInfo.getSales_price()) {
            vRealPrice.setText(detailInfo.getFormat_market_price());
        } else {
            vRealPrice.setText("");
        }
        vSalePrice.setText(FormatUtils.formatPrice("" + detailInfo.getSales_price()));
    }

    /**
     * A null argument leaves its text as it was. Equal strings clear the real price: ("99", "99")
     * shows only "99" as the current price.
     */
    public void setPrice(String real, String now) {
        if (real != null) {
            vRealPrice.setText(real);
        }
        if (now != null) {
            vSalePrice.setText(now);
        }
        if (now != null && now.equals(real)) {
            vRealPrice.setText("");
        }
    }

    /**
     * goods must not be empty, because its first color supplies the image. isReplenish is set
     * before both grids receive their source. With one color or one merged size, that entry is
     * preselected and marked as the only one; colorPos and sizePos are not assigned here.
     */
    public void setDataSource(List<Good> goods, String isAllReplenishment) {
        vProImg.requestImageURI(ImageUrlUtil.buildImageUrl(goods.get(0).getColor_image(), 120, 160));
        iconUrl = goods.get(0).getColor_image();
        isReplenish = isReplenishment(isAllReplenishment);
        vColorSelectView.setSource(goods, isReplenish);
        this.mGoods = goods;
        getSizeList(goods);
        vSizeSelectView.setSource(mSizeList, isReplenish);
        if (goods.size() == 1) {
            vColorSelectView.setColorPos(0);
            vColorSelectView.setIsOnly(true);
        }
        if ((null != mSizeList) && mSizeList.size() == 1) {
            vSizeSelectView.setSizePos(0);
            vSizeSelectView.setIsOnly(true);
        }
    }

    /**
     * Same as the five-argument form, but with no preselection.
     */
    public void setDataSource(List<Good> goods, boolean isLimit) {
        setDataSource(goods, isLimit, null, null, null);
    }

    /**
     * isLimit is stored before getSizeList because that merge rewrites each stock to "99" in limit
     * mode. The quantity row is hidden, and getPos preselects only when colorName, sizeName and
     * sku are all non-empty.
     */
    public void setDataSource(List<Good> goods, boolean isLimit, String colorName,
                              String sizeName, String sku) {
        vProImg.requestImageURI(ImageUrlUtil.buildImageUrl(goods.get(0).getColor_image(), 120, 160));
        iconUrl = goods.get(0).getColor_image();
        isReplenish = false;
        this.isLimit = isLimit;
        vColorSelectView.setSource(goods, isReplenish);
        this.mGoods = goods;
        getSizeList(goods);
        vSizeSelectView.setSource(mSizeList, isReplenish);
        vColorSelectView.setIsOnly(false);
        vSizeSelectView.setIsOnly(false);
        vNumRly.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(colorName) && !TextUtils.isEmpty(sizeName) && !TextUtils.isEmpty(sku)) {
            getPos(colorName, sizeName, sku);
        }
    }

    /**
     * Keeps the current isReplenish. Unlike the other variants, it also sets colorPos and sizePos
     * for a single color or size, so checkSelect passes without a tap.
     */
    public void setDataSource(List<Good> goods) {
        vProImg.requestImageURI(ImageUrlUtil.buildImageUrl(goods.get(0).getColor_image(), 120, 160));
        iconUrl = goods.get(0).getColor_image();
        vColorSelectView.setSource(goods, isReplenish);
        this.mGoods = goods;
        getSizeList(goods);
        vSizeSelectView.setSource(mSizeList, isReplenish);
        if (goods.size() == 1) {
            vColorSelectView.setColorPos(0);
            colorPos = 0;
        }
        if ((null != mSizeList) && mSizeList.size() == 1) {
            vSizeSelectView.setSizePos(0);
            sizePos = 0;
        }
    }

}
