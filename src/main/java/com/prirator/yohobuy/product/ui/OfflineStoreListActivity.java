/*
 * Lists offline stores passed in the intent. Each store's distance from the viewer's coordinates
 * is filled in before the RecyclerView adapter is created. Item actions either open a
 * call-confirmation dialog that leads to the system dialer, or hand the viewer and store
 * coordinates to MapNavigationUtils. initData relies on recyclerView, which initViews looks up.
 */
package com.prirator.yohobuy.product.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.prirator.R;
import com.prirator.im.ui.widget.CallConfirmDialog;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.product.model.OfflineStoreList.StoreDetail;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.GeoUtils;
import com.prirator.yohobuy.utils.MapNavigationUtils;

import java.util.List;

import cn.cyretix.util.Logger;
import unnamed.OfflineStoreAdapter;

/**
 * 线下店列表
 */
public class OfflineStoreListActivity extends BaseActivity {
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private String longitude, latitude;// 浏览者当前坐标
    private List<StoreDetail> storeList;
    private OfflineStoreAdapter storeAdapter;

    public OfflineStoreListActivity() {
        super(R.layout.fragment_product);
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.offline_store_rv);
        backButton = (ImageButton) findView(R.id.header_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        // The coordinates arrive as strings and may be absent; in that case the stored distances
        // are left as they came in.
        storeList = getIntent().getParcelableArrayListExtra("EXTRA_OFFLINE_STORE_LIST");
        longitude = getIntent().getStringExtra("EXTRA_LONGITUDE");
        latitude = getIntent().getStringExtra("EXTRA_LATITUDE");
        // Distances are written into the StoreDetail objects before the adapter is built, so the
        // first bind already shows them.
        onPageShown();

        storeAdapter = new OfflineStoreAdapter(this, storeList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(storeAdapter);
        storeAdapter.setOnItemActionListener(new OfflineStoreAdapter.OnItemActionListener() {
            @Override
            public void onCallClick(StoreDetail item) {
                // A store with an empty or null telephone number gets no dialog, and the tap does
                // nothing.
                if (!TextUtils.isEmpty(item.getTelephone())) {
                    showCallConfirm(item.getTelephone());
                }
            }

            @Override
            public void onNavigateClick(StoreDetail item) {
                // Argument order is viewer latitude, viewer longitude, store latitude, store
                // longitude, then address. The store's numeric coordinates are turned into strings
                // by concatenating with "".
                MapNavigationUtils.navigateToMap(OfflineStoreListActivity.this, OfflineStoreListActivity.this.latitude,
                        OfflineStoreListActivity.this.longitude, "" + item.getLatitude(), "" + item.getLongitude(),
                        item.getAddress());
            }
        });
    }

    private void showCallConfirm(final String telephone) {
        final CallConfirmDialog dialog = new CallConfirmDialog(this, R.style.dialog_transparent);
        // The number is inserted into the product_call_format resource string; confirming
        // dismisses the dialog first and then dials.
        dialog.setMessage(String.format(getResources().getString(R.string.product_call_format), telephone));
        dialog.setTitle("确认拨打电话");
        dialog.getConfirmButton().setText(R.string.txt_confirm_call);
        dialog.setCancelable(true);

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialPhone(telephone);
            }
        });
        dialog.show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. The
     * resolveActivity check skips the launch when no app handles it, and any other Throwable is
     * only logged.
     */
    private void dialPhone(String telNum) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + telNum));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Throwable e) {
            Logger.e(logTag, "call phone error");
        }
    }

    /**
     * 根据浏览者坐标更新各门店距离
     */
    private void onPageShown() {
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            return;
        }
        try {
            // Non-numeric coordinate text makes Double.valueOf throw. A null storeList makes the
            // loop throw. Either way the empty catch ends the update, and stores not yet reached
            // keep their old distance.
            double longi = Double.valueOf(longitude);
            double lati = Double.valueOf(latitude);
            for (StoreDetail store : storeList) {
                double d = GeoUtils.calculateDistance(lati, longi, store.getLatitude(), store.getLongitude());
                // The computed distance is divided by 1000 before formatting; for example, 2500
                // becomes 2.5 when passed to formatDistance.
                store.setDistance(FormatUtils.formatDistance(d / 1000));
            }
        } catch (Exception e) {

        }
    }
}
