/*
 * Opens a sub filter page that runs the "YH_ProductListRNView" module with the filter type and
 * filter map taken from the intent. onPageShown reads the "type" string and the "params" map
 * extras, and picks the page title from the map's own numeric "type" entry. initReceivers puts
 * filterType and filterParams into the launch Bundle as "type" and "filterSubMap". It sends
 * whatever the two fields hold when it runs: a null type and an empty map until onPageShown has
 * read the intent.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;

import java.util.HashMap;

public class RNProductListSubFilterActivity extends BaseRNActivity {
    /**
     * Starts as an empty map so the launch Bundle never carries a null before the intent has been
     * read.
     */
    private HashMap<String, Object> filterParams = new HashMap<String, Object>();
    private String filterType;

    public RNProductListSubFilterActivity() {
        super(R.layout.activity_brand_index);
    }

    @Override
    protected void onPageShown() {
        // Any exception is swallowed here, for example a missing "params" extra or a non-numeric
        // type, and the title is then left as it was.
        try {
            if(getIntent() != null) {
                filterType = getIntent().getStringExtra("type");
                filterParams = (HashMap<String, Object>) getIntent().getSerializableExtra("params");

                TextView titleView = (TextView) findViewById(R.id.top_title_textview);
                // The map's "type" entry is parsed as an int; for example, "2" selects the price
                // title. Values outside 0 to 10 match no case and leave the title unchanged.
                switch (Integer.parseInt(filterParams.get("type").toString())) {
                case 0:
                    titleView.setText(getResources().getString(R.string.product_list_filter_size));
                    break;
                case 1:
                    titleView.setText(getResources().getString(R.string.product_list_filter_color));
                    break;
                case 2:
                    titleView.setText(getResources().getString(R.string.product_list_filter_price));
                    break;
                case 3:
                    titleView.setText(getResources().getString(R.string.product_list_filter_discount));
                    break;
                case 4:
                    titleView.setText(getResources().getString(R.string.product_list_filter_sport));
                    break;
                case 5:
                    titleView.setText(getResources().getString(R.string.product_list_filter_popular));
                    break;
                case 6:
                    titleView.setText(getResources().getString(R.string.product_list_filter_theme));
                    break;
                case 7:
                    titleView.setText(getResources().getString(R.string.product_list_filter_sex));
                    break;
                case 8:
                    titleView.setText(getResources().getString(R.string.product_list_filter_season));
                    break;
                case 9:
                    titleView.setText(getResources().getString(R.string.product_list_filter_brand));
                    break;
                case 10:
                    titleView.setText(getResources().getString(R.string.product_list_filter_texture));
                    break;
                }
            }
        } catch(Exception e) {

        }
    }

    @Override
    protected boolean isShareEnabled() {
        // Turns off the base activity's share feature for this page.
        return false;
    }

    @Override
    protected void initReceivers() {
        // 准备参数
        Bundle args = new Bundle();
        args.putString("host", ApiConfig.Endpoints.apiBase);
        args.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        args.putString("channel", AppConfig.getPlusChannel());

        //启动react页面
        args.putString("type", filterType);
        // The whole filter map is serialized into the Bundle so the React screen receives the same
        // entries the intent brought.
        args.putSerializable("filterSubMap", filterParams);
        reactRootView.startReactApplication(reactInstanceManager, "YH_ProductListRNView", args);
        contentLayout.addView(reactRootView);
    }
}
