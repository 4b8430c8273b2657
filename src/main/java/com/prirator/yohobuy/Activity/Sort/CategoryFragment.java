/*
 * Shows a two-column grid of product categories, fetched on a background AsyncTask from a
 * SortManager and also serialized to a cache file. onCreate checks connectivity and starts the
 * fetch before onCreateView has inflated the grid and blank panel. onPostExecute stores the result
 * in mSortList, switches the blank panel and feeds the adapter. bindView then sizes each cell from
 * mSortList, and a tap indexes the same list to open SortActivity. The blank panel switches
 * between loading, no-network and no-data states, and its retry button starts a fresh fetch.
 */
package com.prirator.yohobuy.Activity.Sort;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cyretix.util.Logger;
import cn.yohoutils.StorageUtil;
import cn.yohoutils.SystemUtil;

import com.prirator.R;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Sort;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.SortManager;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;
import com.prirator.yohobuy.YohoBuyApplication;

import java.util.List;

public class CategoryFragment extends Fragment implements View.OnClickListener {

    private GridView mCategory = null;
    private CategoryAdapter mAdapter = null;
    /**
     * Set only in onPostExecute, and only to a non-empty list; the cell sizing in bindView and the
     * item click handler both read it.
     */
    private List<Sort> mSortList = null;
    private ImageView vBlankImage;
    private LinearLayout vBlankLayout;
    private Button vTryRefresh;
    private SortManager mSortManager = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager is looked up by key once and kept, but its context is reset to the
        // application context on every onCreate.
        if (mSortManager == null) {
            mSortManager = (SortManager) Manager.get("SortManager");
        }
        mSortManager.setContext(getActivity().getApplicationContext());
        mAdapter = new CategoryAdapter(getActivity(), null);

        // Because the list is assigned only after a load finishes, the adapter gets data here only
        // when an earlier load already filled mSortList.
        if (mSortList != null && mSortList.size() != 0) {
            mAdapter.setDataSource(mSortList);
        }

