// Stand-in for IndexableRecyclerView's me.yokeyword.indexablerv.IndexableLayout (not served by any
// registry): a list that shows the header items first, then the adapter's items grouped and sorted
// by their index, each group under its index title; a tap on an item or a title calls the adapter's
// listener. The side index bar of the library is not drawn. a(boolean) (an obfuscated configuration
// call whose real name is not known) and setOverlayStyle_Center() (the letter shown while the index
// bar is touched) have no effect visible in the app; they are accepted.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Groups each item under the upper-cased first character of getFieldIndexBy, with null or empty
 * going under "#", and keeps list order within a group. Unlike the library, which turns Chinese
 * text into pinyin, calls setFieldPinyinIndexBy and files non-letters under "#", this stub
 * converts nothing, so a Chinese name or a digit forms a group of its own.
 */
public class IndexableLayout extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private IndexableAdapter mAdapter;
    private final List<SimpleHeaderAdapter> mHeaders = new ArrayList<SimpleHeaderAdapter>();
    /** One row each: a String is an index title, anything else an item. */
    private final List<Object> mRows = new ArrayList<Object>();
    private final List<Integer> mOriginalPositions = new ArrayList<Integer>();
    private final List<Boolean> mGroupTails = new ArrayList<Boolean>();
    private final Rows mRowsAdapter = new Rows();

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.setAdapter(mRowsAdapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void a(boolean enabled) {
    }

    public void setOverlayStyle_Center() {
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.mLayout = this;
        rebuild();
    }

    public <T extends IndexableEntity> void addHeaderAdapter(SimpleHeaderAdapter<T> header) {
        mHeaders.add(header);
        rebuild();
    }

    void rebuild() {
        mRows.clear();
        mOriginalPositions.clear();
        mGroupTails.clear();
        if (mAdapter == null) {
            mRowsAdapter.notifyDataSetChanged();
            return;
        }
        for (SimpleHeaderAdapter header : mHeaders) {
            if (header.mIndexTitle != null) {
                addRow(header.mIndexTitle, -1, false);
            }
            addGroup(header.mDatas, null);
        }
        List<?> items = mAdapter.mDatas;
        Map<String, List<Object>> groups = new TreeMap<String, List<Object>>();
        Map<Object, Integer> positions = new java.util.IdentityHashMap<Object, Integer>();
        for (int i = 0; i < items.size(); i++) {
            IndexableEntity entity = (IndexableEntity) items.get(i);
            String index = entity.getFieldIndexBy();
            index = index == null || index.length() == 0 ? "#" : index.substring(0, 1).toUpperCase();
            List<Object> group = groups.get(index);
            if (group == null) {
                group = new ArrayList<Object>();
                groups.put(index, group);
            }
            group.add(entity);
            positions.put(entity, i);
        }
        for (Map.Entry<String, List<Object>> group : groups.entrySet()) {
            addRow(group.getKey(), -1, false);
            addGroup(group.getValue(), positions);
        }
        mRowsAdapter.notifyDataSetChanged();
    }

    private void addGroup(List<?> group, Map<Object, Integer> positions) {
        for (int i = 0; i < group.size(); i++) {
            Object item = group.get(i);
            Integer original = positions == null ? null : positions.get(item);
            addRow(item, original == null ? -1 : original, i == group.size() - 1);
        }
    }

    private void addRow(Object row, int originalPosition, boolean groupTail) {
        mRows.add(row);
        mOriginalPositions.add(originalPosition);
        mGroupTails.add(groupTail);
    }

    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return mRows.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? mAdapter.onCreateTitleViewHolder(parent) : mAdapter.onCreateContentViewHolder(parent);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Object row = mRows.get(position);
            if (row instanceof String) {
                mAdapter.onBindTitleViewHolder(holder, (String) row);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdapter.mTitleClickListener != null) {
                            mAdapter.mTitleClickListener.onItemClick(v, holder.getAdapterPosition(), (String) row);
                        }
                    }
                });
            } else {
                mAdapter.onBindContentViewHolder(holder, (IndexableEntity) row, mGroupTails.get(position));
                final int original = mOriginalPositions.get(position);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdapter.mContentClickListener != null) {
                            mAdapter.mContentClickListener.onItemClick(v, original, holder.getAdapterPosition(), row);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
