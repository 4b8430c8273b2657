/*
 * Bottom-sheet dialog where a shopper picks a color, a size and a quantity for one product, then
 * hands the choice back through SelectedCallBack. setDataSource merges the sizes of every color
 * into one list, and the color and size listeners narrow it and look up stock for the chosen pair.
 * colorPos, sizePos, mSelectNum and the mCurrentSelect fields are shared state: every listener
 * reads and resets them, and submit returns them. The views exist only after onCreate, so the
 * display setters and setDataSource must be called after show(). When a cart item with a minimum
 * buy number is set, it raises and locks the lowest quantity.
 */
package com.prirator.yohobuy.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo.Good;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo.ProductInfo;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo.Size;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtil;

/**
 * Methods changeProductPrice, GlobalShowbigImg and setGlobalSelectedCallBack are empty here and
 * run only when mIsGlobalChannel is true, so a subclass can override them to change how the global
 * channel behaves.
 */
public class ColorAndSizeSelectDialog extends AlertDialog {
    protected Context mContext;
    protected List<Good> mGoods;
    /**
     * Quantity shown between the minus and plus buttons. It restarts at 1, or at the minimum buy
     * number, whenever the data or the selection changes.
     */
    protected int mSelectNum = 1;
    protected ColorSelectView vColorSelectView;
    protected SizeSelectView vSizeSelectView;
    protected TextView vProInfoNumSub;
    protected TextView vProInfoNum;
    protected TextView vProInfoNumAdd;
    protected TextView vProInfoStorageNum;
    protected Button vProInfoSubmit;
    protected TextView vSalePrice;
    protected TextView vRealPrice;
    private View vNumRly;
    protected YohobuyImageView vProImg;
    private YohobuyImageView vProImgL;
    protected SelectedCallBack mSelectedCallBack;
    protected String imgUrl;
    protected String mCurrentSelectSkc;
    protected String mCurrentSelectSku;
    protected Good mCurrentSelectgoods;
    protected Size mCurrentSelectSizeInfo;
    /**
     * Stock for the chosen color and size, parsed from the size's storage string. A value of 0
     * blocks plus and submit, and -1 skips the stock cap and hides the stock label.
     */
    protected int mCurrentSelectStorageNum;
    /**
     * Index of the chosen color in mGoods, or -1 when no color is chosen. sizePos does the same
     * for mSizeList.
     */
    protected int colorPos = -1;
    protected int sizePos = -1;
    /**
     * Set once in onCreate from the shared application map. When true, the stock label shows the
     * sold-out text in red instead of a count.
     */
    private boolean soldOut = false;

    private ImageView vCloseIcon;
    private TextView vChooseTxt;
    private TextView vColorNameTxt;
    private TextView vSizeNameTxt;
    private TextView vSizeInfo;

    /**
     * Every size found across all colors, in the order each first appears. selectSizeList holds
     * the chosen color's sizes at the same indices.
     */
    protected List<Size> mSizeList = new ArrayList<ProductDetailInfo.Size>();
    protected List<Size> selectSizeList = new ArrayList<ProductDetailInfo.Size>();
    /**
     * Cart item being edited, if any. Its minimum buy number, when it parses to 2 or more, becomes
     * the lowest quantity allowed.
     */
    YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods;
    /**
     * When true, the plus and minus buttons return right after the selection checks, so the
     * quantity cannot change.
     */
    protected boolean isGift = false;

    /**
     * Protected and only read in this class. It switches the image, price, analytics and submit
     * paths to the global-channel hooks.
     */
    protected boolean mIsGlobalChannel = false;

