/*
 * Shows question titles, one text row each, with the same row layout, and wraps the caller's list
 * directly without copying it. mSize is computed once in the constructor and no method updates it.
 * getCount therefore stays fixed even if the caller later changes the list.
 */
package com.prirator.yohobuy.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.serverapi.model.OnlineServiceCategory;

import java.util.List;

import cn.cyretix.util.Logger;

public class OnlineDefQuestionListAdapter extends BaseAdapter {

	private static final String TAG = "OnlineDefQuestionListAdapter";
	private List<OnlineServiceCategory.Question> mList;
	private Context mContext;
	private int mSize;

	public OnlineDefQuestionListAdapter(Context ctx, List<OnlineServiceCategory.Question> list) {
		mContext = ctx;
		// Stores the caller's reference; a null list gives a count of 0, and then getView and
		// getItem are never asked for a row.
		mList = list;
		mSize = mList == null ? 0 : mList.size();
	}

	@Override
	public int getCount() {
		// Fixed at construction, so items the caller adds to the list later are not shown.
		return mSize;
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflate = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflate.inflate(R.layout.view_online_service_home_question_list_item, null);

			holder = new ViewHolder();
			holder.vQuestion = convertView.findViewById(R.id.online_service_question_list_item_question);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any error from a bad index or a null item is logged instead of thrown, and the row keeps
		// its previous text.
		try {
			holder.vQuestion.setText(mList.get(arg0).getTitle());
		}catch (Throwable t) {
			Logger.e(TAG, "getView error");
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView vQuestion;
	}
}
