/*
 * Shows the country and area code list and returns the chosen item's name and code to the caller
 * through setResult. The list is first filled from a cached serialized file, then refreshed from
 * the server on a background pool. A loading dialog appears only when no cached list was read. A
 * successful refresh replaces the list, updates the adapter and rewrites the cache file, so the
 * next opening starts from the newest list.
 */
package com.prirator.yohobuy.loginandregister.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.prirator.AppConfig;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.AreaList;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import cn.yohoutils.StorageUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.LoadingDialogStyle;
import unnamed.TitleAdapter;

/**
 * 国家和地区列表页
 * 
 */
public class CountriesAndAreasActivity extends BaseActivity {

    private ListView countryListView;
    /**
     * Backing list for the adapter and for the click handler's index; it starts from the cache and
     * is replaced after a successful refresh.
     */
    private List<AreaList.Area> countries;
    private TitleAdapter countryAdapter;
    private ImageButton backButton;
    protected LayoutInflater layoutInflater;

    public CountriesAndAreasActivity() {
        super(2130968621);
    }

    /*
     * (non-Javadoc)
     * @see com.prirator.yohobuy.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
     * (non-Javadoc)
     * @see com.prirator.yohobuy.base.BaseActivity#initViews()
     */
    @Override
    protected void initViews() {
        layoutInflater = LayoutInflater.from(getApplicationContext());
        countryListView = (ListView)findViewById(2131755377);
        backButton = (ImageButton)findViewById(2131755375);
    }

    /*
     * (non-Javadoc)
     * @see com.prirator.yohobuy.base.BaseActivity#bindListeners()
     */
    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes countries, the list handed to the adapter;
                // AssociatePhoneActivity reads "countryName" and "countryCode" from these extras.
                Intent intent = new Intent();
                // 回传选中的国家名称和区号
                Bundle bundle = new Bundle();
                bundle.putString("countryName", countries.get(position).getName());
                bundle.putString("countryCode", countries.get(position).getArea());
                intent.putExtras(bundle);
                CountriesAndAreasActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see com.prirator.yohobuy.base.BaseActivity#initData()
     */
    @Override
    protected void initData() {
        // The cached list is read first so the page can show data before the network replies; when
        // the read yields null, onPageShown shows the loading dialog.
        countries = (ArrayList<AreaList.Area>)StorageUtil.FileToObject(AppConfig.downloadDir + "country_and_areas.bin");
        onPageShown();
        countryAdapter = new TitleAdapter(this, countries);
        countryListView.setAdapter(countryAdapter);
    }

    private void onPageShown() {
        // The loading dialog is shown only when nothing is cached; the refresh request runs either
        // way.
        if (countries == null) {
            showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        }
        new HttpStateTask.Builder(this)//
                .setListener(loadCallback)//
                .build()
                .executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> loadCallback = new AbstractTaskCallback() {

        @Override
        public void onResultFail(Object result) {
            handleFail((ApiResult)result);
        }

        @Override
        public void onResultSuccess(Object result) {
            handleSuccess((ApiResult)result);
        }

        // Errors leave whatever list is already shown; only the dialog is hidden and a message is
        // shown.
        @Override
        public void onResultExcepiton() {
            hideLoading();
            showLongToast("服务器出问题了");
        }

        @Override
        public void onInvalidNetWork() {
            hideLoading();
            showLongToast(getResources().getString(2131297630));
        }

        @Override
        public Object onInBackground(Object... arg0) {
            return ApiServiceFactory.getOrderApi().getPendingOrders();

        }

        // A null data list keeps the current items; otherwise the list is swapped in, the adapter
        // is updated, and the same cache path is rewritten for the next opening.
        public void handleSuccess(ApiResult result) {
            hideLoading();
            AreaList areaList = (AreaList)result;
            List<AreaList.Area> data = areaList.getData();
            if (data != null) {
                countries = data;
                countryAdapter.setItems(countries);
                String fileName = AppConfig.downloadDir + "country_and_areas.bin";
                StorageUtil.SerializeToFile(countries, fileName);
            }
        }

        public void handleFail(ApiResult result) {
            hideLoading();
            showLongToast(result.getMessage());
        }
    };
}
