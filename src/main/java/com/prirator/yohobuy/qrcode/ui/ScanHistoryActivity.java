/*
 * Lists the saved scan history from the LitePal table, newest id first, and reopens an entry when
 * it is tapped. onCreate binds the buttons, prepares the list view and then loads the rows into
 * HistoryAdapter. The clear button deletes all rows after a confirmation dialog. ItemClickHandler
 * opens product detail for scan type "1". For scan type "2" it turns a search query string into a
 * parameter map for SearchResultActivity.
 */
package com.prirator.yohobuy.qrcode.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.qrcode.model.HistoryProduct;
import com.prirator.yohobuy.search.ui.SearchResultActivity;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseListAdapter2;
import unnamed.DbConnector;
import cn.cyretix.util.Logger;
import unnamed.PageTracker;
import org.litepal.crud.DataSupport;

/**
 * @describe 扫一扫历史
 */
public class ScanHistoryActivity extends ListActivity implements View.OnClickListener {
    private ImageButton backButton;
    private ImageButton clearButton;

    private HistoryAdapter adapter;
    private ListView listView;
    /**
     * The list that loadHistory queries. The adapter is later given null on clear, while this
     * field keeps the old rows.
     */
    List<HistoryProduct> historyProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_history);
        initViews();
        // setupListView must run before loadHistory, because loadHistory sets the adapter on
        // listView.
        setupListView();
        loadHistory();
    }

    private void setupListView() {
        // Called before the first DataSupport query in loadHistory. Its return value is not used.
        DbConnector.getDatabase();
        listView = getListView();
        listView.setOnItemClickListener(new ItemClickHandler());
    }

    private void loadHistory() {
        // "id desc" puts the most recently saved record first, as CaptureActivity saves one per
        // successful product lookup.
        historyProducts = DataSupport.order("id desc").find(HistoryProduct.class);
        adapter = new HistoryAdapter(this, null);
        // With no rows, the clear button is hidden. The adapter still receives the empty or null
        // list.
        if (historyProducts == null || historyProducts.size() == 0) {
            clearButton.setVisibility(View.GONE);
        }
        adapter.setItems(historyProducts);
        listView.setAdapter(adapter);
    }

    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        clearButton = (ImageButton) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();

                break;
            case R.id.btn_clear:
                new AlertDialog.Builder(this)
                        .setTitle("清除历史记录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // All rows are deleted first. Then the adapter is emptied and the
                                // button hidden, so the screen matches the emptied table.
                                DataSupport.deleteAll(HistoryProduct.class);
                                adapter.setItems((List<HistoryProduct>) null);
                                clearButton.setVisibility(View.GONE);


                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.INSTANCE.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.INSTANCE.onPause(this);
    }

    /***
     * 历史列表点击事件
     */
    class ItemClickHandler implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HistoryProduct hs = adapter.getItem(position);
            if (hs != null) {
                // Scan type "1" is the value CaptureActivity.buildHistoryProduct writes for a
                // product found by SKN. The saved id and SKN are passed on under the same keys
                // that ProductDetailActivity is started with elsewhere.
                if ("1".equals(hs.getScan_type())) {
                    Intent intent = new Intent(ScanHistoryActivity.this, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    Logger.d("dev", "ProductId:" + hs.getProductId() + "ProductSKN():" + hs.getProductSKN());
                    bundle.putString("ProductID", hs.getProductId());
                    bundle.putString("ProductSKN", hs.getProductSKN());
                    intent.putExtras(bundle);
                    ScanHistoryActivity.this.startActivity(intent);
                } else if ("2".equals(hs.getScan_type())) {

                    // The text checked for the search address is the scan type value itself.
                    String url = hs.getScan_type();
                    if (url.contains("www.yohobuy.com/search?")) {

                        int index = url.indexOf("?");
                        if (0 <= index) {

                            url = url.substring(index + 1);
                        }
                        // Example: "q=red+shoe&sort=1" gives q to "red,shoe" and sort to "1". Each
                        // '+' becomes a comma, and a repeated key keeps its last value.
                        String[] pairs = url.split("&");

                        Map<String, String> map = new HashMap<String, String>();

                        if (null != pairs && pairs.length > 0) {
                            for (int i = 0; i < pairs.length; i++) {
                                String string = pairs[i];
                                index = string.indexOf("=");
                                String key = string.substring(0, index);
                                String value = string.substring(index + 1);
                                value = value.replace('+', ',');

                                map.put(key, value);
                            }
                            // "gender" is set after parsing, so it overrides any gender value
                            // taken from the query.
                            map.put("gender", "1,2,3");
                            Bundle bundle = new Bundle();
                            // HashMap is Serializable, so the whole map travels in the bundle
                            // under "map_parms".
                            bundle.putSerializable("map_parms", (Serializable) map);

                            Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {

                            ToastHelper.makeTextRes(getApplicationContext(), R.string.scan_error_logic, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * 历史列表适配器
     */
    private class HistoryAdapter extends BaseListAdapter2<HistoryProduct> {
        public HistoryAdapter(Context context, List<HistoryProduct> favcomments) {
            super(context, favcomments);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_product_history_item;
        }

        @Override
        public long getItemId(int positon) {
            // Every row reports id 0. Clicks therefore look the row up by position through
            // adapter.getItem, not by id.
            return 0;
        }

        @Override
        protected void initViewHolder(View view) {
            ViewHolder holder = new ViewHolder();
            holder.timeView = (TextView) view.findViewById(R.id.scn_hs_tit);
            holder.productImage = (YohobuyImageView) view.findViewById(R.id.scn_hs_img);
            // The same default drawable serves as both the loading placeholder and the failure
            // image.
            holder.productImage.setPlaceHolderImage(R.drawable.product_default_icon_big);
            holder.productImage.setFailureImage(R.drawable.product_default_icon_big);
            view.setTag(holder);
        }

        @Override
        protected void bindView(View view, HistoryProduct data, int position) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // A null item leaves the recycled row showing whatever it last displayed.
            if (data != null) {
                // The stored time is shown as-is through String.valueOf. CaptureActivity fills it
                // from AppUtils.getCurrentDateTime.
                holder.timeView.setText(String.valueOf(data.getTime()));
                holder.productImage.setImageUrl(data.getImg());
            }

        }

        private class ViewHolder {
            TextView timeView;
            YohobuyImageView productImage;
        }
    }

}
