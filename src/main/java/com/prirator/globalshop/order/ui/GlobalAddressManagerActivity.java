/*
 * Shows the signed-in user's saved addresses in a list and lets them add one, open one for
 * editing, or delete one, then refetches the list whenever a started screen returns. The activity
 * hosts AddressManagerFragment, which fetches the list through HttpStateTask with loadCallback,
 * fills AddressListAdapter and copies the result into the static addressList. The add button reads
 * that static list to cap the count at five. A long press stores the row's id in selectedAddressId
 * and asks for confirmation before deleteAddress runs, and a successful response there triggers
 * reload. Leaving with the back key reports RESULT_OK to the caller.
 */
package com.prirator.globalshop.order.ui;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.base.BaseListFragment;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiFactory;
import com.prirator.globalshop.serviceapi.model.GlobalAddress;
import unnamed.AddressListResult;
import unnamed.ApiResult;
import unnamed.HttpStateTask;
import unnamed.UserUtils;

public class GlobalAddressManagerActivity extends FragmentActivity {

    /**
     * Static, so it outlives this activity instance and is only replaced by a successful load. It
     * starts empty, so the five-address cap lets adds through until the first load returns.
     */
    private static List<GlobalAddress> addressList = new ArrayList<GlobalAddress>();
    /**
     * Static id of the row last long-pressed; the delete confirmation reads it when its left
     * button is pressed.
     */
    private static String selectedAddressId;

