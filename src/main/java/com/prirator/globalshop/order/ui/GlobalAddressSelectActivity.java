/*
 * Lets the user pick an address and hands it back to the caller through returnSelectedAddress,
 * which sets RESULT_OK and finishes. The intent extras "addressId" and "isOrderDetail" seed the
 * static selectedAddressId and choose the mode. AddressManagerFragment loads the list through
 * HttpStateTask, publishes it in the static addressList and, after a forced reload, decides
 * whether the adapter should auto-select. SelectableAddressAdapter reads the static
 * addressFragment and addressList while binding rows, to mark and record the chosen one. A row
 * without an ID card number first asks whether to add one; in order-detail mode a row with a card
 * asks for confirmation before returning.
 */
package com.prirator.globalshop.order.ui;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.prirator.yohobuy.widget.ConfirmDialog3;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ApiFactory;
import com.prirator.globalshop.serviceapi.model.GlobalAddress;
import unnamed.AddressListResult;
import unnamed.ApiResult;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.UserUtils;

/**
 * Address picker for checkout or order detail. The picked GlobalAddress is returned in
 * "global_address_info". When opened from order detail, "addressId" is returned as well.
 */
public class GlobalAddressSelectActivity extends FragmentActivity {

    /**
     * Static and shared with the adapter; it is replaced on each successful load and indexed by
     * raw list position in onListItemClick and getItemView.
     */
    private static List<GlobalAddress> addressList = new ArrayList<GlobalAddress>();
    /**
     * Seeded from the "addressId" extra on each onCreate; while auto-select is off, the row with
     * this id is marked during binding.
     */
    private static String selectedAddressId;

