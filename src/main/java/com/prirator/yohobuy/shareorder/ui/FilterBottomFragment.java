/*
 * Shows the filter rows from the filter content provider in a horizontal draggable list, with
 * items sized from the screen space left under a square preview. A tap records selectedPosition,
 * marks a filter change as pending on PublishActivity and asks the activity to show that filter by
 * its enum name. A drop moves the row through FilterManager2, requeries, and keeps
 * selectedPosition on the same filter; drag state is forwarded to the activity.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.shareorder.provider.FilterContract;
import com.prirator.yohobuy.shareorder.widget.AdapterView;
import com.prirator.yohobuy.shareorder.widget.DragHListView;
import com.prirator.yohobuy.shareorder.widget.SlidingRelativeLayout;

import unnamed.ConfigurationManager;
import unnamed.FilterManager2;
import com.prirator.yohobuy.shareorder.adapter.FilterAdapter;

public class FilterBottomFragment extends Fragment {
    public Cursor cursor;
    private DragHListView listView;
    private FilterAdapter adapter;
    private PublishActivity publishActivity;
    private int itemHeight;
    public int selectedPosition = 0;
    private int listLeft;

    private View headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SlidingRelativeLayout slidingView = (SlidingRelativeLayout) inflater.inflate(R.layout.frag_filter_bottom, container, false);
        publishActivity = (PublishActivity) getActivity();
        listView = (DragHListView) slidingView.findViewById(R.id.filter_listview);
        headerView = slidingView.findViewById(R.id.blockview);
        //先留出头部位置

        itemHeight = (YohoBuyApplicationLike.SCREEN_H - YohoBuyApplicationLike.SCREEN_W - getResources().getDimensionPixelSize(R.dimen.filter_bottom_padding)
                - getResources().getDimensionPixelSize(R.dimen.item_height) * 2) / 2;
        // itemHeight, computed just above, is half of the screen height left after a square of
        // screen width, the bottom padding and two item heights; e.g. H 1920, W 1080, padding 40
        // and item 100 give (1920-1080-40-200)/2 = 300, and listLeft = 1080-150 = 930.
        listLeft = YohoBuyApplicationLike.SCREEN_W - (itemHeight / 2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        params.width = AppConfig.screenHeight * 2;
        params.height = itemHeight;
        headerView.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        params.height = itemHeight;
        listView.setLayoutParams(params);

        //第一次加载Fragment时执行一次
        if (ConfigurationManager.getInstance().getInt("show.prefs.filter.firstshow") == 0) {
            ConfigurationManager.getInstance().putInt("show.prefs.filter.firstshow", 1);
            publishActivity.initReceivers();
        }
        setupAdapter();
        bindListeners();
        return slidingView;
    }

    private void setupAdapter() {
        // The adapter starts with no cursor and empty column mappings; queryCursor then loads the
        // rows and swaps the cursor in.
        adapter = new FilterAdapter(itemHeight, publishActivity, publishActivity,
                R.layout.item_gallery, null,
                new String[]{}, new int[]{});
        listView.setAdapter(adapter);
        queryCursor(adapter.getQueryHandler(), null, true);
    }

    private void bindListeners() {
        listView.setDropListener(dropListener);
        listView.setOnLongListener(longListener);
        listView.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.middle_filter_listview_divider));
        listView.setCacheColorHint(getResources().getColor(R.color.text_white));
        listView.setSelector(R.color.text_white);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.getWidth();
                // Tapping the item that is already selected does nothing, so the activity is not
                // asked to reapply the same filter.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    publishActivity.filterPending = true;
                    adapter.notifyDataSetChanged();
                    // The enum_name column of the tapped row is what identifies the filter to the
                    // activity.
                    Cursor cursor = (Cursor) adapter.getItem(position);
                    String mEnumName = cursor.getString(cursor.getColumnIndex("enum_name"));
                    selectFilter(mEnumName, position);
                }
            }
        });
    }

    //用户点击选取滤镜后的操作
    private void selectFilter(String enumName, int position) {
        publishActivity.setMiddleImage(enumName, position);
    }

    private DragHListView.DropListener dropListener = new DragHListView.DropListener() {
        @Override
        public void onDrop(int from, int to) {
            // List positions are 0-based while FilterManager2 orders are 1-based, hence the +1.
            int fromOrder = from + 1;
            int toOrder = to + 1;
            // Keeps selectedPosition on the same filter: with selection 3, dragging 1 to 4 shifts
            // it to 2, dragging 5 to 2 shifts it to 4, and dragging 3 itself to 0 sets it to 0.
            if (from < selectedPosition && to >= selectedPosition) {
                selectedPosition -= 1;
            } else if (from > selectedPosition && to <= selectedPosition) {
                selectedPosition += 1;
            } else if (from == selectedPosition) {
                selectedPosition = to;
            }
            FilterManager2.getInstance().moveItem(fromOrder, toOrder);
            queryCursor(adapter.getQueryHandler(), null, true);
            adapter.notifyDataSetChanged();
        }
    };

    private DragHListView.LongPressListener longListener = new DragHListView.LongPressListener() {
        @Override
        public void onDragState(int state) {
            // State 0 means dragging. The same value goes to setVisibility, where 0 is
            // View.VISIBLE, so the header block shows while dragging and otherwise takes the
            // visibility that the state value denotes.
            int IS_DRAGGING = 0;
            if (state == IS_DRAGGING) {
                publishActivity.setFilterTopFlag(false);
            } else {
                publishActivity.setFilterTopFlag(true);
            }
            headerView.setVisibility(state);
            publishActivity.setMiddleState(state);
        }
    };

    public Cursor queryCursor(FilterAdapter.FilterQueryHandler queryHandler, String filter,
                              boolean requery) {
        // A null handler is rejected before any query. When requery is true and a cursor comes
        // back, it replaces the adapter's cursor; otherwise the caller gets the cursor without it
        // being installed.
        if (queryHandler == null) {
            throw new IllegalArgumentException();
        }
        String[] projection = new String[]{
                "_id",
                "drawable_name",
                "text_name",
                "enum_name",
                "order1"
        };
        Cursor cursor = queryHandler.doQuery(FilterContract.Filter.FilterContent.CONTENT_URI,
                projection, null, null, null, requery);
        if (cursor != null && requery) {
            updateCursor(cursor, false);
        }
        return cursor;
    }

    public void updateCursor(Cursor newCursor, boolean requery) {
        if (adapter != null) {
            adapter.changeCursor(newCursor);
        }
    }

    public FilterAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        selectedPosition = 0;
    }
}
