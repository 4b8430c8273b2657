/*
 * Shows a bottom-anchored dialog where a shopper picks color, size, quantity and an instalment
 * plan, then hands the chosen SKU to an OrderListener as an instalment order or a cart addition.
 * bindProduct merges all colors' sizes into one sizeList; picking a color rewrites that list's
 * stock, SKU and price from that color, and picking a size turns its stock into maxQuantity and
 * buyMode, which drives the buy button. bindInstalment stores sale and presale state and builds
 * one view per plan. The bind methods use views found in onCreate, so show the dialog first;
 * setOrderListener must precede color changes, plan taps and buy clicks.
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

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.InstalmentPlanListResponse;
import com.prirator.yohobuy.publicmodel.InstalmentPlanListResponse.InstalmentPlanItem;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductColor;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductInfo;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductSize;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;

public class ProductSelectDialog2 extends AlertDialog {
    private Window              dialogWindow = null;
    private WindowManager.LayoutParams windowParams;
    private Context             context;
    private ColorSelectView     colorSelectView;
    private SizeSelectView      sizeSelectView;
    private TextView            minusButton;
    private TextView            plusButton;
    private TextView            quantityView;
    private YohobuyImageView    colorImageView;
    private TextView            marketPriceView;
    private TextView            salesPriceView;
    private Button              buyButton;
    private TextView            stockHintView;
    /**
     * Starts at 1 and is reset to 1 on every color or size selection. The minus button keeps it at
     * 1 or more, and the plus button keeps it at maxQuantity or less, and at 4 or less for
     * flagship items.
     */
    private int                 quantity = 1;
    private List<ProductColor>  colorList;
    /**
     * Merged size list with one entry per distinct size (by ProductSize.equals) across all colors.
     * SizeSelectView is given this list as its source, so its positions are indexes into it. Its
     * stock, SKU and price fields are overwritten whenever the selected color changes.
     */
    protected List<ProductSize> sizeList = new ArrayList<>();
    /**
     * -1 means no size is selected. checkSelectionValid and updateSelectionHint read it to decide
     * which state the user is in.
     */
    private int                 selectedSizePos = -1;
    /**
     * -1 means no color is selected. Otherwise it is an index into colorList.
     */
    private int                 selectedColorPos = -1;
    private OrderListener       orderListener;
    /**
     * Starts at 0 because bindProduct already loads the first color's image, so picking color 0
     * first does not reload it.
     */
    private int                 lastColorPos = 0;
    private String              selectedSku;
    /**
     * Stock of the selected size, parsed from its storage_number string. It is 0 after any
     * deselection, and it caps the plus button.
     */
    private int                 maxQuantity;
    private ProductColor        selectedColor;
    private ProductSize         selectedSize;
    private boolean             unusedFlag = false;
    private TextView            nameView;
    private TextView            sizeLabelView;
    /**
     * Read once in onCreate from the application-wide map and never cleared here. It only affects
     * which stock hint text is shown.
     */
    private boolean             soldOut = false;
    private boolean             hideStockHint = false;

    private RelativeLayout      instalmentLayout;
    /**
     * True only when bindProduct's imgLimit is exactly "Y".
     */
    private boolean             hasLimit = false;
    private boolean             isPreSale = false;
    private boolean             isFlagship = false;
    private boolean             isOnSale = false;
    private LinearLayout        instalmentLabelLayout;
    private LinearLayout        instalmentContainer;
    /**
     * Holds one inflated view per instalment plan, in the same order as instalmentData.getData(),
     * so view i always maps to plan i in selectInstalment.
     */
    private ArrayList<View>     instalmentViews;

    private View                dividerView;
    private InstalmentPlanListResponse      instalmentData;
    /**
     * Stays null until a plan view is tapped, and is passed to addInstalmentOrder exactly as it
     * is, null included.
     */
    private InstalmentPlanListResponse.InstalmentPlanItem selectedInstalment;
    /**
     * 1 = buy, 0 = cart only, -1 = sold out, as produced by resolveBuyMode. The buy click turns 1
     * into addInstalmentOrder and 0 into addToCart; -1 only shows a toast.
     */
    private int                 buyMode = 1;

    private String              zoomImageUrl; // 经过裁剪后的图片地址
    private String              colorImageUrl = null; // 原图地址
    private String              defaultNumber = "51335908";
    private TextView            tipView;
    private TextView            hintTitleView;
    private TextView            colorNameView;
    private TextView            sizeNameView;
    private TextView            sizeInfoView;
    private ImageView           closeButton;
    /**
     * These three values are supplied by bindInstalment. The presale button logic branches on
     * them: buyState 0 disables the button, and buyStatusCode 4 is the only code that enables it
     * for a logged-in user.
     */
    private int                 buyState;
    private int                 buyStatusCode;
    private int                 storageNumber;

    /**
     * SKUs whose isSuppled flag is "Y". A SKU listed here with zero stock yields buyMode 0 (cart
     * only) instead of -1.
     */
    private List<String> availableSkus = new ArrayList<>();
    private String initialSku;

    public ProductSelectDialog2(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show()/create(), so every view field is null until then.
        dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(2131427546); // 添加动画
        // The content view must be set before initViews, because findViewById searches this
        // layout.
        setContentView(2130968914);

        // The window is sized to full screen width and two thirds of the screen height. For
        // example, a screen height of 1920 gives 1920 * 2 / 3 = 1280.
        windowParams = dialogWindow.getAttributes();
        windowParams.width = YohoBuyApplicationLike.SCREEN_W;
        windowParams.height = YohoBuyApplicationLike.SCREEN_H * 2 / 3;
        dialogWindow.setAttributes(windowParams);

        // The flag is removed as soon as it is read, so it applies to this opening only. Only the
        // exact string "1" marks the product as sold out.
        if (YohoBuyApplicationLike.mHashMap.containsKey("isSoldOut")) {
            String ret = (String) YohoBuyApplicationLike.mHashMap.get("isSoldOut");
            YohoBuyApplicationLike.mHashMap.remove("isSoldOut");
            if (!TextUtils.isEmpty(ret) && ret.equals("1")) {
                soldOut = true; // 无货
            }
        }

        // Views must be found before bindListeners attaches handlers to them.
        initViews();
        bindListeners();
    }

    private void initViews() {
        colorSelectView = (ColorSelectView) findViewById(2131756319);
        sizeSelectView = (SizeSelectView) findViewById(2131756320);
        minusButton = (TextView) findViewById(2131757039);
        quantityView = (TextView) findViewById(2131757040);
        plusButton = (TextView) findViewById(2131757041);
        buyButton = (Button) findViewById(2131757045);
        stockHintView = (TextView) findViewById(2131757042);
        colorImageView = (YohobuyImageView) findViewById(2131757026);
        salesPriceView = (TextView) findViewById(2131757027);
        marketPriceView = (TextView) findViewById(2131757028);

        // The hint stays hidden until a selected size has low stock or a sold-out or flagship
        // message applies.
        stockHintView.setVisibility(View.GONE);

        instalmentLabelLayout = (LinearLayout) findViewById(2131757035);
        dividerView = findViewById(2131757037);
        nameView = (TextView) findViewById(2131757034);
        sizeLabelView = (TextView) findViewById(2131757036);
        instalmentLayout = (RelativeLayout) findViewById(2131757021);
        instalmentContainer = (LinearLayout) findViewById(2131757024);
        tipView = (TextView) findViewById(2131757043);
        hintTitleView = (TextView) findViewById(2131757030);
        colorNameView = (TextView) findViewById(2131757031);
        sizeNameView = (TextView) findViewById(2131757032);
        sizeInfoView = (TextView) findViewById(2131757033);
        closeButton = (ImageView) findViewById(2131756993);
    }

    private void bindListeners() {
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity can change only once both a color and a size are chosen.
                // checkSelectionValid shows its own toast explaining what is missing.
                if (!checkSelectionValid()) {
                    return;
                }
                minusButton.setClickable(true);
                // The floor is 1, so quantity never drops below one.
                if (quantity > 1) {
                    quantity--;
                    quantityView.setText(quantity + "");
                }
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkSelectionValid()) {
                    return;
                }
                // When quantity is below stock, flagship items are additionally capped at 4. For
                // example, with maxQuantity 10 and quantity 4, tapping plus only shows a toast and
                // quantity stays 4.
                if (quantity < maxQuantity) {
                    if (isFlagship) {
                        if (quantity < 4) {
                            quantity++;
                            quantityView.setText(quantity + "");
                        } else {
                            ToastHelper.makeTextRes(context, 2131296650, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        minusButton.setClickable(true);
                        quantity++;
                        quantityView.setText(quantity + "");
                    }
                } else if (isFlagship) {
                    // At the stock limit, the flagship toast is chosen by whether the first color,
                    // not the selected one, has exactly one size.
                    if (colorList.get(0).getSize_list().size() == 1) {
                        ToastHelper.makeTextRes(context, 2131296684, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastHelper.makeTextRes(context, 2131296685, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastHelper.makeTextRes(context, 2131296683, Toast.LENGTH_SHORT).show();
                }
            }
        });

        colorSelectView.setItemSelectListener(new ColorSelectView.ItemSelectListener() {
            @Override
            public void onItemSelected(ProductColor color, int pos) {
                // The position is stored before updateSelectionHint, which reads it. A negative
                // pos means the color was deselected.
                selectedColorPos = pos;
                updateSelectionHint();
                if (pos >= 0) {
                    selectedColor = color;
                    // syncSizeStock rewrites the merged sizes to this color's stock, SKU and
                    // price. Re-sourcing and refreshing the size view then makes the grid reflect
                    // that stock.
                    syncSizeStock(color.getSize_list());
                    sizeSelectView.setSource(sizeList);
                    sizeSelectView.refreshItemStyles();
                    // Quantity is reset because the previous count may exceed the stock of the
                    // size under the new color.
                    quantity = 1;
                    quantityView.setText(quantity + "");
                    // An already chosen size is re-read from sizeList because its SKU and stock
                    // just changed for the new color. A non-numeric storage_number throws
                    // NumberFormatException here, whereas getStorageBySku falls back to 0.
                    if (selectedSizePos >= 0) {
                        selectedSize = sizeList.get(selectedSizePos);
                        selectedSku = selectedSize.getProduct_sku();
                        maxQuantity = Integer.parseInt(selectedSize.getStorage_number());
                        // The hint checks soldOut first, then flagship. Otherwise the stock count
                        // is shown only for 1 to 3: a stock of 2 shows it, while 0 or 5 hides it.
                        if (!hideStockHint) {
                            if (soldOut) {
                                stockHintView.setText(2131298401);
                                stockHintView.setTextColor(context.getResources().getColor(2131689731));
                                stockHintView.setVisibility(View.VISIBLE);
                            } else if (isFlagship) {
                                stockHintView.setText(2131297401);
                                stockHintView.setTextColor(context.getResources().getColor(2131689731));
                                stockHintView.setVisibility(View.VISIBLE);
                            } else {
                                stockHintView.setText(context.getResources().getString(2131298432, "" + maxQuantity));
                                if (maxQuantity == 0 || maxQuantity > 3) {
                                    stockHintView.setVisibility(View.GONE);
                                } else {
                                    stockHintView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // resolveBuyMode also writes the buyMode field itself; the assignment
                        // stores the same value.
                        buyMode = resolveBuyMode(maxQuantity, selectedSku);
                        updateBuyButton(buyMode);
                    }
                    // The image is reloaded only when the color index actually changes. The three
                    // sizes requested are the 120x160 preview, the 420x560 zoom image and, except
                    // in presale, a 120x120 thumbnail pushed to the listener.
                    if (selectedColorPos != lastColorPos) { // 颜色变化时更新颜色图
                        lastColorPos = selectedColorPos;
                        colorImageView.loadImage(ImageUrlUtil.getImageUrl(color.getColor_image(), 120, 160));
                        zoomImageUrl = ImageUrlUtil.getImageUrl(color.getColor_image(), 420, 560);
                        if (!isPreSale) {
                            orderListener.setThumbnail(ImageUrlUtil.getImageUrl(color.getColor_image(), 120, 120));
                        }
                        colorImageUrl = color.getColor_image();
                    }
                } else {
                    // Deselecting a color clears everything derived from it. resetSizeStock then
                    // refills sizes whose stock was zeroed, and buyMode returns to 1. A buy click
                    // is still blocked, because checkSelectionValid fails.
                    selectedColor = null;
                    selectedSize = null;
                    selectedSku = null;
                    maxQuantity = 0;
                    if (!isFlagship) {
                        stockHintView.setVisibility(View.GONE);
                    }
                    resetSizeStock();
                    sizeSelectView.setSource(sizeList);
                    buyMode = 1;
                    updateBuyButton(buyMode);
                }
            }
        });

        sizeSelectView.setItemSelectListener(new SizeSelectView.ItemSelectListener() {
            @Override
            public void onItemSelected(ProductSize size, int pos) {
                // This must be set before trackSizeSelected and updateSelectionHint, both of which
                // index sizeList with it.
                selectedSizePos = pos;
                updateSelectionHint();
                if (pos >= 0) {
                    quantity = 1;
                    trackSizeSelected();
                    quantityView.setText(quantity + "");
                    // The color view is told which size is chosen, and receives null on
                    // deselection.
                    colorSelectView.setSizeInfo(size);
                    // SKU and stock are resolved only when a color is also chosen. Without one,
                    // maxQuantity keeps its previous value, but every action is still blocked by
                    // checkSelectionValid.
                    if (selectedColor != null) {
                        selectedSize = size;
                        selectedSku = selectedSize.getProduct_sku();
                        maxQuantity = Integer.parseInt(size.getStorage_number());
                        if (!hideStockHint) {
                            // Here flagship is checked before soldOut, the reverse of the order in
                            // the color handler.
                            if (isFlagship) {
                                stockHintView.setText(2131297401);
                                stockHintView.setTextColor(context.getResources().getColor(2131689731));
                                stockHintView.setVisibility(View.VISIBLE);
                            } else if (soldOut) {
                                stockHintView.setText(2131298401);
                                stockHintView.setTextColor(context.getResources().getColor(2131689731));
                                stockHintView.setVisibility(View.VISIBLE);
                            } else {
                                stockHintView.setText(context.getResources().getString(2131298432, "" + maxQuantity));
                                if (maxQuantity == 0 || maxQuantity > 3) {
                                    stockHintView.setVisibility(View.GONE);
                                } else {
                                    stockHintView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        buyMode = resolveBuyMode(maxQuantity, selectedSku);
                        updateBuyButton(buyMode);
                    }
                } else {
                    // The size is cleared, but the color stays selected, so selectedColor is kept.
                    selectedSize = null;
                    selectedSku = null;
                    maxQuantity = 0;
                    colorSelectView.setSizeInfo(null);
                    if (!isFlagship) {
                        stockHintView.setVisibility(View.GONE);
                    }
                    buyMode = 1;
                    updateBuyButton(buyMode);
                }
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing this check means both positions are 0 or greater, so selectedColor and
                // selectedSize were set by the selection handlers.
                if (!checkSelectionValid()) {
                    return;
                }
                // In mode 1 selectedInstalment may still be null if no plan was tapped. Mode -1
                // only shows a toast, and its text depends on isFlagship.
                if (1 == buyMode) {
                    orderListener.addInstalmentOrder(selectedColor.getProduct_skc(), quantity, selectedSku, selectedColor, selectedSize, colorImageUrl,
                            selectedInstalment);
                } else if (buyMode == 0) {
                    orderListener.addToCart(quantity, selectedSku, selectedColor, selectedSize);
                } else {
                    if (isFlagship) {
                        ToastHelper.makeTextRes(context, 2131296752, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastHelper.makeTextRes(context, 2131296758, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        colorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZoomImage();
            }
        });
    }

    private void showZoomImage() {
        // zoomImageUrl is set by bindProduct and refreshed on every color change.
        orderListener.showImage(zoomImageUrl);
    }

    private void trackSizeSelected() {
        // The event carries the product id from the application-wide map, the selected size's name
        // and a fixed type of 1. sizeList must already hold an entry at selectedSizePos.
        EventTracker.reportEventWithParams(context, "YB_GDS_SIZE_C", new Object[]{"PRD_ID", YohoBuyApplicationLike.mHashMap.get("PRD_ID"),
                "SIZE", sizeList.get(selectedSizePos).getSize_name(), "PRD_TYPE", 1});
    }

    /**
     * Covers all four combinations of color and size being selected or not. The size name is
     * prefixed with the "、" separator only when a color name is shown before it.
     */
    private void updateSelectionHint() {
        if (selectedColorPos < 0 && selectedSizePos < 0) {
            hintTitleView.setText(2131296760);
            colorNameView.setText("");
            sizeNameView.setText("");
            sizeInfoView.setText("");
        } else if (selectedColorPos >= 0 && selectedSizePos >= 0) {
            sizeNameView.setText("、" + sizeList.get(selectedSizePos).getSize_name());
            hintTitleView.setText(2131296488);
            colorNameView.setText(colorList.get(selectedColorPos).getFactory_goods_name());
            sizeInfoView.setText(sizeList.get(selectedSizePos).getSize_info());
        } else if (selectedColorPos >= 0 && selectedSizePos < 0) {
            hintTitleView.setText(2131296488);
            colorNameView.setText(colorList.get(selectedColorPos).getFactory_goods_name());
            sizeInfoView.setText("");
            sizeNameView.setText("");
        } else if (selectedColorPos < 0 && selectedSizePos >= 0) {
            hintTitleView.setText(2131296488);
            colorNameView.setText("");
            sizeNameView.setText(sizeList.get(selectedSizePos).getSize_name());
            sizeInfoView.setText(sizeList.get(selectedSizePos).getSize_info());
        }
    }

    /**
     * Missing selections are checked in the order both, size, then color. Only the first failing
     * case shows a toast, and flagship items use different texts.
     */
    private boolean checkSelectionValid() {
        if (selectedSizePos < 0 && selectedColorPos < 0) {
            if (isFlagship) {
                ToastHelper.makeTextRes(context, 2131296678, Toast.LENGTH_SHORT).show();
            } else {
                ToastHelper.makeTextRes(context, 2131296680, Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (selectedSizePos < 0) {
            if (isFlagship) {
                ToastHelper.makeTextRes(context, 2131296681, Toast.LENGTH_SHORT).show();
            } else {
                ToastHelper.makeTextRes(context, 2131296679, Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (selectedColorPos < 0) {
            if (isFlagship) {
                ToastHelper.makeTextRes(context, 2131296677, Toast.LENGTH_SHORT).show();
            } else {
                ToastHelper.makeTextRes(context, 2131296676, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    private void updateBuyButton(int status) {
        if (isPreSale) {
            updateBuyButtonPreSale(status);
        } else {
            updateBuyButtonNormal(status);
        }
    }

    // status 取值见 resolveBuyMode
    private void updateBuyButtonNormal(int status) {
        // Values other than -1, 0 and 1 leave the button unchanged. The -1 and 0 cases restyle the
        // button but do not touch its clickability.
        switch (status) {
            case -1:
                buyButton.setBackgroundResource(2130841114);
                buyButton.setText(2131298403);

                if (isFlagship) {
                    ToastHelper.makeTextRes(context, 2131298644, 0).show();
                }
                break;
            case 0:
                buyButton.setBackgroundResource(2131689575);
                buyButton.setText(2131298399);
                break;
            case 1:
                buyButton.setBackgroundResource(2131689575);
                // The first text is used only while the stock hint is allowed and the item is not
                // on sale; otherwise the other text is shown.
                if(!hideStockHint && !isOnSale){
                    buyButton.setText(2131298010);
                }else{
                    buyButton.setText(2131296651);
                }
                break;
        }
    }

    private void updateBuyButtonPreSale(int status) {
        switch (status) {
            case -1:
                buyButton.setBackgroundResource(2130841114);
                buyButton.setText(2131298403);
                if (isFlagship) {
                    ToastHelper.makeTextRes(context, 2131298644, 0).show();
                }
                break;
            case 0:
                buyButton.setBackgroundResource(2131689575);
                buyButton.setText(2131298399);
                break;
            case 1:
                // buyState 0 always disables the button. Otherwise a logged-out user gets an
                // enabled button. A logged-in user gets one only with buyStatusCode 4; codes 6, 3
                // and any other value disable it with different texts.
                if (buyState == 0) {
                    buyButton.setText(2131298660);
                    buyButton.setBackgroundResource(2130841114);
                    buyButton.setClickable(false);
                } else {
                    if (AppConfig.isLoggedIn()) {
                        if (buyStatusCode == 4) {
                            buyButton.setText(2131296651);
                            buyButton.setClickable(true);
                            buyButton.setBackgroundResource(2130840977);
                        } else {
                            if (buyStatusCode == 6) {
                                buyButton.setText(2131298660);
                                buyButton.setClickable(false);
                                buyButton.setBackgroundResource(2130841114);
                            } else if (buyStatusCode == 3) {
                                buyButton.setText(2131298403);
                                buyButton.setClickable(false);
                                buyButton.setBackgroundResource(2130841114);
                            } else {
                                buyButton.setText(2131296651);
                                buyButton.setClickable(false);
                                buyButton.setBackgroundResource(2130841114);
                            }
                        }
                    } else {
                        buyButton.setText(2131296651);
                        buyButton.setClickable(true);
                        buyButton.setBackgroundResource(2130840977);
                    }
                }

                break;
        }
    }

    /**
     * Searches every color for the first size whose SKU matches, with null-tolerant comparison. It
     * returns 0 when there is no match, when colorList is null, or when the stock text does not
     * parse.
     */
    private int getStorageBySku(String sku) {
        int ret = 0;
        if (colorList != null) {
            for (ProductColor color : colorList) {
                List<ProductSize> sizeList = color.getSize_list();
                if (sizeList != null) {
                    for (ProductSize size : sizeList) {
                        if (TextUtils.equals(size.getProduct_sku(), sku)) {
                            try {
                                return Integer.parseInt(size.getStorage_number());
                            } catch (Exception e) {
                                return ret;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Uses the same search as getStorageBySku, but returns the size name, or "" when nothing
     * matches.
     */
    private String getSizeNameBySku(String sku) {
        String ret = "";
        if (colorList != null) {
            for (ProductColor color : colorList) {
                List<ProductSize> sizeList = color.getSize_list();
                if (sizeList != null) {
                    for (ProductSize size : sizeList) {
                        if (TextUtils.equals(size.getProduct_sku(), sku)) {
                            return size.getSize_name();
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Unlike the two helpers above, this one does not check colorList for null, so bindProduct
     * must have run first. It returns "" when no size has the SKU.
     */
    private String getColorNameBySku(String sku) {
        String ret = "";
        for (ProductColor color : colorList) {
            if (color.getSize_list() == null) {
                continue;
            }
            for (ProductSize size : color.getSize_list()) {
                if (TextUtils.equals(size.getProduct_sku(), sku)) {
                    return color.getFactory_goods_name();
                }
            }
        }
        return ret;
    }

    private void refreshBuyButton() {
        // Logged-out users always get a disabled button. For logged-in users, only buyState 0 and
        // 1 change the button; any other value leaves it as it is.
        if (!AppConfig.isLoggedIn()) {
            buyButton.setClickable(false);
            buyButton.setBackgroundResource(2130841114);
            buyButton.setText(2131296651);
        } else {
            if (buyState == 0) {
                buyButton.setText(2131298660);
                buyButton.setBackgroundResource(2130841114);
                buyButton.setClickable(false);
            } else if (buyState == 1) {
                // When initialSku is set, its stock found in colorList replaces the storageNumber
                // passed to bindInstalment. Otherwise the passed value decides, and a value below
                // 1 shows the sold-out state.
                if (!TextUtils.isEmpty(initialSku)) {
                    storageNumber = getStorageBySku(initialSku);
                }
                if (storageNumber < 1) {
                    buyButton.setClickable(false);
                    buyButton.setBackgroundResource(2130841114);
                    buyButton.setText(2131298403);
                } else {
                    if (AppConfig.isLoggedIn()) {
                        if (buyStatusCode == 4) {
                            buyButton.setText(2131296651);
                            buyButton.setClickable(true);
                            buyButton.setBackgroundResource(2130840977);

                        } else {
                            if (buyStatusCode == 6) {
                                buyButton.setText(2131298660);
                                buyButton.setClickable(false);
                                buyButton.setBackgroundResource(2130841114);
                            } else if (buyStatusCode == 3) {
                                buyButton.setText(2131298403);
                                buyButton.setClickable(false);
                                buyButton.setBackgroundResource(2130841114);
                            } else {
                                buyButton.setText(2131296651);
                                buyButton.setClickable(false);
                                buyButton.setBackgroundResource(2130841114);
                            }
                        }

                    } else {
                        buyButton.setText(2131296651);
                        buyButton.setClickable(true);
                        buyButton.setBackgroundResource(2130840977);
                    }
                }
            }
        }
    }

    public void bindProduct(List<ProductColor> colorList, String imgLimit) {
        // colorList must be non-empty, because the first color's images are shown before any
        // selection is made.
        colorImageView.loadImage(ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 120, 160));
        zoomImageUrl = ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 420, 560);
        colorImageUrl = colorList.get(0).getColor_image();

        hasLimit = isFlagY(imgLimit);
        colorSelectView.setSource(colorList);
        colorSelectView.setPreselect(hasLimit);

        // colorList must be stored before the listeners or lookups run, because all of them read
        // this field.
        this.colorList = colorList;
        // sizeList is not cleared first, so a second call merges into the existing entries.
        // collectSizes also reads isPreSale, so the flag's value at this moment decides whether
        // stock is forced to 99.
        collectSizes(colorList);
        sizeSelectView.setSource(sizeList);

        // When there is only one color or one size, it is preselected and marked as the only
        // choice.
        if (colorList.size() == 1) {
            colorSelectView.setColorPos(0);
            colorSelectView.setIsOnly(true);
        }
        if (sizeList != null && sizeList.size() == 1) {
            sizeSelectView.setSizePos(0);
            sizeSelectView.setIsOnly(true);
        }
    }

    public void bindInstalment(InstalmentPlanListResponse instalmentPlanListResponse, boolean isOnSale, String buyMode, int storageNumber, int buyState, int buyStatusCode,
            boolean isPreSale, String initialSku) {
        // The whole method does nothing when buyMode is "N" or the plan response is null, so the
        // presale and sale flags keep their defaults.
        if (!TextUtils.equals("N", buyMode) && instalmentPlanListResponse != null) {
            instalmentData = instalmentPlanListResponse; // 可以进行分期

            this.storageNumber = storageNumber;
            this.buyState = buyState;
            this.buyStatusCode = buyStatusCode;
            this.initialSku = initialSku;
            this.isPreSale = isPreSale;
            this.isOnSale = isOnSale;

            // Items not on sale hide the instalment area and make the image invisible; INVISIBLE
            // keeps the image's space in the layout.
            if (!isOnSale) {
                instalmentLayout.setVisibility(View.GONE);
                colorImageView.setVisibility(View.INVISIBLE);
                buyButton.setText(2131298010);
            } else {
                instalmentLayout.setVisibility(View.VISIBLE);
                colorImageView.setVisibility(View.VISIBLE);
                // Presale sets the button from the stored state and then reselects the color and
                // size that contain initialSku. This needs colorList from bindProduct.
                if (isPreSale) {
                    refreshBuyButton();
                    if (!TextUtils.isEmpty(initialSku)) {
                        String colorName = getColorNameBySku(initialSku);
                        String sizeName = getSizeNameBySku(initialSku);
                        restoreSelection(colorName, sizeName, initialSku);
                    }
                } else {
                    buyButton.setText(2131296651);
                }

                if (instalmentPlanListResponse != null && instalmentPlanListResponse.getData() != null && instalmentPlanListResponse.getData().size() != 0) {
                    // Plan views are built only once, so repeated calls do not add duplicates to
                    // the container.
                    if (instalmentViews == null || instalmentViews.size() <= 0) {
                        instalmentViews = new ArrayList<>();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        ArrayList<InstalmentPlanItem> planItems = instalmentPlanListResponse.getData();
                        int size = planItems.size();
                        for (int i = 0; i < size; i++) {
                            View view = inflater.inflate(2130969202, null);
                            TextView instalmentModeTv = (TextView) view.findViewById(2131758183);
                            TextView instalmentPriceTv = (TextView) view.findViewById(2131758184);
                            instalmentModeTv.setText(planItems.get(i).getPlan_amount_per_name());
                            instalmentPriceTv.setText(planItems.get(i).getInstalmentPrice());
                            instalmentContainer.addView(view);
                            instalmentViews.add(view);
                            // The loop index is copied into a final local so each listener selects
                            // its own plan.
                            final int index = i;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectInstalment(index);
                                }
                            });
                        }
                    }
                }
            }
        }

    }

    private void selectInstalment(int position) {
        // position indexes both the plan list and instalmentViews, which were built in the same
        // order. The chosen plan's price is pushed to the listener before the views are restyled.
        selectedInstalment = instalmentData.getData().get(position);
        orderListener.setInstalmentPrice(selectedInstalment.getInstalmentPrice());
        for (int i = 0; i < instalmentViews.size(); i++) {
            View view = instalmentViews.get(i);
            RelativeLayout rl = (RelativeLayout) view.findViewById(2131758182);
            TextView instalmentModeTv = (TextView) view.findViewById(2131758183);
            TextView instalmentPriceTv = (TextView) view.findViewById(2131758184);
            // Only the tapped plan gets the highlighted background and text color; every other
            // plan is reset to the normal style.
            if (position == i) {
                rl.setBackgroundResource(2130841101);
                instalmentModeTv.setTextColor(context.getResources().getColor(2131689854));
                instalmentPriceTv.setTextColor(context.getResources().getColor(2131689854));
            } else {
                rl.setBackgroundResource(2130841099);
                instalmentModeTv.setTextColor(context.getResources().getColor(2131689714));
                instalmentPriceTv.setTextColor(context.getResources().getColor(2131689714));
            }
        }
    }

    protected void collectSizes(List<ProductColor> colorList) {
        // availableSkus is rebuilt from scratch on every call.
        if (availableSkus.size() > 0) {
            availableSkus.clear();
        }
        for (ProductColor color : colorList) {
            // Every color must have a non-null size list here, whereas the lookup helpers skip
            // null lists.
            for (ProductSize size : color.getSize_list()) {
                if (isPreSale) {
                    // In presale every size's stock is forced to "99" before any comparison, so no
                    // size counts as out of stock.
                    size.setStorage_number("99");
                }
                if ("Y".equals(size.getIsSuppled())) {
                    availableSkus.add(size.getProduct_sku());
                }

                // Sizes are matched by equals and merged. A new size is added as a clone. A
                // repeated in-stock size replaces an entry whose stock is "0": if color A has M at
                // "0" and color B has M at "5", the merged M takes B's stock, SKU and price. If
                // both have stock, the first color's values stay.
                if (sizeList.contains(size)) {
                    if (!size.getStorage_number().equals("0")) {
                        for (ProductSize repeatSize : sizeList) {
                            if (repeatSize.equals(size)) { // 已收集的该尺码无货,而当前颜色的该尺码有货
                                if (repeatSize.getStorage_number().equals("0")) {
                                    repeatSize.setStorage_number(size.getStorage_number());
                                    repeatSize.setFinal_price(size.getFinal_price());
                                    repeatSize.setProduct_sku(size.getProduct_sku());
                                }
                            }
                        }
                    }
                } else {
                    sizeList.add(cloneSize(size));
                }
            }
        }
    }

    private void resetSizeStock() {
        // Uses the same merge rule as collectSizes but never adds entries. Only entries currently
        // at "0" are refilled, from the first color whose matching size has stock.
        for (ProductColor color : colorList) {
            for (ProductSize size : color.getSize_list()) {
                if (!size.getStorage_number().equals("0")) {
                    for (ProductSize repeatSize : sizeList) {
                        if (repeatSize.equals(size)) { // 已收集的该尺码无货,而当前颜色的该尺码有货
                            if (repeatSize.getStorage_number().equals("0")) {
                                repeatSize.setStorage_number(size.getStorage_number());
                                repeatSize.setProduct_sku(size.getProduct_sku());
                                repeatSize.setFinal_price(size.getFinal_price());
                            }
                        }
                    }
                }
            }
        }
    }

    private void syncSizeStock(List<ProductSize> sizeList) {
        // The parameter shadows the field, which is always reached through this.sizeList here. A
        // merged size the color has takes that color's stock, SKU and price, including "0". A size
        // the color lacks gets stock "0" and a null SKU but keeps its price. For example, with
        // merged sizes S, M and L and a color with M at 2 and L at 0, the result is S "0"/null, M
        // 2 and L 0.
        for (int i = 0; i < this.sizeList.size(); i++) {
            ProductSize size = this.sizeList.get(i);
            if (sizeList.contains(size)) {
                for (ProductSize repeatSize : sizeList) {
                    if (size.equals(repeatSize)) { // 同步为所选颜色中该尺码的库存
                        size = this.sizeList.get(i);
                        size.setStorage_number(repeatSize.getStorage_number());
                        size.setProduct_sku(repeatSize.getProduct_sku());
                        size.setFinal_price(repeatSize.getFinal_price());
                    }
                }
            } else {
                size.setStorage_number("0");
                size.setProduct_sku(null);
            }
        }
    }

    private ProductSize cloneSize(ProductSize size) {
        return size.clone();
    }

    public void showPrices(ProductInfo productInfo) {
        // The market price appears only when it differs from the sale price; otherwise its text is
        // cleared.
        if (productInfo.getMarket_price() != productInfo.getSales_price()) {
            marketPriceView.setText(FormatUtil.formatPriceDisplay("" + productInfo.getMarket_price()));
        } else {
            marketPriceView.setText("");
        }
        salesPriceView.setText(FormatUtil.formatPriceDisplay("" + productInfo.getSales_price()));
    }

    public void setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

    /**
     * Returns true only for the exact string "Y"; null returns false.
     */
    public boolean isFlagY(String val) {
        if (val != null && val.equals("Y")) {
            return true;
        }
        return false;
    }

    // 确定购买按钮状态: 1- 可以购买; 0-仅加入购物车; -1-售罄;
    private int resolveBuyMode(int maxQuantity, String sku) {
        // Stock takes precedence over availability. For example, stock 0 with a SKU in
        // availableSkus gives 0, and stock 0 with a null SKU gives -1. The method also stores its
        // result in the buyMode field.
        if (maxQuantity > 0) {
            buyMode = 1;
        } else if (hasAvailableSku(sku)) {
            buyMode = 0;
        } else {
            buyMode = -1;
        }
        return buyMode;
    }

    // sku 是否在 availableSkus 中
    private boolean hasAvailableSku(String sku) {
        // A null SKU, which syncSizeStock sets for sizes the selected color lacks, counts as
        // unavailable.
        return sku != null && availableSkus.contains(sku);
    }

    // 按颜色名、尺码名还原选择
    private void restoreSelection(String lastSelectColorName, String lastSelectSizeName, String sku) {
        // The SKU is stored as given, without checking that it matches the color and size found
        // below.
        this.selectedSku = sku;
        // color
        colorSelectView.setIsLimit(true);
        sizeSelectView.setIsLimit(true);
        // The first color whose name equals the given name wins. Its position is set only when it
        // differs, and an empty name from a failed lookup selects nothing.
        for (int i = 0; i < colorList.size(); i++) {
            if (colorList.get(i).getFactory_goods_name().equals(lastSelectColorName)) {
                selectedColor = colorList.get(i);
                if (colorSelectView.getColorPos() != i)
                    colorSelectView.setColorPos(i);
                break;
            }
        }

        // The size is matched by name in the merged sizeList, so the position set here is an index
        // into that list.
        for (int i = 0; i < sizeList.size(); i++) {
            if (sizeList.get(i).getSize_name().equals(lastSelectSizeName)) {
                selectedSize = sizeList.get(i);
                sizeSelectView.setSizePos(i);
                break;
            }
        }

    }

    /**
     * Callbacks through which the dialog hands off orders and pushes thumbnail, instalment price
     * and zoom image updates. The dialog calls them without a null check.
     */
    public static interface OrderListener {
        public void addToCart(int quantity, String sku, ProductColor color, ProductSize size);

        public void addInstalmentOrder(String skc, int orderQuantity, String sku, ProductColor color, ProductSize size, String colorImageUrl,
                                       InstalmentPlanItem instalmentItem);

        public void setThumbnail(String url);

        public void setInstalmentPrice(String instalmentPrice);

        public void showImage(String url);
    }

}
