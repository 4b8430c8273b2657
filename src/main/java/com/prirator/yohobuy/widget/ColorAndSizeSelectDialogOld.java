/*
 * Shows a bottom-anchored dialog where a shopper picks a color (a goods entry) and a size for a
 * product, sets a quantity, and hands the chosen SKU back through SelectedCallBack. setDataSource,
 * which needs the views bound in onCreate, merges the sizes of every goods entry into mSizeList
 * and fills both selectors. After that, the color and size listeners keep colorPos, sizePos, the
 * current stock number and the selected SKU, size and goods in step, and the quantity buttons and
 * submit button read those fields. An optional cart goods record supplies a minimum purchase count
 * that locks the quantity's lower bound. Global-channel behaviour goes through public hooks that
 * are empty here.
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
import com.prirator.yohobuy.shoppingcartOld.mode.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtil;

public class ColorAndSizeSelectDialogOld extends AlertDialog {

    protected ColorSelectView vColorSelectView;
    protected SizeSelectView vSizeSelectView;
    protected TextView vProInfoNumSub;
    protected TextView vProInfoNum;
    protected TextView vProInfoNumAdd;
    protected Button vProInfoSubmit;
    protected TextView vProInfoStorageNum;
    protected YohobuyImageView vProImg;
    protected TextView vSalePrice;
    protected TextView vRealPrice;
    private YohobuyImageView vProImgL;
    /**
     * Color entries passed to setDataSource; colorPos indexes this list, and the summary text
     * reads the factory goods name from it.
     */
    protected List<ProductDetailInfo.Good> mGoods;
    /**
     * Merged size table across all goods, one entry per distinct size as judged by equals, rebuilt
     * by getSizeList; sizePos indexes it for summary text and tracking.
     */
    protected List<ProductDetailInfo.Size> mSizeList;
    /**
     * Quantity shown in vProInfoNum: starts at 1, is raised to the minimum buy number when that is
     * 2 or more, and is set to 0 when the chosen color and size have no stock.
     */
    protected int mSelectNum = 1;
    /**
     * Stock parsed from the selected size; a value of -1 skips the stock cap on the plus button
     * and hides the stock label.
     */
    protected int mCurrentSelectStorageNum;
    protected String mCurrentSelectSku;
    protected ProductDetailInfo.Size mCurrentSelectSizeInfo;
    protected ProductDetailInfo.Good mCurrentSelectgoods;
    protected String mCurrentSelectSkc;
    protected Context mContext;
    protected SelectedCallBack mSelectedCallBack;
    /**
     * -1 means nothing is selected; every button checks these two indexes before acting.
     */
    protected int colorPos = -1;
    protected int sizePos = -1;
    private TextView vChooseTxt;
    private TextView vColorNameTxt;
    private TextView vSizeNameTxt;
    private TextView vSizeInfo;
    private ImageView vCloseIcon;
    protected String imgUrl;

    /**
     * Sizes of the currently selected color, padded by initSizeList to the same length as
     * mSizeList so that sizePos points at the same size in both lists.
     */
    protected List<ProductDetailInfo.Size> selectSizeList = new ArrayList<>();
    YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods;
    protected boolean isGift = false;
    /**
     * Read once in onCreate; when true the stock label shows the sold-out text in red instead of a
     * count.
     */
    private boolean soldOut = false;
    protected boolean mIsGlobalChannel = false; //是否是全球购跳进来的
    private View vNumRly;

    public ColorAndSizeSelectDialogOld(Context context) {
        super(context, R.style.liveGoodsDialog);
        mSizeList = new ArrayList<ProductDetailInfo.Size>();
        mContext = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom at full screen width and two thirds of the screen
        // height, e.g. a height of 1920 gives 1280.
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.BottomDialog); //添加动画
        setContentView(R.layout.view_product_detail_select);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.height = (2 * YohoBuyApplicationLike.SCREEN_H / 3);
        lp.width = YohoBuyApplicationLike.SCREEN_W;
        w.setAttributes(lp);
        // The flag is removed from the shared map as it is read, so only the dialog created next
        // picks it up, and only the string "1" sets soldOut.
        if (YohoBuyApplicationLike.mHashMap.containsKey("isSoldOut")) {
            String isSold = (String) YohoBuyApplicationLike.mHashMap.get("isSoldOut");
            YohoBuyApplicationLike.mHashMap.remove("isSoldOut");
            if (!TextUtils.isEmpty(isSold) && isSold.equals("1")) {
                soldOut = true;
            }
        }
        // initView must run first, because setListener attaches listeners to the views it looks
        // up.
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
        // The stock label stays hidden until a color and a size with nonzero stock are both
        // chosen.
        vProInfoStorageNum.setVisibility(View.GONE);
        vNumRly = findViewById(R.id.num_rly);
        vChooseTxt = (TextView) findViewById(R.id.check_choose);
        vColorNameTxt = (TextView) findViewById(R.id.color_name_txt);
        vSizeNameTxt = (TextView) findViewById(R.id.size_name_txt);
        vSizeInfo = (TextView) findViewById(R.id.size_info);
        vCloseIcon = (ImageView) findViewById(R.id.close_icon);

    }

    /**
     * Every listener reads and writes the shared selection fields, so whether the color or the
     * size is tapped last decides which branch sets mCurrentSelectSku.
     */
    protected void setListener() {
        vProInfoNumSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both quantity buttons first need a color and a size, and otherwise show a toast
                // naming what is missing.
                if (sizePos < 0 && colorPos < 0) {
                    CustomToast.makeText(mContext, R.string.cart_choose_sizencolor, Toast.LENGTH_SHORT).show();
                } else if (sizePos < 0) {
                    CustomToast.makeText(mContext, R.string.cart_choose_size, Toast.LENGTH_SHORT).show();
                } else if (colorPos < 0) {
                    CustomToast.makeText(mContext, R.string.cart_choose_color, Toast.LENGTH_SHORT).show();
                } else {
                    // For a gift the quantity is fixed, so taps change nothing.
                    if (!isGift) {
                        if (mYohoShoppingcartGoods != null) {
                            // When the minimum buy number is 2 or more, decrementing stops at it:
                            // with a minimum of 3 and quantity 4, a tap gives 3, and the minus
                            // button then takes the locked background and stops being clickable.
                            if (StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                                if (mSelectNum <= StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1)) {
                                    vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_bundlel);
                                    vProInfoNumSub.setClickable(false);
                                } else {
                                    vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_grey);
                                    vProInfoNumSub.setClickable(true);
                                    mSelectNum -= 1;
                                    vProInfoNum.setText(mSelectNum + "");
                                    if (mSelectNum <= StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1)) {
                                        vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_bundlel);
                                        vProInfoNumSub.setClickable(false);
                                    }
                                }
                            } else {
                                // With no minimum of 2 or more, the quantity floors at 1.
                                vProInfoNumSub.setClickable(true);
                                if (mSelectNum > 1) {
                                    mSelectNum -= 1;
                                    vProInfoNum.setText(mSelectNum + "");
                                }
                            }
                        } else {
                            vProInfoNumSub.setClickable(true);
                            if (mSelectNum > 1) {
                                mSelectNum -= 1;
                                vProInfoNum.setText(mSelectNum + "");
                            }
                        }

                    }
                }
            }
        });
        vProInfoNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sizePos < 0 && colorPos < 0) {
                    CustomToast.makeText(mContext, R.string.cart_choose_sizencolor, Toast.LENGTH_SHORT).show();
                } else if (sizePos < 0) {
                    CustomToast.makeText(mContext, R.string.cart_choose_size, Toast.LENGTH_SHORT).show();
                } else if (colorPos < 0) {
                    CustomToast.makeText(mContext, R.string.cart_choose_color, Toast.LENGTH_SHORT).show();
                } else {
                    if (!isGift) {
                        // Caps the quantity at stock: with stock 5 and quantity 5 the tap only
                        // shows the shortage toast, while a stock of -1 never caps.
                        if (mSelectNum >= mCurrentSelectStorageNum && mCurrentSelectStorageNum != -1) {
                            CustomToast.makeText(mContext, R.string.cart_store_lack, Toast.LENGTH_SHORT).show();
                        } else {
                            if (mYohoShoppingcartGoods != null) {
                                if (StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                                    // The quantity is about to rise above the minimum, so the
                                    // locked minus button is re-enabled and given the normal
                                    // background.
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
                            mSelectNum += 1;
                            vProInfoNum.setText(mSelectNum + "");
                        }
                    }
                }
            }
        });

        vColorSelectView.setItemSelectListener(new ColorSelectView.ColorItemClickListener() {
            @Override
            public void itemSelected(ProductDetailInfo.Good good, int selectPot) {
                // colorPos is updated before the summary refresh so that the text shows the new
                // color.
                colorPos = selectPot;
                initColorAndSizeTxt();
                // Deselecting a color clears the goods, hides the stock label and gives the size
                // selector back the merged table from all goods.
                if (colorPos == -1) {
                    mCurrentSelectgoods = null;
                    vProInfoStorageNum.setVisibility(View.GONE);
                    setSizeLayout(mGoods);
                } else {
                    // When every size of this color has zero stock, the selection is undone and
                    // the summary cleared; the images keep the earlier color.
                    if (checkGoods(good)) {
                        colorPos = -1;
                        mCurrentSelectgoods = null;
                        initColorAndSizeTxt();
                        return;
                    }
                    // Both image views get a 120x160 image of the color, and a 420x560 URL is kept
                    // for showBigImg.
                    vProImg.requestImageURI(ImageUrlUtil.getImageUrl(good.getColor_image(), 120, 160));
                    vProImgL.requestImageURI(ImageUrlUtil.getImageUrl(good.getColor_image(), 120, 160));
                    imgUrl = ImageUrlUtil.getImageUrl(good.getColor_image(), 420, 560);
                    if (mIsGlobalChannel) {
                        mCurrentSelectSkc = good.getProduct_skc();
                    }
                    // Switches the size selector to this color's padded list; this must come
                    // before the read of selectSizeList at sizePos below.
                    setSizeSelectLayout(good, vSizeSelectView);
                    mCurrentSelectgoods = good;
                    if (sizePos >= 0) {
                        // A size was already picked, so its stock is taken from the same position
                        // in this color's list; Integer.parseInt throws on a non-numeric stock
                        // string.
                        mCurrentSelectStorageNum = Integer.parseInt(selectSizeList.get(sizePos).getStorage_number());
                        if (mCurrentSelectStorageNum != 0) {

                            // Resets the quantity to the minimum buy number when that is 2 or
                            // more, otherwise to 1.
                            if (mYohoShoppingcartGoods != null) {
                                if (StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                                    mSelectNum = StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1);
                                } else {
                                    mSelectNum = 1;
                                }
                            } else {
                                mSelectNum = 1;
                            }
                            vProInfoNum.setText("" + mSelectNum);
                            if (soldOut) {
                                vProInfoStorageNum.setText(R.string.sold_out);
                                vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.red));
                            } else {

                                vProInfoStorageNum.setText(mContext.getResources().getString(R.string.str_storgnum,
                                        mCurrentSelectStorageNum + ""));
                            }

                            // Stock label: hidden for -1, hidden in the global channel at 4 or
                            // more, otherwise shown; the minimum-buy check after it runs last and
                            // hides it whenever the minimum is 2 or more.
                            if (mCurrentSelectStorageNum != -1) {
                                if (mIsGlobalChannel && mCurrentSelectStorageNum >= 4) {
                                    vProInfoStorageNum.setVisibility(View.GONE);
                                } else {
                                    vProInfoStorageNum.setVisibility(View.VISIBLE);
                                }


                            } else {
                                vProInfoStorageNum.setVisibility(View.GONE);
                            }

                            if (mYohoShoppingcartGoods != null) {
                                if (StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                                    vProInfoStorageNum.setVisibility(View.GONE);
                                }
                            }

                            mCurrentSelectSku = selectSizeList.get(sizePos).getProduct_sku();
                            mCurrentSelectSizeInfo = (ProductDetailInfo.Size) selectSizeList.get(sizePos);
                        } else {
                            // This color has no stock in the picked size, so the quantity shows 0
                            // and the selection is cleared; submit then shows the shortage toast
                            // because the stock is 0.
                            mSelectNum = 0;
                            vProInfoNum.setText("" + mSelectNum);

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
            public void itemSelected(ProductDetailInfo.Size size, int selectPot) {
                // Every size tap makes submit clickable again, which undoes a sold-out disable
                // from an earlier minimum check.
                sizePos = selectPot;
                initColorAndSizeTxt();
                vProInfoSubmit.setClickable(true);
                if (selectPot >= 0) {
                    // Sends a tracking event, which addAnalyze does only in the global channel.
                    addAnalyze();

                    // Tells the color selector which size is chosen; null is passed when the size
                    // is deselected.
                    vColorSelectView.setSizeInfo(size);
                    if (colorPos >= 0) {
                        // Stock is taken from the tapped size object itself, not from
                        // selectSizeList.
                        mCurrentSelectStorageNum = Integer.parseInt(size.getStorage_number());
                        if (mCurrentSelectStorageNum != 0) {
                            if (mIsGlobalChannel) {
                                changeProductPrice(size);
                            }
                            if (mYohoShoppingcartGoods != null) {
                                if (StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                                    // If the minimum exceeds stock, submit becomes a disabled
                                    // sold-out button: a minimum of 3 with stock 2 disables it,
                                    // and with stock 5 it stays enabled. In both cases the
                                    // quantity becomes the minimum and the minus button is locked.
                                    if (StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1) > mCurrentSelectStorageNum) {
                                        vProInfoSubmit.setBackgroundResource(R.drawable.shape_enable_bg);
                                        vProInfoSubmit.setText(R.string.sold_out_pro);
                                        vProInfoSubmit.setClickable(false);
                                    } else {
                                        vProInfoSubmit.setBackgroundResource(R.drawable.selector_button_red);
                                        vProInfoSubmit.setText(R.string.select_filter_next);
                                        vProInfoSubmit.setClickable(true);
                                    }
                                    mSelectNum = StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1);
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
                            vProInfoNum.setText("" + mSelectNum);
                            if (soldOut) {
                                vProInfoStorageNum.setText(R.string.sold_out);
                                vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.red));
                            } else {

                                vProInfoStorageNum.setText(mContext.getResources().getString(R.string.str_storgnum,
                                        mCurrentSelectStorageNum + ""));
                            }

                            if (mCurrentSelectStorageNum != -1) {
                                if (mIsGlobalChannel && mCurrentSelectStorageNum >= 4) {
                                    vProInfoStorageNum.setVisibility(View.GONE);
                                } else {
                                    vProInfoStorageNum.setVisibility(View.VISIBLE);
                                }
                            } else {
                                vProInfoStorageNum.setVisibility(View.GONE);
                            }

                            if (mYohoShoppingcartGoods != null) {
                                if (StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                                    vProInfoStorageNum.setVisibility(View.GONE);
                                }
                            }


                            mCurrentSelectSku = size.getProduct_sku();
                            mCurrentSelectSizeInfo = size;
                        }
                    } else {
                        // A size chosen without a color leaves no complete selection, so the
                        // current SKU, size and goods are cleared.
                        vProInfoStorageNum.setVisibility(View.GONE);
                        mCurrentSelectSku = null;
                        mCurrentSelectSizeInfo = null;
                        mCurrentSelectgoods = null;
                    }
                } else {
                    // Deselecting a size resets the quantity field, hides the stock label and
                    // clears the size sent to the color selector.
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
                // Checks run in order: both missing, color missing, size missing, zero stock. Only
                // then is the selection dispatched.
                if (colorPos < 0 && sizePos < 0) {
                    CustomToast.makeText(mContext, R.string.cart_choose_sizencolor, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (colorPos < 0 && sizePos >= 0) {
                    CustomToast.makeText(mContext, R.string.cart_choose_color, Toast.LENGTH_SHORT).show();
                } else if (colorPos >= 0 && sizePos < 0) {
                    CustomToast.makeText(mContext, R.string.cart_choose_size, Toast.LENGTH_SHORT).show();
                } else if (mCurrentSelectStorageNum == 0) {
                    CustomToast.makeText(mContext, R.string.cart_store_lack, Toast.LENGTH_SHORT).show();
                } else {
                    // The global channel submits through the setGlobalSelectedCallBack hook.
                    // Otherwise the callback gets the quantity, SKU, goods and size, and nothing
                    // happens when no callback is set.
                    if (mIsGlobalChannel) {
                        setGlobalSelectedCallBack();
                    } else {
                        if (mSelectedCallBack != null) {
                            mSelectedCallBack.selected(mSelectNum, mCurrentSelectSku, mCurrentSelectgoods, mCurrentSelectSizeInfo);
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


        // Tapping either image view opens the large image.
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
     * The non-global path calls mSelectedCallBack directly, so a callback must be set before an
     * image is tapped.
     */
    private void showBigImg() {
        if (mIsGlobalChannel) {
            GlobalShowbigImg();
        } else {
            mSelectedCallBack.showBigImg(imgUrl);
        }
    }

    /**
     * Called for image taps in the global channel; it does nothing here, and as a public non-final
     * method a subclass can give it behaviour.
     */
    public void GlobalShowbigImg() {
    }


    /**
     * When true, the quantity buttons ignore taps.
     */
    public void isGift(boolean isGift) {
        this.isGift = isGift;
    }

    /**
     * 传入值为所有商品商品列表
     *
     * @param list 商品列表
     */
    public void setDataSource(List<ProductDetailInfo.Good> list) {
        // Must be called after onCreate has bound the views, and with a non-empty list, because
        // the first entry's image is loaded unconditionally.
        mSelectNum = 1;
        mGoods = list;
        vProInfoNum.setText(mSelectNum + "");
        if (mIsGlobalChannel) {
            vColorSelectView.setGlobalChannel();
        } else {
            vColorSelectView.forCart(true);
        }
        vColorSelectView.setSource(list);
        // A single color is selected up front, which sets colorPos to 0 without going through the
        // color listener.
        if (list.size() == 1) {
            colorPos = 0;
            vColorSelectView.setIsOnly(true);
            vColorSelectView.setColorPos(0);
        }
        setSizeLayout(mGoods);
        vProImg.requestImageURI(ImageUrlUtil.getImageUrl(mGoods.get(0).getColor_image(), 120, 160));
        vProImgL.requestImageURI(ImageUrlUtil.getImageUrl(mGoods.get(0).getColor_image(), 120, 160));
        imgUrl = ImageUrlUtil.getImageUrl(mGoods.get(0).getColor_image(), 420, 560);
        // The minimum buy number applies here only if setYohoShoppingcartGoods was called first;
        // it then becomes the quantity and locks the minus button.
        if (mYohoShoppingcartGoods != null && !TextUtils.isEmpty(mYohoShoppingcartGoods.getMin_buy_number())
                && StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
            vProInfoNum.setText(mYohoShoppingcartGoods.getMin_buy_number());
            mSelectNum = StringUtil.parseInt(mYohoShoppingcartGoods.getMin_buy_number(), 1);
            vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_bundlel);
            vProInfoNumSub.setClickable(false);
        }
    }

    /**
     * Rebuilds the merged size table and shows it; when there is exactly one size, it is marked as
     * the only one and put at position 0.
     */
    protected void setSizeLayout(List<ProductDetailInfo.Good> list) {
        getSizeList(list);
        vSizeSelectView.setSource(mSizeList);
        vSizeSelectView.forCart(true);
        if (mSizeList.size() == 1) {
            vSizeSelectView.setIsOnly(true);
            vSizeSelectView.setSizePos(0);
        }
    }

    /**
     * Returns true only when every size's stock string is exactly "0"; an empty size list also
     * returns true.
     */
    protected boolean checkGoods(ProductDetailInfo.Good good) {
        for (ProductDetailInfo.Size size : good.getSize_list()) {
            if (!size.getStorage_number().equals("0")) {
                return false;
            }
        }

        return true;
    }


    /**
     * Does nothing for a null good. A list with a different count from the merged table is padded,
     * and one with the same count is used as it is.
     */
    protected void setSizeSelectLayout(ProductDetailInfo.Good good, SizeSelectView view) {
        if (good == null) {
            return;
        }
        selectSizeList = good.getSize_list();

        if (selectSizeList.size() != mSizeList.size()) {
            selectSizeList = initSizeList(selectSizeList);
        }

        view.setSource(selectSizeList);
    }

    /**
     * Walks the merged table in order and keeps this color's own entries where equals matches.
     * Missing sizes get the merged entry itself with stock set to "0", so that entry in mSizeList
     * reads "0" afterwards. Example: merged S, M, L and a color with only M at stock 3 give S(0),
     * M(3), L(0).
     */
    protected List<ProductDetailInfo.Size> initSizeList(List<ProductDetailInfo.Size> mSelectSizeList) {
        List<ProductDetailInfo.Size> sizeList = new ArrayList<ProductDetailInfo.Size>();

        for (ProductDetailInfo.Size size : mSizeList) {
            if (mSelectSizeList.contains(size)) {
                for (ProductDetailInfo.Size selectSize : mSelectSizeList) {
                    if (selectSize.equals(size)) {
                        sizeList.add(selectSize);
                    }
                }
                continue;
            }
            size.setStorage_number("0");
            sizeList.add(size);
        }

        return sizeList;
    }

    /**
     * 得到尺码表
     *
     * @param list 商品列表
     */
    protected void getSizeList(List<ProductDetailInfo.Good> list) {
        // Merges sizes in first-seen order, storing what createNewSize returns rather than the
        // goods' own objects.
        mSizeList.clear();
        for (ProductDetailInfo.Good good : list) {
            for (int i = 0; i < good.getSize_list().size(); i++) {
                ProductDetailInfo.Size size = good.getSize_list().get(i);
                // For a repeated size with nonzero stock, the entry with the same size name is
                // replaced. Example: red M at "0" and then blue M at "2" leave blue's M with "2"
                // in the table.
                if (mSizeList.contains(size)) {
                    if (!size.getStorage_number().equals("0")) {
                        for (int j = 0; j < mSizeList.size(); j++) {
                            if (mSizeList.get(j).getSize_name().equals(size.getSize_name())) {
                                mSizeList.remove(j);
                                mSizeList.add(j, createNewSize(size));
                            }
                        }
                    }
                } else {
                    mSizeList.add(createNewSize(size));
                }
            }
        }
    }

    /**
     * Called by submit in the global channel; it does nothing here.
     */
    public void setGlobalSelectedCallBack() {
    }

    private ProductDetailInfo.Size createNewSize(ProductDetailInfo.Size size) {
        ProductDetailInfo.Size mSize = size.clone();
        return mSize;
    }

    /**
     * selected receives the quantity, SKU, goods and size at submit, and showBigImg is passed
     * imgUrl.
     */
    public interface SelectedCallBack {
        public void selected(int count, String putInCartSku, ProductDetailInfo.Good mGoods, ProductDetailInfo.Size selectSize);

        public void showBigImg(String putInCartSku);
    }

    public void setmSelectedCallBack(SelectedCallBack selectedCallBack) {
        mSelectedCallBack = selectedCallBack;
    }

    public SelectedCallBack getmSelectedCallBack() {
        return mSelectedCallBack;
    }

    /**
     * INVISIBLE hides the button but keeps its layout space.
     */
    public void setSubmitDisplay(boolean isShow) {
        if (isShow) {
            vProInfoSubmit.setVisibility(View.VISIBLE);
        } else {
            vProInfoSubmit.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Hides or shows the quantity row, keeping its space when hidden.
     */
    public void setNumDisplay(boolean isShow) {
        if (isShow) {
            vNumRly.setVisibility(View.VISIBLE);
        } else {
            vNumRly.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitleDisplay(boolean isShow) {


    }

    /**
     * The market price is shown only when it differs from the formatted sale price. A formatted
     * sale price of "0" falls back to the raw sales price behind a fixed prefix character.
     */
    public void setPrice(ProductDetailInfo.ProductInfo productInfo) {

        if (!productInfo.getFormat_market_price().equals(productInfo.getFormat_sales_price())) {
            vRealPrice.setText(productInfo.getFormat_market_price());
        } else {
            vRealPrice.setText("");
        }

        if (productInfo.getFormat_sales_price().toString().equals("0")) {
            vSalePrice.setText("\uffe5" + productInfo.getSales_price());
        } else {
            vSalePrice.setText(productInfo.getFormat_sales_price().toString());
        }

    }

    public void setTitle(String name) {
        if (!TextUtils.isEmpty(name)) {
        }


    }

    /**
     * Called from the size listener in the global channel when the stock is nonzero; it does
     * nothing here.
     */
    public void changeProductPrice(ProductDetailInfo.Size selectSize) {
    }

    /**
     * Set this before setDataSource so the initial minimum applies; the listeners read it again on
     * every tap.
     */
    public void setYohoShoppingcartGoods(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods) {
        this.mYohoShoppingcartGoods = mYohoShoppingcartGoods;
    }


    /**
     * Fills the summary from colorPos and sizePos in four cases; the size name and info come from
     * the merged table, and the color name comes from mGoods.
     */
    private void initColorAndSizeTxt() {
        if (colorPos < 0 && sizePos < 0) {
            vChooseTxt.setText(R.string.choose_text);
            vColorNameTxt.setText("");
            vSizeNameTxt.setText("");
            vSizeInfo.setText("");

        } else if (colorPos >= 0 && sizePos >= 0) {
            // The separator character goes before the size name only when a color name is shown
            // next to it.
            vSizeNameTxt.setText("\u3001" + mSizeList.get(sizePos).getSize_name());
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
     * Only in the global channel, sends an event with the product value from the shared map, the
     * size name from the merged table at sizePos, and a type value of 2.
     */
    private void addAnalyze() {
        if (mIsGlobalChannel) {
            Tracker.onEvent(mContext, "YB_GDS_SIZE_C",
                    new Object[]{"PRD_SKN", YohoBuyApplicationLike.mHashMap.get("PRD_SKN"),
                            "SIZE", mSizeList.get(sizePos).getSize_name(),
                            "PRD_TYPE", 2});
        }

    }
}
