// Stand-in for IndexableRecyclerView's me.yokeyword.indexablerv.SimpleHeaderAdapter (not served by
// any registry): fixed items shown above the indexed list, drawn by the list's own adapter.
package me.yokeyword.indexablerv;

import java.util.ArrayList;
import java.util.List;

public class SimpleHeaderAdapter<T extends IndexableEntity> {
    final IndexableAdapter<T> mAdapter;
    final String mIndex;
    final String mIndexTitle;
    final List<T> mDatas;

    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        mAdapter = adapter;
        mIndex = index;
        mIndexTitle = indexTitle;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }
}
