/*
 * Shows a home-page floor with a banner that does not auto-scroll, above a horizontal list of
 * product cards. Every constructor runs initWidget, which sizes the banner from the screen width
 * and attaches an adapter that reads this view's goodsList, goodsCount and bannerImgCount.
 * onDataBound copies the title, background, banner list and goods list out of the bound
 * HomeHotProductData, recounts them and refreshes the list. bindData then fills the banner once.
 * Exposure and click indexes for products continue after the banner count, so banners and goods
 * share one index sequence.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.analytics.core.YohoAppAgent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yhexposure.ExposureManager;
import com.prirator.yohobuy.home.model.GoodsParamsNoTags;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeHotProductData;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热销商品模块
 */
public class HotProductView extends ABaseHomeWidgetView {
	private YohoBanner vBanner;							// 横幅广告
	private RecyclerView recyclerView;						// 横向商品列表
	private List<HomeDetailData> bannerList = new ArrayList<HomeDetailData>();
	private List<GoodsParamsNoTags> goodsList = new ArrayList<GoodsParamsNoTags>();
	private HomeBaseData.FloorBackground floorBackground;			// 背景图片
	private int mBannerImgWidth, mBannerImgHeight;		// 横幅广告尺寸

	private HomeHotProductData homeHotProductData;		// 导入数据
	private int bannerImgCount;							// 数据横幅广告张数统计
	private int goodsCount;								// 数据商品数目统计
	private int previewWidth;							// 商品预览图宽度
	private int previewHeight;							// 商品预览图高度

	public HotProductView(Context context) {
		super(context);
		initWidget();
	}