        // The fetch starts here, before the views exist; offline, only a toast appears, and
        // onCreateView later shows the no-network state.
        if (yohoIsNetworkAvailable()) {
            new CategoryInfoTask().execute();
        } else {
            Toast.makeText(getActivity().getApplication(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_all, container, false);

        mCategory = (GridView) view.findViewById(R.id.grid_list);
        vBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        vBlankImage = (ImageView) view.findViewById(R.id.image_blank);
        vTryRefresh = (Button) view.findViewById(R.id.tryrefreshbtn);
        // Each tap re-checks connectivity, so the retry button either starts a new task with the
        // loading image or stays in the no-network state.
        vTryRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yohoIsNetworkAvailable()) {
                    setBlakLayoutStatus(2);
                    new CategoryInfoTask().execute();
                } else {
                    setBlakLayoutStatus(1);
                    Toast.makeText(getActivity().getApplication(), R.string.net_work_error, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        mCategory.setFocusable(true);
        mCategory.setFocusableInTouchMode(true);
        mCategory.requestFocus();
        mCategory.setAdapter(mAdapter);
        mCategory.setOnItemClickListener(new ItemClickListener());

        // The initial panel mirrors the check in onCreate: loading if a task was started,
        // no-network with the retry button otherwise.
        if (yohoIsNetworkAvailable()) {
            setBlakLayoutStatus(2);
        } else {
            setBlakLayoutStatus(1);
        }
        return view;
    }

    // 0: hidden, 1: no network, 2: loading, 3: no data
    private void setBlakLayoutStatus(int status) {
        switch (status) {
            case 0:
                vBlankLayout.setVisibility(View.GONE);
                break;
            case 1:
                vBlankLayout.setVisibility(View.VISIBLE);
                vBlankImage.setBackgroundResource(R.drawable.share_unlink);
                vTryRefresh.setVisibility(View.VISIBLE);
                break;
            case 2:
                vBlankLayout.setVisibility(View.VISIBLE);
                vBlankImage.setBackgroundResource(R.drawable.share_loading);
                vTryRefresh.setVisibility(View.GONE);
                break;
            case 3:
                vBlankLayout.setVisibility(View.VISIBLE);
                vBlankImage.setBackgroundResource(R.drawable.mine_address_null);
                vTryRefresh.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Returns true only when an active network exists, reports itself connected and is in state
     * CONNECTED; a null manager or no active network gives false.
     */
    protected boolean yohoIsNetworkAvailable() {
        ConnectivityManager cwjManager = (ConnectivityManager) getActivity().getSystemService(
                Activity.CONNECTIVITY_SERVICE);
        if (cwjManager != null) {
            NetworkInfo info = cwjManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Cells are built from fragment_sort_gridview; initView and bindView share views through a
     * ViewHolder kept in the cell's tag.
     */
    class CategoryAdapter extends EfficientAdapter<Sort> {

        public CategoryAdapter(Context context, List<Sort> dataList) {
            super(context, dataList);
        }

        @Override
        protected int getItemLayout() {
            return R.layout.fragment_sort_gridview;
        }

        @Override
        protected void initView(View v) {
            ViewHolder holder = new ViewHolder();
            holder.vLogo = (AsyncImageView) v.findViewById(R.id.category_logo);
            holder.vlayout = (RelativeLayout) v.findViewById(R.id.relayout);
            v.setTag(holder);
        }

        @Override
        protected void bindView(View v, Sort data, int pos) {
            ViewHolder holder = (ViewHolder) v.getTag();
            if (data != null) {
                String categoryId = data.getId();
                // Vertical space left for the grid after the status bar, title bar and navigation
                // bar heights are taken off the screen height.
                final int showHeight = YohoBuyApplication.SCREEN_H
                        - (YohoBuyApplication.StatusBarHeight + YohoBuyApplication.TitleHeight + YohoBuyApplication.NavigationBarHeight);
                if (mSortList != null) {
                    // Rows for two columns, rounded up: 10 items give (9/2)+1 = 5 rows and 4
                    // dividers, so each cell is (showHeight - 4*divHeight)/5 - 1 pixels high.
                    int row = ((mSortList.size() - 1) / 2) + 1;
                    int divNum = row - 1;
                    int divHeight = SystemUtil.dip2px(getActivity(), 1.5f);
                    int h_item = (showHeight - divNum * divHeight) / row - 1;
                    // Two columns share one divider, so each cell gets half of the screen width
                    // minus that divider.
                    int w_item = (YohoBuyApplication.SCREEN_W - divHeight) / 2;
                    holder.vlayout.setLayoutParams(new RelativeLayout.LayoutParams(w_item, h_item));
                    // The icon is a local drawable chosen by the fixed ids "1" to "10", passed
                    // with an empty source string; any other id makes no setSource call.
                    if (("1").equals(categoryId)) {
                        holder.vLogo.setSource("", R.drawable.sort_category_waist_ico, false);
                    } else if (("2").equals(categoryId)) {
                        holder.vLogo.setSource("", R.drawable.sort_category_coat_ico, false);
                    } else if (("3").equals(categoryId)) {
                        holder.vLogo.setSource("", R.drawable.sort_category_pants_ico, false);
                    } else if (("4").equals(categoryId)) {
                        holder.vLogo.setSource("", R.drawable.sort_category_skirt_ico, false);
                    } else if (("5").equals(categoryId)) {
                        holder.vLogo.setSource("", R.drawable.sort_category_underwear_ico, false);
                    } else if (("6").equals(categoryId)) {
                        holder.vLogo.setSource("", R.drawable.sort_category_shoes_ico, false);
                    } else if (("7").equals(categoryId)) {
                        holder.vLogo.setSource("", R.drawable.sort_category_bags_ico, false);
                    } else if (("8").equals(categoryId)) {
                        holder.vLogo.setSource("", R.drawable.sort_category_decortions_ico, false);
                    } else if (("9").equals(categoryId)) {
                        holder.vLogo.setSource("", R.drawable.sort_category_makeup_ico, false);
                    } else if (("10").equals(categoryId)) {
                        holder.vLogo.setSource("", R.drawable.sort_category_home_ico, false);
                    }

                }

            }

        }

        private class ViewHolder {
            private AsyncImageView vLogo;
            private RelativeLayout vlayout;
        }
    }

    /**
     * Fetches the category list off the UI thread, caches it to disk, then updates the grid and
     * panel in onPostExecute on the UI thread.
     */
    private class CategoryInfoTask extends AsyncTask<Void, Void, Void> {

        private List<Sort> mLoadedList = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Passes the requested field names as one comma-separated string.
            mLoadedList = mSortManager.getSortInfo("id,sort_name,sort_ico,parent_id");
            if (mLoadedList != null) {
                cn.cyretix.util.Logger.i("12", "mSortList:" + mLoadedList);
                // The cache file sits under ConfigManager.YOHOBUY_ROOT and is written only when
                // the fetch returned a list, even an empty one.
                String cacheFile = ConfigManager.YOHOBUY_ROOT + "categoryBoyList.bin";
                if (mLoadedList != null) {
                    StorageUtil.SerializeToFile(mLoadedList, cacheFile);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A null or empty result shows the no-data state with retry and keeps the previous
            // mSortList; a non-empty result replaces it and hides the panel.
            if (mLoadedList != null && mLoadedList.size() != 0) {
                mSortList = mLoadedList;
                setBlakLayoutStatus(0);
                mAdapter.setDataSource(mSortList);
            } else {
                setBlakLayoutStatus(3);
            }
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // The grid position indexes mSortList directly; the adapter received that same list in
            // onPostExecute, so positions match.
            bundle.putString("categoryId", mSortList.get(position).getId());
            bundle.putString("categoryName", mSortList.get(position).getSort_name());
            // The category id and name travel to SortActivity under the keys "categoryId" and
            // "categoryName".
            Intent intent = new Intent(getActivity(), SortActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

}
