/*
 * Adapter that shows sale products two to a row in a RecyclerView. Each constructor sizes product
 * images from the screen width and reports the initial list to SubPageTracker, and addMoreData
 * appends later pages and reports only the new items. onBindViewHolder fills a reused row from one
 * Product: image, name, a price chosen by login state and VIP level, the struck-through market
 * price, tag badges and sold-out overlays. A row tap notifies the optional ItemClickListener,
 * writes a flag into the application-wide map and opens product detail with a position-based
 * source string.
 */
package com.prirator.yohobuy.sale.adpter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import unnamed.ProductNavigator;
import com.prirator.yohobuy.home.SubPageTracker;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ProductTagsView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * @description 享购商品列表的适配器
 */
public class SaleTabListAdapter extends RecyclerView.Adapter<SaleTabListAdapter.MyViewHolder> {
    private Context mContext;
    private List<Product> mListData;     //商品数据List
    private String mProductTotalNum;

    private int mProductWidth;          //商品图片的宽度
    private int mProductHeight;         //商品图片的高度
    /**
     * Source prefix for the product detail call; it stays null with the two-argument constructor.
     */
    private String mParam;

    public SaleTabListAdapter(Context context, List<Product> list) {
        this.mContext = context;
        this.mListData = list;
        initProductWidthAndHeight();
        SubPageTracker.reportGoodList(mContext,list,"YB_SHOW_GOODS_LIST");
    }


    /**
     * Works like the two-argument form but also keeps param for the detail source string.
     */
    public SaleTabListAdapter(Context context, List<Product> list, String param) {
        this.mContext = context;
        this.mListData = list;
        mParam = param;
        SubPageTracker.reportGoodList(mContext,list,"YB_SHOW_GOODS_LIST");
        initProductWidthAndHeight();
    }

    /**
     * Must run before any view holder is created, because MyViewHolder sizes its image layout from
     * these two fields.
     */
    private void initProductWidthAndHeight() {
        // Worked example: SCREEN_W 1080 and DENSITY 3 give (1080 - 90) / 2 = 495 px wide, and 495
        // * 1.333 = 659.835 truncates to 659 px high, roughly a 3:4 image.
        mProductWidth = (YohoBuyApplicationLike.SCREEN_W - (int) (10 * 3 * YohoBuyApplicationLike.DENSITY))/2;   //每2个商品并列排列，所以因为间隙有3个
        mProductHeight = (int)(mProductWidth * 1.333);      //每个商品的高度
    }

    /**
     * Shows the market price only when it differs from the displayed price and is not "0"; then
     * the current price turns red. Otherwise the market price is hidden and the current price is
     * black. The comparison is exact string equality, so "99" and "99.00" count as different.
     * price must be non-null, because equals is called on it.
     */
    private void setPriceViewStatue(Product product, MyViewHolder holder, String price){
        if (price.equals(product.getMarket_price()) || "0".equals(product.getMarket_price())) {
            if (holder.vOldPriceTxt.getVisibility() == View.VISIBLE) {
                holder.vOldPriceTxt.setVisibility(View.GONE);
            }

            holder.vCurPriceTxt.setTextColor(Color.BLACK);
        } else {
            if (holder.vOldPriceTxt.getVisibility() == View.GONE) {
                holder.vOldPriceTxt.setVisibility(View.VISIBLE);
            }

            holder.vOldPriceTxt.setText(FormatUtil.formatPriceDisplay(product.getMarket_price()));
            holder.vCurPriceTxt.setTextColor(Color.RED);
        }
    }

    /**
     * Adds a new tag view on every call; onBindViewHolder empties the container first so that
     * recycled rows do not stack tags.
     */
    private void setTagImageViews(List<String> list, ViewGroup viewGroup) {
        ProductTagsView productTagsView=new ProductTagsView(mContext,list,"is_soon_sold_out");
        viewGroup.addView(productTagsView);
    }