    public ColorAndSizeSelectDialog(Context context) {
        super(context, R.style.liveGoodsDialog);
        this.mContext = context;
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so the sheet does not shift when it is
     * hidden. vProInfoSubmit exists only after onCreate.
     */
    public void setSubmitDisplay(boolean isShow) {
        if (isShow) {
            vProInfoSubmit.setVisibility(View.VISIBLE);
        } else {
            vProInfoSubmit.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitleDisplay(boolean isShow) {

    }

    /**
     * Like setSubmitDisplay, this hides the quantity row but keeps its space. It must be called
     * after onCreate.
     */
    public void setNumDisplay(boolean isShow) {
        if (isShow) {
            vNumRly.setVisibility(View.VISIBLE);
        } else {
            vNumRly.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
        }
    }

    /**
     * Returns true when every size of this color has storage "0", and also when the size list is
     * empty. The color listener then refuses the color.
     */
    protected boolean checkGoods(Good goods) {
        List<Size> sizes = goods.getSize_list();
        for (Size size : sizes) {
            if (!size.getStorage_number().equals("0")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the merged size list and gives it to the size view. With exactly one size, that
     * size is locked in as the only choice and pre-selected at index 0.
     */
    protected void setSizeLayout(List<Good> goods) {
        getSizeList(goods);
        vSizeSelectView.setSource(mSizeList);
        vSizeSelectView.forCart(true);
        if (mSizeList.size() == 1) {
            vSizeSelectView.setIsOnly(true);
            vSizeSelectView.setSizePos(0);
        }
    }

    /**
     * Merges sizes across colors by Size.equals. The first sighting adds a clone. A later sighting
     * with stock other than "0" replaces every entry with the same size name by a clone of that
     * copy. For example, color A with M at "0" and color B with M at "3" leave M at "3", so a size
     * is offered when any color has it in stock.
     */
    protected void getSizeList(List<Good> source) {
        mSizeList.clear();
        for (Good good : source) {
            for (int i = 0; i < good.getSize_list().size(); i++) {
                Size size = good.getSize_list().get(i);
                if (mSizeList.contains(size)) {
                    if (!size.getStorage_number().equals("0")) {
                        for (int j = 0; j < mSizeList.size(); j++) {
                            Size s = mSizeList.get(j);
                            if (s.getSize_name().equals(size.getSize_name())) {
                                mSizeList.remove(j);
                                mSizeList.add(j, createNewSize(size));
                            }
                        }
                    }
                } else {
                    Size mysize = createNewSize(size);
                    mSizeList.add(mysize);
                }
            }
        }
    }

    /**
     * Cloning keeps changes made to merged entries from reaching the Size objects inside mGoods.
     */
    private Size createNewSize(Size oldSize) {
        final Size size = oldSize.clone();
        return size;
    }

    /**
     * Expects a non-empty list, because the thumbnails use source.get(0). A single color is
     * auto-selected with colorPos 0, but sizes stay unselected unless there is only one. The
     * 120x160 URL feeds both thumbnails, and the 420x560 one is kept for showBigImg.
     */
    public void setDataSource(List<Good> source) {
        this.mSelectNum = 1;
        mGoods = source;
        vProInfoNum.setText(mSelectNum + "");
        if (mIsGlobalChannel) {
            vColorSelectView.setGlobalChannel();
        } else {
            vColorSelectView.forCart(true);
        }
        vColorSelectView.setSource(source);

        if (source.size() == 1) {
            colorPos = 0;
            vColorSelectView.setIsOnly(true);
            vColorSelectView.setColorPos(0);
        }
        setSizeLayout(mGoods);

        vProImg.requestImageURI(ImageUrlUtil.getImageUrl(source.get(0).getColor_image(), 120, 160));
        vProImgL.requestImageURI(ImageUrlUtil.getImageUrl(source.get(0).getColor_image(), 120, 160));
        imgUrl = ImageUrlUtil.getImageUrl(source.get(0).getColor_image(), 420, 560);
        // With a minimum of 3, the quantity starts at 3 and minus is drawn disabled. A minimum
        // below 2 leaves the quantity at 1.
        if (mYohoShoppingcartGoods != null && !TextUtils.isEmpty(mYohoShoppingcartGoods.getMin_buy_number())
                && StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
            vProInfoNum.setText(mYohoShoppingcartGoods.getMin_buy_number());
            mSelectNum = StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1);
            vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_bundlel);
            vProInfoNumSub.setClickable(false);
        }
    }

    /**
     * The struck market price shows only when it differs from the sale price. If the formatted
     * sale price is "0", the raw sales price is shown with a yuan sign instead.
     */
    public void setPrice(ProductInfo info) {
        if (!info.getFormat_market_price().equals(info.getFormat_sales_price())) {
            vRealPrice.setText(info.getFormat_market_price());
        } else {
            vRealPrice.setText("");
        }
        if (info.getFormat_sales_price().toString().equals("0")) {
            vSalePrice.setText("￥" + info.getSales_price());
        } else {
            vSalePrice.setText(info.getFormat_sales_price().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Window settings are made before and after setContentView. The sheet sits at the bottom,
        // fills the screen width and takes two thirds of the height, for example 1280 px on a 1920
        // px screen.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog);
        setContentView(R.layout.view_product_detail_select);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = YohoBuyApplicationLike.SCREEN_H * 2 / 3;
        lp.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(lp);
        // The flag is removed as soon as it is read, so it applies only to this dialog. Only the
        // string "1" turns soldOut on.
        if (YohoBuyApplicationLike.mHashMap.containsKey("isSoldOut")) {
            String soldStr = (String) YohoBuyApplicationLike.mHashMap.get("isSoldOut");
            YohoBuyApplicationLike.mHashMap.remove("isSoldOut");
            if (!TextUtils.isEmpty(soldStr) && soldStr.equals("1")) {
                soldOut = true;
            }
        }
        // setListener attaches to the views that initView finds, so initView has to run first.
        initView();
        setListener();
    }

    private void initView() {
        vColorSelectView = (ColorSelectView) findViewById(R.id.colorselect);
        vSizeSelectView = (SizeSelectView) findViewById(R.id.sizeselect);
        vProInfoNumSub = (TextView) findViewById(R.id.tv_pro_info_num_sub);
        vProInfoNum = (TextView) findViewById(R.id.tv_pro_info_num);
        vProInfoNumAdd = (TextView) findViewById(R.id.tv_pro_info_num_add);
        vProInfoSubmit = (Button) findViewById(R.id.btn_pro_info_submit);
        vProInfoStorageNum = (TextView) findViewById(R.id.tv_pro_info_storage_num);
        vProImg = (YohobuyImageView) findViewById(R.id.img_pro_info);
        vProImgL = (YohobuyImageView) findViewById(R.id.img_pro_info_2);
        vRealPrice = (TextView) findViewById(R.id.tv_pro_real_price);
        vSalePrice = (TextView) findViewById(R.id.tv_pro_sale_price);

        // The stock label starts hidden and appears only once a color and an in-stock size are
        // both chosen.
        vProInfoStorageNum.setVisibility(View.GONE);
        vNumRly = findViewById(R.id.num_rly);

        vChooseTxt = (TextView) findViewById(R.id.check_choose);
        vColorNameTxt = (TextView) findViewById(R.id.color_name_txt);
        vSizeNameTxt = (TextView) findViewById(R.id.size_name_txt);
        vSizeInfo = (TextView) findViewById(R.id.size_info);
        vCloseIcon = (ImageView) findViewById(R.id.close_icon);
    }

    protected void setListener() {
        vProInfoNumSub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Minus and plus both need a color and a size before they do anything. Each
                // missing part gets its own toast.
                if(sizePos < 0 && colorPos < 0){
                    CustomToast.makeText(mContext, R.string.cart_choose_sizencolor, Toast.LENGTH_SHORT).show();
                    return;
                }else if(sizePos < 0){
                    CustomToast.makeText(mContext, R.string.cart_choose_size, Toast.LENGTH_SHORT).show();
                    return;
                }else if(colorPos < 0){
                    CustomToast.makeText(mContext, R.string.cart_choose_color, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isGift) {
                    return;
                }
                // With a minimum buy number of 2 or more, the quantity cannot drop below it. For
                // example, with a minimum of 3, going from 4 to 3 then disables minus, and at 3 a
                // tap only keeps it disabled. Otherwise the lowest quantity is 1.
                if (mYohoShoppingcartGoods != null) {
                    //判断最少购买数
                    if (StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                        if (mSelectNum <= StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1)) {
                            vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_bundlel);
                            vProInfoNumSub.setClickable(false);
                        } else {
                            vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_grey);
                            vProInfoNumSub.setClickable(true);
                            mSelectNum--;
                            vProInfoNum.setText(mSelectNum + "");
                            if (mSelectNum <= StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1)) {
                                vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_bundlel);
                                vProInfoNumSub.setClickable(false);
                            }
                        }
                    } else {
                        vProInfoNumSub.setClickable(true);
                        if (mSelectNum > 1) {
                            mSelectNum--;
                            vProInfoNum.setText(mSelectNum + "");
                        }
                    }
                } else {
                    vProInfoNumSub.setClickable(true);
                    if (mSelectNum > 1) {
                        mSelectNum--;
                        vProInfoNum.setText(mSelectNum + "");
                    }
                }
            }
        });

        vProInfoNumAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(sizePos < 0 && colorPos < 0){
                    CustomToast.makeText(mContext, R.string.cart_choose_sizencolor, Toast.LENGTH_SHORT).show();
                    return;
                }else if(sizePos < 0){
                    CustomToast.makeText(mContext, R.string.cart_choose_size, Toast.LENGTH_SHORT).show();
                    return;
                }else if(colorPos < 0){
                    CustomToast.makeText(mContext, R.string.cart_choose_color, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (isGift) {
                    return;
                }
                // The quantity is capped at stock. For example, with stock 5 and quantity 5 the
                // lack-of-stock toast shows. A stock of -1 has no cap.
                if (mSelectNum >= mCurrentSelectStorageNum && mCurrentSelectStorageNum != -1) {
                    CustomToast.makeText(mContext, R.string.cart_store_lack, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any increase lifts the quantity above the minimum, so minus is made usable
                // again.
                if (mYohoShoppingcartGoods != null) {
                    //判断最少购买数
                    if (StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                        if (!vProInfoNumSub.isClickable()) {
                            vProInfoNumSub.setClickable(true);
                            vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_grey);
                        }
                    } else {
                        vProInfoNumSub.setClickable(true);
                    }
                } else {
                    vProInfoNumSub.setClickable(true);
                }
                mSelectNum++;
                vProInfoNum.setText(mSelectNum + "");
            }
        });

