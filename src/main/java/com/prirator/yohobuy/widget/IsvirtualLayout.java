package com.prirator.yohobuy.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;

public class IsvirtualLayout extends RelativeLayout{
	private AsyncImageView vImg = null;
	
	private TextView vVirtual = null;
	private RelativeLayout layout = null;
	private TextView vGifts = null;
	private TextView vIncreases = null;
	private TextView vOutlets = null;
	
	public IsvirtualLayout(Context context){
		super(context);
	}
	public IsvirtualLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Attaches the inflated views directly to this layout, then looks the children up by id;
		// the other constructors skip both steps.
		mInflater.inflate(R.layout.activity_virtual, this, true);
		
		vImg = (AsyncImageView)findViewById(R.id.order_logo);
		vVirtual = (TextView)findViewById(R.id.virtual_goods_flag);
		layout = (RelativeLayout)findViewById(R.id.RelativeLayout);
		vGifts = (TextView)findViewById(R.id.gifts_goods_flag);
		vIncreases = (TextView)findViewById(R.id.increases_goods_flag);
		vOutlets = (TextView)findViewById(R.id.outlets_goods_flag);
	}
	public IsvirtualLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	
	/**
	 * Delegates to the logo AsyncImageView, so placeholder and loading follow its rules.
	 */
	public void setSource(String imageUrl, int resid, boolean isRounded){
		vImg.setSource(imageUrl, resid, isRounded);
		
	}
	
	/**
	 * "4" shows outlets, "3" virtual, "2" gifts, "0" increases, each with its text; "1", null and
	 * any other value hide all four, since the literal-first equals lets null fall through.
	 */
	public void setVisiable(String tag){
		if("4".equals(tag)){
			vOutlets.setVisibility(View.VISIBLE);
			vVirtual.setVisibility(View.GONE);
			vGifts.setVisibility(View.GONE);
			vIncreases.setVisibility(View.GONE);
			vOutlets.setText(R.string.outlet_goods_flag);
		}else if("3".equals(tag)){
			vVirtual.setVisibility(View.VISIBLE);
			vGifts.setVisibility(View.GONE);
			vIncreases.setVisibility(View.GONE);
			vOutlets.setVisibility(View.GONE);
			vVirtual.setText(R.string.virtual_goods_flag);
		}else if("2".equals(tag)){
			vVirtual.setVisibility(View.GONE);
			vGifts.setVisibility(View.VISIBLE);
			vIncreases.setVisibility(View.GONE);
			vOutlets.setVisibility(View.GONE);
			vGifts.setText(R.string.gift_promotion);
		}else if("1".equals(tag)){
			vVirtual.setVisibility(View.GONE);
			vGifts.setVisibility(View.GONE);
			vIncreases.setVisibility(View.GONE);
			vOutlets.setVisibility(View.GONE);
		}else if("0".equals(tag)){
			vVirtual.setVisibility(View.GONE);
			vGifts.setVisibility(View.GONE);
			vIncreases.setVisibility(View.VISIBLE);
			vOutlets.setVisibility(View.GONE);
			vIncreases.setText(R.string.need_pay_promotion);
		}else{
			vVirtual.setVisibility(View.GONE);
			vGifts.setVisibility(View.GONE);
			vIncreases.setVisibility(View.GONE);
			vOutlets.setVisibility(View.GONE);
		}
	}
	
	public void setLayoutBackground(int resid){
		// Sets the background of the inner layout found by id, not of this view.
		layout.setBackgroundResource(resid);
		
	}
	
}
