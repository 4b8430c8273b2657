/*
 * Binds product reviews into list rows showing the buyer, the bought color and size, the review
 * text and its time, reusing row views through a tag-held holder.
 */
package com.prirator.yohobuy.product.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.publicmodel.Comment;

public class EvaluateAdapter extends AbstractBaseAdapter<Comment>{
	
	static class Holder {
	    TextView info;
	    TextView content;
	    TextView date;
	}
	
	public EvaluateAdapter(Context context) {
		super(context);
	}
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		Holder holder;
	    if (convertView == null) {
	    	holder = new Holder();
	        convertView = mInflater.inflate(R.layout.item_product_evaluation, null);
	        holder.info = (TextView)convertView.findViewById(R.id.evaluate_textView1);
	        holder.content = (TextView)convertView.findViewById(R.id.evaluate_textView2);
	        holder.date = (TextView)convertView.findViewById(R.id.evaluate_textView3);
	        convertView.setTag(holder);
	    } else {
	    	holder = (Holder)convertView.getTag();
	    }
	    Comment comment = mList.get(position);
	    // Writes "***" back into the Comment itself, so an empty nickname stays replaced on later
	    // binds.
	    if(TextUtils.isEmpty(comment.getNickname())){
	    	comment.setNickname("***");
	    }
	    // For nickname "Ann", color "Red" and size "M", the line reads "Ann 购买了  Red/M".
	    holder.info.setText(comment.getNickname() + " 购买了  " + comment.getColor_name()+"/"+comment.getSize_name());
	    holder.content.setText(comment.getContent());
	    holder.date.setText(comment.getCreate_time());
	    return convertView;
	}
	
}
