/*
 * Lists promotions in a dialog anchored to the bottom of the screen, half the screen high and as
 * wide as the screen. onCreate sets up the window and finds the list view, so setSource, which
 * sets the adapter on that list, has to be called after the dialog is shown; before that the list
 * field is null. Rows with a non-zero id show an arrow. Tapping one logs an analytics event, opens
 * the promotion list screen for that id and dismisses the dialog, while rows with id 0 ignore
 * taps.
 */
package com.prirator.yohobuy.product.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.product.ui.PromotionListActivity;
import com.prirator.yohobuy.publicmodel.PromotionData;

import java.util.List;

public class PromotionDialog extends AlertDialog {
	private ListView vPromotionList;
	private List<PromotionData.Promotion> promotionList;
	private MyAdapter adapter;
	private int pos = -1;
	private Context mContext;

	public PromotionDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window mWindow = getWindow();
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.BottomDialog);
		setContentView(R.layout.dialog_product_coupon);
		WindowManager.LayoutParams lParams = mWindow.getAttributes();
		// The sizes are set on the window attributes after setContentView and are in pixels: half
		// the screen height and the full screen width.
		lParams.height = YohoBuyApplicationLike.SCREEN_H / 2;
		lParams.width = YohoBuyApplicationLike.SCREEN_W;
		mWindow.setAttributes(lParams);
		initView();
	}

	private void initView() {
		vPromotionList = (ListView) findViewById(R.id.list_layout);
		findViewById(R.id.list_title_tv).setVisibility(View.GONE);
		setListener();
	}

	private void setListener() {
		vPromotionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes promotionList directly. This matches the rows because setSource
				// fills the adapter from the same list.
				int proId = promotionList.get(position).getId();
				if (proId != 0) {
					Tracker.onEvent(mContext, "YB_GDS_DT_PROMOTION_LIST_C", new Object[] {
						"ACTIVITY_TYPE", promotionList.get(position).getPromotionType(),
						"ACTIVITY_ID", proId,
						"ACTIVITY_NM", promotionList.get(position).getPromotionTitle()});
					Intent intent = new Intent();
					// The id travels as a string, and the PromotionType extra is filled from the
					// promotion title.
					intent.putExtra("promotion_id", proId + "");
					intent.putExtra("PromotionType", promotionList.get(position).getPromotionTitle());
					intent.setClass(mContext, PromotionListActivity.class);
					mContext.startActivity(intent);
					dismiss();
				}
			}
		});
	}

	/**
	 * Keeps the list for click lookups and builds a new adapter holding the same items on each
	 * call.
	 */
	public void setSource(List<PromotionData.Promotion> promotionList) {
		this.promotionList = promotionList;
		adapter = new MyAdapter(getContext());
		adapter.appendToList(promotionList);
		vPromotionList.setAdapter(adapter);
	}

	public class MyAdapter extends AbstractBaseAdapter<PromotionData.Promotion> {

		public class Holder {
			TextView vLabel;
			TextView vInfo;
			ImageView vArrow;
		}

		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		protected View getExView(final int position, View convertView,
				ViewGroup parent) {
			// Holder caching: a recycled row reuses the child views found when it was first
			// inflated.
			Holder holder;
			PromotionData.Promotion data = mList.get(position);
			if (convertView == null) {
				holder = new Holder();
				// The row is inflated with a null parent and is returned to the ListView as is.
				convertView = LayoutInflater.from(PromotionDialog.this.getContext()).inflate(R.layout.item_product_promotion, null);
				holder.vLabel = (TextView) convertView.findViewById(R.id.item_promotion_label);
				holder.vInfo = (TextView) convertView.findViewById(R.id.item_promotion_info);
				holder.vArrow = (ImageView) convertView.findViewById(R.id.item_promotion_arrow);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.vLabel.setText(data.getPromotionType());
			holder.vInfo.setText(data.getPromotionTitle());
			// The arrow appears under the same non-zero id rule that makes a row clickable.
			if (data.getId() != 0) {
				holder.vArrow.setVisibility(View.VISIBLE);
			} else {
				holder.vArrow.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
