/*
 * Renders the rows of a shopping cart list from GlobalGoodInfo items, and each item is drawn as
 * one of three row kinds. A divider bar is used when isLine() is true, a group header (country,
 * source name, group check box) when isTile() is true, and a product row otherwise. initView
 * builds a ViewHolder once per row view and stores it as the view's tag, which bindView reads back
 * and rebinds for every position. Check box and quantity clicks only flip the item's isBuy flag or
 * check stock, then pass the item to GlobalShoppingCarCallBack for the real cart change.
 * isDeleteModel swaps product rows to an edit layout with quantity controls and turns off the
 * stock checks on selection.
 */
package com.prirator.yohobuy.shoppingcart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.shoppingcart.mode.GlobalShoppingcart;
import com.prirator.yohobuy.shoppingcart.mode.GlobalShoppingcart.GlobalGoodInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohoProductChangeView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import cn.yohoutils.EfficientAdapter;
import unnamed.StringUtil;

/**
 * List adapter over GlobalGoodInfo; the superclass supplies row creation and reuse, while this
 * class supplies the layout, the view lookup and the binding.
 */
public class GlobalShoppingcartAdapter extends EfficientAdapter<GlobalShoppingcart.GlobalGoodInfo>{

	/**
	 * Kept apart from the superclass data so the group check box can scan every row, including
	 * rows of other groups, for low stock.
	 */
	private List<GlobalShoppingcart.GlobalGoodInfo> mdataList;
	private Context context;
	private GlobalShoppingCarCallBack mChooseCallBack;
	/**
	 * Only stored here; the five-argument constructor passes true.
	 */
	private boolean state;
	private boolean ispre;//是否是集货中商品
	/**
	 * When true, product rows show the quantity/colour-size change view, and checking a box skips
	 * the stock-versus-quantity test.
	 */
	private boolean isDeleteModel;
	
	/**
	 * Caches the views of one row so binding does not call findViewById again; a single holder
	 * serves all three row kinds, and bindView hides the sections a kind does not use.
	 */
	class ViewHolder{
		private RelativeLayout vTopLayout; // 失效或低库存标识栏
		private TextView vInvalidationTxt; // 失效标识
		private View vShopTopLayout; //国家和新分组bar
		private View vGoodLayout; //商品layout
		private TextView vShopCountry; // 分组country
		private TextView vShopName; // 分组新名称
		private CheckBox vTitleCheckBox; // 组全选择框
		private YohobuyImageView vImageGoods; // 图片
		private TextView vTextPromotionFlag; // 单品促销标识
		private TextView vTextGoodsName; // 商品名称
		private TextView vTextGoodsColor; // 颜色
		private TextView vTextGoodsSize; // 尺码
		private TextView vTextGoodsCurrentPrice;//现价
		private TextView vTextGoodsOldPrice; //原价
		private TextView textColorLabel; // 颜色标签
		private TextView textSizeLabel; // 尺寸标签
		private TextView textAmountLabel; //数量标签
		private TextView vLowStorage; // 库存不足标识
		private CheckBox  vCheckBox;// 购物车选择框
		private YohoProductChangeView vProChangeLayout; //商品增减布局
		private TextView preTime;//预售商品的到货时间
		private ImageView vYohoodIcon;//YOHOOD图标
		private TextView vVip;//是否是vip购买的标志
		private TextView vIstariffTv;//是否标准货币的文本
		private TextView vTariffNumTv;//是否是保税货币的文本
	}
	/**
	 * Same as the full constructor with state fixed to true.
	 */
	public GlobalShoppingcartAdapter(Context context,
			List<GlobalGoodInfo> dataList,GlobalShoppingCarCallBack mChooseCallBack,boolean ispre,boolean isDeleteModel) {
		this(context,dataList,true,mChooseCallBack,ispre,isDeleteModel);
		
    }
	/**
	 * The same list is given to the superclass and kept in mdataList, so both start out referring
	 * to one list.
	 */
	public GlobalShoppingcartAdapter(Context context,
			List<GlobalGoodInfo> dataList,boolean state,GlobalShoppingCarCallBack mChooseCallBack,boolean ispre,boolean isDeleteModel) {
		super(context, dataList);
		mdataList = dataList;
		this.context = context;
		this.state = state;
		this.mChooseCallBack = mChooseCallBack;
		this.ispre = ispre;
		this.isDeleteModel = isDeleteModel;
    }
	
