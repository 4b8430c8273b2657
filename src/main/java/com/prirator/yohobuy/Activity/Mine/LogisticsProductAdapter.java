/*
 * Binds Logistics entries to rows of a list, showing each entry's address and time. initView
 * builds a HoldView once per row view and stores it in the view's tag, and bindView reads it back
 * to fill the two TextViews.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Model.Logistics;
import com.prirator.yohobuy.Widget.EfficientAdapter;

public class LogisticsProductAdapter extends EfficientAdapter<Logistics> {

	public LogisticsProductAdapter(Context context) {
		super(context);
	}

	
	/**
	 * layout of one logistics entry
	 * 
	 */
	@Override
	protected int getItemLayout() {
		return R.layout.order_logistics_details_item;
	}

	/**
	 * initialize view holder
	 */
	protected void initView(View v) {

		HoldView holdView = new HoldView();

		holdView.adress = (TextView) v.findViewById(R.id.logistics_adress);
		holdView.time = (TextView) v.findViewById(R.id.logistics_time);

		v.setTag(holdView);
	}

	/**
	 * bind address and time
	 */
	@Override
	protected void bindView(View v, Logistics data, int pos) {
		HoldView holdView = (HoldView) v.getTag();

		// The address and time are shown exactly as the Logistics entry holds them.
		holdView.adress.setText(data.getLogAdress());
		holdView.time.setText(data.getLogTime());
	}

	class HoldView {
		TextView adress;
		TextView time;
	}

}
