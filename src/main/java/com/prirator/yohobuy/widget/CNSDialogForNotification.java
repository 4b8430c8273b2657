/*
 * Runs a bottom dialog where the user picks a product's color and size, sets a quantity, and then
 * either adds the item to the cart or asks to be notified when it is back in stock, reporting each
 * result through SelectedCallBack. The host builds it, sets the callback and shows it. onCreate
 * then binds the views and listeners, after which one of the setDataSource overloads loads the
 * goods, and optional calls set up bundle, virtual, seckill or price display. The size lists of
 * all colors are merged into mSizeList. Picking a color rewrites stock and SKU in that list.
 * Picking a size turns its stock into a product type that sets the button label, and the submit
 * click dispatches on that type. The listeners share colorPos, sizePos, mSelectNum and the current
 * color, size, SKU and stock fields.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.InstalmentList;
import com.prirator.yohobuy.publicmodel.ProductBundleInfo;
import com.prirator.yohobuy.publicmodel.ProductBundleInfo.BundleInfo;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo.Good;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo.ProductInfo;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo.Size;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtil;

public class CNSDialogForNotification extends AlertDialog {
	private ImageView vCloseIcon;
	private ColorSelectView vColorSelectView;
	private SizeSelectView vSizeSelectView;
	private Button vProInfoSubmit;
	private TextView vRealPrice;
	private TextView vSalePrice;
	private TextView vProInfoStorageNum;
	private TextView vProInfoNumSub;
	private TextView vProInfoNum;
	private TextView vProInfoNumAdd;
	private YohobuyImageView vProImg;
	private YohobuyImageView vProImgL;
	private View vNumRly;

	private TextView vColorNameTxt;
	private TextView vSizeNameTxt;

	private SelectedCallBack mSelectedCallBack;
	private Context mContext;
	/**
	 * Quantity to submit; each color or size pick resets it to 1, or to the bundle count when a
	 * bundle is set.
	 */
	private int mSelectNum = 1;
	private String mCurrentSelectSku;
	/**
	 * One entry per distinct size across all colors, as judged by Size.equals; entries are
	 * Size.clone copies whose stock, SKU and price are rewritten in place as colors are picked.
	 */
	protected List<Size> mSizeList = new ArrayList<Size>();
	private Good mCurrentSelectgoods;
	private Size mCurrentSelectSizeInfo;
	/**
	 * Stock of the chosen SKU, parsed from its storage string; the add button never raises
	 * mSelectNum to this value or above.
	 */
	private int mCurrentSelectStorageNum;
	/**
	 * -1 means no size chosen; otherwise an index into mSizeList, while colorPos below indexes
	 * mGoods.
	 */
	private int sizePos = -1;
	private int colorPos = -1;
	/**
	 * Index of the color whose image is shown; it starts at 0 because setDataSource shows the
	 * first color's image.
	 */
	private int imgPos = 0;
	private WindowManager.LayoutParams layoutParams;
	private Window window;
	private boolean only = false;
	private boolean soldOut = false;
	private boolean isSeckill = false;
	private boolean isReplenish = false;
	private boolean isLimit = false;
	private boolean isVirtual = false;
	private boolean isStage = false;
	private List<Good> mGoods;
	/**
	 * One of the ProductType values; the submit click reads it to choose between cart,
	 * notification or a prompt.
	 */
	private int productType = 1;
	String imgUrl;
	private String iconUrl = null;
	private TextView vChooseTxt;
	private TextView vColorTxt;
	private TextView vSizeTxt;
	ProductBundleInfo.BundleInfo currentBundleInfo;
	private TextView vBundleTv;
	private String TICKET_SKN = "51335908";
	/**
	 * SKUs whose size is flagged isSuppled "Y", rebuilt by getSizeList; a SKU in this list with
	 * zero stock yields REPLENISH instead of SOLD_OUT.
	 */
	private List<String> mSupportReplenishGoodsSkuList = new ArrayList<String>();

	private LinearLayout vSizeView;
	private TextView vSizeInfo;

	/**
	 * Product states passed to setBtn and returned by getProductType: REPLENISH is zero stock with
	 * a replenishable SKU, SOLD_OUT is zero stock without one, NORMAL is positive stock.
	 */
	public class ProductType {
		public static final int REPLENISH = 0;
		public static final int SOLD_OUT = -1;
		public static final int NORMAL = 1;

	}

	/**
	 * Looks up every widget in the content view; it must run after setContentView, and the public
	 * setters below touch these views, so they need onCreate to have run first.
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
		vProImgL = (YohobuyImageView) findViewById(R.id.img_pro_info_2);
		vRealPrice = (TextView) findViewById(R.id.tv_pro_real_price);
		vSalePrice = (TextView) findViewById(R.id.tv_pro_sale_price);
		vProInfoStorageNum.setVisibility(View.GONE);
		vNumRly = findViewById(R.id.num_rly);
		vColorTxt = (TextView) findViewById(R.id.color_txt);
		vSizeTxt = (TextView) findViewById(R.id.size_txt);
		vSizeView = (LinearLayout) findViewById(R.id.size_view);
		vBundleTv = (TextView) findViewById(R.id.tv_pro_info_bundle_info);
		vChooseTxt = (TextView) findViewById(R.id.check_choose);
		vColorNameTxt = (TextView) findViewById(R.id.color_name_txt);
		vSizeNameTxt = (TextView) findViewById(R.id.size_name_txt);
		vSizeInfo = (TextView)findViewById(R.id.size_info);
		vCloseIcon = (ImageView) findViewById(R.id.close_icon);

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		window = getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.BottomDialog); // 添加动画
		setContentView(R.layout.view_cnsdialog_notification);
		// Full screen width and two thirds of screen height with integer division, e.g. a height
		// of 1920 gives 1280.
		layoutParams = window.getAttributes();
		layoutParams.width = YohoBuyApplicationLike.SCREEN_W;
		layoutParams.height = YohoBuyApplicationLike.SCREEN_H * 2 / 3;
		window.setAttributes(layoutParams);

		// Reads the sold-out flag from the shared application map and removes it, so the flag
		// applies only to the next dialog created; only the string "1" sets soldOut.
		if (YohoBuyApplicationLike.mHashMap.containsKey("isSoldOut")) {
			String isSoldOut = (String) YohoBuyApplicationLike.mHashMap.get("isSoldOut");
			YohoBuyApplicationLike.mHashMap.remove("isSoldOut");
			if (!TextUtils.isEmpty(isSoldOut) && isSoldOut.equals("1"))
				soldOut = true;
		}


		// Views are looked up before listeners are attached, because setListener calls methods on
		// those view references.
		initView();
		setListener();
	}

	public CNSDialogForNotification(Context context) {
		super(context);
		this.mContext = context;
	}

	public void setmSelectedCallBack(SelectedCallBack mSelectedCallBack) {
		this.mSelectedCallBack = mSelectedCallBack;
	}

	public SelectedCallBack getmSelectedCallBack() {
		return mSelectedCallBack;
	}

	private void setListener() {
		vProInfoNumSub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!checkSelect())
					return;
				// In bundle mode the quantity may not go below the bundle count. For example, with
				// a count of 2 and a quantity of 3, one click lowers it to 2 and then disables the
				// button and gives it the bundle background. At the count itself, the click only
				// disables the button.
				if (currentBundleInfo != null) {
					if (mSelectNum <= StringUtil.parseInt(currentBundleInfo.getBundleCount(), 2)) {
						vProInfoNumSub.setClickable(false);
						vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_bundlel);
						vProInfoNum.setText(mSelectNum + "");
					} else {
						vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_grey);
						vProInfoNumSub.setClickable(true);
						mSelectNum--;
						vProInfoNum.setText(mSelectNum + "");
						if (mSelectNum <= StringUtil.parseInt(currentBundleInfo.getBundleCount(), 2)) {
							vProInfoNumSub.setClickable(false);
							vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_bundlel);
							vProInfoNum.setText(mSelectNum + "");
						}
					}

				} else {
					// Outside bundle mode the quantity stops at 1.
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
			public void onClick(View arg0) {
				if (!checkSelect())
					return;
				// The quantity stays below the chosen SKU's stock. Virtual items are further
				// capped at 4: with stock 10 and a quantity of 4, the click shows the limit toast.
				// At the stock limit a shortage toast is shown instead.
				if (mSelectNum < mCurrentSelectStorageNum) {
					if (isVirtual) {
						if (mSelectNum < 4) {
							mSelectNum++;
							vProInfoNum.setText(mSelectNum + "");
						} else {
							CustomToast.makeText(mContext, R.string.buy_limit_four, Toast.LENGTH_SHORT).show();
						}
					} else {
						if (currentBundleInfo != null) {
							// Adding in bundle mode lifts the quantity above the bundle count, so
							// the minus button is re-enabled with its normal background.
							if(!vProInfoNumSub.isClickable()) {
								vProInfoNumSub.setClickable(true);
								vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_grey);
							}
						} else
							vProInfoNumSub.setClickable(true);
						mSelectNum++;
						vProInfoNum.setText(mSelectNum + "");
					}
				} else {
					if (isVirtual) {
						// The virtual shortage message depends on whether the first color has
						// exactly one size.
						if (mGoods.get(0).getSize_list().size() == 1) {
							CustomToast.makeText(mContext, R.string.cart_virtual_lack, Toast.LENGTH_SHORT).show();
						} else {
							CustomToast.makeText(mContext, R.string.cart_virtual_zone_lack, Toast.LENGTH_SHORT).show();
						}
					} else
						CustomToast.makeText(mContext, R.string.cart_store_lack, Toast.LENGTH_SHORT).show();
				}
			}
		});

		vColorSelectView.setItemSelectListener(new ColorSelectView.ColorItemClickListener() {

			@Override
			public void itemSelected(Good good, int position) {
				// A negative position means the color was deselected. Positions and labels update
				// first, so initColorAndSizeTxt reflects the new choice.
				colorPos = position;
				initColorAndSizeTxt();
				if (position >= 0) {
					mCurrentSelectgoods = good;
					// The merged size list is rewritten with this color's stock and SKUs before it
					// is pushed to the size view.
					createList(good.getSize_list());
					vSizeSelectView.setSource(mSizeList);
					vSizeSelectView.notifyDataChange();
					if (currentBundleInfo != null) {
						mSelectNum = StringUtil.parseInt(currentBundleInfo.getBundleCount(), 2);
					} else {
						mSelectNum = 1;
					}
					vProInfoNum.setText(mSelectNum + "");
					// If a size was already chosen, its entry was just rewritten for the new
					// color, so the SKU, stock, stock label and button state are read again from
					// mSizeList at sizePos.
					if (sizePos >= 0) {
						mCurrentSelectSizeInfo = mSizeList.get(sizePos);
						mCurrentSelectSku = mCurrentSelectSizeInfo.getProduct_sku();
						mCurrentSelectStorageNum = Integer.parseInt(mCurrentSelectSizeInfo.getStorage_number());
						if (!isSeckill) {
							if (soldOut) {
								vProInfoStorageNum.setText(R.string.sold_out);
								vProInfoStorageNum.setTextColor(mContext.getResources().getColor(
										R.color.instage_red));
								vProInfoStorageNum.setVisibility(View.VISIBLE);
							} else {
								if (isVirtual) {
									vProInfoStorageNum.setText(R.string.limit_four);
									vProInfoStorageNum.setTextColor(mContext.getResources().getColor(
											R.color.instage_red));
									vProInfoStorageNum.setVisibility(View.VISIBLE);
								} else {
									vProInfoStorageNum.setText(mContext.getResources().getString(R.string.str_storgnum,
											mCurrentSelectStorageNum + ""));
									// The stock count shows only for 1 to 3 items: a stock of 0 or
									// 5 hides it, a stock of 2 shows it.
									if (mCurrentSelectStorageNum == 0 || mCurrentSelectStorageNum > 3)
										vProInfoStorageNum.setVisibility(View.GONE);
									else
										vProInfoStorageNum.setVisibility(View.VISIBLE);
								}
							}
						}

						// In bundle mode the stock label is hidden. A stock below the bundle count
						// is shown as sold out whenever no SKU at all is replenishable.
						if(currentBundleInfo != null) {
							vProInfoStorageNum.setVisibility(View.GONE);
							if (isBundleSku(mCurrentSelectStorageNum) && mSupportReplenishGoodsSkuList.size() == 0) {
								setBtn(ProductType.SOLD_OUT);
							} else {
								setBtn(getProductType(mCurrentSelectStorageNum, mCurrentSelectSku));
							}
						} else {
							setBtn(getProductType(mCurrentSelectStorageNum, mCurrentSelectSku));
						}
					}
					// The images change only when the color differs from the one shown. changeView
					// receives the 420x560 image URL, so the callback must be set before any color
					// is picked.
					if (colorPos != imgPos) {
						imgPos = colorPos;
						vProImg.requestImageURI(ImageUrlUtil.getImageUrl(good.getColor_image(), 120, 160));
						vProImgL.requestImageURI(ImageUrlUtil.getImageUrl(good.getColor_image(), 120, 160));
						imgUrl = ImageUrlUtil.getImageUrl(good.getColor_image(), 420, 560);
						mSelectedCallBack.changeView(imgUrl);
						iconUrl = good.getColor_image();

					}
				} else {
					// Deselecting a color clears the current SKU and stock and restores in-stock
					// values to the merged size list. It also resets the button to the normal
					// state.
					mCurrentSelectgoods = null;
					mCurrentSelectSizeInfo = null;
					mCurrentSelectSku = null;
					mCurrentSelectStorageNum = 0;
					if (!isVirtual)// TICKET状态库存显示不同于此
						vProInfoStorageNum.setVisibility(View.GONE);
					restoreSizeList();
					vSizeSelectView.setSource(mSizeList);
					productType = ProductType.NORMAL;
					setBtn(productType);

				}
			}
		});
		vSizeSelectView.setItemSelectListener(new SizeSelectView.SizeOnItemClickListener() {

			@Override
			public void itemSelected(Size size, int position) {
				// sizePos is set before addAnalyze, which reads the size name at that index.
				sizePos = position;
				initColorAndSizeTxt();
				if (position >= 0) {
					// 尺码选择后重置选择数量
					if (currentBundleInfo != null) {
						mSelectNum = StringUtil.parseInt(currentBundleInfo.getBundleCount(), 2);
					} else {
						mSelectNum = 1;
					}
					addAnalyze();
					vProInfoNum.setText(mSelectNum + "");
					vColorSelectView.setSizeInfo(size);
					// With no color chosen, only the quantity, tracking and color view are
					// updated; stock and button wait for a color pick, which re-reads this size.
					if (mCurrentSelectgoods == null)
						return;
					mCurrentSelectSizeInfo = size;
					mCurrentSelectSku = mCurrentSelectSizeInfo.getProduct_sku();
					mCurrentSelectStorageNum = Integer.parseInt(mCurrentSelectSizeInfo.getStorage_number());
					// Seckill mode leaves the stock label set by seckillProduct or advanceProduct
					// untouched.
					if (!isSeckill) {
						if (isVirtual) {
							vProInfoStorageNum.setText(R.string.limit_four);
							vProInfoStorageNum.setTextColor(mContext.getResources().getColor(
									R.color.instage_red));
							vProInfoStorageNum.setVisibility(View.VISIBLE);
						} else {
							if (soldOut) {
								vProInfoStorageNum.setText(R.string.sold_out);
								vProInfoStorageNum.setTextColor(mContext.getResources().getColor(
										R.color.instage_red));
								vProInfoStorageNum.setVisibility(View.VISIBLE);
							} else {
								vProInfoStorageNum.setText(mContext.getResources().getString(R.string.str_storgnum,
										mCurrentSelectStorageNum + ""));
								if (mCurrentSelectStorageNum == 0 || mCurrentSelectStorageNum > 3)
									vProInfoStorageNum.setVisibility(View.GONE);
								else
									vProInfoStorageNum.setVisibility(View.VISIBLE);
							}

						}
					}
					if(currentBundleInfo != null) {
						vProInfoStorageNum.setVisibility(View.GONE);
						if (isBundleSku(mCurrentSelectStorageNum)
								&& mSupportReplenishGoodsSkuList.size() == 0) {
							setBtn(ProductType.SOLD_OUT);
						} else {
							setBtn(getProductType(mCurrentSelectStorageNum, mCurrentSelectSku));
						}
					} else {
						setBtn(getProductType(mCurrentSelectStorageNum, mCurrentSelectSku));
					}

				} else {
					// Deselecting a size clears the SKU and stock, tells the color view no size is
					// set, and resets the button to normal.
					mCurrentSelectSizeInfo = null;
					mCurrentSelectSku = null;
					mCurrentSelectStorageNum = 0;
					vColorSelectView.setSizeInfo(null);
					if (!isVirtual)
						vProInfoStorageNum.setVisibility(View.GONE);
					productType = ProductType.NORMAL;
					setBtn(productType);

				}

			}
		});

		vProInfoSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (!checkSelect()) {
					return;
				}
				// NORMAL passes the color's SKC, quantity, SKU, color, size and icon URL to
				// selected. REPLENISH asks for a stock notification instead. Any other type only
				// shows a prompt.
				if (ProductType.NORMAL == productType) {
					mSelectedCallBack.selected(mCurrentSelectgoods.getProduct_skc(), mSelectNum, mCurrentSelectSku,
							mCurrentSelectgoods, mCurrentSelectSizeInfo, iconUrl, null);
				} else if (productType == ProductType.REPLENISH) {
					mSelectedCallBack.notification(mSelectNum, mCurrentSelectSku, mCurrentSelectgoods,
							mCurrentSelectSizeInfo);
				} else {
					if (isVirtual) {
						CustomToast.makeText(mContext, R.string.choose_date_zone, Toast.LENGTH_SHORT).show();
					} else
						CustomToast.makeText(mContext, R.string.choose_size_color, Toast.LENGTH_SHORT).show();
				}
			}
		});

		vCloseIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CNSDialogForNotification.this.dismiss();
			}
		});

		vProImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showBigImg();
			}
		});
		vProImgL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showBigImg();
			}
		});
	}

	/**
	 * Builds the choice summary from the four combinations of color and size chosen. The separator
	 * before the size name is added only when both are chosen.
	 */
	private void initColorAndSizeTxt() {

		if (colorPos < 0 && sizePos < 0) {
			vChooseTxt.setText(R.string.choose_text);
			vColorNameTxt.setText("");
			vSizeNameTxt.setText("");
			vSizeInfo.setText("");
			return;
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

	private void showBigImg() {
		mSelectedCallBack.showBigImg(imgUrl);
	}

	/**
	 * Sends a size-click tracking event with the product id from the shared application map and
	 * the chosen size name; it requires sizePos to be a valid index.
	 */
	private void addAnalyze() {
		Tracker.onEvent(mContext, "YB_GDS_SIZE_C", new Object[] { "PRD_ID",
				YohoBuyApplicationLike.mHashMap.get("PRD_ID"), "SIZE", mSizeList.get(sizePos).getSize_name(),
				"PRD_TYPE", 1 });
	}

	/**
	 * Returns true only when both a color and a size are chosen. Otherwise it shows the
	 * missing-choice toast, worded for dates and zones when the item is virtual.
	 */
	private boolean checkSelect() {
		if (sizePos < 0 && colorPos < 0) {
			if (isVirtual) {
				CustomToast.makeText(mContext, R.string.cart_choose_datezone, Toast.LENGTH_SHORT).show();
			} else {
				CustomToast.makeText(mContext, R.string.cart_choose_sizencolor, Toast.LENGTH_SHORT).show();
			}

			return false;
		} else if (sizePos < 0) {
			if (isVirtual) {
				CustomToast.makeText(mContext, R.string.cart_choose_zone, Toast.LENGTH_SHORT).show();
			} else {
				CustomToast.makeText(mContext, R.string.cart_choose_size, Toast.LENGTH_SHORT).show();
			}
			return false;
		} else if (colorPos < 0) {
			if (isVirtual) {
				CustomToast.makeText(mContext, R.string.cart_choose_date, Toast.LENGTH_SHORT).show();
			} else {
				CustomToast.makeText(mContext, R.string.cart_choose_color, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		return true;
	}

	/**
	 * Shows the limit text in gray and sets isSeckill. It then disables both quantity buttons, so
	 * the quantity stays at its current value.
	 */
	public void advanceProduct() {
		vProInfoStorageNum.setText(R.string.str_limit_one);
		vProInfoStorageNum.setVisibility(View.VISIBLE);
		vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.text_gray));
		isSeckill = true;
		isGift();
	}

	public void isGift() {
		vProInfoNumAdd.setClickable(false);
		vProInfoNumSub.setClickable(false);
	}

	/**
	 * Like advanceProduct but with red limit text and a buy-now label. isSeckill also makes setBtn
	 * label a normal item as buy now.
	 */
	public void seckillProduct() {
		vProInfoStorageNum.setText(R.string.str_limit_buy);
		vProInfoStorageNum.setVisibility(View.VISIBLE);
		vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.instage_red));
		vProInfoSubmit.setText(R.string.buy_now);
		isSeckill = true;
		isGift();
	}

	public void setDataSource(List<Good> goods, boolean isLimit) {
		setDataSource(goods, isLimit, null, null, null);

	}

	/**
	 * Merges every color's sizes into mSizeList and collects the replenishable SKUs. When isLimit
	 * is set, each size's storage is first overwritten with "99". A size already present with
	 * storage "0" takes the stock, price and SKU of a later duplicate that has stock. For example,
	 * if M has 0 in color A and 5 in color B, the merged M gets 5 and B's SKU.
	 */
	protected void getSizeList(List<Good> goods) {
		if (mSupportReplenishGoodsSkuList.size() > 0)
			mSupportReplenishGoodsSkuList.clear();
		for (Good good : goods) {
			for (Size size : good.getSize_list()) {
				if (isLimit) {
					size.setStorage_number("99");
				}
				if ("Y".equals(size.getIsSuppled())) {
					mSupportReplenishGoodsSkuList.add(size.getProduct_sku());
				}
				if (!mSizeList.contains(size))
					mSizeList.add(createNewSize(size));
				else {
					if (!size.getStorage_number().equals("0")) {
						for (Size s : mSizeList) {
							if (s.equals(size) && s.getStorage_number().equals("0")) {
								s.setStorage_number(size.getStorage_number());
								s.setFinal_price(size.getFinal_price());
								s.setProduct_sku(size.getProduct_sku());
							}
						}
					}
				}
			}
		}
	}

	public boolean isReplenishment(String isSuppled) {
		if (isSuppled != null && isSuppled.equals("Y")) {
			return true;
		}
		return false;
	}

	private Size createNewSize(Size size) {
		return size.clone();
	}

	/** 对于传入Good里的sizelist其中的size，需要替换尺码列表里的数据 **/
	private void createList(List<Size> li) {
		for (int i = 0; i < mSizeList.size(); i++) {
			Size s = mSizeList.get(i);
			if (li.contains(s)) {
				for (Size size : li) {
					if (s.equals(size)) {
						Size smm = mSizeList.get(i);
						smm.setStorage_number(size.getStorage_number());
						smm.setProduct_sku(size.getProduct_sku());
						smm.setFinal_price(size.getFinal_price());
					}
				}
			} else {
				s.setStorage_number("0");
				s.setProduct_sku(null);
			}
		}
	}

	/**
	 * Sets the submit button background and label for a product type; a sold-out virtual item also
	 * shows a toast.
	 */
	private void setBtn(int pType) {
		switch (pType) {
			case ProductType.REPLENISH:
				vProInfoSubmit.setBackgroundResource(R.color.code_button_red);
				vProInfoSubmit.setText(R.string.sold_notification);
				break;
			case ProductType.NORMAL:
				vProInfoSubmit.setBackgroundResource(R.color.code_button_red);
				if (isSeckill || isStage)
					vProInfoSubmit.setText(R.string.buy_now);
				else
					vProInfoSubmit.setText(R.string.product_add_cart);
				break;
			case ProductType.SOLD_OUT:
				vProInfoSubmit.setBackgroundResource(R.drawable.shape_enable_bg);
				vProInfoSubmit.setText(R.string.sold_out_pro);
				if (isVirtual) {
					CustomToast.makeText(mContext, R.string.virtual_sold_out, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Stores and returns the type. For example, stock 3 gives NORMAL, and stock 0 gives REPLENISH
	 * if the SKU is in the replenish list and SOLD_OUT if it is not.
	 */
	private int getProductType(int selectStorageNum, String productSku) {
		if (selectStorageNum > 0) {
			productType = ProductType.NORMAL;
		} else if (isReplenish(productSku)) {
			productType = ProductType.REPLENISH;
		} else {
			productType = ProductType.SOLD_OUT;
		}
		return productType;
	}

	private boolean isReplenish(String productSku) {
		if (productSku != null && mSupportReplenishGoodsSkuList.contains(productSku))
			return true;
		return false;
	}

	/**
	 * True when a bundle is set and the stock is below its count, e.g. a count of 3 with stock 2.
	 */
	private boolean isBundleSku(int selectStorageNum) {
		if (currentBundleInfo != null) {
			if (selectStorageNum < StringUtil.parseInt(currentBundleInfo.getBundleCount(), 2))
				return true;
		}
		return false;
	}

	/**
	 * Receives the dialog's results; the host must set it before the user picks a color or
	 * submits.
	 */
	public interface SelectedCallBack {
		/**
		 * 商品加入购物车
		 *
		 * @param selectStorageNum
		 *            选择数量
		 * @param selectSku
		 *            选择的商品SKU
		 * @param currentColor
		 *            当前选择的颜色
		 * @param currentSize
		 *            当前选择的尺码
		 * */
		void selected(String skc, int selectStorageNum, String selectSku, Good currentColor, Size currentSize,
					  String imgUrl, InstalmentList.InstalmentModel instalmentModel);

		/**
		 * 缺货通知
		 *
		 * @param selectStorageNum
		 *            选择数量
		 * @param selectSku
		 *            选择的商品SKU
		 * @param currentColor
		 *            当前选择的颜色
		 * @param currentSize
		 *            当前选择的尺码
		 * */
		void notification(int selectStorageNum, String selectSku, Good currentColor, Size currentSize);

		/**
		 * Called when either product image is clicked, with the 420x560 URL of the shown color.
		 */
		void showBigImg(String imgUrl);

		void showInstalment(String url);

		/**
		 * Called when a color pick changes the shown image.
		 */
		void changeView(String imgUrl);
	}

	public void setPrice(String realPrice, String salePrice) {
		if (realPrice != null) {
			vRealPrice.setText(realPrice);
		}
		if (salePrice != null) {
			vSalePrice.setText(salePrice);
		}
		// When both prices match, only the sale price stays visible.
		if (salePrice != null && salePrice.equals(realPrice))
			vRealPrice.setText("");
	}

	public void setPrice(ProductInfo info) {
		if (info.getMarket_price() != info.getSales_price())
			vRealPrice.setText(FormatUtil.formatPriceDisplay(info.getMarket_price() + ""));
		else
			vRealPrice.setText("");
		vSalePrice.setText(FormatUtil.formatPriceDisplay(info.getSales_price() + ""));
	}

	@SuppressWarnings("ResourceAsColor")
	public void isVirtual(boolean isVirtual, String skn) {
		this.isVirtual = isVirtual;
		if (isVirtual) {
			vColorTxt.setText(R.string.dialog_date_label);
			vSizeTxt.setText(R.string.dialog_zone_label);
            if("51335912".equals(skn)){
                vSizeView.setVisibility(View.GONE);
            }
			vProInfoStorageNum.setVisibility(View.VISIBLE);
			vProInfoStorageNum.setText(R.string.limit_four);
			vProInfoStorageNum.setTextColor(mContext.getResources().getColor(R.color.instage_red));
			vProInfoSubmit.setText(mContext.getResources().getString(R.string.buy_now));
		}
	}

	public void setBtnMsg(boolean isRefund) {
		if (isRefund) {
			vProInfoSubmit.setText(mContext.getText(R.string.cancel_refund_confirm));
		} else {
			vProInfoSubmit.setText(mContext.getText(R.string.product_add_cart));
		}
	}

	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {

		}
	}

	/**
	 * Sets the bundle, which the quantity buttons and the selection listeners check. The quantity
	 * starts at the bundle count, and the minus button is disabled until the quantity rises. The
	 * promotion text includes the discount only when one is present.
	 */
	public void setBundleInfo(BundleInfo bundleInfo) {

		currentBundleInfo = bundleInfo;
		vBundleTv.setVisibility(View.VISIBLE);
		vProInfoNumSub.setBackgroundResource(R.drawable.square_bg_bundlel);
		vProInfoNumSub.setClickable(false);
		mSelectNum = StringUtil.parseInt(bundleInfo.getBundleCount(), 2);
		String promotion = mContext.getResources().getString(R.string.productDetail_bundle_promotion);
		String promotionOne = mContext.getResources().getString(R.string.productDetail_bundle_promotion_one);
		if (!TextUtils.isEmpty(bundleInfo.getDiscount())) {
			vBundleTv.setText(String.format(promotion, bundleInfo.getBundleCount(), bundleInfo.getDiscount()));
		} else {
			vBundleTv.setText(String.format(promotionOne, bundleInfo.getBundleCount()));
		}
		vProInfoNum.setText(bundleInfo.getBundleCount());
	}

	public void setNumDisplay(boolean b) {
		if (b)
			vNumRly.setVisibility(View.VISIBLE);
		else
			vNumRly.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the first color's image. When there is exactly one color or one size, it preselects it
	 * in the view and sets colorPos or sizePos, so checkSelect accepts it without a tap.
	 */
	public void setDataSource(List<Good> goods) {
		vProImg.requestImageURI(ImageUrlUtil.getImageUrl(goods.get(0).getColor_image(), 120, 160));
		vProImgL.requestImageURI(ImageUrlUtil.getImageUrl(goods.get(0).getColor_image(), 120, 160));
		imgUrl = ImageUrlUtil.getImageUrl(goods.get(0).getColor_image(), 420, 560);
		iconUrl = goods.get(0).getColor_image();
		vColorSelectView.setSource(goods);
		vColorSelectView.isReplenish(isReplenish);
		mGoods = goods;
		getSizeList(goods);
		vSizeSelectView.setSource(mSizeList);
		if (goods.size() == 1) {
			vColorSelectView.setColorPos(0);
			colorPos = 0;
		}
		if (mSizeList != null && mSizeList.size() == 1) {
			vSizeSelectView.setSizePos(0);
			sizePos = 0;
		}
	}

	/**
	 * Like the single-argument overload, but sets the replenish flag from isSuppled. It also marks
	 * a lone color or size as the only option, and its preselection goes only to the views.
	 */
	public void setDataSource(List<Good> goods, String isSuppled) {
		vProImg.requestImageURI(ImageUrlUtil.getImageUrl(goods.get(0).getColor_image(), 120, 160));
		vProImgL.requestImageURI(ImageUrlUtil.getImageUrl(goods.get(0).getColor_image(), 120, 160));
		imgUrl = ImageUrlUtil.getImageUrl(goods.get(0).getColor_image(), 420, 560);
		iconUrl = goods.get(0).getColor_image();
		isReplenish = isReplenishment(isSuppled);
		vColorSelectView.setSource(goods);
		vColorSelectView.isReplenish(isReplenish);
		mGoods = goods;
		getSizeList(goods);
		vSizeSelectView.setSource(mSizeList);
		if (goods.size() == 1) {
			vColorSelectView.setColorPos(0);
			vColorSelectView.setIsOnly(true);
		}
		if (mSizeList != null && mSizeList.size() == 1) {
			vSizeSelectView.setSizePos(0);
			vSizeSelectView.setIsOnly(true);
		}
	}

	/**
	 * Clears the replenish flag, stores isLimit before getSizeList reads it, and hides the
	 * quantity row. A preselection by name is made only when the color name, size name and SKU are
	 * all non-empty.
	 */
	public void setDataSource(List<Good> goods, boolean isLimit, String colorName, String sizeName, String sku) {
		vProImg.requestImageURI(ImageUrlUtil.getImageUrl(goods.get(0).getColor_image(), 120, 160));
		vProImgL.requestImageURI(ImageUrlUtil.getImageUrl(goods.get(0).getColor_image(), 120, 160));
		imgUrl = ImageUrlUtil.getImageUrl(goods.get(0).getColor_image(), 420, 560);
		isReplenish = false;
		this.isLimit = isLimit;
		vColorSelectView.setSource(goods);
		mGoods = goods;
		getSizeList(goods);
		vSizeSelectView.setSource(mSizeList);
		vColorSelectView.setIsOnly(false);
		vSizeSelectView.setIsOnly(false);
		vNumRly.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(colorName) && !TextUtils.isEmpty(sizeName) && !TextUtils.isEmpty(sku)) {
			getPos(colorName, sizeName, sku);
		}
	}

	/**
	 * Takes the SKU as given and the first color and size whose names match. It marks them in the
	 * views; a name that matches nothing leaves that choice unset.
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
	 * For each in-stock size of any color, fills merged entries still at storage "0" with that
	 * stock, SKU and price, so the list offers every size again after a color is deselected.
	 */
	private void restoreSizeList() {
		for (Good good : mGoods) {
			for (Size size : good.getSize_list()) {
				if (!size.getStorage_number().equals("0")) {
					for (Size s : mSizeList) {
						if (s.equals(size) && s.getStorage_number().equals("0")) {
							s.setStorage_number(size.getStorage_number());
							s.setProduct_sku(size.getProduct_sku());
							s.setFinal_price(size.getFinal_price());
						}
					}
				}
			}
		}
	}

	public void setForCart(boolean isForCart) {
		if (isForCart) {
			vColorSelectView.forCart(true);
			vSizeSelectView.forCart(true);
		}
	}
}
