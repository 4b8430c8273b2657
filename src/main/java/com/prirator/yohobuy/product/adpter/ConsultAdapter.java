/*
 * Binds product consultation entries into list rows in two forms. Entries without a like count
 * show only the question, with an optional "common question" header. Entries with counts show the
 * asked text, date and like and useful counters. Tapping a counter needs a logged-in user;
 * otherwise the login screen opens. A valid tap turns the item's flag from "N" to "Y" and
 * increments the count in the list model, so a later rebind shows the same value. It then plays a
 * +1 animation and reports the item id through OnConsultZanClick.
 */
package com.prirator.yohobuy.product.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.publicmodel.Consult;

public class ConsultAdapter extends AbstractBaseAdapter<Consult>{
	
	/**
	 * Cached views for one row, stored as the row view's tag so recycled rows skip findViewById.
	 */
	static class Holder {
	    TextView info;
	    TextView consult_date;
	    TextView answer_info;
	    TextView h_common_problem;
	    LinearLayout like_useful_layout;
	    ImageView like_img;
	    ImageView useful_img;
	    ImageView last_line;
	    ImageView first_line;
	    ImageView like_add_one_img;
	    ImageView useful_add_one_img;
	    TextView like_txt;
	    TextView useful_txt;
	    LinearLayout like_click_layout;
	    LinearLayout useful_click_layout;
	    View h_10;
	}
	
	/**
	 * Must be set before a like or useful tap on an entry whose flag is "N", because the click
	 * handlers call it without a null check.
	 */
	private OnConsultZanClick zanClick;
	
	/**
	 * When false, common entries do not show the common-question header or its top divider.
	 */
	private boolean isConsult = true;
	
	public ConsultAdapter(Context context) {
		super(context);
	}
	
