/*
 * Shows a product list as rows of two cards, with row i holding products 2i and 2i+1 and card
 * images sized from the screen width. The constructors, initData and addMoreData hold or extend
 * one shared product list and report each batch through SubPageTracker. getCount and getView then
 * walk that list in pairs. getView fills a recycled row through ViewHolder and hides the right
 * card on the last row of an odd-length list. It also attaches click handlers that log a tracker
 * event, call the optional ItemClickListener and open the product detail screen.
 */
package com.prirator.yohobuy.publicadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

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

public class ProductAdapter extends BaseAdapter {
    /**
     * Held by reference, so the list passed to a constructor or to initData is the one that
     * addMoreData and initData append to, and the caller sees it grow. It is null after reset()
     * until initData supplies a new list.
     */
    private List<Product> mList;
    
    /**
     * Pixel width of one card, set in initParame. Together with height it is the size passed to
     * ImageUrlUtil for every product image.
     */
    private int width;
    
    private int height;
    
    /**
     * Layout params shared by both image containers of every inflated row. They are built once
     * because width and height do not change after construction.
     */
    private LinearLayout.LayoutParams lp;
    
    private LayoutInflater mInflater;
    
    private Context context;
    
    private ItemClickListener listener;
    
    private String mSortType;
    
    private String mListType;
    
    private boolean isBrand;// 是否品牌馆，true：品牌馆
    
    private String searchParameters;
    
    /**
     * Sent as TOTAL with each click event. It stays 0 unless setTotal is called before the click.
     */
    private int total;
    
    /**
     * Stores searchParamaters, which becomes the prefix of the position tag handed to the detail
     * screen; the other two constructors leave it null.
     */
    public ProductAdapter(Context context, List<Product> list, String searchParamaters, boolean isBrand, int pageNo){
        super();
        this.context = context;
        // initParame reads context for the inflater and for dip2px, so it must run after context
        // is assigned, as it does in all three constructors.
        initParame();
        this.mList = list;
        this.isBrand = isBrand;
        this.searchParameters = searchParamaters;
        // Only a non-null initial list is reported; a null list is reported later, when initData
        // fills it.
        if (list != null) {
            // 跟踪商品是否存在的统计
            SubPageTracker.reportGoodList(context, list, "YB_SHOW_GOODS_LIST");
        }
    }
    
    public ProductAdapter(Context context, List<Product> list, boolean isBrand, int pageNo){
        super();
        this.context = context;
        initParame();
        this.mList = list;
        this.isBrand = isBrand;
        if (list != null) {
            // 跟踪商品是否存在的统计
            SubPageTracker.reportGoodList(context, list, "YB_SHOW_GOODS_LIST");
        }
    }
    
    /**
     * Leaves isBrand false and searchParameters null, so a click builds its position tag by string
     * concatenation as "null_" plus the 1-based position.
     */
    public ProductAdapter(Context context, List<Product> list, int pageNo){
        super();
        this.context = context;
        initParame();
        this.mList = list;
        //跟踪商品是否存在的统计
        if(list != null){
            SubPageTracker.reportGoodList(context, list, "YB_SHOW_GOODS_LIST");
        }
    }
    
