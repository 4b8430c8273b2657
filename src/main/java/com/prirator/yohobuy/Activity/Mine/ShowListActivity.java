/*
 * Shows the user's show-order (晒单) entries as a paged list and loads further pages on demand.
 * onResume resets to page 1 and starts a DownShowInfoTask. The scroll listener starts another task
 * for the next page once the last row is visible, as long as no load is running and more pages
 * remain. The task fetches a page from MineManager in the background and updates the shared list,
 * page number and more-pages flag. On the main thread it hands the list to ShowInfoAdapter and
 * switches between the list and the blank layout.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.util.Logger;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.Model.ShowInfo;
import com.prirator.yohobuy.Model.ShowInfoPage;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单列表
 */

public class ShowListActivity extends BaseActivity{
    private MineManager mMineManager = null;
    private ImageButton vBack = null;
    
    private List<ShowInfo> mShowInfoList = null;
    /**
     * Page number of the most recent request, counted from 1. The scroll listener and the task
     * both read and change it.
     */
    private int mCurPageNum = 1;
    private ListView vList = null;
    private ShowInfoAdapter mAdapter = null;
    /**
     * Set by the task from the total page count. It starts false, so scrolling cannot trigger a
     * load before the first page has arrived.
     */
    private boolean mHaveMore = false;//是否还有更多页
    /**
     * True from onPreExecute to onPostExecute. This stops the scroll listener from starting a
     * second task while one is still running.
     */
    private boolean mIsLoading = false; //是否正在加载 
    private View mFooterView = null;//尾部"加载更多"布局
    private View mHeaderView = null;//添加头部
    
