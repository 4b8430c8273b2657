/*
 * Loads the top-level product categories in the background and shows them in a list. The host
 * activity supplies the handler for taps on a category. When the fragment is created and the
 * network is reachable, an AsyncTask fetches a list of Sort objects through SearchManager and
 * passes it to CategoryAdapter. Tapping "ALL" in the first row returns empty ids as the activity
 * result and finishes the activity. Tapping any other row sends the chosen Sort to the host
 * through OnSubCategroyListener. The fetched list is written on the worker thread and later read
 * by the click handler on the UI thread.
 */
package com.prirator.yohobuy.Activity.Search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Sort;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.Request.SearchManager;

import java.util.List;

/**
 * 选择分类 的一级分类
 */
public class SearchSelectFirstCategoryFragment extends Fragment {
    
    /**
     * 数据源
     */
    private List<Sort> mSortList;
    
    /**
     * Inflated in onCreateView. It can show the adapter before the request has returned.
     */
    private ListView vListView;
    
    /**
     * Created in onCreate with no data. It is filled only in onPostExecute, so the list is empty
     * until the request succeeds.
     */
    private CategoryAdapter mCatefroyAdapter;
    
    /**
     * Kept so that onDestroy can cancel the request and close its dialog.
     */
    private GetCategroyHierarchyTask getCategroyTask;
    
    private SearchManager mSearchManager;
    
    /**
     * Name of the row tapped most recently, overwritten on each click.
     */
    private String msortName;
    
    /**
     * Read once in onCreate and sent with the category request.
     */
    private String mGender = null;
    
    /**
     * The attached activity, set in onAttach. The click handler calls it without a null check.
     */
    OnSubCategroyListener mListener;
    
    /**
     * The host receives a Bundle with the chosen Sort under "parent_sort" and its name under
     * "msortName".
     */
    public interface OnSubCategroyListener {
        
        public void OnSubCategroy(Bundle cur);
        
    }
    
    /**
     * Fails attachment with a descriptive ClassCastException if the activity does not implement
     * the listener.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnSubCategroyListener)activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSubCategroyListener");
        }
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Looked up by name in the shared Manager registry and cast, so the registry must hold a
        // SearchManager under "SearchManager".
        mSearchManager = (SearchManager)Manager.get("SearchManager");
        
        mCatefroyAdapter = new CategoryAdapter(getActivity(), null);
        
        mGender = ConfigManager.getGenderString();
        
        // 请求一级分类的数据接口
        if (Utils.isNetworkAvailable(getActivity())) {
            // The request starts only when the network is available. Otherwise a toast is shown
            // and the list stays empty.
            getCategroyTask = new GetCategroyHierarchyTask();
            getCategroyTask.execute();
        }
        else {
            Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
        }
        
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_category, container, false);
        vListView = (ListView)v.findViewById(R.id.category_list);
        vListView.setAdapter(mCatefroyAdapter);
        setListeners();
        return v;
    }
    
    private void setListeners() {
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 进入二级分类
                Sort sort = mSortList.get(position);
                msortName = sort.getSort_name();
                // Both tests must pass. An "ALL" row in any other position takes the sub-category
                // path instead.
                if (position == 0 && "ALL".equals(msortName)) {
                    // 判断是否是一级分类的全部
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Empty strings under "msortId" and "msordName" tell the caller that every
                    // category was chosen.
                    bundle.putString("msortId", "");
                    bundle.putString("msordName", "");
                    intent.putExtras(bundle);
                    // The result must be set before finish() so that the caller receives it.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("parent_sort", sort);
                    bundle.putString("msortName", sort.getSort_name());
                    mListener.OnSubCategroy(bundle);
                }
            }
        });
    }
    
    public void onResume() {
        super.onResume();
        // The title view belongs to the host activity's layout, which must contain text_title. It
        // is reset on every resume.
        TextView vTitle = (TextView)getActivity().findViewById(R.id.text_title);
        vTitle.setText(getText(R.string.choose_category));
    }
    
    public void onPause() {
        super.onPause();
    }
    
    public void onDestroy() {
        if (getCategroyTask != null) {
            // With cancel(false), a running background call is not interrupted, but onPostExecute
            // is skipped, so the dialog has to be dismissed here.
            getCategroyTask.cancel(false);
            if (getCategroyTask.vProgressBar != null) {
                getCategroyTask.vProgressBar.dismiss();
            }
        }
        super.onDestroy();
    }
    
    /**
     * 异步加载请求一级分类
     */
    class GetCategroyHierarchyTask extends AsyncTask<Void, Void, Void> {
        
        private String mFields;
        
        private ProgressDialog vProgressBar;
        
        protected void onPreExecute() {
            super.onPreExecute();
            // Comma-separated field list sent with the request.
            mFields = "id,sort_name,sort_ico,parent_id";
            vProgressBar =
                    ProgressDialog.show(getActivity(),
                            "",
                            getResources().getString(R.string.data_loading));
            // Dismissing the dialog with back only closes it. The task keeps running.
            vProgressBar.setCancelable(true);
        }
        
        protected Void doInBackground(Void... v) {
            // Writes the shared list from the worker thread. onPostExecute and the click handler
            // read it later on the UI thread.
            mSortList = mSearchManager.getCategroyHierarchy(mFields, mGender);
            return null;
        }
        
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A null result leaves the adapter unchanged, but the dialog below is still closed.
            if (mSortList != null) {
                mCatefroyAdapter.setDataSource(mSortList);
            }
            if (vProgressBar != null) {
                vProgressBar.cancel();
            }
        }
        
    }
    
}