	public HotProductView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		initWidget();
	}

	public HotProductView(Context context, String templateRef, int templateStyle) {
		super(context, templateRef, templateStyle);
		initWidget();
	}

	// 初始化数据
	private void initData() {
		// The banner spans the screen width with a 750:234 aspect, using integer math: a width of
		// 1080 gives 1080*234/750 = 336.
		mBannerImgWidth = YohoBuyApplicationLike.SCREEN_W;
		mBannerImgHeight = mBannerImgWidth * 234 / 750;
		// These pixel sizes are passed to ImageUrlUtil so that each card's image URL asks for a
		// 90x120dp image.
		previewWidth = DensityUtil.dip2px(getContext(), 90);
		previewHeight = DensityUtil.dip2px(getContext(), 120);
	}

	// 初始化布局
	private void initWidget() {
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(LinearLayout.VERTICAL);
		initData();
		inflate(getContext(), R.layout.home_hot_product_view, this);
		vBanner = (YohoBanner) findViewById(R.id.hotProduct_YohoBanner_banner);
		vBanner.setAutoScroll(false); // 关闭自动轮播
		vBanner.setLayoutParams(new LinearLayout.LayoutParams(mBannerImgWidth, mBannerImgHeight));
		recyclerView = (RecyclerView) this.findViewById(R.id.hotProduct_listView_yohoHorizontalListview);

		// ExposureManager.exposeView is called on every scroll step, so exposure is checked again
		// as cards slide into view.
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				ExposureManager.exposeView();
			}
		});
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		// Before any data is bound, goodsCount is 0, so the adapter shows only the footer item.
		HRecyclerViewAdapter adapter = new HRecyclerViewAdapter();
		recyclerView.setAdapter(adapter);
	}

	// 空的Footer, 留出边距
	private View nullFooterView(){
		View view = new View(getContext());
		RecyclerView.LayoutParams layout = new RecyclerView.LayoutParams(DensityUtil.dip2px(getContext(), 16), RecyclerView.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layout);
		return view;
	}

	// 空的Header, 向左留出边距
	private View nullHeadrView(){
		View view = new View(getContext());
		RecyclerView.LayoutParams layout = new RecyclerView.LayoutParams(DensityUtil.dip2px(getContext(), 30), RecyclerView.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layout);
		return view;
	}

	// 将Json数据转换为业务类数据
	@Override
	public void onDataBound() {
		super.onDataBound();
		// The cast throws ClassCastException if the bound data is not a HomeHotProductData.
		homeHotProductData = (HomeHotProductData) data;
		setHomeTitle(homeHotProductData.getTitle());
		setHomeTitleMore(homeHotProductData.getMore_url());
		floorBackground = homeHotProductData.getBg();
		bannerList = homeHotProductData.getBannerList();
		goodsList = homeHotProductData.getGoodsList();
		// A null list counts as 0. The adapter sizes itself from these counts rather than from the
		// lists, so they must be set before notifyDataSetChanged.
		bannerImgCount = bannerList == null ? 0 : bannerList.size();
		goodsCount = goodsList == null ? 0 : goodsList.size();
		// 当goodsList数据为空时隐藏商品显示区
		recyclerView.setVisibility(goodsCount > 0 ? View.VISIBLE : View.GONE);
		recyclerView.getAdapter().notifyDataSetChanged();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The background goes behind the product list only. Its requested height is the view
		// height minus the banner and title heights, for example 900 - 336 - 100 = 464.
		if (null != floorBackground && recyclerView.getVisibility() == View.VISIBLE)
			loadBackground(recyclerView, ImageUrlUtil.getImageUrl(
					floorBackground.getSrc(), w, h - mBannerImgHeight - getHomeTitleHeight()));
	}

	// 内存回收
	@Override
	public void recycle(){
		// Dropped views are set to null here. Any later call to bindData or onSizeChanged would
		// then throw a NullPointerException.
		locked = true;
		vBanner = null;
		recyclerView  = null;
	}

	// 填充UI
	@Override
	public void bindData() {
		// The loading flag keeps banners from being appended twice when the view is refreshed
		// again. clearLoading clears it.
		if (!loading) {
			loading = true;
			// The template id, floor name and floor index go with the banner list for exposure
			// reporting.
			vBanner.setBannerListWithExposure(bannerList, getTemplate_id(), floorName, floorIndex);
			vBanner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
				@Override
				public void onImageClick(View view, List urlList, int position) {
					// The banner position is zero-based, while the click index reported is
					// one-based.
					handleClick(bannerList.get(position).getUrl(),
							bannerList.get(position).getSrc(), position + 1);
				}
			});
		}
	}
	/**
	 * RecyclerView适配adapter
	 */
	class HRecyclerViewAdapter extends RecyclerView.Adapter<HotProductViewHolder> {
		@Override
		public int getItemCount() {
			// There is one extra slot for the footer. With 5 goods, positions 0 to 4 are cards and
			// position 5 is the footer.
			return goodsCount + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Only the last position gets type 2, so every other position is a product card.
			if (position == goodsCount) {
				return 2;
			}
			return 1;
		}

		@Override
		public void onBindViewHolder(HotProductViewHolder holder, final int position) {
			int viewType = holder.getItemViewType();
			// 绑定item数据
			if (1 == viewType) {
				// Type 1 occurs only when position < goodsCount, which keeps get(position) within
				// the list that goodsCount was taken from.
				final GoodsParamsNoTags goods = goodsList.get(position);
				String imgUrl = ImageUrlUtil.getImageUrl(goods.getDefault_images(), previewWidth, previewHeight);
				holder.vProductImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
				holder.vProductImg.requestImageURI(imgUrl);
				// I_INDEX counts past the banners. With 3 banners, the first card (position 0)
				// reports 4.
				holder.vProductImg.setExposureInfo(new Object[]{"P_NAME", "iFP_Home", "P_PARAM",
						YohoAppAgent.C_NAME, "F_ID", getTemplate_id(),
						"F_NAME", floorName, "ACTION_URL", buildProductUrl(goods.getProduct_skn()),
						"F_INDEX", floorIndex + 1, "I_INDEX", position + 1 + bannerImgCount});
				holder.vSalePriceTv.setText(StringUtil.getMoneyFormatStr(goods.getSales_price()));
				holder.vTipsTv1.setText(getResources().getString(R.string.product_looking_user_tips, goods.getView_num()));
				// 热销商品item点击事件, 跳转到商品详情页
				holder.vRootContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Concatenating with "" turns the product id into a String.
						openProductDetail(goods.getProduct_id() + "", goods.getProduct_skn());
						trackClick(
								buildProductUrl(goods.getProduct_skn()),
								goods.getDefault_images(),
								position + 1 + bannerImgCount);
					}
				});
			}
		}

		@Override
		public HotProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			HotProductViewHolder holder = null;
			// Any view type other than 1 gets the blank footer.
			if (1 == viewType) { // 正常商品item
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hot_product, parent, false);
				holder = new HotProductViewHolder(view, 1);
			} else { // 最后一个空item
				View view = nullFooterView();
				holder = new HotProductViewHolder(view, 2);
			}
			return holder;
		}
	}

	/**
	 *	热销商品列表的ViewHolder
	 */
	class HotProductViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout vRootContainer;
		public YohobuyImageView vProductImg;
		public TextView vSalePriceTv, vTipsTv1, vTipsTv2;

		public HotProductViewHolder(View itemView, int viewType) {
			super(itemView);
			// Only card holders look up their child views. Footer holders keep null fields, and
			// onBindViewHolder never touches them.
			if (1 == viewType) {
				vRootContainer = (LinearLayout) itemView.findViewById(R.id.hotProduct_item_rootContainer);
				vProductImg = (YohobuyImageView) itemView.findViewById(R.id.hotProduct_item_imageView_preview);
				vSalePriceTv = (TextView) itemView.findViewById(R.id.hotProduct_item_textView_productPrice);
				vTipsTv1 = (TextView) itemView.findViewById(R.id.hotProduct_item_textView_tips1);
				vTipsTv2 = (TextView) itemView.findViewById(R.id.hotProduct_item_textView_tips2);
			}
		}
	}
}