    private LinearLayout vBlankLayout; // 空白页面
    private ImageView vBlankImage; // 空白页面图标
    private Button vTryRefresh; // 重新加载按钮
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_show);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        vBack = (ImageButton)findViewById(R.id.backbtn);
        
        vList = (ListView)findViewById(R.id.showlist);
        // The footer is added as not selectable. It stays until a load finds no further pages or
        // an empty list.
        mFooterView = this.getLayoutInflater().inflate(R.layout.view_load_more, null);
        vList.addFooterView(mFooterView, null, false);
        
        mHeaderView = this.getLayoutInflater().inflate(R.layout.view_showlist_head, null);
        // This single header shifts every adapter position by one, which onItemClick undoes by
        // subtracting 1.
        vList.addHeaderView(mHeaderView, null, false);
        
        vBlankLayout = (LinearLayout) findViewById(R.id.layout_blank); // 空白页
        vBlankImage = (ImageView) findViewById(R.id.image_blank);
        vTryRefresh = (Button) findViewById(R.id.tryrefreshbtn);
    }

    @Override
    protected void init() {
        
        // The manager is fetched by name from Manager only once and kept for later page requests.
        if(mMineManager == null)
            mMineManager = (MineManager)Manager.get("MineManager");
        
        // The list starts empty; the adapter later receives each new list through setDataSource in
        // onPostExecute.
        mShowInfoList = new ArrayList<ShowInfo>();
        
        mAdapter = new ShowInfoAdapter(getApplicationContext(), mShowInfoList);
        vList.setAdapter(mAdapter);
        
        
    }

    @Override
    protected void setListeners() {
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        vList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // 减去头部占用的位置
                position -= 1;
                // This bounds check also rejects the footer. For example, with 3 entries the
                // footer sits at position 4, becomes 3 after subtracting the header, and 3 <= size
                // 3 returns.
                if(mShowInfoList==null||mShowInfoList.size()<=position)
                    return;
                
                ShowInfo info = mShowInfoList.get(position);            
                
                if(info != null){
                    // Without a network connection a dialog is shown instead of opening the
                    // product page.
                    if (!yohoIsNetworkAvailable()) {
                        yohoNoNetDialogShow();
                    }else {
                        String mProductID = info.getmProductID();
                        
                        Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                        Bundle extras = new Bundle();
                        // Only the product id is passed, under the key "ProductID".
                        extras.putString("ProductID", mProductID);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }
                }
            }
        });
        
        vList.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount)
            {
                // totalItemCount includes the header and footer. With 10 entries it is 12, so
                // first visible 7 plus 5 visible rows equals 12 and triggers the next page.
                if(mIsLoading==false&&mHaveMore == true&&(firstVisibleItem+visibleItemCount == totalItemCount)){
                    // The page number is advanced before the task starts; if the request fails
                    // the task rolls it back, so the next load asks for the same page again.
                    mCurPageNum++;
                    new DownShowInfoTask().execute();
                }
            }});

        vTryRefresh.setOnClickListener(new View.OnClickListener() { // 重新连接
                    @Override
                    public void onClick(View v) {
                        // Retry keeps the current mCurPageNum instead of resetting it, shows the
                        // loading image and hides the retry button before fetching.
                        if (Utils.isNetworkAvailable(getApplicationContext())) {
                            setBlakLayoutStatus(2);
                            vList.setVisibility(View.VISIBLE);
                            new DownShowInfoTask().execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "无法连接到网络,请检查网络", Toast.LENGTH_SHORT).show();
                            setBlakLayoutStatus(1);
                        }
                    }
                });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from page 1 whenever the activity resumes, so changes made on other
        // screens show up. Without a network the list is hidden and the retry layout shown.
        if (yohoIsNetworkAvailable()) {
            setBlakLayoutStatus(2);
            vList.setVisibility(View.VISIBLE);
            mCurPageNum = 1;
            new DownShowInfoTask().execute();
        } else {
            setBlakLayoutStatus(1);
            vList.setVisibility(View.GONE);
        }
    }
    
    /**
     * 依据状态设置空白提醒页面的布局
     * 
     * @param state
     */
    private void setBlakLayoutStatus(int state) {
        // State 0 hides the blank layout, 1 shows the disconnected image with retry, 2 the loading
        // image, and 3 the empty-list image. Any other value changes nothing.
        switch (state) {
        case 1:
            // 断开连接
            vBlankLayout.setVisibility(View.VISIBLE);
            vBlankImage.setBackgroundResource(R.drawable.share_unlink);
            vTryRefresh.setVisibility(View.VISIBLE);
            break;
        case 2:
            // 加载状态
            vBlankLayout.setVisibility(View.VISIBLE);
            vBlankImage.setBackgroundResource(R.drawable.share_loading);
            vTryRefresh.setVisibility(View.GONE);
            break;
        case 0:
            // 取消加载状态
            vBlankLayout.setVisibility(View.GONE);
            break;
        case 3:
            // 空白状态
            vBlankLayout.setVisibility(View.VISIBLE);
            vBlankImage.setBackgroundResource(R.drawable.mine_show_null);
            vTryRefresh.setVisibility(View.GONE);
            break;
        default:
            break;

        }
    }
    
    private class DownShowInfoTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            mIsLoading = true;
        }        
        @Override
        protected Void doInBackground(Void... params) {
            
            // The request runs on the background thread for whatever page number is current when
            // the task reaches this line.
            ShowInfoPage showlist = mMineManager.getShowListInfo(mCurPageNum); 
            // The rollback applies only past page 1, so a failed first page leaves the number at
            // 1.
            if((showlist == null || showlist.getMyShowList() == null) && mCurPageNum > 1)
                mCurPageNum--;
            if(showlist != null){
                List<ShowInfo> myshowinfo = showlist.getMyShowList();
                
                if(myshowinfo !=null){
                    // If the reported total is 3, page 3 clears mHaveMore and page 2 sets it. A
                    // total of 0 also clears it.
                    if(showlist.getmTotalPageNum()<=mCurPageNum)
                        mHaveMore = false;
                    else{
                        mHaveMore = true;
                    }
                    
                    // Page 1 replaces the whole list, so a reload from onResume discards pages
                    // loaded earlier.
                    if(mCurPageNum == 1){
                        // The list from the response becomes the data source directly; later pages
                        // are appended into a copy of it.
                        mShowInfoList = myshowinfo;
                    }else{
                        // Each later page is added to the end, keeping server order across pages.
                        if(mShowInfoList == null)
                            mShowInfoList = new ArrayList<ShowInfo>();
                        else
                            mShowInfoList = new ArrayList<ShowInfo>(mShowInfoList);
                        
                        for(int i=0;i<myshowinfo.size();i++){
                            // Runs on the background thread on the copy, not on the list the
                            // adapter holds; setDataSource hands it over in onPostExecute.
                            mShowInfoList.add(mShowInfoList.size(), myshowinfo.get(i));
                        }              
                    }
                }
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result){
            // The adapter is always handed the current list here, because each loaded page swaps in
            // a new list instance that the adapter would not otherwise see.
            mAdapter.setDataSource(mShowInfoList);
            mIsLoading = false;
            // This branch runs for an empty list and also after a failed first page, since the
            // initial list is empty. In both cases the footer goes, the list is hidden and the
            // empty image appears.
            if(mShowInfoList == null||mShowInfoList.size() == 0)
            {
                vList.removeFooterView(mFooterView);
                vList.setVisibility(View.GONE);
                setBlakLayoutStatus(3);
            }
            else
            {
                vList.setVisibility(View.VISIBLE);                
                setBlakLayoutStatus(0);
            }
            
            // The footer is removed once no more pages are expected, including when a failed
            // response left mHaveMore false.
            if(mHaveMore == false)
                vList.removeFooterView(mFooterView);
        }
    }
    
    /**
     * 晒单列表适配器
     * 
     */
    public class ShowInfoAdapter extends EfficientAdapter<ShowInfo> {

        public ShowInfoAdapter(Context context, List<ShowInfo> list) {
            super(context, list);
        }

        /**
         * Caches a row's child views. initView stores it in the row's tag and bindView reads it
         * back, so lookups happen once per row view.
         */
        class ViewHolder {
            AsyncImageView vImage;
            TextView vProductName;
            TextView vInfo;
            TextView vHasShow;
            Button vShow;
            ImageView vOpen;
        }

        private ViewHolder holder;

        @Override
        protected int getItemLayout() {
            return R.layout.show_list_item;
        }

        @Override
        protected void initView(View v) {
            holder = new ViewHolder();

            holder.vImage = (AsyncImageView) v.findViewById(R.id.product_img);
            holder.vProductName = (TextView) v.findViewById(R.id.product_name);
            holder.vInfo = (TextView) v.findViewById(R.id.product_info);
            holder.vHasShow = (TextView) v.findViewById(R.id.hasshow);
            holder.vShow = (Button) v.findViewById(R.id.show);
            holder.vOpen = (ImageView) v.findViewById(R.id.open);

            // A focusable button inside a ListView row would take the item clicks. Making it
            // non-focusable keeps the row's onItemClick working.
            holder.vShow.setFocusable(false);
            
            v.setTag(holder);
        }

        @Override
        protected void bindView(View v, final ShowInfo data, int pos) {
            ViewHolder holder = (ViewHolder) v.getTag();

            if (data != null) {
                holder.vImage.setSource(data.getmDefaultPic(), R.drawable.default_loading, false);
                holder.vProductName.setText(data.getmProductName());
                
                boolean hasshow = false;
                // Only the exact string "1" counts as already shown. Any other value, including
                // null, shows the show button instead.
                if ("1".equals(data.getmIsExhibit())){
                    hasshow = true;
                }

                cn.cyretix.util.Logger.i("s", "info.getmCreateTime:  "+data.getmCreateTime());
                
                holder.vInfo.setVisibility(View.GONE);

                if (hasshow){
                    holder.vHasShow.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the button's space, so the row layout does
                    // not shift between the two states.
                    holder.vShow.setVisibility(View.INVISIBLE);
                    holder.vOpen.setVisibility(View.VISIBLE);
                    // When coins were returned the label reads 已返币 in red. Otherwise it reads 已晒
                    // in grey.
                    if("Y".equals(data.getIsReturnCoin())){
                        holder.vHasShow.setText("已返币");
                        holder.vHasShow.setTextColor(0XFFC20000);
                    }else{
                        holder.vHasShow.setText("已晒");
                        holder.vHasShow.setTextColor(0XFF888888);
                    }
                }
                else{
                    holder.vHasShow.setVisibility(View.GONE);
                    holder.vShow.setVisibility(View.VISIBLE);
                    holder.vOpen.setVisibility(View.VISIBLE); 
                    
                }

                // Row views are reused, so the listener is set on every bind. The new listener
                // captures the current row's data and replaces the old one.
                holder.vShow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (data != null) {
                            // 跳转到晒单页面
                            String mproductid = data.getmShowID();
                            String mproductname = data.getmProductName();
                            String mOrderID = data.getmOrderID();
                            String mErpProductSKN = data.getmProductID();
                            String mErpProductSKUID = data.getmSkuID();
                            
                            Intent intent = new Intent(getApplicationContext(), ShowSendActivity.class);
                            intent.putExtra("product_id", mproductid);
                            intent.putExtra("product_name", mproductname);
                            intent.putExtra("order_id", mOrderID);
                            intent.putExtra("erp_product_id", mErpProductSKN);
                            intent.putExtra("erp_sku_id", mErpProductSKUID);
                            startActivity(intent);

                        }

                    }
                });

            }

        }

    }
}
