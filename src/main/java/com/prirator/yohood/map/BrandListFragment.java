/*
 * Fragment showing the searchable brand list for the map screen. It talks to its host only through
 * a static Handler: what 1 carries a clicked brand's booth coordinates, name and floor; what 2
 * carries the two floor image URLs; what 3 reports a failed load. init wires the adapter and the
 * empty-result header, then starts an HttpStateTask whose callback loads through BrandMapSource
 * and feeds the adapter. filterBrands passes search text straight to the adapter.
 */
package com.prirator.yohood.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseListFragment;
import com.prirator.yohood.map.BrandMapResult.BrandEntry;
import com.prirator.yohood.map.BrandMapResult.BrandListData;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.HttpStateTask;

public class BrandListFragment extends BaseListFragment{

    /**
     * Static, so the handler set by the most recent newInstance call is the one every instance
     * sends to.
     */
    private static Handler handler = null;
    private View headerTip;
   
    public BrandListAdapter adapter;
    
    private BrandMapSource dataSource;
    
    public static BrandListFragment newInstance(Handler handler) {
        BrandListFragment f = new BrandListFragment();
        BrandListFragment.handler = handler;

        return f;
    }
    
    public BrandListFragment() {
        super(R.layout.map_brand_list_fragment);
       
    }

    @Override
    protected void init() {
        super.init();
        adapter = new BrandListAdapter(getActivity());
       
        // Shows the header tip when a search finds no brand and hides it otherwise. The null check
        // covers calls made before createHeaderView has run.
        adapter.setFilterListener(new BrandListAdapter.FilterListener() {
            @Override
            public void onFilterEmptyChanged(boolean empty) {
                if (headerTip != null) {
                    if (empty) {
                        showHeader();
                    } else {
                        hideHeader();
                    }
                }
            }
        });
       
        // The header is created, which sets headerTip, before the adapter is attached and loading
        // starts.
        listView.addHeaderView(createHeaderView());
        refreshView.setAdapter(adapter);
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        
        dataSource = new BrandMapLoader();
        loadBrands();
    }

    private View createHeaderView() {
        // headerTip is assigned here and hidden at once, so the tip stays invisible until a search
        // comes back empty.
        View view = LayoutInflater.from(context).inflate(R.layout.filter_empty_header_layout, null);
        headerTip = view.findViewById(R.id.filter_empty_header_tip);
        hideHeader();
        return view;
    }

    private void hideHeader() {
        headerTip.setVisibility(View.GONE);
    }

    private void showHeader() {
        headerTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks act only while filteredItems holds entries, and the entry is looked up in that
        // list rather than in the full list.
        if (adapter.filteredItems.size() == 0) {
            return;
        }
        // The value from getDataPosition is used as the index into filteredItems.
        int dataPosition = getDataPosition(position);
        BrandEntry entry = adapter.filteredItems.get(dataPosition);
        String floor = entry.getFloor();

        BrandEntry.BoothPosition booth = entry.getBooth();
        String brandName = entry.getName();
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        // When the booth or its X is missing, both coordinates are sent as "-10"; otherwise the
        // raw strings from the server are passed on unchanged.
        bundle.putString("scaleX", isPositionMissing(booth) ? "-10" : booth.getX());
        bundle.putString("scaleY", isPositionMissing(booth) ? "-10" : booth.getY());
        bundle.putString("brandName", brandName);
        bundle.putString("floor", floor);
        msg.setData(bundle);

        handler.sendMessage(msg);
    }
    
    private boolean isPositionMissing(BrandEntry.BoothPosition booth){
        return (booth == null ||booth.getX() ==null);
    }
    
    public void filterBrands(CharSequence text) {
        adapter.applyFilter(text);
    }
    
    /**
     * The task runs loadCallback: onInBackground loads through dataSource, and the success and
     * failure hooks pass the ApiResult on to showBrands or showError.
     */
    private void loadBrands() {
        new HttpStateTask.Builder(getActivity()).setListener(loadCallback).setStateView(stateView).setRefreshView(refreshView)
                .build().executeOnPool();
    }
    
    private AbstractTaskCallback loadCallback = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object... args) {
            return fetchBrands(args);
        }

        @Override
        public void onResultFail(Object arg) {
            showError((ApiResult) arg);
        }

        @Override
        public void onResultSuccess(Object arg) {
            showBrands((ApiResult) arg);
        }

        public ApiResult fetchBrands(Object... args) {
            return dataSource.loadBrandMap();
        }

        public void showBrands(ApiResult result) {
            BrandMapResult brandMapResult = (BrandMapResult) result;
            BrandListData data = brandMapResult.getData();
            // Nothing is sent to the handler when the result has no data object.
            if(null == brandMapResult || null == data){
                return;
            }
            int totalSize = data.getTotal();
            Message msg = new Message();
            msg.what = 2;
            
            // An empty image field falls back to a built-in default image for each floor. The two
            // URLs are joined with "@@@" into a single what=2 message object for the host to
            // split.
            String primary = TextUtils.isEmpty(brandMapResult.getData().getPrimaryImage()) ? "http://res.example/images/floor/4F.jpg" : brandMapResult.getData().getPrimaryImage();
            String second = TextUtils.isEmpty(brandMapResult.getData().getSecondaryImage()) ? "http://res.example/images/floor/1F.jpg" : brandMapResult.getData().getSecondaryImage();
            msg.obj = primary +  "@@@" + second;
            handler.sendMessage(msg);
            // The entries reach the adapter after the image message has been queued.
            adapter.addItems(brandMapResult.getData().getBooths());
            
        }
        
        public void showError(ApiResult result) {
            // A failure is signalled as an empty what=3 message with no details.
            handler.sendEmptyMessage(3);
        }
    };

}
