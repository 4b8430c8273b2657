/*
 * Lets the user pick a colour, a size and a quantity for one product, then adds it to the shopping
 * cart, syncs it as a gift, or hands it to the virtual-order screen. Inputs arrive through the
 * shared YohoBuyApplication.mHashMap, which init reads once and then clears. When only a product
 * ID was passed, ProductInfoTask loads the product first; initData then fills the views. Picking a
 * colour sets mGoods and mSkcID and rebuilds the size grid, and picking a size sets mSizeID and
 * mStorageNum. The quantity buttons keep mCount within stock and the purchase limit, and
 * changeButtonStateAndTotalPrice redraws the count and total.
 */
package com.prirator.yohobuy.Activity.Product;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yohoutils.SystemUtil;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Activity.LoginAndRegister.LoginAndRegisterActivity;
import com.prirator.yohobuy.Activity.MainFrameActivity;
import com.prirator.yohobuy.Activity.Order.TakeVirtualOrderActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Goods;
import com.prirator.yohobuy.Model.Price;
import com.prirator.yohobuy.Model.Product;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.Model.ShoppingCartInfo;
import com.prirator.yohobuy.Model.Size;
import com.prirator.yohobuy.Model.SizeInfo;
import com.prirator.yohobuy.Request.IndexManager;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Widget.YohoColorSelectGridView;
import com.prirator.yohobuy.Widget.YohoSizeSelectGridView;
import com.prirator.yohobuy.widget.YohoTableLayout;
import com.prirator.yohobuy.YohoBuyApplication;
import com.prirator.yohobuy.controller.ShoppingcartManager;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ProductBuyActivity extends BaseActivity{
	private String mProductID = null;
	private Product mProductInfo = null;
	private IndexManager mIndexManager = null;
	private ShoppingcartManager mShoppingcartManager;
	/**
	 * Quantity to buy; it starts at 1 and the minus button never takes it below 1, though a
	 * "goodsNum" passed in can preset it.
	 */
	private int mCount = 1;
	/**
	 * Unit price text whose first character is dropped as a currency sign when the total is
	 * computed; it stays null if the product has no Price.
	 */
	private String mNowPrice;

	/* View */
	private ImageButton vBackBtn = null;
	private Button vBuy = null;
	private TextView vProductName = null;
	private ImageButton vNumMinus = null;
	private ImageButton vNumAdd = null;
	private TextView vTotalPrice = null;
	private TextView vCount = null;

	private LinearLayout vColorLayout = null;
	private YohoColorSelectGridView vColorSelectView = null;
	private YohoSizeSelectGridView vSizeSelectView = null;

	private Goods mGoods = null;/* 用户选择的颜色对应的goods */
	private String mSkcID = null;/* 用户选择的skcid */
	private Size mSizeInfo = null;/* 用户选择的尺寸 */
	/**
	 * -1 means no usable size: either none was picked yet or the picked size has no stock. The add
	 * and buy buttons both refuse to proceed while it is -1.
	 */
	private long mSizeID = -1;/* 用户选择的尺寸id */

	private Map<String, Goods> mGoodsMap = null;/* 存放商品 */

	private LinearLayout vPutSuccessLayout = null;
	private RelativeLayout vShoppingCartLayout;
	private ImageView vShoppingCart = null;
	private TextView vShoppingCatNum = null;
	private LinearLayout vShowsizeLayout = null;
	private ImageView vIsVipPrice;
	private LinearLayout vProductCount = null;;
	private TextView vLimit = null;;
	private TextView vStorng = null;;
	/**
	 * When non-null the screen works in gift mode: buy goes through SyncGiftTask and the add
	 * button is disabled.
	 */
	private String mType = null;/* 赠品信息 */
	/**
	 * Caller marker: 0 makes finish report RESULT_OK after a successful add, and 1 keeps the buy
	 * button enabled for products with attribute "2".
	 */
	private int mFromFlag = -1;/* 进入来源标记 */
	/* 赠品活动参数 */
	private String mPromotionID = null;
	private String mPromotionType = null;
	/**是否添加到购物车或再减免赠品成功*/
	private boolean bugSuccess = false;
	private String mColorName = null;
	private String mSizeName = null;
	private String mCartGoodsID = null;
	
	/* 尺码表 */
	private Button vShowSizeInfo = null;
	private LinearLayout vSizeInfoLayout = null;
	private YohoTableLayout vTable = null;
	/**
	 * Stock of the selected size, parsed in the size listener; it is the upper bound the add
	 * button checks mCount against.
	 */
	private int mStorageNum = 0;/*库存*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before super.onCreate; findViews, init and setListeners are never
		// called from this class itself, so they depend on the views already existing when the
		// base class runs.
		setContentView(R.layout.activity_product_buy);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Refreshes the cart badge each time the screen returns to the foreground;
		// mShoppingcartManager is assigned in init, so init must have run first.
		setShoppingCartNum(mShoppingcartManager.getTotalNumInAllShoppingcarts());
		super.onResume();
	}

	@Override
	protected void findViews() {
		vBackBtn = (ImageButton) findViewById(R.id.backbtn);
		vBuy = (Button) findViewById(R.id.buyBtn);
		vProductName = (TextView) findViewById(R.id.product_name);
		vNumMinus = (ImageButton) findViewById(R.id.product_minus);
		vNumAdd = (ImageButton) findViewById(R.id.product_add);
		vTotalPrice = (TextView) findViewById(R.id.total_price);
		vCount = (TextView) findViewById(R.id.product_count);

		vColorLayout = (LinearLayout) findViewById(R.id.color_layout);
		vColorSelectView = (YohoColorSelectGridView) findViewById(R.id.colorselect);
		// Colour and size grids report picks through the listener fields declared further down.
		vColorSelectView.setItemSelectListener(mColorItemClickListener);
		vSizeSelectView = (YohoSizeSelectGridView) findViewById(R.id.sizeselect);
		vSizeSelectView.setItemSelectListener(mSizeOnItemClickListener);

		vShowsizeLayout = (LinearLayout) findViewById(R.id.showsize_layout);
		vShowSizeInfo = (Button) findViewById(R.id.showSizeInfo);
		vSizeInfoLayout = (LinearLayout) findViewById(R.id.sizeinfo_layout);
		vTable = (YohoTableLayout) findViewById(R.id.table);
		vPutSuccessLayout = (LinearLayout) findViewById(R.id.put_success);
		vShoppingCartLayout = (RelativeLayout) findViewById(R.id.shoppingcartlayout);
		vShoppingCart = (ImageView) findViewById(R.id.shop_cart_image);
		vShoppingCatNum = (TextView) findViewById(R.id.goods_num);
		vIsVipPrice = (ImageView) findViewById(R.id.vipprice);
		
		vProductCount = (LinearLayout) findViewById(R.id.productCount);
		vLimit = (TextView) findViewById(R.id.limitCount);
		vStorng = (TextView) findViewById(R.id.storngCount);
	}

	@Override
	protected void init() {

		if (mIndexManager == null) {
			mIndexManager = (IndexManager) Manager.get("IndexManager");
		}
		mIndexManager.setContext(getApplicationContext());
		mShoppingcartManager = ShoppingcartManager.getInstance();
		// Every handoff value is optional and read only once; the map is cleared afterwards so
		// these values do not carry over to the next screen that uses it.
		if (YohoBuyApplication.mHashMap != null) {
			if (YohoBuyApplication.mHashMap.containsKey("ProductID")) {
				mProductID = (String) YohoBuyApplication.mHashMap
						.get("ProductID");
			}
			if (YohoBuyApplication.mHashMap.containsKey("ProductInfo")) {
				mProductInfo = (Product) YohoBuyApplication.mHashMap
						.get("ProductInfo");
			}
			if (YohoBuyApplication.mHashMap.containsKey("type")) {
				mType = (String) YohoBuyApplication.mHashMap.get("type");
			}
			if (YohoBuyApplication.mHashMap.containsKey("PromotionID")) {
				mPromotionID = (String) YohoBuyApplication.mHashMap.get("PromotionID");
			}
			if (YohoBuyApplication.mHashMap.containsKey("PromotionType")) {
				mPromotionType = (String) YohoBuyApplication.mHashMap.get("PromotionType");
			}
			if (YohoBuyApplication.mHashMap.containsKey("fromFlag")) {
				mFromFlag = (Integer) YohoBuyApplication.mHashMap.get("fromFlag");
			}
			
			if (YohoBuyApplication.mHashMap.containsKey("colorName")) {
				mColorName = (String) YohoBuyApplication.mHashMap.get("colorName");
			}
			if (YohoBuyApplication.mHashMap.containsKey("sizeName")) {
				mSizeName = (String) YohoBuyApplication.mHashMap.get("sizeName");
			}
			if (YohoBuyApplication.mHashMap.containsKey("goodsNum")) {
				// Non-digits are stripped before parsing, so "x3" gives mCount 3; a value with no
				// digits leaves mCount at its default of 1.
				String goodsNum = ((String) YohoBuyApplication.mHashMap.get("goodsNum")).replaceAll("\\D", "");
				if (goodsNum == null || "".equals(goodsNum)) {
					
				} else {
					mCount = Integer.parseInt(goodsNum);
				}
			}
			if (YohoBuyApplication.mHashMap.containsKey("cartgoodsid")) {
				mCartGoodsID = (String) YohoBuyApplication.mHashMap.get("cartgoodsid");
			}
			YohoBuyApplication.mHashMap.clear();
		}

		// Network loading happens only when an ID came without a product object; otherwise
		// initData runs directly and does nothing if the product is also null.
		if (mProductInfo == null && mProductID != null) {
			if(!yohoIsNetworkAvailable()){
				yohoNoNetDialogShow();
			}else{
				new ProductInfoTask().execute();
			}
		} else {
			initData(mProductInfo);
		}

	}

	@Override
	protected void setListeners() {
		vBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		vNumMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Floors the quantity at 1; the redraw still runs so the minus button gets
				// disabled at 1.
				if (mCount > 1) {
					mCount--;
				}
				changeButtonStateAndTotalPrice(mCount);
			}
		});

		vNumMinus.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Resets the quantity to 1. Returning false leaves the long press unconsumed, so
				// the click listener may fire too, which changes nothing at 1.
				mCount = 1;
				changeButtonStateAndTotalPrice(mCount);
				return false;
			}
		});
		
		vNumAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Size must come first, because the stock bound below belongs to the selected
				// size.
				if (mSizeID == -1) {//尚未选择尺码
					Toast.makeText(getApplicationContext(), "请选择尺寸", Toast.LENGTH_SHORT).show();
					return;
				}
				// Increments first, then rolls back if a bound is broken. Example: with
				// mStorageNum 3 and mCount 3, the count becomes 4, exceeds stock, returns to 3,
				// and the stock toast shows.
				mCount++;
				if (mCount > mStorageNum) {
					mCount--;
					Toast.makeText(getApplicationContext(), "库存不足，目前还有"+ mStorageNum + "个库存", Toast.LENGTH_SHORT).show();
				} else if (mProductInfo.getLimitCount() > 0 && mCount > mProductInfo.getLimitCount()) {
					mCount--;
					Toast.makeText(getApplicationContext(), "此商品限购"+mProductInfo.getLimitCount()+"件", Toast.LENGTH_SHORT).show();
				} else {
					changeButtonStateAndTotalPrice(mCount);
				}
			}
		});

		vShoppingCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent backintent = new Intent(getApplicationContext(),
						MainFrameActivity.class);
				// Clears everything above the main frame, and MAIN_ACTIVITY_ID set just before
				// selects its cart tab.
				backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ConfigManager.MAIN_ACTIVITY_ID = R.id.shoppingcart;
				startActivity(backintent);
				finish();
			}
		});

		vBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: colour, then an in-stock size, then network, then the
				// product type; only the first failing one is reported.
				if (mSkcID == null) {// 尚未选择颜色
					Toast.makeText(getApplicationContext(), "请选择颜色",
							Toast.LENGTH_SHORT).show();
				} else if (mSizeID == -1) {// 尚未选择尺码
					Toast.makeText(getApplicationContext(), "请选择尺寸",
							Toast.LENGTH_SHORT).show();
				} else if (!yohoIsNetworkAvailable()) {
					yohoNoNetDialogShow();
				} else if ("3".equals(mProductInfo.getmProductAttribute())) {// 虚拟商品
					Intent intent = new Intent();
					if (ConfigManager.getUser() == null) {
						intent = new Intent(getApplicationContext(),
								LoginAndRegisterActivity.class);
						// Presets the cart tab before sending a logged-out user to log in.
						ConfigManager.MAIN_ACTIVITY_ID = R.id.shoppingcart;
						startActivity(intent);
						overridePendingTransition(R.anim.push_up_in, 0);
					} else {
						intent.setClass(getApplicationContext(),
								TakeVirtualOrderActivity.class);

						Bundle bundle = new Bundle();
						bundle.putSerializable("product", mProductInfo);
						bundle.putString("skc_id", mSkcID);
						bundle.putLong("size_id", mSizeID);
						// Total and count are passed as the displayed text, so they match exactly
						// what the user saw on screen.
						bundle.putString("totalPrice", vTotalPrice.getText()
								.toString().trim());
						bundle.putString("shoppingCartNum", vCount.getText()
								.toString().trim());
						intent.putExtra("productBuy", bundle);

						startActivity(intent);
					}

				} else {
					if (mType != null) {
						new SyncGiftTask().execute();/*添加赠品*/
					} else {
						new AddToShoppingCartTask().execute();/*添加到购物车*/
					}
				}
			}
		});

		vShowSizeInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles the size chart; the table is rebuilt from the product data each time it
				// opens.
				if (vSizeInfoLayout.getVisibility() == View.GONE) {
					vShowSizeInfo.setText("收起尺码信息");
					vSizeInfoLayout.setVisibility(View.VISIBLE);
					// 添加尺码信息
					if (mProductInfo != null) {
						SizeInfo sizeInfo = mProductInfo.getmSizeInfo();
						if (sizeInfo != null) {
							int columnNum = 0;
							int rowNum = 0;
							List<String> titleList = sizeInfo.getmSizeTitle();
							if (titleList != null && titleList.size() > 0) {
								// Column count comes only from the title row; with no titles,
								// columnNum stays 0 and every row is empty.
								columnNum = titleList.size();
								rowNum++;
							}
							List<List<String>> contentList = sizeInfo
									.getmSizeData();
							if (contentList != null && contentList.size() > 0) {
								// One row per data list, plus one for the titles if present.
								// Example: 3 titles and 2 data rows give a 3x3 grid.
								rowNum += contentList.size();
							}

							// 初始化数据

							int[] dimensions = new int[2];
							dimensions[0] = rowNum;
							dimensions[1] = columnNum;
							String[][] dataList = (String[][]) Array
									.newInstance(String.class, dimensions);
							for (int i = 0; i < rowNum; i++) {
								for (int j = 0; j < columnNum; j++) {
									// Row 0 holds the titles and row i holds data list i-1; cells
									// past the end of a short or null row are filled with "".
									if (i == 0) {
										if (titleList != null
												&& j < titleList.size()) {
											dataList[i][j] = titleList.get(j);
										} else {
											dataList[i][j] = "";
										}
									} else {

										if (contentList.get(i - 1) != null
												&& j < contentList.get(i - 1)
														.size()) {
											dataList[i][j] = contentList
													.get(i - 1).get(j);
										} else {
											dataList[i][j] = "";
										}

									}
								}
							}
							vTable.setSource(dataList);
						}
					}

				} else {
					vShowSizeInfo.setText("显示尺码信息");
					vSizeInfoLayout.setVisibility(View.GONE);
				}

			}
		});
	}
	
	@Override
	public void finish() {
		// Reports RESULT_OK only for a successful add or gift when the caller set fromFlag 0. The
		// cart success path skips this by calling super.finish with its own result intent.
		if (bugSuccess && mFromFlag == 0) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	private class AddToShoppingCartTask extends
			AsyncTask<Void, Void, ShoppingCartInfo> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(ProductBuyActivity.this);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected ShoppingCartInfo doInBackground(Void... params) {
			// Runs on a worker thread with the stored shopping key; the size ID is narrowed to int
			// for the request.
			ShoppingCartInfo result = mShoppingcartManager.addProductToCart(
					mSkcID, (int) mSizeID, mCount,
					ConfigManager.getmShoppingKey(getApplicationContext()));
			return result;
		}

		@Override
		protected void onPostExecute(ShoppingCartInfo result) {

			// Success means a non-null result whose error message is null or empty.
			if (result != null
					&& (result.getmErrorMessage() == null || ""
							.equals(result.getmErrorMessage()))) {
				// Stores the key the server returned, so later cart requests use the same cart.
				ConfigManager.setmShoppingKey(getApplicationContext(),
						result.getmShoppingKey());
				// Slides the success banner down from one banner-height above its place over one
				// second.
				TranslateAnimation showaction = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, -1f,
						TranslateAnimation.RELATIVE_TO_SELF, 0f);
				showaction.setDuration(1000);
				vPutSuccessLayout.startAnimation(showaction);
				vPutSuccessLayout.setVisibility(View.VISIBLE);

				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						myHandler.sendEmptyMessage(0);
					}
				};
				// The Timer fires on its own background thread after one second, so it only posts
				// a message and the handler does the view work.
				Timer timer = new Timer();
				timer.schedule(task, 1000);
				setShoppingCartNum(result.getmToTalNum());
				bugSuccess = true;
			} else {
				bugSuccess = false;
				if (result != null) {
					Toast.makeText(getApplicationContext(),
							result.getmErrorMessage(), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(),
							"添加到购物车失败", Toast.LENGTH_SHORT).show();
				}
			}

			// The progress dialog is closed on both outcomes.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}

		/**
		 * The handler is created when the task object is constructed in the buy click listener on
		 * the main thread, so handleMessage runs there.
		 */
		final Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Slides the banner back up out of view over one second.
					TranslateAnimation hideaction = new TranslateAnimation(
							TranslateAnimation.RELATIVE_TO_SELF, 0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, 0f,
							TranslateAnimation.RELATIVE_TO_SELF, -1f);
					hideaction.setDuration(1000);
					hideaction.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							if (mGoods != null) {
								bundle.putString("colorName",
										mGoods.getmColorName());
							}
							if (mSizeInfo != null) {
								bundle.putString("sizeName", mSizeInfo.mSizeName);
							}
							bundle.putInt("goodsNum", mCount);
							
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
							ProductBuyActivity.super.finish();
						}
					});
					vPutSuccessLayout.startAnimation(hideaction);
					vPutSuccessLayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private class ProductInfoTask extends
			AsyncTask<Void, Void, ResultInfo<Product>> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(ProductBuyActivity.this);
			mProgressDialog.setMessage(ProductBuyActivity.this.getResources()
					.getString(R.string.data_loading));
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected ResultInfo<Product> doInBackground(
				Void... params) {
			return mIndexManager.getProductInfo(mProductID);
		}

		@Override
		protected void onPostExecute(ResultInfo<Product> result) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// A failed result shows its message and finishes the screen, but initData still runs
			// with whatever product the result carried; initData skips a null product.
			if (result != null) {
				mProductInfo = result.getInfo();
				if (!result.isSuccess()) {
					Toast.makeText(getApplicationContext(),result.getFailInfo(), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			initData(mProductInfo);

		}
	}

	private class SyncGiftTask extends AsyncTask<Void, Void, String> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(ProductBuyActivity.this);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String result = null;
			result = mShoppingcartManager.syncGift(mSkcID, (int) mSizeID, mCount,
					ConfigManager.getmShoppingKey(getApplicationContext()),
					mType, mPromotionID, mPromotionType);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result string means the gift sync succeeded; any other value is an error
			// message shown to the user.
			if (result == null) {
				bugSuccess = true;
				// Sets RESULT_OK directly, so the caller receives it whatever mFromFlag is.
				setResult(RESULT_OK);
				finish();
			} else {
				bugSuccess = false;
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
			}

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}

	}

	private void setShoppingCartNum(int iGoodNum) {
		// A count of zero hides the badge; visibility is changed only when it differs from the
		// current state.
		if (iGoodNum == 0) {
			if (vShoppingCatNum.getVisibility() != View.GONE) {
				vShoppingCatNum.setVisibility(View.GONE);
			}
		} else {
			if (vShoppingCatNum.getVisibility() != View.VISIBLE) {
				vShoppingCatNum.setVisibility(View.VISIBLE);
			}
			vShoppingCatNum.setText(iGoodNum + "");
		}

	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData(Product product) {

		if (product != null) {
			// Virtual products get the settlement label and hide the colour chooser and the cart
			// icon.
			if ("3".equals(product.getmProductAttribute())) {
				vBuy.setText(R.string.settlement);
				vColorLayout.setVisibility(View.GONE);
				vShoppingCartLayout.setVisibility(View.GONE);
			} else {
				vBuy.setText(R.string.addtoshoppingcart);
				vColorLayout.setVisibility(View.VISIBLE);
				vShoppingCartLayout.setVisibility(View.VISIBLE);
			}

			// Attribute "2" disables buying unless the caller set fromFlag 1.
			if (mFromFlag != 1 && "2".equals(product.getmProductAttribute())) {
				vBuy.setText(R.string.shopping_unsale);
				vBuy.setBackgroundResource(R.drawable.selectorgraybutton);
				vBuy.setEnabled(false);
			}

			if ("3".equals(product.getmProductAttribute())) {
				vBuy.setText(R.string.settlement);
			}

			vProductName.setText(product.getmProductName());

			Price localPrice = product.getmPrice();
			if (localPrice != null) {
				mNowPrice = localPrice.getmNowPrice();
			}

			// Draws the starting count and total once mNowPrice is known.
			changeButtonStateAndTotalPrice(mCount);

			List<Goods> colorList = product.getmGoods();

			/* 设置颜色选择 */
			setColorSelectLayout(colorList);

			SizeInfo sizeInfo = product.getmSizeInfo();
			if (sizeInfo != null) {
				List<List<String>> contentList = sizeInfo.getmSizeData();
				if (contentList != null && contentList.size() > 0) {
					// The size-chart toggle is shown only when there is at least one data row.
					vShowsizeLayout.setVisibility(View.VISIBLE);
				}
			}
			if (mType != null) {
				vNumAdd.setEnabled(false);
			}
			if (product.isVIPPrice()) {
				vIsVipPrice.setVisibility(View.VISIBLE);
			} else {
				vIsVipPrice.setVisibility(View.GONE);
			}
			vProductCount.setVisibility(View.VISIBLE);
			// A limit of 0 hides the label; a limit of 1 disables both quantity buttons.
			if (product.getLimitCount() == 0) {
				vLimit.setVisibility(View.INVISIBLE);
			} else if (product.getLimitCount() == 1) {
				vNumMinus.setEnabled(false);
				vNumAdd.setEnabled(false);
			} else {
				vLimit.setVisibility(View.VISIBLE);
			}
			String limitStr = "限购"+ product.getLimitCount() + "件";
			String tString = product.getLimitCount() + "";
			int index = tString.length();
			SpannableStringBuilder  ssb = new SpannableStringBuilder (limitStr);
			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED); 
			// The limit digits start after the two-character prefix, so limit 12 gives "限购12件"
			// with red on characters 2 to 4.
			ssb.setSpan(fcs, 2,index+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vLimit.setText(ssb);
		}
	}
	
	private void setColorSelectLayout(List<Goods> mGoodsList) {

		if (mGoodsList == null || mGoodsList.size() == 0) {
			return;
		}

		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		params.setMargins(
				0,
				0,
				SystemUtil.dip2px(getApplicationContext(),
						10.0F), 0);

		// Goods are indexed by their ID here; null entries are skipped.
		mGoodsMap = new HashMap<String, Goods>();

		int selectIndex = 0;
		for (int i = 0; i < mGoodsList.size(); i++) {

			final Goods entry = mGoodsList.get(i);

			if (entry != null) {
				mGoodsMap.put(entry.getmGoodID(), entry);
			}
			// The default selection is index 0; if several goods share the passed colour name, the
			// last one wins.
			if (entry != null && entry.getmColorName()!= null&& entry.getmColorName().equals(mColorName)) {
				selectIndex = i;
			}
		}
		vColorSelectView.setSource(mGoodsList, selectIndex);
	}
	/**颜色选择点击监听*/
	private YohoColorSelectGridView.ColorItemClickListener mColorItemClickListener = new YohoColorSelectGridView.ColorItemClickListener() {
		
		@Override
		public void itemSelected(Goods goodsInfo) {
			if (null != goodsInfo) {
				// Keeps the whole goods object for the result bundle, and its ID as the SKC sent
				// with cart and gift requests.
				mGoods = goodsInfo;
				mSkcID = goodsInfo.getmGoodID();
				// Rebuilds the size grid for the new colour.
				setSizeSelectLayout(goodsInfo);
			}
		}
	};
	/**尺码选择点击监听*/
	private YohoSizeSelectGridView.SizeOnItemClickListener mSizeOnItemClickListener = new YohoSizeSelectGridView.SizeOnItemClickListener() {
		
		@Override
		public void itemSelected(Map.Entry<Long, Size> itemInfo) {
			if (null != itemInfo) {
				mSizeID = itemInfo.getKey();
				Size sizeInfo = itemInfo.getValue();
				mSizeInfo = sizeInfo;
				if (sizeInfo != null) {
					int storage = 0;
					try {
						// Stock text that fails to parse counts as 0.
						storage = Integer.parseInt(sizeInfo.mStorageNum);
					} catch (NumberFormatException e) {}
					
					String str = "库存" + storage + "件";
					String tString = storage + "";
					int index = tString.length();
					SpannableStringBuilder  ssb = new SpannableStringBuilder (str);
					ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED); 
					// Same red-digit layout as the limit label: storage 12 gives "库存12件" with red
					// on characters 2 to 4.
					ssb.setSpan(fcs, 2,index+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					vStorng.setText(ssb);
					mStorageNum = storage;
					if (storage <= 0) {
						// A size with no stock is treated as not selected, so the add and buy
						// buttons ask for a size again.
						mSizeID = -1;
					}
				}
			}
		}
	};
	
	private void setSizeSelectLayout(Goods goods) 
	{
		if (goods != null) 
		{
			Map<Long, Size> sizeMap = goods.getmSizeMap();
			// The entry set is copied into a list so the grid can address sizes by index.
			List<Map.Entry<Long, Size>> mapList = new ArrayList<Map.Entry<Long, Size>>(
					sizeMap.entrySet());
			int selectIndex = 0;
			if (mSizeName != null) {
				// Counts entries until a size name matches the passed mSizeName; with no match the
				// loop runs to the end and selectIndex equals the number of sizes.
				for (Map.Entry<Long, Size> entry : mapList) {
					Size info = entry.getValue();
					if (info.mSizeName != null
							&& mSizeName != null
							&& info.mSizeName.equals(mSizeName)) {
						break;
					}
					selectIndex++;
				}
			}
			vSizeSelectView.setSource(mapList, selectIndex);
		}
		
	}
	
	/**
	 * 更改数量Button状态 和 设置总价格
	 * 
	 * @param count
	 */
	private void changeButtonStateAndTotalPrice(int count) {

		// The minus button is disabled at 1 or below, matching the floor in its click listener.
		if (count <= 1) {
			vNumMinus.setEnabled(false);
		} else {
			vNumMinus.setEnabled(true);
		}

		vCount.setText(count + "");
		String price = mNowPrice;
		// Without a price only the count is updated, and the total keeps its previous text.
		if (null == price || price.length() == 0)
			return;
		price = price.replaceAll(",", "");
		if (null == price || price.length() == 0)
			return;
		// Commas are removed and the first character dropped before multiplying. Example:
		// "¥1,299.00" becomes "1299.00", and a count of 2 shows "￥2598.0".
		price = price.substring(1);
		float totalPrice = count * Float.valueOf(price);
		price = "￥" + totalPrice;
		vTotalPrice.setText(price);
	}
}