    /**
     * Kept so onActivityResult can ask the same fragment to reload.
     */
    private AddressManagerFragment addressFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_address_manager_activity);
        // The fragment fills the list itself once its initListView runs.
        addressFragment = new AddressManagerFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_content, addressFragment).commit();
        TextView addAddress = (TextView) findViewById(R.id.add_address_button);
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Limit of five: with addressList holding 5 entries the tip is shown and no edit
				// screen opens; with 4 the add goes ahead.
				if(addressList != null && addressList.size() >= 5){
	        		ToastHelper.makeText(getApplicationContext(), getResources().getString(R.string.global_order_address_edit_tip2), Toast.LENGTH_SHORT).show();
	        		return;
	        	}
                Intent intent = new Intent(getApplicationContext(), GlobalAddressEditActivity.class);
                // Request code 1; onActivityResult ignores codes and results, so any return from
                // the edit screen reloads.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.yohobuy_slide_in_from_right, R.anim.yohobuy_slide_out_to_left);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result, including a cancelled edit, so the list is
        // refetched after each return.
        addressFragment.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is consumed here: the caller gets RESULT_OK with no data, and returning true stops
        // the default handling. Other keys go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
            ret = true;
        }else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void finish() {
        // The transition is set after super.finish() so it applies to this activity's exit; any
        // call to finish() on this instance gets the same slide-out.
        super.finish();
        overridePendingTransition(R.anim.yohobuy_hold, R.anim.yohobuy_slide_out_to_right);
    }

    /**
     * Owns the list, its adapter and the delete dialog; the activity reaches it only through
     * reload.
     */
    public static class AddressManagerFragment extends BaseListFragment {

        private AddressListAdapter adapter;
        private ConfirmDialog5 dialog;

        public AddressManagerFragment() {
            super(R.layout.yohobuy_listview_with_statetip);
        }

        @Override
        protected void initListView(){
        	super.initListView();
        	// Built once per list setup and reused; each long press replaces its button listeners.
        	dialog = new ConfirmDialog5(getActivity(), getResources().getString(R.string.global_address_delete_title), getResources().getString(R.string.global_order_member_ok_idcard),getResources().getString(R.string.global_address_cancel));
        	adapter = new AddressListAdapter(getActivity());
            // Pull-down is disabled here, so fresh data normally comes through reload instead.
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            container.setAdapter(adapter);
            loadAddresses();
        }

        @Override
        protected void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            reload();
        }

        public void reload(){
            // forceReload makes handleLoaded clear the adapter before adding, so a refetch
            // replaces the rows instead of appending a second copy.
            forceReload = true;
            loadAddresses();
        }

        /**
         * Shared callback for every list load: the fetch runs in onInBackground, and the result is
         * routed to handleLoaded or handleLoadFailed by the task's outcome.
         */
        private AbstractTaskCallback<ApiResult> loadCallback = new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                return loadInBackground(params);
            }

            @Override
            public void onResultFail(ApiResult failResult) {
                handleLoadFailed(failResult);
            }

            @Override
            public void onResultSuccess(ApiResult successResult) {
                handleLoaded(successResult);
            }

            public ApiResult loadInBackground(Object... params) {
                // Fetches the current user's addresses; the result must be an AddressListResult,
                // since handleLoaded casts it.
                return ApiFactory.getGlobalApi().getFilter(UserUtils.currentUid(), "aFP_GlobalAddressManager");
            }

            public void handleLoaded(ApiResult successResult) {
                if (forceReload) {
                    adapter.clearItems();
                }
                // This local list shadows the static one; the next line publishes it so the add
                // button's cap sees the fresh count.
                List<GlobalAddress> addressList = ((AddressListResult) successResult).getData();
                GlobalAddressManagerActivity.addressList = addressList;
                adapter.addItems(addressList);
            }

            public void handleLoadFailed(ApiResult failResult) {
                // Only a toast; the adapter keeps whatever rows it had.
                showToast(getResources().getString(R.string.global_address_failed));
            }

            @Override
            public void onAgainTask() {
                super.onAgainTask();
                loadAddresses();
            }

        };

        private void loadAddresses() {
            HttpStateTask.Builder builder = new HttpStateTask.Builder(getActivity());
            HttpStateTask task = builder.setListener(loadCallback).setRefreshView(refreshView).setOptions(emptyView)
                    .build();
            task.executeOnPool();
        }

        @Override
        public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), GlobalAddressEditActivity.class);
            Bundle bundle = new Bundle();
            // The clicked position goes through getDataPosition before indexing the adapter items.
            // The chosen GlobalAddress is sent to the edit screen as a serializable extra under
            // "global_address_info".
            bundle.putSerializable("global_address_info", adapter.getItems().get(getDataPosition(position)));
            intent.putExtras(bundle);
            // Started from the activity, not the fragment, so the result lands in the activity's
            // onActivityResult, which reloads the list.
            getActivity().startActivityForResult(intent, 2);
            getActivity().overridePendingTransition(R.anim.yohobuy_slide_in_from_right, R.anim.yohobuy_slide_out_to_left);
        }

        @Override
        public void onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Stored before the dialog opens and read later by the left-button listener, so a
            // second long press before confirming changes which id is deleted.
            selectedAddressId = adapter.getItems().get(getDataPosition(position)).getAddress_id();
            // Left button confirms the delete, right button only closes; both listeners are
            // replaced on every long press.
            dialog.setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					deleteAddress(selectedAddressId);
				}
			});
            dialog.setRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
            dialog.show();
            // Colours are set after show(); the left button gets red and 0 is passed for the
            // right.
            dialog.setButtonTextColors(getResources().getColor(R.color.yohobuy_red), 0);
        }

        /**
         * Sends postRemark for one address id with no state view and no options, so the list's
         * loading and empty views are not involved.
         */
        private void deleteAddress(final String addressId) {
            HttpStateTask task = new HttpStateTask.Builder(getActivity())
                    .setListener(new AbstractTaskCallback<ApiResult>() {
                        @Override
                        public ApiResult onInBackground(Object... params) {
                            return loadInBackground(params);
                        }

                        @Override
                        public void onResultFail(ApiResult failResult) {
                            handleLoadFailed(failResult);
                        }

                        @Override
                        public void onResultSuccess(ApiResult successResult) {
                            handleLoaded(successResult);
                        }

                        public ApiResult loadInBackground(Object... params) {
                            return ApiFactory.getGlobalApi().postRemark(UserUtils.currentUid(), addressId, "aFP_GlobalAddressManager");
                        }

                        public void handleLoaded(ApiResult successResult) {
                            // Success triggers a forced reload, so the list is rebuilt from the
                            // server's data.
                            reload();
                        }

                        // Failures are ignored: no toast, and the list stays as it was.
                        public void handleLoadFailed(ApiResult failResult) {
                        }

                        @Override
                        public void onAgainTask() {
                            super.onAgainTask();
                            // Retry resends the same address id.
                            deleteAddress(addressId);
                        }
                    }).setStateView(null).setOptions(null).build();
            task.executeOnPool();
        }
    }

    /**
     * Read-only row adapter for the manager list; rows come from the base adapter's items.
     */
    public static class AddressListAdapter extends BaseListAdapter<GlobalAddress> {

        public AddressListAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            AddressViewHolder holder;
            // Row views are inflated once and their child views cached in a tag holder; recycled
            // rows reuse that holder.
            if (convertView == null) {
                holder = new AddressViewHolder();
                convertView = inflater.inflate(R.layout.yohobuy_global_address_list_item, null);
                holder.consigneeView = (TextView) convertView.findViewById(R.id.address_consignee);
                holder.addressView = (TextView) convertView.findViewById(R.id.address_all);
                holder.defaultIconView = (ImageView) convertView.findViewById(R.id.default_icon);
                holder.mobileView = (TextView) convertView.findViewById(R.id.address_mobile);
                holder.defaultLabelView = (TextView) convertView.findViewById(R.id.default_label);
                holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.address_cardid_layout);
                holder.cardNumberView = (TextView) convertView.findViewById(R.id.address_cardid);
                holder.cardIconView = (ImageView) convertView.findViewById(R.id.address_cardid_status);
                holder.dividerView = convertView.findViewById(R.id.divider_view);
                convertView.setTag(holder);
            } else {
                holder = (AddressViewHolder) convertView.getTag();
            }
            GlobalAddress addressItem = items.get(position);

            holder.consigneeView.setText(addressItem.getConsignee());
            // Area and street address are joined by two spaces, e.g. area "X" and address "Y" give
            // "X  Y".
            holder.addressView.setText(addressItem.getArea() + "  " + addressItem.getAddress());
            holder.mobileView.setText(addressItem.getMobile());
            // The ID card row shows only for a non-null, non-empty number, passed through
            // Utils.maskMiddle, with an icon chosen by is_card_upload. Otherwise the block is
            // hidden so a recycled row does not keep an earlier address's card.
            if (addressItem.getCard_number() != null && !"".equals(addressItem.getCard_number())) {
                holder.cardLayout.setVisibility(View.VISIBLE);
                holder.cardNumberView.setText(Utils.maskMiddle(addressItem.getCard_number()));
                if (addressItem.is_card_upload()) {
                    holder.cardIconView.setImageResource(R.drawable.yohobuy_recharge_card_success);
                } else {
                    holder.cardIconView.setImageResource(R.drawable.yohobuy_recharge_card_fail);
                }
            } else {
                holder.cardLayout.setVisibility(View.GONE);
            }
            holder.dividerView.setVisibility(View.VISIBLE);
            // Both branches set the icon and the label, so a reused row never keeps another
            // address's default marker.
            if (addressItem.is_default()) {
                holder.defaultIconView.setBackgroundResource(R.drawable.yohobuy_go_shop_select);
                holder.defaultLabelView.setText(context.getResources()
                        .getString(R.string.personcenter_settings_default_item0_label));
            } else {
                holder.defaultIconView.setBackgroundResource(R.drawable.yohobuy_addressdefault);
                holder.defaultLabelView.setText("");
            }
            return convertView;
        }

    }

    /**
     * Caches one row's child views so getItemView looks them up only once per inflated view.
     */
    static class AddressViewHolder {
        TextView consigneeView;
        TextView addressView;
        ImageView defaultIconView;
        TextView defaultLabelView;
        TextView mobileView;

        LinearLayout cardLayout;

        TextView cardNumberView;

        ImageView cardIconView;

        View dividerView;

    }

}
