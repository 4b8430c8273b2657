/*
 * Shows online-service questions by their category name, one text row each, from a list the
 * adapter owns. The constructor and resetQuestionList copy the given items into mList and store
 * the count in mSize, which getCount returns. resetQuestionList replaces the contents and then
 * notifies the list view to rebind.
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

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

public class OnlineDefQuestionAdapter extends BaseAdapter {

	private static final String TAG = "OnlineDefQuestionAdapter";
	/**
	 * The adapter owns this list; items are copied in, so adding or removing items in the caller's
	 * list does not change the rows.
	 */
	private List<OnlineServiceCategory.Question> mList = new ArrayList<OnlineServiceCategory.Question>();
	private Context mContext;
	/**
	 * Cached count that getCount returns; it must be recomputed after every change to mList, or
	 * getCount and getItem will disagree.
	 */
	private int mSize;

	public OnlineDefQuestionAdapter(Context ctx, List<OnlineServiceCategory.Question> list) {
		mContext = ctx;
		// The argument must not be null, because addAll on a null collection throws.
		mList.addAll(list);
		mSize = mList == null ? 0 : mList.size();
	}

	@Override
	public int getCount() {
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
			holder = (ViewHolder) convertView .getTag();
		}
		// A failure while binding is only logged, so a recycled row may keep the text it had
		// before.
		try {
			holder.vQuestion.setText(mList.get(arg0).getCategory_name());
		}catch (Throwable t) {
			Logger.e(TAG, "getView error");
		}
		return convertView;
	}

	class ViewHolder {
		private TextView vQuestion;
	}

	public void resetQuestionList(List<OnlineServiceCategory.Question> list) {
		try {
			mList.clear();
		}catch (Throwable t) {
			Logger.e(TAG, "clear list error");
		}
		// Here too the argument must be non-null; mSize is recomputed before notifying so the
		// rebind sees the new count.
		mList.addAll(list);
		mSize = mList == null ? 0 : mList.size();
		notifyDataSetChanged();
	}
}