	@Override
	protected int getItemLayout() {
		return R.layout.global_shoppingcart_item;
	}

	@Override
	protected void initView(View view) {
		// Every view id of all three row kinds is looked up here, because a recycled view may
		// later be bound to a different kind.
		ViewHolder holder = new ViewHolder();
		holder.vTopLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
		holder.vInvalidationTxt = (TextView) view.findViewById(R.id.invalidation_flag);
		holder.vImageGoods = (YohobuyImageView) view.findViewById(R.id.goods_image);
		holder.vTextPromotionFlag = (TextView) view.findViewById(R.id.promotion_flag);
		holder.vTextGoodsName = (TextView) view.findViewById(R.id.goods_name);
		holder.vTextGoodsColor = (TextView) view.findViewById(R.id.text_color);
		holder.vTextGoodsSize = (TextView) view.findViewById(R.id.text_size);
		holder.vTextGoodsCurrentPrice = (TextView) view.findViewById(R.id.text_current_price);
		holder.vTextGoodsOldPrice = (TextView) view.findViewById(R.id.text_old_price);
		holder.vCheckBox = (CheckBox)view.findViewById(R.id.check_choose);
		holder.preTime = (TextView)view.findViewById(R.id.time);
		holder.textColorLabel = (TextView) view.findViewById(R.id.text_color_label);
		holder.textSizeLabel = (TextView) view.findViewById(R.id.text_size_label);
		holder.textAmountLabel = (TextView) view.findViewById(R.id.text_amount_label);
		holder.vLowStorage = (TextView) view.findViewById(R.id.text_low_storage);
		holder.vYohoodIcon = (ImageView)view.findViewById(R.id.yohood_icon);
		holder.vProChangeLayout = (YohoProductChangeView)view.findViewById(R.id.pro_change_view);
		holder.vShopTopLayout = view.findViewById(R.id.shop_top_layout);
		holder.vVip = (TextView)view.findViewById(R.id.vip);
		holder.vGoodLayout = view.findViewById(R.id.good_layout);
		holder.vShopCountry = (TextView)view.findViewById(R.id.shop_country);
		holder.vShopName = (TextView)view.findViewById(R.id.shop_name);
		holder.vTitleCheckBox = (CheckBox)view.findViewById(R.id.check_choose_shop);
		holder.vIstariffTv = (TextView) view.findViewById(R.id.istariff_tv);
		holder.vTariffNumTv = (TextView) view.findViewById(R.id.tariff_num_tv);
		// bindView casts this tag back to ViewHolder, so every row view must pass through here
		// before it is bound.
		view.setTag(holder);
	}
	@Override
	protected void bindView(View view, final GlobalGoodInfo mYohoShoppingcartGoods,
			int position) {
		// A null item leaves the recycled view exactly as its last binding left it.
		if (mYohoShoppingcartGoods != null) {
			final ViewHolder holder = (ViewHolder) view.getTag();
			
			// Divider row: only the top bar is visible, and the header and product sections are
			// hidden.
			if(mYohoShoppingcartGoods.isLine()){
				holder.vTopLayout.setVisibility(View.VISIBLE);
				holder.vGoodLayout.setVisibility(View.GONE);
				holder.vShopTopLayout.setVisibility(View.GONE);
			}else if(mYohoShoppingcartGoods.isTile()){
				holder.vTopLayout.setVisibility(View.GONE);
				holder.vShopTopLayout.setVisibility(View.VISIBLE);
				holder.vGoodLayout.setVisibility(View.GONE);
				holder.vShopCountry.setText(mYohoShoppingcartGoods.getCountry_name());
				holder.vShopName.setText(mYohoShoppingcartGoods.getProduct_source_content());
				// Set on every bind because the view may be reused from a row with a different
				// state.
				if(mYohoShoppingcartGoods.isBuy()){
					holder.vTitleCheckBox.setChecked(true);
				}else{
					holder.vTitleCheckBox.setChecked(false);
				}
				holder.vTitleCheckBox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// isChecked() already reflects the click here, so a true value means the
						// user just selected the group.
						if(holder.vTitleCheckBox.isChecked()){
							if(!isDeleteModel){//不是删除Model下做判断
								// Blocks group selection if any normal row with the same source
								// text wants more than its stock. For example, buy "3" with
								// storage "2" shows the toast and unticks the box, while storage
								// "-1" never blocks. A buy number that cannot be parsed counts as
								// 0 and never blocks; a storage that cannot be parsed counts as 0,
								// so any buy of 1 or more blocks.
								for(int i = 0;i < mdataList.size();i++){
									GlobalGoodInfo mdata = mdataList.get(i);
									if(mdata.isNormal() && TextUtils.equals(mdata.getProduct_source_content(), mYohoShoppingcartGoods.getProduct_source_content()) 
											&& StringUtil.parseInt(mdata.getBuy_number(), 0) > StringUtil.parseInt(mdata.getStorage_number(), 0)
											&& !"-1".equals(mdata.getStorage_number())){
										CustomToast.makeText(context, context.getResources().getString(R.string.not_enough_goods_num), Toast.LENGTH_SHORT).show();
										holder.vTitleCheckBox.setChecked(false);
										return;
									}
								}
							}
							// The header item's own isBuy is updated before the callback, so
							// selectGroup receives the already-changed flag.
							mYohoShoppingcartGoods.setIsBuy(true);
						}else{
							mYohoShoppingcartGoods.setIsBuy(false);
						}
						mChooseCallBack.selectGroup(mYohoShoppingcartGoods,mYohoShoppingcartGoods.isBuy());
					}
				});
				
			}else{
				holder.vTopLayout.setVisibility(View.GONE);
				holder.vGoodLayout.setVisibility(View.VISIBLE);
				holder.vShopTopLayout.setVisibility(View.GONE);
				// Swaps the size token in the image path for a larger one before ImageUrlUtil
				// builds a 150x200 request URL; a path without that token passes through
				// unchanged.
				String imageUrl = mYohoShoppingcartGoods.getGoods_images().replaceAll("0060x0060", "0090x00120");
				holder.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(imageUrl,150, 200));
				holder.vTextGoodsName.setText(mYohoShoppingcartGoods.getProduct_name());
				holder.vTextGoodsColor.setText(mYohoShoppingcartGoods.getColor_name());
				holder.vTextGoodsSize.setText(mYohoShoppingcartGoods.getSize_name());
				holder.textAmountLabel.setText("x "+ mYohoShoppingcartGoods.getBuy_number());
				//最新售价  
				holder.vTextGoodsCurrentPrice.setText(context.getResources().getString(R.string.rmb_sign) + mYohoShoppingcartGoods.getLast_price());
				//个性化修改页数量和色码
				holder.vProChangeLayout.getvChangeNumTv().setText(mYohoShoppingcartGoods.getBuy_number());
				holder.vProChangeLayout.getvChangeInfoTv().setText("颜色:" + mYohoShoppingcartGoods.getColor_name() + "  尺码:" + mYohoShoppingcartGoods.getSize_name());
				
				// Sold-out rows cannot be chosen in normal mode. The top bar shows only on the
				// item flagged isFirstSoldOut, so the sold-out block gets a single heading.
				// INVISIBLE keeps the check box's space, so the layout does not shift.
				if(mYohoShoppingcartGoods.isSoldOut()){//售完状态  
					if(mYohoShoppingcartGoods.isFirstSoldOut()){
						holder.vTopLayout.setVisibility(View.VISIBLE);
					}else{
						holder.vTopLayout.setVisibility(View.GONE);
					}
					holder.vInvalidationTxt.setVisibility(View.VISIBLE);
					holder.vCheckBox.setVisibility(View.INVISIBLE);
					holder.vLowStorage.setVisibility(View.GONE);
				}else if(StringUtil.parseInt(mYohoShoppingcartGoods.getBuy_number(), 0) > StringUtil.parseInt(mYohoShoppingcartGoods.getStorage_number(), 0) 
						&& !"-1".equals(mYohoShoppingcartGoods.getStorage_number())){//购买数大于库存，且库存不是无限
					holder.vTopLayout.setVisibility(View.GONE);
					holder.vInvalidationTxt.setVisibility(View.GONE);
					holder.vCheckBox.setVisibility(View.VISIBLE);
					holder.vLowStorage.setVisibility(View.VISIBLE);
					holder.preTime.setVisibility(View.GONE);
				}else{
					holder.vTopLayout.setVisibility(View.GONE);
					holder.vInvalidationTxt.setVisibility(View.GONE);
					holder.vCheckBox.setVisibility(View.VISIBLE);
					holder.vLowStorage.setVisibility(View.GONE);
					// Only this branch turns the amount label back on.
					holder.textAmountLabel.setVisibility(View.VISIBLE);;
					
				}
				
				// Always set from the model, because a recycled check box keeps its previous
				// state.
				if(mYohoShoppingcartGoods.isBuy()){
					holder.vCheckBox.setChecked(true);
				}else{
					holder.vCheckBox.setChecked(false);
				}
				//如果是个性化修改
				if(isDeleteModel){
					holder.vTextGoodsName.setVisibility(View.GONE);
					holder.textColorLabel.setVisibility(View.GONE);
					holder.vTextGoodsColor.setVisibility(View.GONE);
					holder.textSizeLabel.setVisibility(View.GONE);
					holder.vTextGoodsSize.setVisibility(View.GONE);
					holder.vProChangeLayout.setVisibility(View.VISIBLE);
					holder.vYohoodIcon.setVisibility(View.GONE);
					if(mYohoShoppingcartGoods.isSoldOut()){
						holder.vInvalidationTxt.setVisibility(View.GONE);
						holder.vCheckBox.setVisibility(View.VISIBLE);
					}
				}else{
					holder.vTextGoodsName.setVisibility(View.VISIBLE);
					holder.textColorLabel.setVisibility(View.VISIBLE);
					holder.vTextGoodsColor.setVisibility(View.VISIBLE);
					holder.textSizeLabel.setVisibility(View.VISIBLE);
					holder.vTextGoodsSize.setVisibility(View.VISIBLE);
					holder.vProChangeLayout.setVisibility(View.GONE);
				}
				
				// An empty or null tariff price hides both tax texts. Otherwise the tax info is
				// shown, and the other text stays INVISIBLE so it still holds its space.
				if(TextUtils.isEmpty(mYohoShoppingcartGoods.getTariff_price())){//标准货币
					holder.vIstariffTv.setVisibility(View.GONE);
					holder.vTariffNumTv.setVisibility(View.GONE);
				}else{
					holder.vTariffNumTv.setVisibility(View.VISIBLE);
					holder.vIstariffTv.setVisibility(View.INVISIBLE);
					holder.vTariffNumTv.setText(mYohoShoppingcartGoods.getTax_info());//保税货币
				}	
					
				holder.vProChangeLayout.setListener(new YohoProductChangeView.OnProductChangeListener() {
					
					@Override
					public void onSubClick() {
						// A string compare against "1", so a quantity of one shows the last-one
						// toast instead of asking the callback to decrease it.
						if("1".equals(mYohoShoppingcartGoods.getBuy_number())){
							CustomToast.makeText(context, context.getResources().getString(R.string.last_one), Toast.LENGTH_SHORT).show();
						}else{
							mChooseCallBack.subNum(mYohoShoppingcartGoods);
						}
					}
					
					@Override
					public void onInfoClick() {
						mChooseCallBack.changeInfo(mYohoShoppingcartGoods);
						
					}
					
					@Override
					public void onAddClick() {
						
						// Parse failures default to 1 here, unlike the 0 used elsewhere. With buy
						// 2 and storage 2, 2+1 > 2 shows the low-storage toast; with storage "-1"
						// the add always goes to the callback.
						if(StringUtil.parseInt(mYohoShoppingcartGoods.getBuy_number(), 1) + 1 > StringUtil.parseInt(mYohoShoppingcartGoods.getStorage_number(), 1) 
								&& !"-1".equals(mYohoShoppingcartGoods.getStorage_number())){
							CustomToast.makeText(context, context.getResources().getString(R.string.low_storage), Toast.LENGTH_SHORT).show();
						}else{
							mChooseCallBack.addNum(mYohoShoppingcartGoods);
						}
					}

					
				});
				
				// Same stock rule as the group box, but for this row only and only outside edit
				// mode. A blocked click is undone by unticking the box and returning without any
				// callback.
				holder.vCheckBox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(holder.vCheckBox.isChecked()){
							if(!isDeleteModel && StringUtil.parseInt(mYohoShoppingcartGoods.getBuy_number(), 0) > StringUtil.parseInt(mYohoShoppingcartGoods.getStorage_number(), 0) 
									&& !"-1".equals(mYohoShoppingcartGoods.getStorage_number())){
								CustomToast.makeText(context, context.getResources().getString(R.string.not_enough_goods_num), Toast.LENGTH_SHORT).show();
								holder.vCheckBox.setChecked(false);
								return;
							}
							mYohoShoppingcartGoods.setIsBuy(true);
						}else{
							mYohoShoppingcartGoods.setIsBuy(false);
						}
						mChooseCallBack.chooseCallback(mYohoShoppingcartGoods);
					}
				});
				
			}
		}
		
	}

	/**
	 * Replaces the superclass's mDataList and refreshes the list. mdataList, which the group stock
	 * scan reads, changes only through setMdataList.
	 */
	@Override
	public void setDataSource(List<GlobalShoppingcart.GlobalGoodInfo> mDataList) {
		
		this.mDataList = mDataList;
		notifyDataSetChanged();
	}
	
	//callback
	public interface GlobalShoppingCarCallBack{
		void addNum(GlobalGoodInfo mGoodInfo);
		void subNum(GlobalGoodInfo mGoodInfo);
		void chooseCallback(GlobalGoodInfo mGoodInfo);
		void selectGroup(GlobalGoodInfo mGoodInfo,boolean isChecked);
		void moveToFavCallback(String rec_id);
		void deleteCallback(GlobalGoodInfo mGoodInfo);
		void changeInfo(GlobalGoodInfo mGoodInfo);
	}
	
	public List<GlobalShoppingcart.GlobalGoodInfo> getMdataList() {
		return mdataList;
	}
	public boolean isIspre() {
		return ispre;
	}
	
	public void setIspre(boolean ispre) {
		this.ispre = ispre;
	}
	/**
	 * Changes only the list used by the group stock scan; call setDataSource too if the rows shown
	 * should change.
	 */
	public void setMdataList(List<GlobalShoppingcart.GlobalGoodInfo> mdataList) {
		this.mdataList = mdataList;
	}
	public boolean isDeleteModel() {
		return isDeleteModel;
	}
	/**
	 * The new mode shows up only after the rows are bound again, for example after a
	 * notifyDataSetChanged.
	 */
	public void setDeleteModel(boolean isDeleteModel) {
		this.isDeleteModel = isDeleteModel;
	}
}
