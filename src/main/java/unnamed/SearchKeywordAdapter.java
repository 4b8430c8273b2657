/*
 * Backs a keyword suggestion list in which each row shows a keyword and its match count.
 * getLayoutResId supplies the row layout, initViewHolder stores the row's two text views in the
 * view tag, and bindView reads them back to fill each row.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirator.yohobuy.search.model.SearchResult;

import java.util.List;

/**
 * 搜索关键字提示框适配器
 */
public class SearchKeywordAdapter extends BaseListAdapter2<SearchResult.Keyword> {
    
    public SearchKeywordAdapter(Context context, List<SearchResult.Keyword> items) {
        super(context, items);
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.search_keyword_item;
        
    }
    
    @Override
    protected void initViewHolder(View convertView) {
        KeywordViewHolder holder = new KeywordViewHolder();
        holder.keywordView = (TextView) convertView.findViewById(R.id.keyword);
        holder.countView = (TextView) convertView.findViewById(R.id.count);
        convertView.setTag(holder);
    }
    
    @Override
    protected void bindView(View convertView, SearchResult.Keyword item, int position) {
        if(item != null) {
            KeywordViewHolder holder = (KeywordViewHolder) convertView.getTag();
            holder.keywordView.setText(item.getKeyword());
            // The count is followed by the literal text " items", so 12 shows as "12 items".
            holder.countView.setText(item.getCount() + " items");
        }
    }
    
    public void clearItems() {
        // Empties the held list in place and refreshes; with a null list nothing happens.
        if(items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }
    
    private class KeywordViewHolder {
        private TextView keywordView;
        private TextView countView;
    }
}