	@Override
	protected View getExView(final int position, View convertView,
			ViewGroup parent) {
		final Holder holder;
	    // A null convertView means a new row is inflated; otherwise the holder is taken back from
	    // the recycled view's tag.
	    if (convertView == null) {
	        holder = new Holder();
	        convertView = mInflater.inflate(R.layout.item_product_consult, null);
	        holder.info = (TextView)convertView.findViewById(R.id.consult_txt_ask);
	        holder.consult_date = (TextView)convertView.findViewById(R.id.consult_img_date);
	        holder.answer_info = (TextView)convertView.findViewById(R.id.ask_txt);
	        holder.h_common_problem = (TextView)convertView.findViewById(R.id.h_common_problem);
	        holder.like_useful_layout= (LinearLayout)convertView.findViewById(R.id.like_useful_layout);
	        holder.like_img= (ImageView)convertView.findViewById(R.id.like_img);
	        holder.useful_img= (ImageView)convertView.findViewById(R.id.useful_img);
	        holder.last_line = (ImageView)convertView.findViewById(R.id.last_line);
	        holder.first_line = (ImageView)convertView.findViewById(R.id.first_line);
	        holder.like_add_one_img = (ImageView)convertView.findViewById(R.id.like_add_one_img);
	        holder.useful_add_one_img = (ImageView)convertView.findViewById(R.id.useful_add_one_img);
	        holder.like_txt = (TextView)convertView.findViewById(R.id.like_txt);
	        holder.useful_txt = (TextView)convertView.findViewById(R.id.useful_txt);
	        holder.like_click_layout = (LinearLayout)convertView.findViewById(R.id.like_click_layout);
	        holder.useful_click_layout = (LinearLayout)convertView.findViewById(R.id.useful_click_layout);
	        holder.useful_txt = (TextView)convertView.findViewById(R.id.useful_txt);
	        holder.h_10 = convertView.findViewById(R.id.h_10);
	        
	        convertView.setTag(holder);
	    } else {
	        holder = (Holder)convertView.getTag();
	    }
	    final Consult consult = mList.get(position);
	    // The bottom gap and divider are hidden when the next entry is common, so a run of common
	    // entries sits together. The last row always shows the gap and divider.
	    if(position < mList.size()-1){
	    	if(mList.get(position+1).isCommon()){
	    		holder.h_10.setVisibility(View.GONE);
	    		holder.last_line.setVisibility(View.GONE);
	    	}else {
	    		holder.h_10.setVisibility(View.VISIBLE);
	    		holder.last_line.setVisibility(View.VISIBLE);
			}
	    }else{
	    	holder.h_10.setVisibility(View.VISIBLE);
	    	holder.last_line.setVisibility(View.VISIBLE);
	    }
	    // A null like count selects the question-only layout; any non-null value selects the
	    // answered layout with counters.
	    if(consult.getLike() == null){
	    	holder.info.setText(consult.getQuestion());
	    	if(consult.isCommon() && isConsult){
	    		holder.h_common_problem.setVisibility(View.VISIBLE);
	    		holder.first_line.setVisibility(View.VISIBLE);
	    	}else{
	    		holder.h_common_problem.setVisibility(View.GONE);
	    		holder.first_line.setVisibility(View.GONE);
	    	}
	    	holder.like_useful_layout.setVisibility(View.GONE);
	    	holder.consult_date.setVisibility(View.GONE);
	    	
	    }else{
	    	
	    	holder.info.setText(consult.getAsk());
	    	holder.consult_date.setVisibility(View.VISIBLE);
	    	holder.h_common_problem.setVisibility(View.GONE);
	    	holder.first_line.setVisibility(View.GONE);
	    	holder.like_useful_layout.setVisibility(View.VISIBLE);
	    	// Only exactly "N" counts as not yet liked; any other value, including null, shows the
	    	// pressed state.
	    	if("N".equals(consult.getIs_like())){
	    		holder.like_img.setBackgroundResource(R.drawable.like_n);
	    		holder.like_txt.setTextColor(mContext.getResources().getColor(R.color.line));
	    		// A count of "0" shows the bare label; "12" shows the label followed by 12.
	    		holder.like_txt.setText(mContext.getResources().getString(R.string.common_like) + ("0".equals(consult.getLike()) ? "" : consult.getLike()));
	    	}else{
	    		holder.like_img.setBackgroundResource(R.drawable.like_p);
	    		holder.like_txt.setTextColor(mContext.getResources().getColor(R.color.order_btn_red));
	    		holder.like_txt.setText(mContext.getResources().getString(R.string.common_like) + ("0".equals(consult.getLike()) ? "" : consult.getLike()));
	    	}
	    	if("N".equals(consult.getIs_useful())){
	    		holder.useful_img.setBackgroundResource(R.drawable.useful_n);
	    		holder.useful_txt.setTextColor(mContext.getResources().getColor(R.color.line));
	    		holder.useful_txt.setText(mContext.getResources().getString(R.string.common_useful) + ("0".equals(consult.getUseful()) ? "" : consult.getUseful()));
	    	}else{
	    		holder.useful_img.setBackgroundResource(R.drawable.useful_p);
	    		holder.useful_txt.setTextColor(mContext.getResources().getColor(R.color.order_btn_red));
	    		holder.useful_txt.setText(mContext.getResources().getString(R.string.common_useful) + ("0".equals(consult.getUseful()) ? "" : consult.getUseful()));
	    	}
	    	
	    }
	    // Date and answer are set in both layouts, but the date stays hidden in the question-only
	    // layout.
	    holder.consult_date.setText(consult.getAsk_time());
	    holder.answer_info.setText(consult.getAnswer());
	    
	    // A new listener is attached on every bind so it captures this position's entry and
	    // holder; a recycled row drops the old one.
	    holder.like_click_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without login the tap only opens the login screen; no state changes.
				if(!ConfigManager.isLogined()){
			    	Intent loginIntent = new Intent(mContext.getApplicationContext(),
		        			LoginAndRegisterActivity.class);
		        	mContext.startActivity(loginIntent);
			    	return;
			    }
				// After the flag becomes "Y", further taps on this entry do nothing.
				if("N".equals(consult.getIs_like())){
					
					Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.common_add_one);
					animation.setAnimationListener(new Animation.AnimationListener() {
		    	        @Override
		    	        public void onAnimationStart(Animation animation) {}

		    	        @Override
		    	        public void onAnimationRepeat(Animation animation) {}

		    	        @Override
		    	        public void onAnimationEnd(Animation animation) {
		    	        	
		    	            holder.like_add_one_img.setVisibility(View.GONE);
		    	        }
		    	    });
			    	holder.like_add_one_img.setVisibility(View.VISIBLE);
			    	holder.like_add_one_img.startAnimation(animation);
			    	mList.get(position).setIs_like("Y");
			    	holder.like_img.setBackgroundResource(R.drawable.like_p);
					holder.like_txt.setTextColor(mContext.getResources().getColor(R.color.order_btn_red));
			    	// The count must be a decimal integer string: "5" displays as 6 and is stored
			    	// back as "6".
			    	holder.like_txt.setText(mContext.getResources().getString(R.string.common_like) + (Integer.parseInt(consult.getLike()) + 1));
			    	mList.get(position).setLike((Integer.parseInt(consult.getLike()) + 1) + "");
			    	// The id is reported after the local update, so the row already shows the new
			    	// count.
			    	zanClick.onConsultZanClick(consult.getId());
				}
			}

		});
	    
	    holder.useful_click_layout.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View arg0) {
				// Same login gate as for likes.
				if(!ConfigManager.isLogined()){
			    	Intent loginIntent = new Intent(mContext.getApplicationContext(),
		        			LoginAndRegisterActivity.class);
		        	mContext.startActivity(loginIntent);
			    	return;
			    }
				// Mirrors the like handler for the useful counter and its own flag.
				if("N".equals(consult.getIs_useful())){
					
					Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.common_add_one);
					animation.setAnimationListener(new Animation.AnimationListener() {
		    	        @Override
		    	        public void onAnimationStart(Animation animation) {}

		    	        @Override
		    	        public void onAnimationRepeat(Animation animation) {}

		    	        @Override
		    	        public void onAnimationEnd(Animation animation) {
		    	        	
		    	        	holder.useful_add_one_img.setVisibility(View.GONE);
		    	        }
		    	    });
			    	holder.useful_add_one_img.setVisibility(View.VISIBLE);
			    	holder.useful_add_one_img.startAnimation(animation);
			    	
			    	mList.get(position).setIs_useful("Y");
			    	holder.useful_img.setBackgroundResource(R.drawable.useful_p);
			    	holder.useful_txt.setTextColor(mContext.getResources().getColor(R.color.order_btn_red));
			    	holder.useful_txt.setText(mContext.getResources().getString(R.string.common_useful) + (Integer.parseInt(consult.getUseful()) + 1));
			    	// Stores the incremented value, so "0" becomes "1" and rebinding shows the
			    	// label followed by 1.
			    	mList.get(position).setUseful((Integer.parseInt(consult.getUseful()) + 1) + "");
					// Reports the useful tap through the second callback method.
					zanClick.onConsultUsefulClick(consult.getId());
				}
			}
		});
	    return convertView;
	}

	/**
	 * Sets isConsult, which controls whether common entries show their header.
	 */
	public void isCommon(boolean isConsult) {
		this.isConsult = isConsult;
	}
	
	public void setOnConsultZanClick(OnConsultZanClick zanClick) {
		this.zanClick = zanClick;
	}

	/**
	 * Receives the content id of the entry the user liked or marked useful.
	 */
	public interface OnConsultZanClick{
		public void onConsultZanClick(String content_id);
		public void onConsultUsefulClick(String content_id);
	}

}