    /**
     * Any exception is swallowed, leaving the fields not yet set at their defaults; for example
     * mInflater stays null, and getView needs it to inflate rows.
     */
    private void initParame() {
        try {
            // Two cards share the screen after 30 density-scaled pixels of spacing: with SCREEN_W
            // 1080 and DENSITY 3, width = (1080 - 90) / 2 = 495.
            width = (YohoBuyApplicationLike.SCREEN_W - (int) (30 * YohoBuyApplicationLike.DENSITY)) / 2;
            // The container gets the 1.333 image height plus the pixel value DensityUtil.dip2px
            // returns for 18, leaving room below the image inside the image container.
            lp = new LinearLayout.LayoutParams(width, (int)(width*1.333)+DensityUtil.dip2px(context, 18));
            height = (int)(width*1.333);
            mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        catch (Exception e) {
        }
    }
    
    /**
     * 商品标签设置
     * 
     * @param tagLists
     * @param mLLYLabelGroup
     */
    private void setTagImageViews(List<String> tagLists, ViewGroup mLLYLabelGroup) {
        // Each call adds one more child to the group, so callers clear the group first; the string
        // "is_soon_sold_out" is passed through unchanged to ProductTagsView.
        ProductTagsView tagsView = new ProductTagsView(context, tagLists,
            "is_soon_sold_out");
        mLLYLabelGroup.addView(tagsView);
    }
    
    /**
     * 分页加载商品数据
     * 
     * @param mList
     */
    public void addMoreData(List<Product> mList) {
        // Appends to the existing list and needs mList to be non-null, which is not the case after
        // reset(); initData covers that case. Only the new page is reported, not the whole list.
        this.mList.addAll(mList);
        //跟踪商品是否存在的统计
        SubPageTracker.reportGoodList(context, mList, "YB_SHOW_GOODS_LIST");
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getView is never asked for a row.
        if (mList == null || mList.size() == 0) {
            return 0;
        }
        // One row per two products, rounded up: 4 products give 2 rows and 5 give 2 + 1 = 3, the
        // last row holding only product index 4.
        if(mList.size()%2 == 0){
            return mList.size() / 2;
        }else{
            return mList.size() / 2 + 1;
        }
    }
    
    @Override
    public Object getItem(int position) {
        // Rows are pairs of products rather than single items, so this returns null for every
        // position, and getItemId returns 0 for every position.
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int itemPosition, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views looked up once; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_public_product_list, parent, false);
            holder.vLayout1 = (LinearLayout)convertView.findViewById(R.id.left_layout);
            holder.vLayout2 = (LinearLayout)convertView.findViewById(R.id.right_layout);
            holder.vProImgLayout1 = (RelativeLayout)convertView.findViewById(R.id.product_img_layout1);
            holder.vProImgLayout2 = (RelativeLayout)convertView.findViewById(R.id.product_img_layout2);
            holder.vProFavCbx1 = (CheckBox)convertView.findViewById(R.id.product_fav_cbx1);
            holder.vProFavCbx2 = (CheckBox)convertView.findViewById(R.id.product_fav_cbx2);
            holder.vProductImg1 = (YohobuyImageView)convertView.findViewById(R.id.product_pre_img1);
            holder.vProductImg2 = (YohobuyImageView)convertView.findViewById(R.id.product_pre_img2);
            holder.vYohoodImg1 = (ImageView)convertView.findViewById(R.id.yohood_img1);
            holder.vYohoodImg2 = (ImageView)convertView.findViewById(R.id.yohood_img2);
            holder.vProdctNameTxt1 = (TextView)convertView.findViewById(R.id.product_name_txt1);
            holder.vProdctNameTxt2 = (TextView)convertView.findViewById(R.id.product_name_txt2);
            holder.vCurPriceTxt1 = (TextView)convertView.findViewById(R.id.product_cur_price_txt1);
            holder.vCurPriceTxt2 = (TextView)convertView.findViewById(R.id.product_cur_price_txt2);
            holder.vOldPriceTxt1 = (TextView)convertView.findViewById(R.id.product_old_price_txt1);
            holder.vOldPriceTxt2 = (TextView)convertView.findViewById(R.id.product_old_price_txt2);
            holder.vSoldOutLayout1 = (RelativeLayout)convertView.findViewById(R.id.sold_out_layout1);
            holder.vSoldOutLayout2 = (RelativeLayout)convertView.findViewById(R.id.sold_out_layout2);
            holder.vLabelLinearLayout1 = (LinearLayout)convertView.findViewById(R.id.product_label_lly1);
            holder.vLabelLinearLayout2 = (LinearLayout)convertView.findViewById(R.id.product_label_lly2);
            // The fixed card size is applied only at inflation, since a recycled row already
            // carries it.
            holder.vProImgLayout1.setLayoutParams(lp);
            holder.vProImgLayout2.setLayoutParams(lp);		
            holder.vSoldOutLayoutNew1 = (RelativeLayout)convertView.findViewById(R.id.sold_out_layout_new1);
            holder.vSoldOutLayoutNew2 = (RelativeLayout)convertView.findViewById(R.id.sold_out_layout_new2);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Row 2 maps to product indexes 4 and 5.
        final int pos1 = itemPosition * 2;
        final int pos2 = itemPosition * 2 + 1;
        final Product p1 = mList.get(pos1);
        Product p2 = null;
        // On the last row of an odd-length list pos2 equals the list size, so get throws, the
        // catch keeps p2 null, and the branch below uses only p1 for that row.
        try{
            p2 = mList.get(pos2);
        }catch(Exception e){
            
        }
        // 显示正常
        if(mList.size()%2==0){
        	// A recycled row may have come from the last row of an odd list, where the right card
        	// was made INVISIBLE, so both cards are made visible again.
        	if(holder.vLayout1.getVisibility()==View.INVISIBLE){
        		holder.vLayout1.setVisibility(View.VISIBLE);
        	}
        	if(holder.vLayout2.getVisibility()==View.INVISIBLE){
        		holder.vLayout2.setVisibility(View.VISIBLE);
        	}
        	// setFlags replaces the paint's flags, so anti-aliasing is set together with
        	// strike-through for the old price.
        	holder.vOldPriceTxt1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.vOldPriceTxt2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.vProductImg1.requestImageURI(ImageUrlUtil.getImageUrl(p1.getPic_url(), width, height));
	        holder.vProductImg2.requestImageURI(ImageUrlUtil.getImageUrl(p2.getPic_url(), width, height));
	        holder.vProdctNameTxt1.setText(p1.getProduct_name());
	        holder.vCurPriceTxt1.setText(FormatUtil.formatPriceDisplay(p1.getSales_price()));
	        // The old price shows only when the sale and market prices differ and the market price
	        // is not "0": sale "199" with market "299" shows 299 struck through and the current
	        // price in red; sale "199" with market "199" hides it and uses black.
	        if (!p1.getSales_price().equals(p1.getMarket_price()) && !"0".equals(p1.getMarket_price())) {
	            if (holder.vOldPriceTxt1.getVisibility() == View.GONE) {
	                holder.vOldPriceTxt1.setVisibility(View.VISIBLE);
	            }
	            holder.vOldPriceTxt1.setText(FormatUtil.formatPriceDisplay(p1.getMarket_price()));
	            // 设置现价颜色为红色
	            holder.vCurPriceTxt1.setTextColor(Color.RED);
	        }
	        else {
	            if (holder.vOldPriceTxt1.getVisibility() == View.VISIBLE) {
	                holder.vOldPriceTxt1.setVisibility(View.GONE);
	            }
	            holder.vCurPriceTxt1.setTextColor(Color.BLACK);
	        }
	        holder.vProdctNameTxt2.setText(p2.getProduct_name());
	        holder.vCurPriceTxt2.setText(FormatUtil.formatPriceDisplay(p2.getSales_price()));
	        if (!p2.getSales_price().equals(p2.getMarket_price()) && !"0".equals(p2.getMarket_price())) {
	            if (holder.vOldPriceTxt2.getVisibility() == View.GONE) {
	                holder.vOldPriceTxt2.setVisibility(View.VISIBLE);
	            }
	            holder.vOldPriceTxt2.setText(FormatUtil.formatPriceDisplay(p2.getMarket_price()));
	            // 设置现价颜色为红色
	            holder.vCurPriceTxt2.setTextColor(Color.RED);
	        }
	        else {
	            if (holder.vOldPriceTxt2.getVisibility() == View.VISIBLE) {
	                holder.vOldPriceTxt2.setVisibility(View.GONE);
	            }
	            holder.vCurPriceTxt2.setTextColor(Color.BLACK);
	        }
	        
	        // 标签显示
	        List<String> tagLists1 = p1.getLabelTags();
	        List<String> tagLists2 = p2.getLabelTags();
	        // Tag views are cleared first; without this, a recycled row would keep the previous
	        // product's tag view and add another one.
	        holder.vLabelLinearLayout1.removeAllViews();
	        holder.vLabelLinearLayout2.removeAllViews();
	        // All sold-out overlays start hidden so that a recycled row does not keep them; only
	        // the matching tags below turn them on.
	        holder.vSoldOutLayout1.setVisibility(View.GONE);
	        holder.vSoldOutLayout2.setVisibility(View.GONE);
	        holder.vSoldOutLayoutNew1.setVisibility(View.GONE);
	        holder.vSoldOutLayoutNew2.setVisibility(View.GONE);
	        // A null tag list leaves both overlays hidden and adds no tag view.
	        if (tagLists1 != null) {
	            if (tagLists1.contains("is_soon_sold_out")) {
	                holder.vSoldOutLayout1.setVisibility(View.VISIBLE);
	            }
	            if (tagLists1.contains("is_solded")) {
	            	holder.vSoldOutLayoutNew1.setVisibility(View.VISIBLE);
	            }
	            setTagImageViews(tagLists1, holder.vLabelLinearLayout1);
	        }
	        if (tagLists2 != null) {
	            if (tagLists2.contains("is_soon_sold_out")) {
	                holder.vSoldOutLayout2.setVisibility(View.VISIBLE);
	            }
	            if (tagLists2.contains("is_solded")) {
	            	holder.vSoldOutLayoutNew2.setVisibility(View.VISIBLE);
	            }
	            setTagImageViews(
	                tagLists2, holder.vLabelLinearLayout2);
	        }
        }else{//显示到最后一行的时候只显示左
        	// Odd length: only the last row has a single product, so with 5 products row 2
        	// (getCount() - 1) shows product 4 on the left.
        	if (itemPosition == getCount() - 1) {
        		if(holder.vLayout1.getVisibility()==View.INVISIBLE){
            		holder.vLayout1.setVisibility(View.VISIBLE);
            	}
            	// INVISIBLE, unlike GONE, keeps the right card's space in the row layout while
            	// hiding it.
            	if(holder.vLayout2.getVisibility()==View.VISIBLE){
            		holder.vLayout2.setVisibility(View.INVISIBLE);
            	}
            	holder.vOldPriceTxt1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.vProductImg1.requestImageURI(ImageUrlUtil.getImageUrl(p1.getPic_url(), width, height));
    	        holder.vProdctNameTxt1.setText(p1.getProduct_name());
    	        holder.vCurPriceTxt1.setText(FormatUtil.formatPriceDisplay(p1.getSales_price()));
    	        if (!p1.getSales_price().equals(p1.getMarket_price()) && !"0".equals(p1.getMarket_price())) {
    	            if (holder.vOldPriceTxt1.getVisibility() == View.GONE) {
    	                holder.vOldPriceTxt1.setVisibility(View.VISIBLE);
    	            }
    	            holder.vOldPriceTxt1.setText(FormatUtil.formatPriceDisplay(p1.getMarket_price()));
    	            // 设置现价颜色为红色
    	            holder.vCurPriceTxt1.setTextColor(Color.RED);
    	        }
    	        else {
    	            if (holder.vOldPriceTxt1.getVisibility() == View.VISIBLE) {
    	                holder.vOldPriceTxt1.setVisibility(View.GONE);
    	            }
    	            holder.vCurPriceTxt1.setTextColor(Color.BLACK);
    	        }
    	        // 标签显示
    	        List<String> tagLists1 = p1.getLabelTags();
    	        // Only the left card's tag group and overlays are reset here; the hidden right
    	        // card is left as it was.
    	        holder.vLabelLinearLayout1.removeAllViews();
    	        holder.vSoldOutLayout1.setVisibility(View.GONE);
    	        holder.vSoldOutLayoutNew1.setVisibility(View.GONE);
    	        if (tagLists1 != null) {
    	            if (tagLists1.contains("is_soon_sold_out")) {
    	                holder.vSoldOutLayout1.setVisibility(View.VISIBLE);
    	            }
    	            if (tagLists1.contains("is_solded")) {
    	            	holder.vSoldOutLayoutNew1.setVisibility(View.VISIBLE);
    	            }
    	            setTagImageViews(tagLists1, holder.vLabelLinearLayout1);
    	        }
        	}else{
        		// Odd-length rows before the last one hold two products and are filled exactly as
        		// in the even branch.
        		if(holder.vLayout1.getVisibility()==View.INVISIBLE){
            		holder.vLayout1.setVisibility(View.VISIBLE);
            	}
            	if(holder.vLayout2.getVisibility()==View.INVISIBLE){
            		holder.vLayout2.setVisibility(View.VISIBLE);
            	}
            	holder.vOldPriceTxt1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.vOldPriceTxt2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.vProductImg1.requestImageURI(ImageUrlUtil.getImageUrl(p1.getPic_url(), width, height));
    	        holder.vProductImg2.requestImageURI(ImageUrlUtil.getImageUrl(p2.getPic_url(), width, height));
    	        holder.vProdctNameTxt1.setText(p1.getProduct_name());
    	        holder.vCurPriceTxt1.setText(FormatUtil.formatPriceDisplay(p1.getSales_price()));
    	        if (!p1.getSales_price().equals(p1.getMarket_price()) && !"0".equals(p1.getMarket_price())) {
    	            if (holder.vOldPriceTxt1.getVisibility() == View.GONE) {
    	                holder.vOldPriceTxt1.setVisibility(View.VISIBLE);
    	            }
    	            holder.vOldPriceTxt1.setText(FormatUtil.formatPriceDisplay(p1.getMarket_price()));
    	            // 设置现价颜色为红色
    	            holder.vCurPriceTxt1.setTextColor(Color.RED);
    	        }
    	        else {
    	            if (holder.vOldPriceTxt1.getVisibility() == View.VISIBLE) {
    	                holder.vOldPriceTxt1.setVisibility(View.GONE);
    	            }
    	            holder.vCurPriceTxt1.setTextColor(Color.BLACK);
    	        }
    	        holder.vProdctNameTxt2.setText(p2.getProduct_name());
    	        holder.vCurPriceTxt2.setText(FormatUtil.formatPriceDisplay(p2.getSales_price()));
    	        if (!p2.getSales_price().equals(p2.getMarket_price()) && !"0".equals(p2.getMarket_price())) {
    	            if (holder.vOldPriceTxt2.getVisibility() == View.GONE) {
    	                holder.vOldPriceTxt2.setVisibility(View.VISIBLE);
    	            }
    	            holder.vOldPriceTxt2.setText(FormatUtil.formatPriceDisplay(p2.getMarket_price()));
    	            // 设置现价颜色为红色
    	            holder.vCurPriceTxt2.setTextColor(Color.RED);
    	        }
    	        else {
    	            if (holder.vOldPriceTxt2.getVisibility() == View.VISIBLE) {
    	                holder.vOldPriceTxt2.setVisibility(View.GONE);
    	            }
    	            holder.vCurPriceTxt2.setTextColor(Color.BLACK);
    	        }
    	        
    	        // 标签显示
    	        List<String> tagLists1 = p1.getLabelTags();
    	        List<String> tagLists2 = p2.getLabelTags();
    	        holder.vLabelLinearLayout1.removeAllViews();
    	        holder.vLabelLinearLayout2.removeAllViews();
    	        holder.vSoldOutLayout1.setVisibility(View.GONE);
    	        holder.vSoldOutLayout2.setVisibility(View.GONE);
    	        holder.vSoldOutLayoutNew1.setVisibility(View.GONE);
    	        holder.vSoldOutLayoutNew2.setVisibility(View.GONE);
    	        if (tagLists1 != null) {
    	            if (tagLists1.contains("is_soon_sold_out")) {
    	                holder.vSoldOutLayout1.setVisibility(View.VISIBLE);
    	            }
    	            if (tagLists1.contains("is_solded")) {
    	            	holder.vSoldOutLayoutNew1.setVisibility(View.VISIBLE);
    	            }
    	            setTagImageViews(tagLists1, holder.vLabelLinearLayout1);
    	        }
    	        if (tagLists2 != null) {
    	            if (tagLists2.contains("is_soon_sold_out")) {
    	                holder.vSoldOutLayout2.setVisibility(View.VISIBLE);
    	            }
    	            if (tagLists2.contains("is_solded")) {
    	            	holder.vSoldOutLayoutNew2.setVisibility(View.VISIBLE);
    	            }
    	            setTagImageViews(tagLists2, holder.vLabelLinearLayout2);
    	        }
        	}
        }
        // The handler captures the product's id, skn, recId and global flag in final locals, so it
        // uses the values of this bind even after the row is recycled for another product.
        final String CateId1 = p1.getId();
        final String skn1 = p1.getSkn();
        final String recId1 = p1.getRecId();
        final String isGlobal1 = p1.getIs_global();
        holder.vLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// PRD_NUM is the 1-based list position, so pos1 4 is reported as 5, along with the
            	// current total.
            	Tracker.onEvent(context, "YB_GDS_LIST", new Object[]{
            	            "PRD_ID", CateId1, 
            	            "PRD_NUM", pos1+1, 
            	            "TOTAL", total});
                if(listener != null){
                    listener.onProClick(pos1+1, recId1, CateId1);
                }
                // The position tag joins searchParameters and the 1-based position with "_", for
                // example "abc_5", and is passed with the brand flag to the detail screen.
                ProductNavigator.openProductDetail(context, isGlobal1,CateId1,skn1,searchParameters + "_" + (pos1+1),isBrand,null);
            }
        });
        // When p2 is null on the last row of an odd list, p2.getId() throws and the catch skips
        // attaching the right-hand listener; that card is INVISIBLE in that row.
        try{
	        final String CateId2 = p2.getId();
	        final String skn2 = p2.getSkn();
	        final String recId2 = p2.getRecId();
	        final String isGlobal2 = p2.getIs_global();
	        holder.vLayout2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	            	Tracker.onEvent(context, "YB_GDS_LIST", new Object[]{
	            	            "PRD_ID", CateId2, 
	            	            "PRD_NUM", pos2+1, 
	            	            "TOTAL", total});
	                if(listener != null){
	                    listener.onProClick(pos2+1, recId2, CateId2);
	                }
	                ProductNavigator.openProductDetail(context, isGlobal2,CateId2,skn2,searchParameters + "_" + (pos2+1),isBrand,null);
	            }
	        });
        }catch (Exception e) {
		}
        return convertView;
    }
    
    /**
     * 加载商品数据
     * 
     * @param mList
     */
    
    public void initData(List<Product> mList) {
        // After reset() or a null constructor list, the passed list is adopted by reference;
        // otherwise it is appended. In both cases only the passed batch is reported.
        if (null == this.mList) {
            this.mList = mList;
        }
        else {
            this.mList.addAll(mList);
        }
        //跟踪商品是否存在的统计
        SubPageTracker.reportGoodList(context, mList, "YB_SHOW_GOODS_LIST");
        this.notifyDataSetChanged();
    }
    
    /**
     * Drops the list without calling notifyDataSetChanged, so getCount returns 0 only when the
     * view next queries it, and the next initData starts a new list.
     */
    public void reset() {
        this.mList = null;
    }
    
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
    
    public void setTotal(int total){
        this.total = total;
    }
    public int getTotal(){
        return this.total;
    }
    
    public ItemClickListener getListener() {
        return listener;
    }
    
    /**
     * Caches the view lookups of one two-card row; it is created at inflation and kept as the
     * row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        LinearLayout vLayout1;
        LinearLayout vLayout2;
        RelativeLayout vProImgLayout1;
        RelativeLayout vProImgLayout2;
        CheckBox vProFavCbx1;
        CheckBox vProFavCbx2;
        YohobuyImageView vProductImg1;
        YohobuyImageView vProductImg2;
        ImageView vYohoodImg1;
        ImageView vYohoodImg2;
        TextView vProdctNameTxt1;    
        TextView vProdctNameTxt2;
        TextView vCurPriceTxt1;
        TextView vCurPriceTxt2;
        TextView vOldPriceTxt1;
        TextView vOldPriceTxt2;
        RelativeLayout vSoldOutLayout1;
        RelativeLayout vSoldOutLayout2;
        LinearLayout vLabelLinearLayout1;
        LinearLayout vLabelLinearLayout2;
        RelativeLayout vSoldOutLayoutNew1;
        RelativeLayout vSoldOutLayoutNew2;
    }
    
    /**
     * Called on a card click before the detail screen opens, with the 1-based list position, the
     * product's recId and its id.
     */
    public interface ItemClickListener {
        void onProClick(int position,String recId,String id);
    }
}
