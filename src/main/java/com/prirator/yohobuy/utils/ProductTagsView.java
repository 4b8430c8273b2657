/*
 * Shows a horizontal row of small tag images for a product, one per recognised tag string. The tag
 * list comes from a constructor or setTags and can be filtered against an exclude list; initTags
 * rebuilds the child views from it each time. Unrecognised tag strings add no image, and at most
 * four images are shown.
 */
package com.prirator.yohobuy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品标签
 */
public class ProductTagsView extends LinearLayout {
	private List<String> tags;
	public ProductTagsView(Context context) {
		super(context); 
	}
	
	public ProductTagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ProductTagsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProductTagsView(Context cxt,List<String> tags){
		super(cxt);
		this.tags = tags;
		initTags();
	}
	
	/**
	 * With a null list, tags stays null and no views are built.
	 */
	public ProductTagsView(Context cxt,List<String> list,String... exclude){
		super(cxt);
		if(list!=null){
			tags = getConcreteTag(list, exclude);
			initTags();
		}
	}
	
	private void addImg(ImageView img,int resid){
		// Once four children exist the count exceeds 3 and further images are dropped, so tags
		// after the fourth shown image are ignored.
		if(getChildCount()>3) return;
		img.setImageResource(resid);
		addView(img);
	}
	
	/**
	 * 获取单品标签
	 *
	 * @param list 标签列表
	 * @param exclude 要排除的标签
	 */
	private List<String> getConcreteTag(List<String> list,String... exclude){
		// Keeps list order and drops every entry equal to any exclude string; with no exclude
		// arguments len is 0 and all entries are kept.
		int lt = list.size();
		int len = exclude.length;
		List<String> tmplist = new ArrayList<String>();
		for(int i=0;i<lt;i++){
			boolean has=false;
			for(int j=0;j<len;j++){
				if(list.get(i).equals(exclude[j])){//排除不需要显示的标签
					has = true;
					break;
				}
			}
			if(!has){//过滤不需要显示的标签
				tmplist.add(list.get(i));
			}
		}
		return tmplist;
	}
	
	protected void initTags(){
		// Clearing first lets setTags replace the row instead of appending to it.
		removeAllViews();
		if(tags==null || tags.size()==0){
			return;
		}
		String item;
		for(int i=0;i<tags.size();i++){
			item = tags.get(i);
			ImageView img = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins follow the position in tags, so every image after index 0 gets a 5-pixel
			// left gap.
			if(i==0){
				params.setMargins(0, 0, 0, 0);
			}else{
				params.setMargins(5, 0, 0, 0);
			}
			img.setLayoutParams(params);
			if(item.equals("is_yohood")){
				addImg(img,R.drawable.sale_goods_tip_yohood);
			}else if(item.equals("is_new")){
				addImg(img,R.drawable.sale_goods_tip_new);
			}else if(item.equals("is_discount")){
				addImg(img,R.drawable.sale_goods_tip_sale);
			}else if(item.equals("is_limited")){
				addImg(img,R.drawable.sale_goods_tip_xxsp);
			}else if(item.equals("is_soon_sold_out")){
				addImg(img,R.drawable.sale_goods_tip_jjsq_s);
			}else if(item.equals("resale")){
				addImg(img,R.drawable.sale_goods_tip_zdz);
			}else if(item.equals("mid-year")){
				addImg(img,R.drawable.sale_goods_tip_nzrc);
			}else if(item.equals("year-end")){
				addImg(img,R.drawable.sale_goods_tip_nzdc);
			}else if("is_in_stock".equals(item)) {
                addImg(img, R.drawable.sale_goods_tip_gnzf);
            }else if("is_presell".equals(item)){
            	addImg(img, R.drawable.sale_goods_tips_advance);
            }
		}
	}
	
	/**
	 * Replaces the list and redraws immediately; null or empty leaves the view with no children.
	 */
	public void setTags(List<String> tags){
		this.tags = tags;
		initTags();
	}
}
