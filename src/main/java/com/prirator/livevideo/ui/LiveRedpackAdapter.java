/*
 * Binds a list of coupon entities into RecyclerView rows of name, time and coupon name. The list
 * is held by reference and its size drives the row count.
 */
package com.prirator.livevideo.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.livevideo.R;
import com.prirator.livevideo.model.RedpckListEntity;
import com.prirator.livevideo.platform.ConfigManager;
import unnamed.FormatUtils;

import java.util.List;

public class LiveRedpackAdapter extends RecyclerView.Adapter<LiveRedpackAdapter.ViewHolder> {
	private List<RedpckListEntity> lists;

	public LiveRedpackAdapter(List<RedpckListEntity> lists) {
		this.lists = lists;
	}

	@Override
	public int getItemCount() {
		return lists.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		RedpckListEntity entity = lists.get(position);
		if (ConfigManager.getUser() != null && !TextUtils.isEmpty(ConfigManager.getUser().getCurrentNickName())) {
			holder.nameTv.setText(ConfigManager.getUser().getCurrentNickName());
		}
		// The creation time is rendered with the fixed pattern yyyy.MM.dd HH:mm:ss, for example
		// 2020.01.02 13:04:05.
		holder.timeTv.setText(FormatUtils.formatTimestamp("yyyy.MM.dd HH:mm:ss", entity.getCreateTime()));
		holder.redpackTv.setText(entity.getCouponName());
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_live_redrv_item, parent, false);
		return new ViewHolder(view);
	}

	/**
	 * Caches the three TextViews once per inflated row so binding skips repeated lookups.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView nameTv, timeTv, redpackTv;

		public ViewHolder(View view) {
			super(view);
			nameTv = (TextView) view.findViewById(R.id.live_red_rv_itemname);
			timeTv = (TextView) view.findViewById(R.id.live_red_rv_itemtime);
			redpackTv = (TextView) view.findViewById(R.id.live_red_rv_itemright);

		}

	}

}
