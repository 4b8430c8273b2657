/*
 * Displays fuzzy-search suggestions as list rows, each showing a keyword and its result count. The
 * base adapter calls initView once for each new row view, and that stores a holder in the view's
 * tag. bindView then reads the holder back from the tag for each data item.
 */
package com.prirator.yohobuy.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.search.model.FuzzySearch;

import java.util.List;

import cn.yohoutils.EfficientAdapter;

public class FuzzySearchAdapter extends EfficientAdapter<FuzzySearch.FuzzySearchData> {
    public FuzzySearchAdapter(Context context, List<FuzzySearch.FuzzySearchData> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fuzzysearch_list_item;
    }

    @Override
    protected void initView(View view) {
        ViewHolder holder = new ViewHolder();
        holder.vTextKeyWord = ((TextView) view.findViewById(R.id.search_keyword));
        holder.vTextResultNum = ((TextView) view.findViewById(R.id.search_result_num));
        view.setTag(holder);
    }

    @Override
    protected void bindView(View view, FuzzySearch.FuzzySearchData data, int position) {
        // A null entry is skipped, so the recycled row keeps whatever text it showed before.
        if (data == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.vTextKeyWord.setText(data.getKeyword());
        // A count of 12 is shown as "12 items".
        String str = data.getCount() + " items";
        holder.vTextResultNum.setText(str);
    }

    /**
     * Empties the shared data list in place and refreshes the list. Nothing happens if the list
     * was never set.
     */
    public void clean() {
        if (mDataList != null) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        private TextView vTextKeyWord;
        private TextView vTextResultNum;

        private ViewHolder() {
        }
    }
}