    /**
     * Appends to the list given at construction, so that list must be non-null. Only the new page
     * is reported, and the whole grid is redrawn.
     */
    public void addMoreData(List<Product> listData) {
        mListData.addAll(listData);
        SubPageTracker.reportGoodList(mContext,listData,"YB_SHOW_GOODS_LIST");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Product product = mListData.get(position);
        holder.vProductImg.requestImageURI(ImageUrlUtil.getImageUrl(product.getPic_url(), mProductWidth, mProductHeight));
        holder.vProdctNameTxt.setText(product.getProduct_name());

        //按照用户登录情况，设置不同的vip标签、vip价格以及特价标签
        if(ConfigManager.isLogined()){
            // VIP levels "1" to "3" each show their own price field and icon and hide the VIP
            // tips. Any other level, like a logged-out user, gets the sales price with the tips
            // shown. Each branch sets the visibility of both views because holders are reused.
            if ("1".equals(ConfigManager.getUser().getVip())) {
                holder.vCurPriceTxt.setText(FormatUtil.formatPriceDisplay(product.getVip1_price()));
                holder.vVipPriceTipsLayout.setVisibility(View.GONE);
                holder.vVipLevelIcon.setVisibility(View.VISIBLE);
                holder.vVipLevelIcon.setImageResource(R.drawable.goods_vip1_icon);
                setPriceViewStatue(product, holder, product.getVip1_price());
            } else if ("2".equals(ConfigManager.getUser().getVip())) {
                holder.vCurPriceTxt.setText(FormatUtil.formatPriceDisplay(product.getVip2_price()));
                holder.vVipPriceTipsLayout.setVisibility(View.GONE);
                holder.vVipLevelIcon.setVisibility(View.VISIBLE);
                holder.vVipLevelIcon.setImageResource(R.drawable.goods_vip2_icon);
                setPriceViewStatue(product, holder, product.getVip2_price());
            }else if ("3".equals(ConfigManager.getUser().getVip())) {
                holder.vCurPriceTxt.setText(FormatUtil.formatPriceDisplay(product.getVip3_price()));
                holder.vVipPriceTipsLayout.setVisibility(View.GONE);
                holder.vVipLevelIcon.setVisibility(View.VISIBLE);
                holder.vVipLevelIcon.setImageResource(R.drawable.goods_vip3_icon);
                setPriceViewStatue(product, holder, product.getVip3_price());
            }else {
                holder.vCurPriceTxt.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
                holder.vVipLevelIcon.setVisibility(View.GONE);
                holder.vVipPriceTipsLayout.setVisibility(View.VISIBLE);
                setPriceViewStatue(product, holder, product.getSales_price());
            }
        }else {
            holder.vCurPriceTxt.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
            holder.vVipLevelIcon.setVisibility(View.GONE);
            holder.vVipPriceTipsLayout.setVisibility(View.VISIBLE);
            setPriceViewStatue(product, holder, product.getSales_price());
        }

        // 原价显示删除线
        holder.vOldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // 显示标签
        List<String> tags = product.getLabelTags();
        // Overlays are reset on every bind before the tags are read, so a row recycled from a
        // sold-out product does not keep its badges. "is_soon_sold_out" and "is_solded" can both
        // be present, and then both overlays show.
        holder.vProductImgLabelLayout.removeAllViews();
        holder.vSoldOutLayout.setVisibility(View.GONE);
        holder.vSoldRelativeLayout.setVisibility(View.GONE);
        if (tags != null) {
            if(tags.contains("is_soon_sold_out")){
                holder.vSoldOutLayout.setVisibility(View.VISIBLE);
            }
            if(tags.contains("is_solded")){
                holder.vSoldRelativeLayout.setVisibility(View.VISIBLE);
            }
            setTagImageViews(tags, holder.vProductImgLabelLayout);
        }

        // Captured as finals for the click listener, which therefore acts on the product bound at
        // this position.
        final String CateId = product.getId();
        final String skn = product.getSkn();
        final String isGlobal = product.getIs_global();

        //查看商品详情
        holder.vProductContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is optional; with none set, the tap still navigates.
                if(mItemClickListener!=null){
                    mItemClickListener.onProClick(position,product.getRecId(),CateId);
                }
                // Written on every tap, before navigation, into the map shared through
                // YohoBuyApplicationLike.
                YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");

                // The source string joins mParam with the 1-based position; for example, param
                // "sale" at position 2 gives "sale_3".
                ProductNavigator.openProductDetail(mContext, isGlobal, CateId, skn, mParam + "_" + (position + 1),  false, null);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the XML layout params without adding
        // the view to the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_list_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    /**
     * An inner class rather than static, so it can read mProductWidth, mProductHeight and mContext
     * from the adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout vProductContentLayout;     //商品显示布局
        private RelativeLayout vProductImgLayout;       //商品图片布局
        private LinearLayout vProductImgLabelLayout;    //商品图片标签布局

        private YohobuyImageView vProductImg;           //商品图片
        private ImageView vYohoodImg;
        private RelativeLayout vSoldOutLayout;          //商品售罄标签
        private RelativeLayout vSoldRelativeLayout;
        private CheckBox vProFavCbx;

        private TextView vProdctNameTxt;                //商品名
        private TextView vCurPriceTxt;                 //商品现价
        private TextView vOldPriceTxt;                  //商品原价
        private ImageView vVipLevelIcon;                //vip级别图标
        private LinearLayout vVipPriceTipsLayout;       //非vip无vip价格时常去享受vip价格布局

        public MyViewHolder(View itemView) {
            super(itemView);
            vProductContentLayout = (LinearLayout)itemView.findViewById(R.id.product_content_layout);
            vProductImgLayout = (RelativeLayout)itemView.findViewById(R.id.product_img_layout);
            vProductImgLabelLayout = (LinearLayout)itemView.findViewById(R.id.product_img_label_layout);
            vProductImg = (YohobuyImageView)itemView.findViewById(R.id.product_img);
            vYohoodImg = (ImageView)itemView.findViewById(R.id.yohood_img);
            vSoldOutLayout = (RelativeLayout)itemView.findViewById(R.id.sold_out_layout);
            vProFavCbx = (CheckBox)itemView.findViewById(R.id.product_fav_cbx);
            vProdctNameTxt = (TextView)itemView.findViewById(R.id.product_name_txt);
            vCurPriceTxt = (TextView)itemView.findViewById(R.id.product_cur_price_txt);
            vOldPriceTxt = (TextView)itemView.findViewById(R.id.product_old_price_txt);
            vVipLevelIcon = (ImageView)itemView.findViewById(R.id.vip_level_icon);
            vVipPriceTipsLayout = (LinearLayout)itemView.findViewById(R.id.layout_tips_for_vip);

            // The image layout is the computed image height plus 18 dp converted to pixels, at the
            // computed image width.
            vProductImgLayout.setLayoutParams(new LinearLayout.LayoutParams(mProductWidth, mProductHeight+DensityUtil.dip2px(mContext,18)));
            vSoldRelativeLayout = (RelativeLayout)itemView.findViewById(R.id.sold_out_layout_new);
        }
    }

    public void setProductTotalNum(String num){
        mProductTotalNum = num;
    }

    public interface  ItemClickListener{
        void onProClick(int position, String recId, String id);
    }
    /**
     * Null until setListener is called.
     */
    private ItemClickListener mItemClickListener;

    public void setListener(ItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }
}