        vColorSelectView.setItemSelectListener(new ColorSelectView.ColorItemClickListener() {

            @Override
            public void itemSelected(Good goods, int pos) {
                colorPos = pos;
                initColorAndSizeTxt();
                if (colorPos == -1) {
                    mCurrentSelectgoods = null;
                    vProInfoStorageNum.setVisibility(View.GONE);
                    // Without a color, the size view goes back to the merged list across all
                    // colors.
                    setSizeLayout(mGoods);
                } else {

                    vProImg.requestImageURI(ImageUrlUtil.getImageUrl(goods.getColor_image(), 120, 160));
                    vProImgL.requestImageURI(ImageUrlUtil.getImageUrl(goods.getColor_image(), 120, 160));
                    imgUrl = ImageUrlUtil.getImageUrl(goods.getColor_image(), 420, 560);
                    // A color with no stock in any size is refused: colorPos goes back to -1, but
                    // the thumbnails have already switched to it.
                    if (checkGoods(goods)) {
                        colorPos = -1;
                        return;
                    }
                    if (mIsGlobalChannel) {
                        mCurrentSelectSkc = goods.getProduct_skc();
                    }
                    // The size view now shows this color's sizes, aligned with mSizeList, so
                    // sizePos still points at the same size name.
                    setSizeSelectLayout(goods, vSizeSelectView);
                    mCurrentSelectgoods = goods;
                    if (sizePos >= 0) {
                        vSizeSelectView.setSizePos(sizePos);
                        // Stock is read from the color-specific list. A size this color lacks was
                        // marked "0" by initSizeList.
                        mCurrentSelectStorageNum = Integer.parseInt(selectSizeList.get(sizePos).getStorage_number());
                        // Zero stock clears the current selection and shows a count of 0, and
                        // submit is then refused.
                        if (mCurrentSelectStorageNum != 0) {
                            if (mYohoShoppingcartGoods != null) {
                                if (StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                                    mSelectNum = StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1);
                                } else {
                                    mSelectNum = 1;
                                }
                            } else {
                                mSelectNum = 1;
                            }
                            vProInfoNum.setText(mSelectNum + "");
                            if (soldOut) {
                                vProInfoStorageNum.setText(R.string.sold_out);
                                vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.red));
                            } else {
                                vProInfoStorageNum.setText(mContext.getResources().getString(R.string.str_storgnum,
                                        "" + mCurrentSelectStorageNum));
                            }
                            if (mCurrentSelectStorageNum != -1) {
                                // In the global channel the stock label appears only for low
                                // stock, below 4. Elsewhere it shows for any known stock.
                                if (!mIsGlobalChannel || (mIsGlobalChannel && mCurrentSelectStorageNum < 4)) {
                                    vProInfoStorageNum.setVisibility(View.VISIBLE);
                                } else {
                                    vProInfoStorageNum.setVisibility(View.GONE);
                                }
                            } else {
                                vProInfoStorageNum.setVisibility(View.GONE);
                            }
                            //最少购买数大于1则不显示库存信息
                            if (mYohoShoppingcartGoods != null
                                    && StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                                vProInfoStorageNum.setVisibility(View.GONE);
                            }
                            mCurrentSelectSku = selectSizeList.get(sizePos).getProduct_sku();
                            mCurrentSelectSizeInfo = selectSizeList.get(sizePos);
                        } else {
                            mSelectNum = 0;
                            vProInfoNum.setText(mSelectNum + "");
                            vProInfoStorageNum.setVisibility(View.GONE);
                            mCurrentSelectSku = null;
                            mCurrentSelectSizeInfo = null;
                            mCurrentSelectgoods = null;
                        }

                    }
                }
            }
        });

        vSizeSelectView.setItemSelectListener(new SizeSelectView.SizeOnItemClickListener() {

            @Override
            public void itemSelected(Size size, final int pos) {
                sizePos = pos;
                initColorAndSizeTxt();
                vProInfoSubmit.setClickable(true);
                if (pos >= 0) {
                    addAnalyze();
                    // The color view is told the chosen size, and null is passed when the size is
                    // cleared.
                    vColorSelectView.setSizeInfo(size);
                    if (colorPos >= 0) {
                        // The size passed in comes from whichever list the size view holds. That
                        // is this color's aligned list once a color is chosen.
                        mCurrentSelectStorageNum = Integer.parseInt(size.getStorage_number());

                        // With zero stock none of this runs, so the previous quantity and SKU
                        // stay. Submit then refuses because mCurrentSelectStorageNum is 0.
                        if (mCurrentSelectStorageNum != 0) {
                            if (mIsGlobalChannel) {
                                changeProductPrice(size);
                            }
                            if (mYohoShoppingcartGoods != null) {
                                if (StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                                    //库存不足最少购买数时按钮不可点击
                                    if (StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1) > mCurrentSelectStorageNum) {
                                        vProInfoSubmit.setBackgroundResource(R.drawable.shape_enable_bg);
                                        vProInfoSubmit.setText(R.string.sold_out_pro);
                                        vProInfoSubmit.setClickable(false);
                                    } else {
                                        vProInfoSubmit.setBackgroundResource(R.drawable.selector_button_red);
                                        vProInfoSubmit.setText(R.string.select_filter_next);
                                        vProInfoSubmit.setClickable(true);
                                    }
                                    mSelectNum = StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1);

                                    vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_bundlel);
                                    vProInfoNumSub.setClickable(false);
                                } else {
                                    vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_grey);
                                    vProInfoNumSub.setClickable(true);
                                    mSelectNum = 1;
                                }
                            } else {
                                vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_grey);
                                vProInfoNumSub.setClickable(true);
                                mSelectNum = 1;
                            }
                            vProInfoNum.setText(mSelectNum + "");
                            if (soldOut) {
                                vProInfoStorageNum.setText(R.string.sold_out);
                                vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.red));
                            } else {
                                vProInfoStorageNum.setText(mContext.getResources().getString(R.string.str_storgnum,
                                        "" + mCurrentSelectStorageNum));
                            }

                            if (mCurrentSelectStorageNum != -1) {
                                if (!mIsGlobalChannel || !mIsGlobalChannel || (mIsGlobalChannel && mCurrentSelectStorageNum < 4)) {
                                    vProInfoStorageNum.setVisibility(View.VISIBLE);
                                } else {
                                    vProInfoStorageNum.setVisibility(View.GONE);
                                }
                            } else {
                                vProInfoStorageNum.setVisibility(View.GONE);
                            }

                            //最少购买数大于1则不显示库存信息
                            if (mYohoShoppingcartGoods != null
                                    && StringUtil.parseId(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                                vProInfoStorageNum.setVisibility(View.GONE);
                            }
                            mCurrentSelectSku = size.getProduct_sku();
                            mCurrentSelectSizeInfo = size;
                        }
                    } else {
                        // A size with no color clears the SKU, size and goods, so submit has
                        // nothing stale to send.
                        vProInfoStorageNum.setVisibility(View.GONE);
                        mCurrentSelectSku = null;
                        mCurrentSelectSizeInfo = null;
                        mCurrentSelectgoods = null;
                    }
                } else {
                    // Only the field is reset here. The quantity text keeps its old value until
                    // the next selection.
                    mSelectNum = 1;
                    vProInfoStorageNum.setVisibility(View.GONE);
                    vColorSelectView.setSizeInfo(null);
                    mCurrentSelectSku = null;
                    mCurrentSelectSizeInfo = null;
                }
            }
        });

        vProInfoSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: both missing, then color missing, then size
                // missing, then zero stock. Only a full, in-stock choice reaches the callback.
                if (colorPos < 0 && sizePos < 0) {
                    CustomToast.makeText(mContext, R.string.cart_choose_sizencolor, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (colorPos < 0 && sizePos >= 0) {
                    CustomToast.makeText(mContext, R.string.cart_choose_color, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (colorPos >= 0 && sizePos < 0) {
                    CustomToast.makeText(mContext, R.string.cart_choose_size, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mCurrentSelectStorageNum == 0) {
                    CustomToast.makeText(mContext, R.string.cart_store_lack, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mIsGlobalChannel) {
                    setGlobalSelectedCallBack();
                } else {
                    if (mSelectedCallBack != null) {
                        // The quantity, SKU, goods and size come from the latest color and size
                        // handlers. The callback may not be set, so this is skipped when it is
                        // null.
                        mSelectedCallBack.selected(mSelectNum, mCurrentSelectSku, mCurrentSelectgoods, mCurrentSelectSizeInfo);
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
        vProImgL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImg();
            }
        });
    }

    /**
     * Outside the global channel this needs mSelectedCallBack to be set before a thumbnail is
     * tapped. It passes the 420x560 URL of the latest color.
     */
    private void showBigImg() {
        if (mIsGlobalChannel) {
            GlobalShowbigImg();
        } else {
            mSelectedCallBack.showBigImg(imgUrl);
        }
    }

    /**
     * Updates the chosen-items line for each of the four color and size states. Names and size
     * info are looked up in mSizeList by sizePos. When both are chosen, the size name gets a "、"
     * separator so it reads after the color name.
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
     * 切换颜色时,取该颜色的尺码列表显示
     */
    protected void setSizeSelectLayout(Good goods, SizeSelectView v) {
        // When this color has as many sizes as the merged list, its own list is used as is.
        // Otherwise it is padded so the indices line up with mSizeList. A null goods leaves the
        // size view unchanged.
        if (goods != null) {
            List<Size> size = goods.getSize_list();
            selectSizeList = size;
            if (size.size() != mSizeList.size()) {
                selectSizeList = initSizeList(selectSizeList);
            }
            v.setSource(selectSizeList);
        }
    }

    /**
     * Walks mSizeList in order and takes each matching size from source, or the merged entry
     * itself with its storage set to "0". For example, merged [S, M, L] and a color with [M, L]
     * give [S with "0", M, L]. That merged S object now holds "0" in mSizeList too.
     */
    protected List<Size> initSizeList(List<Size> source) {
        List<Size> result = new ArrayList<ProductDetailInfo.Size>();

        for (Size size : mSizeList) {
            if (source.contains(size)) {
                for (Size s : source) {
                    if (s.equals(size)) {
                        result.add(s);
                    }
                }
            } else {
                size.setStorage_number("0");
                result.add(size);
            }
        }
        return result;
    }

    /**
     * Receives the final choice from submit and the large-image request from the thumbnails. The
     * skn argument gets the selected SKU string.
     */
    public static interface SelectedCallBack {
        public void selected(int selectNum, String skn, Good goods, Size size);

        public void showBigImg(String url);
    }

    public void setmSelectedCallBack(SelectedCallBack mSelectedCallBack) {
        this.mSelectedCallBack = mSelectedCallBack;
    }

    /**
     * Called from the size listener only in the global channel, after an in-stock size is picked
     * for a chosen color.
     */
    public void changeProductPrice(Size size) {

    }

    public void GlobalShowbigImg() {

    }

    public void setGlobalSelectedCallBack() {

    }

    /**
     * Only the global channel logs the size tap. The event carries the product SKN from the shared
     * application map, the size name at sizePos in mSizeList and a type value of 2.
     */
    private void addAnalyze() {
        if (mIsGlobalChannel) {
            Tracker.onEvent(mContext, "YB_GDS_SIZE_C", new Object[]{"PRD_SKN", YohoBuyApplicationLike.mHashMap.get("PRD_SKN"), "SIZE", mSizeList.get(sizePos).getSize_name(), "PRD_TYPE", 2});
        }
    }

    public void setYohoShoppingcartGoods(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods) {
        this.mYohoShoppingcartGoods = mYohoShoppingcartGoods;
    }

    public SelectedCallBack getmSelectedCallBack() {
        return mSelectedCallBack;
    }

    /**
     * Takes effect on the next plus or minus tap. Those handlers return early for gifts once the
     * selection checks pass.
     */
    public void isGift(boolean isGift) {
        this.isGift = isGift;
    }
}
