/*
 * Shows the newcomer floor: a full-width banner that does not auto-scroll, above a horizontal list
 * of goods, with the floor background drawn behind the list. onDataBound copies the banner list,
 * goods list, background and more-link out of the bound HomeNewcomerData, and hides the list
 * container when there are no goods. bindData then fills the banner, refreshes the adapter, wires
 * banner clicks and sets loading, so it runs once. The adapter wraps the goods with a blank
 * leading and trailing spacer. Goods click tracking numbers items after the banner images through
 * bannerImgCount.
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

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.model.GoodsParamsNoTags;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeNewcomerData;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.ArrayList;
import java.util.List;

public class NewcomerPrivilegeView extends ABaseHomeWidgetView {
    private final String YB_NEW_CUSTOMER_HOME_L = "YB_NEW_CUSTOMER_HOME_L";
    private final String YB_NEW_CUSTOMER_FLR_C = "YB_NEW_CUSTOMER_FLR_C";
    private YohoBanner vBanner;
    private View recyclerContainer;
    private RecyclerView recyclerView;
    private int mBannerImgHeight;
    private int mBannerImgWidth;
    private boolean mIsGlobalChannel;
    private String mTitleCode;
    private String mTitleName;
    private int mWhereFrom;
    private HomeBaseData.FloorBackground floorBackground;
    private String moreActionUrl;
    private List<HomeDetailData> bannerImageList = new ArrayList<>();
    private HomeNewcomerData mHomeNewcomerData;
    private List<GoodsParamsNoTags> goodsList = new ArrayList<>();
    /**
     * Cached size of goodsList, 0 when the list is null. The adapter reads it for the item count
     * and the footer position, so it must be refreshed together with goodsList.
     */
    private int goodsLength;
    /**
     * Number of banner images, set in bindData. Goods click listeners read it at click time to
     * offset their reported position.
     */
    private int bannerImgCount;
    private int productPreviewWidth;
    private int productPreviewHeight;
    private HRecyclerViewAdapter mAdapter;

    public NewcomerPrivilegeView(Context context) {
        super(context);
        initWidget();
    }

    public NewcomerPrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public NewcomerPrivilegeView(Context context, String templateId, int whereFrom) {
        super(context, templateId, whereFrom);
        initWidget();
    }

    private void initData() {
        mBannerImgWidth = YohoBuyApplicationLike.SCREEN_W;
        // The banner keeps the 750 x 234 design ratio. At SCREEN_W 1080 the height is 1080 * 234 /
        // 750 = 336 after integer division.
        mBannerImgHeight = mBannerImgWidth * 234 / 750;

        // Pixel sizes from resources, used only as the requested image size for each goods item.
        productPreviewWidth = getResources().getDimensionPixelOffset(R.dimen.newComerBottomImgWidth);
        productPreviewHeight = getResources().getDimensionPixelOffset(R.dimen.newComerBottomImgHeight);
    }

    private void initWidget() {
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        initData();
        View.inflate(getContext(), R.layout.home_newcomer_privilege_view, this);
        vBanner = (YohoBanner) findViewById(R.id.newComer_YohoBanner_banner);
        vBanner.setAutoScroll(false);
        // Uses the sizes from initData, which is why initData runs before the layout is inflated.
        vBanner.setLayoutParams(new LinearLayout.LayoutParams(mBannerImgWidth, mBannerImgHeight));

        recyclerContainer = findViewById(R.id.newComer_listView_container);
        recyclerView = (RecyclerView) findViewById(R.id.newComer_listView_yohoHorizontalListview);
        // A horizontal LinearLayoutManager makes the goods list scroll sideways.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new HRecyclerViewAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    class NewComerViewHolder extends RecyclerView.ViewHolder {
        public View rootContainer;
        public YohobuyImageView vImageView;
        public TextView vSalePriceTv;
        public TextView vProductName;

        /**
         * Only type 1 looks up child views. Header and footer spacer holders leave every field
         * null, so callers must check the view type before touching them.
         */
        public NewComerViewHolder(View itemView, int type) {
            super(itemView);
            if (1 == type) {
                rootContainer = itemView.findViewById(R.id.newComer_item_rootContainer);
                vImageView = (YohobuyImageView) itemView.findViewById(R.id.newComer_item_imageView_preview);
                vSalePriceTv = (TextView) itemView.findViewById(R.id.newComer_item_textView_salePrice);
                vProductName = (TextView) itemView.findViewById(R.id.newComer_item_textView_goodsName);
            }
        }
    }

    class HRecyclerViewAdapter extends RecyclerView.Adapter<NewComerViewHolder> {

        @Override
        public int getItemCount() {
            // One header spacer and one footer spacer surround the goods: with 3 goods there are 5
            // items, and with none there are only the two spacers.
            return 2 + goodsLength;
        }

        // 0: header spacer, 1: goods item, 2: footer spacer
        @Override
        public int getItemViewType(int position) {
            // With 3 goods, position 0 is the header, 4 is the footer, and 1 to 3 are goods.
            if (0 == position) {
                return 0;
            } else if ((1 + goodsLength) == position) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(NewComerViewHolder viewHolder, final int position) {
            // Spacers have nothing to bind. Goods are shifted by one for the header, so adapter
            // position 1 reads goodsList index 0.
            if (1 == viewHolder.getItemViewType()) {
                final GoodsParamsNoTags goods = goodsList.get(position - 1);
                viewHolder.vImageView.requestImageURI(ImageUrlUtil.getImageUrl(goods.getDefault_images(), productPreviewWidth, productPreviewHeight));
                viewHolder.vProductName.setText(goods.getProduct_name());
                viewHolder.vSalePriceTv.setText(StringUtil.getMoneyFormatStr(goods.getSales_price()));
                // The listener captures the goods item and position at bind time. It opens the
                // product by id and skn, each turned into a string.
                viewHolder.rootContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProductDetail(goods.getProduct_id() + "", goods.getProduct_skn() + "");
                        // Goods are numbered after the banner images. With 3 banners, the goods at
                        // position 1 reports 4. bannerImgCount is set in bindData.
                        trackClick(buildProductUrl(goods.getProduct_skn()), goods.getDefault_images(), position + bannerImgCount);
                    }
                });
            }
        }

        @Override
        public NewComerViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = null;
            NewComerViewHolder mViewHolder = null;
            // Type values must agree with getItemViewType. The same type is passed to the holder
            // so it knows whether to look up child views.
            if (type == 0) {
                view = nullHeadrView();
                mViewHolder = new NewComerViewHolder(view, 0);
            } else if (1 == type) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newcomer_privilege_list, parent, false);
                mViewHolder = new NewComerViewHolder(view, 1);
            } else {
                view = nullFooterView();
                mViewHolder = new NewComerViewHolder(view, 2);
            }
            return mViewHolder;
        }
    }

    private View nullFooterView() {
        View view = new View(getContext());
        // Blank 10dp-wide view that pads the end of the list; its height fills the row.
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtil.dip2px(getContext(), 10), ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private View nullHeadrView() {
        View view = new View(getContext());
        // Blank 30dp-wide view that indents the first goods item from the left edge.
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtil.dip2px(getContext(), 30), ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The cast assumes the bound data is a HomeNewcomerData.
        mHomeNewcomerData = (HomeNewcomerData) data;
        floorBackground = mHomeNewcomerData.getFloorBackground();
        bannerImageList = mHomeNewcomerData.getBannerImageList();
        goodsList = mHomeNewcomerData.getGoodsList();
        goodsLength = goodsList == null ? 0 : goodsList.size();
        moreActionUrl = mHomeNewcomerData.getMore_url();
        setHomeTitle(mHomeNewcomerData.getTitle());
        setHomeTitleMore(moreActionUrl);
        // With no goods, the whole list container is hidden, which also stops onSizeChanged from
        // loading the background.
        recyclerContainer.setVisibility(goodsLength > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The background is loaded only when there is one and the list is shown. Its requested
        // height is what remains after the title and banner: for example, h 900, a title of 100
        // and a banner of 234 give 566.
        if (null != floorBackground && VISIBLE == recyclerContainer.getVisibility()) {
            loadBackground(recyclerContainer, ImageUrlUtil.getImageUrl(floorBackground.getSrc(), w, h - getHomeTitleHeight() - mBannerImgHeight));
        }
    }

    @Override
    public void recycle() {
        locked = true;
        vBanner = null;
        recyclerView = null;
        mHomeNewcomerData = null;
    }

    @Override
    public void bindData() {
        if (!loading) {
            // Goods click listeners read this field when clicked, so goods numbering follows the
            // banner list last bound here.
            bannerImgCount = bannerImageList.size();
            vBanner.setBannerListWithExposure(bannerImageList, getTemplate_id(), floorName, floorIndex);
            mAdapter.notifyDataSetChanged();
            vBanner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
                @Override
                public void onImageClick(View imageView, List banneraList, int position) {
                    // The banner gives a 0-based position that is reported 1-based, so banner
                    // items use 1 to bannerImgCount and goods continue after them.
                    handleClick(bannerImageList.get(position).getUrl(), bannerImageList.get(position).getSrc(), position + 1);
                }
            });
            // Later calls do nothing until loading is cleared elsewhere.
            loading = true;
        }
    }

    @Override
    public void setGlobalFlag(boolean isGlobalChannel) {
        mIsGlobalChannel = isGlobalChannel;
    }

    public void setSecLvParams(String titleCode, String titleName) {
        mTitleCode = titleCode;
        mTitleName = titleName;
    }

    public void setWhereFrom(int whereFrom) {
        this.mWhereFrom = whereFrom;
    }
}