    /**
     * Static so the nested static adapter can reach the fragment's autoSelect and
     * setSelectedAddress.
     */
    private static AddressManagerFragment addressFragment;
    private YohoBuyActionBar actionBar;
    private boolean orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_address_select_activity);
        actionBar = (YohoBuyActionBar)findViewById(R.id.address_action_bar);
        // Null when the extra is absent; isAddressMissing then finds no match and reports the
        // address as missing.
        selectedAddressId = getIntent().getStringExtra("addressId");
        orderDetail = getIntent().getBooleanExtra("isOrderDetail", false);
        // On recreation the fragment manager restores the fragment through its no-argument
        // constructor, which leaves fromOrderDetail false, so the flag is copied in again from the
        // intent.
        if (savedInstanceState == null) {
            addressFragment = new AddressManagerFragment(orderDetail);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_content, addressFragment).commit();
        } else {
            addressFragment = (AddressManagerFragment) getSupportFragmentManager().findFragmentById(R.id.layout_content);
            addressFragment.fromOrderDetail = orderDetail;
        }
        TextView addAddress = (TextView) findViewById(R.id.add_address_button);
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same five-address cap as the manager screen, based on the last loaded list.
                if(addressList != null && addressList.size() >= 5){
                	Toast.makeText(getApplicationContext(), getResources().getString(R.string.global_order_address_edit_tip2), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), GlobalAddressEditActivity.class);
                // Request code 1; like codes 2 and 3, the result is handled only by reloading.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.yohobuy_slide_in_from_right, R.anim.yohobuy_slide_out_to_left);
            }
        });

        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                // Opens the full manager screen; on return onActivityResult reloads, since
                // addresses may have been added, edited or deleted there.
                Intent intent = new Intent(getApplicationContext(), GlobalAddressManagerActivity.class);
                startActivityForResult(intent, 3);
                overridePendingTransition(R.anim.yohobuy_slide_in_from_right, R.anim.yohobuy_slide_out_to_left);
            }
        });

        actionBar.setBackListener(new YohoBuyActionBar.BackListener() {
            @Override
            public void onBackClick() {
                // In order-detail mode back leaves without a result; otherwise the current
                // selection, possibly null, is returned with RESULT_OK.
                if(orderDetail){
                    finish();
                }else{
                    addressFragment.returnSelectedAddress(addressFragment.getSelectedAddress()==null?null:addressFragment.getSelectedAddress());
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same rule as the action bar's back button, so hardware back and the bar behave alike.
        if(orderDetail){
            finish();
        }else{
            addressFragment.returnSelectedAddress(addressFragment.getSelectedAddress()==null?null:addressFragment.getSelectedAddress());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every return reloads, and reload clears the adapter's checked row, so the marks are
        // rebuilt from fresh data.
        addressFragment.reload();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.yohobuy_hold, R.anim.yohobuy_slide_out_to_right);
    }

    /**
     * Holds the current pick; its selectedAddress is what back and a row click hand back.
     */
    public static class AddressManagerFragment extends BaseListFragment {

        private GlobalAddress selectedAddress;
        private SelectableAddressAdapter adapter;
        /**
         * True in order-detail mode: a row with a card then asks for confirmation before
         * returning, and the adapter shows no checked icon.
         */
        private boolean fromOrderDetail;
        /**
         * Read by the adapter while binding. When true, rows are not matched against
         * selectedAddressId, and outside order-detail mode row 0 is checked and selected.
         */
        public boolean autoSelect = false;

        public AddressManagerFragment() {
            super(R.layout.yohobuy_listview_with_statetip);
        }

        /**
         * Used for the first creation; restoration goes through the no-argument constructor.
         */
        public AddressManagerFragment(boolean orderDetail) {
            super(R.layout.yohobuy_listview_with_statetip);
            this.fromOrderDetail = orderDetail;
        }

        public GlobalAddress getSelectedAddress() {
            return selectedAddress;
        }

        public void setSelectedAddress(GlobalAddress selectedAddress) {
            this.selectedAddress = selectedAddress;
        }

        @Override
        protected void initListView(){
        	super.initListView();
        	// fromOrderDetail becomes the adapter's singleChoice flag.
        	adapter = new SelectableAddressAdapter(getActivity(), fromOrderDetail);
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            container.setAdapter(adapter);
            loadAddresses();
        }

        @Override
        protected void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            reload();
        }

        public void reload(){
            forceReload = true;
            // The checked row is cleared before the refetch so an index from the old list does not
            // stay marked.
            adapter.clearSelection();
            loadAddresses();
        }

        /**
         * Load callback shared by the first load, reloads and retries.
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
                return ApiFactory.getGlobalApi().getFilter(UserUtils.currentUid(), "aFP_GlobalAddressSelect");
            }

            public void handleLoaded(ApiResult successResult) {
                List<GlobalAddress> addressList = ((AddressListResult) successResult).getData();
                // Auto-select is only re-decided on a forced reload. In order-detail mode it is
                // always on; otherwise it turns on when selectedAddressId is absent from the new
                // list, and the first address becomes the selection. Example: selectedAddressId
                // "A" with loaded ids [B, C] gives autoSelect true and selects B, while ids [A, B]
                // leave it off. An empty list turns it on but selects nothing.
                if (forceReload) {
                    adapter.clearItems();
                    if(fromOrderDetail){
                        autoSelect = true;
                    }else{
                        autoSelect = isAddressMissing(addressList);
                        if(autoSelect && addressList.size() > 0){
                            selectedAddress = addressList.get(0);
                        }
                    }
                }
                // Published before addItems, since getItemView indexes the static list by
                // position.
                GlobalAddressSelectActivity.addressList = addressList;
                adapter.addItems(addressList);
                // An empty list drops any previous pick, so back then returns null.
                if(addressList.size() == 0){
                    selectedAddress = null;
                }
            }

            public void handleLoadFailed(ApiResult failResult) {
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
            // Indexes the static list by raw position; a position past its end is ignored.
            if (addressList == null || addressList.size() <= position) {
				return;
			}
            // Remembered so declining the ID-card prompt can put the earlier pick back.
            final GlobalAddress previousAddress = selectedAddress;
            selectedAddress = addressList.get(position);
            if(selectedAddress == null){
                return;
            }
            // Null or empty card number: the prompt's left button opens the edit screen to add
            // card details, and its right button restores the previous pick.
            if(selectedAddress.getCard_number() == null || "".equals(selectedAddress.getCard_number())){
                final ConfirmDialog5 confirmDialog = new ConfirmDialog5(context, context.getResources().getString(R.string.global_order_member_checkout_idcard),context.getResources().getString(R.string.global_order_member_no_idcard),context.getResources().getString(R.string.global_order_member_ok_idcard),context.getResources().getString(R.string.global_order_member_no_upload_idcard));
                confirmDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        selectedAddress = previousAddress;
                        adapter.notifyDataSetChanged();
                    }
                });
                confirmDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventTracker.reportEvent(context, "YB_GLOBAL_AC_IDCARD");
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), GlobalAddressEditActivity.class);
                        // The edit screen receives the address's id and fields one by one, with
                        // setCardInfo true, rather than the serialized object.
                        intent.putExtra("addressId", selectedAddress.getAddress_id());
                        intent.putExtra("setCardInfo", true);
                        intent.putExtra("area_code", selectedAddress.getArea_code());
                        intent.putExtra("consignee", selectedAddress.getConsignee());
                        intent.putExtra("mobile", selectedAddress.getMobile());
                        intent.putExtra("area", selectedAddress.getArea());
                        intent.putExtra("address", selectedAddress.getAddress());
                        // Started from the fragment with request code 2.
                        startActivityForResult(intent, 2);
                        getActivity().overridePendingTransition(R.anim.yohobuy_slide_in_from_right, R.anim.yohobuy_slide_out_to_left);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                confirmDialog.setButtonTextColors(getResources().getColor(R.color.yohobuy_red), 0);
            }else{
                // With a card number, order-detail mode needs confirmation first; otherwise the
                // address is returned at once and its row is marked.
                if(fromOrderDetail){
                    showUpdateAddressDialog(); //订单详情
                }else{
                    returnSelectedAddress(selectedAddress);
                    adapter.selectPosition(position);
                }
            }
        }

        /**
         * Always sets RESULT_OK, even for a null address; "addressId" is added only in
         * order-detail mode and only for a non-null address. The activity then finishes.
         */
        private void returnSelectedAddress(GlobalAddress address){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("global_address_info", address);
            if(fromOrderDetail){
                if(address != null){
                    bundle.putString("addressId",address.getAddress_id());
                }
            }
            intent.putExtras(bundle);
            getActivity().setResult(RESULT_OK, intent);
            getActivity().finish();
        }

        /**
         * True when no element's address_id equals selectedAddressId, which covers an empty list
         * and a null selectedAddressId; each element's id must be non-null, since equals is called
         * on it.
         */
        public boolean isAddressMissing(List<GlobalAddress> addressList){
            for(GlobalAddress info : addressList){
                if(info.getAddress_id().equals(selectedAddressId)){
                    return false;
                }
            }
            return true;
        }

        private void showUpdateAddressDialog() {
            final ConfirmDialog3 confirmDialog = new ConfirmDialog3(context, 2131427762);
            confirmDialog.setTitle(getResources().getString(R.string.global_order_detail_update_address_tip));
            confirmDialog.getMessageView().setVisibility(View.GONE);
            confirmDialog.setCancelable(true);
            confirmDialog.getLeftButton().setText(getResources().getString(R.string.global_order_detail_not_update));
            confirmDialog.getRightButton().setText(getResources().getString(R.string.global_order_detail_update));
            confirmDialog.getRightButton().setTextColor(getResources().getColor(R.color.yohobuy_blue));
            // Left keeps the order's current address: the screen closes without a result and the
            // event is tracked with status "0".
            confirmDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    getActivity().finish();
                    EventTracker.reportEventWithParams(context,"YB_GLOBAL_MY_ORDER_UPDATEADRASS_CONFIRM",new Object[] {
                            "status", "0"
                    });
                }
            });
            // Right confirms: the pick is returned and the event is tracked with status "1".
            confirmDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    returnSelectedAddress(selectedAddress);
                    EventTracker.reportEventWithParams(context,"YB_GLOBAL_MY_ORDER_UPDATEADRASS_CONFIRM",new Object[] {
                            "status", "1"
                    });
                }
            });
            confirmDialog.show();
        }

    }

    /**
     * Row adapter that also tracks one checked row; when singleChoice is true, no row shows the
     * checked icon.
     */
    public static class SelectableAddressAdapter extends BaseListAdapter<GlobalAddress> {

        private boolean singleChoice;
    	/**
    	 * Maps row position to checked; selectPosition keeps at most one entry.
    	 */
    	private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

        public SelectableAddressAdapter(Context context, boolean singleChoice) {
            super(context);
            this.singleChoice = singleChoice;
        }

    	/**
    	 * Replaces any previous mark with this position and redraws the list.
    	 */
    	public void selectPosition(int position){
    	    checkedStates.clear();
    	    checkedStates.put(position, true);
            notifyDataSetChanged();
    	}

    	public void clearSelection(){
    	    // Does not redraw; reload follows it with a new load.
    	    checkedStates.clear();
    	}

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            AddressViewHolder holder;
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
            holder.addressView.setText(addressItem.getArea() + "  " + addressItem.getAddress());
            holder.mobileView.setText(addressItem.getMobile());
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
            // The default label is hidden in this picker; only the icon shows selection.
            holder.defaultLabelView.setVisibility(View.GONE);
            // With autoSelect on and singleChoice off, binding row 0 marks it and makes it the
            // fragment's selection. With autoSelect off, a row whose id equals selectedAddressId
            // is marked and selected, e.g. selectedAddressId "B" with ids [A, B] marks row 1.
            if(addressFragment.autoSelect){
                if(!singleChoice){
                    if(position == 0){
                        selectPosition(0);
                        addressFragment.setSelectedAddress(addressList.get(0));
                    }
                }

            }else if(addressList.get(position).getAddress_id().equals(selectedAddressId)){
                selectPosition(position);
                addressFragment.setSelectedAddress(addressList.get(position));
            }
    	    Boolean checked = checkedStates.get(position);
            // The first drawable id is used only for a checked row outside single-choice mode;
            // every other row gets the second.
            holder.defaultIconView.setBackgroundResource((!singleChoice && checked != null && checked)?2130837726:2130837727);

            return convertView;
        }

    }

    /**
     * Same row holder fields as the manager screen's, declared separately in this activity.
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
