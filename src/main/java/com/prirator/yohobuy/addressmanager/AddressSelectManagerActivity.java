/*
 * Lists the user's delivery addresses and either hands one back to the caller or opens it in the
 * editor. BaseActivity calls initViews, bindListeners and initData in that order. initData reads
 * the extras, attaches the adapter and starts loadAddresses, whose callbacks refill the shared
 * addresses list and call showAddresses. A row tap or the add button leads either to
 * returnAddress, which ends the screen, or to AddressEditActivity, whose reply comes back through
 * onActivityResult. That reply either returns the new address or reloads the list.
 */
package com.prirator.yohobuy.addressmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.DeliveryAddress;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;

/**
 * Delivery-address picker of the take-order screens. It lists the user's addresses (the one whose
 * id came as "address_id" is checked); tapping one returns it as the "addressInfo" extra with
 * RESULT_OK, and a new address added through AddressEditActivity is returned the same way. Started
 * with request code 6 and "isSelect" true.
 */
public class AddressSelectManagerActivity extends BaseActivity {

    /**
     * Bundle key under which returnAddress puts the chosen address; callers read the result back
     * with this constant.
     */
    public static final String EXTRA_ADDRESS = "addressInfo";

    /**
     * The add button uses this request code, and so does a row tap outside select mode, so
     * onActivityResult treats adding and editing alike.
     */
    private static final int REQUEST_ADD = 6;

    private YohoBuyActionBar actionBar;
    private ListView listView;
    private TextView emptyView;
    private Button addButton;

    /**
     * Filled by the loader callbacks and read by the adapter for each row; after every change
     * showAddresses must run so the list view and the empty view match it.
     */
    private final List<DeliveryAddress> addresses = new ArrayList<DeliveryAddress>();
    private AddressAdapter adapter;
    /**
     * Compared with each address id in getView to decide which row shows the check mark; null
     * leaves every row unchecked.
     */
    private String selectedId;
    /**
     * Stays false unless the intent carries "isSelect" true; it decides whether a row tap returns
     * the address or opens it for editing.
     */
    private boolean selectMode;

    public AddressSelectManagerActivity() {
        super(R.layout.activity_address_select_manager);
    }

    @Override
    protected void initViews() {
        actionBar = (YohoBuyActionBar) findViewById(R.id.address_select_action_bar);
        listView = (ListView) findViewById(R.id.address_select_list);
        emptyView = (TextView) findViewById(R.id.address_select_empty);
        addButton = (Button) findViewById(R.id.address_select_add);
        actionBar.setTitle(getString(R.string.address_select_title));
    }

    @Override
    protected void initData() {
        // With no intent or no extras, selectMode stays false and selectedId stays null.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            selectMode = extras.getBoolean("isSelect", false);
            selectedId = extras.getString("address_id");
        }
        // The adapter must be attached before loadAddresses, because every callback calls
        // showAddresses, which notifies it.
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);
        loadAddresses();
    }

    @Override
    protected void bindListeners() {
        actionBar.setBackListener(new YohoBuyActionBar.BackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes addresses directly; getItemId also returns the position.
                DeliveryAddress address = addresses.get(position);
                if (selectMode) {
                    returnAddress(address);
                } else {
                    Intent intent = new Intent(AddressSelectManagerActivity.this, AddressEditActivity.class);
                    intent.putExtra(AddressEditActivity.EXTRA_ADDRESS, address);
                    startActivityForResult(intent, REQUEST_ADD);
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressSelectManagerActivity.this, AddressEditActivity.class);
                intent.putExtra(AddressEditActivity.EXTRA_FROM_SELECT, selectMode);
                startActivityForResult(intent, REQUEST_ADD);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled reply or another request code changes nothing, and the list is not reloaded.
        if (requestCode != REQUEST_ADD || resultCode != RESULT_OK) {
            return;
        }
        // RESULT_OK may come without data or without the extra; the instanceof test below then
        // sends it to the reload branch.
        Object address = data != null ? data.getSerializableExtra(AddressEditActivity.EXTRA_ADDRESS) : null;
        // In select mode a returned address ends this screen at once; in every other case the list
        // is reloaded so an edit or addition shows.
        if (selectMode && address instanceof DeliveryAddress) {
            returnAddress((DeliveryAddress) address);
        } else {
            loadAddresses();
        }
    }

    /**
     * Wraps the address as a Serializable under EXTRA_ADDRESS, sets RESULT_OK and finishes.
     */
    private void returnAddress(DeliveryAddress address) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ADDRESS, address);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The address list reply carries a JSON array of addresses as its data. */
    private void loadAddresses() {
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getTopicApi().getAddressList();
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // Once the screen is finishing, for example after returnAddress, the reply is
                // dropped and no view is touched.
                if (isFinishing()) {
                    return;
                }
                // Cleared first, so each reply replaces the list rather than appending; empty or
                // unparsable data leaves it empty.
                addresses.clear();
                if (result != null && !TextUtils.isEmpty(result.getmData())) {
                    try {
                        JSONArray array = new JSONArray(result.getmData());
                        for (int i = 0; i < array.length(); i++) {
                            // Entries that are not JSON objects are skipped; for example, an array
                            // of three whose middle entry is a number yields two addresses.
                            if (array.optJSONObject(i) != null) {
                                addresses.add(new DeliveryAddress(array.optJSONObject(i)));
                            }
                        }
                    } catch (Exception e) {
                        // not an array: the list stays empty
                    }
                }
                // Runs even when parsing failed, so the empty view appears for an empty list.
                showAddresses();
            }

            @Override
            public void onResultFail(ApiResult result) {
                if (isFinishing()) {
                    return;
                }
                // On failure the old list is kept, and only a non-empty message is toasted.
                if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                    showShortToast(result.getMessage());
                }
                showAddresses();
            }

            @Override
            public void onResultNoData(ApiResult result) {
                if (!isFinishing()) {
                    // A reply with no data empties the list.
                    addresses.clear();
                    showAddresses();
                }
            }
        }).build().execute();
    }

    private void showAddresses() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is given; each field below is set
            // on every call so a recycled row keeps no old values.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_select, parent, false);
            }
            DeliveryAddress address = addresses.get(position);
            TextView nameText = (TextView) convertView.findViewById(R.id.address_select_item_name);
            TextView addressText = (TextView) convertView.findViewById(R.id.address_select_item_address);
            ImageView checkView = (ImageView) convertView.findViewById(R.id.address_select_item_check);
            // Name and mobile fill the placeholders of the string resource, with null shown as "".
            nameText.setText(getString(R.string.address_select_item_name, nullToEmpty(address.getmName()),
                    nullToEmpty(address.getmMobile())));
            // Area name and street are joined with no separator.
            addressText.setText(nullToEmpty(address.getmAreaName()) + nullToEmpty(address.getmAddress()));
            // INVISIBLE rather than GONE keeps the check mark's space, so checked and unchecked
            // rows line up.
            checkView.setVisibility(selectedId != null && selectedId.equals(address.getmAddressID())
                    ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
