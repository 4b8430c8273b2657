/*
 * Collects the address fields, checks them in order, and sends an update when an address was
 * passed in or an add otherwise. initData fills the form from the passed address, and the area
 * dialog later replaces areaCode and areaName with the levels chosen there. save builds a new
 * DeliveryAddress that carries over the passed address's id, user, zip code, email, phone and
 * default flag, so an update keeps them. On success the address goes back to the caller with any
 * id the server assigned; on failure the screen stays open and shows the server's message.
 */
package com.prirator.yohobuy.addressmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.addressmanager.model.AddressInfoNew;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.DeliveryAddress;
import com.prirator.yohobuy.widget.AddressEditDialog;

import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;

/**
 * Adds a delivery address, or edits the one passed as the "addressInfo" extra: consignee, mobile,
 * area (picked level by level in AddressEditDialog) and street address. The saved address goes
 * back to the caller as the "addressInfo" extra with RESULT_OK (callers start this screen with
 * request code 6; "fromSelectAddr" marks a start from an address choice).
 */
public class AddressEditActivity extends BaseActivity {

    public static final String EXTRA_ADDRESS = "addressInfo";
    public static final String EXTRA_FROM_SELECT = "fromSelectAddr";

    /**
     * Sent as the page tag with both the add call and the update call.
     */
    private static final String FROM_PAGE = "aFP_AddressEdit";

    private ImageView backButton;
    private TextView titleView;
    private EditText nameEdit;
    private EditText mobileEdit;
    private TextView areaText;
    private EditText addressEdit;
    private Button saveButton;

    /** The address being edited; null when a new one is added. */
    private DeliveryAddress editingAddress;
    private boolean fromSelectAddr;
    /**
     * areaCode is the id of the deepest area chosen. areaName joins the captions of all chosen
     * levels with single spaces.
     */
    private String areaCode;
    private String areaName;

    public AddressEditActivity() {
        super(R.layout.activity_address_edit);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.address_edit_back);
        titleView = (TextView) findViewById(R.id.address_edit_title);
        nameEdit = (EditText) findViewById(R.id.address_edit_name);
        mobileEdit = (EditText) findViewById(R.id.address_edit_mobile);
        areaText = (TextView) findViewById(R.id.address_edit_area);
        addressEdit = (EditText) findViewById(R.id.address_edit_detail);
        saveButton = (Button) findViewById(R.id.address_edit_save);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        fromSelectAddr = intent.getBooleanExtra(EXTRA_FROM_SELECT, false);
        // The value is null when the extra is absent, and anything that is not a DeliveryAddress
        // is ignored, so the screen falls back to adding a new address.
        Object address = intent.getSerializableExtra(EXTRA_ADDRESS);
        if (address instanceof DeliveryAddress) {
            editingAddress = (DeliveryAddress) address;
        }
        if (editingAddress != null) {
            titleView.setText(R.string.address_edit_title_modify);
            nameEdit.setText(editingAddress.getmName());
            mobileEdit.setText(editingAddress.getmMobile());
            addressEdit.setText(editingAddress.getmAddress());
            // The area is kept from the passed address, so the dialog can open at it and a save
            // without reopening the dialog still has an area.
            areaCode = editingAddress.getmAreaCode();
            areaName = editingAddress.getmAreaName();
            areaText.setText(areaName);
        } else {
            titleView.setText(R.string.address_edit_title_add);
        }
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialog();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void showAreaDialog() {
        AddressEditDialog dialog = new AddressEditDialog();
        Bundle args = new Bundle();
        // Code and name are passed only when both are present; otherwise the dialog gets an empty
        // bundle.
        if (!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(areaName)) {
            args.putString("address_code", areaCode);
            args.putString("address_name", areaName);
        }
        dialog.setArguments(args);
        dialog.setListener(new AddressEditDialog.OnAddressChosenListener() {
            @Override
            public void onAddressesChosen(AddressInfoNew[] selectedAddresses) {
                StringBuilder name = new StringBuilder();
                String code = null;
                // For example, levels [North, River, Park, null] give areaName "North River Park",
                // and areaCode becomes Park's id, because the last non-null level sets it.
                for (AddressInfoNew address : selectedAddresses) {
                    // Skipped levels are null, and they add neither a caption nor a separating
                    // space.
                    if (address == null) {
                        continue;
                    }
                    if (name.length() > 0) {
                        name.append(' ');
                    }
                    name.append(address.getCaption());
                    code = address.getId();
                }
                areaName = name.toString();
                areaCode = code;
                areaText.setText(areaName);
            }
        });
        dialog.show(getSupportFragmentManager(), "address_edit_dialog");
    }

    private void save() {
        // Fields are trimmed, so input made only of spaces counts as empty in the checks below.
        final String name = nameEdit.getText().toString().trim();
        final String mobile = mobileEdit.getText().toString().trim();
        final String detail = addressEdit.getText().toString().trim();
        // The checks run in the order name, mobile, area, street. The first empty field shows its
        // own message and stops the save, and only emptiness is checked.
        if (TextUtils.isEmpty(name)) {
            showShortToastRes(R.string.address_edit_need_name);
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            showShortToastRes(R.string.address_edit_need_mobile);
            return;
        }
        if (TextUtils.isEmpty(areaCode)) {
            showShortToastRes(R.string.address_edit_need_area);
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            showShortToastRes(R.string.address_edit_need_detail);
            return;
        }
        // A fresh object is sent instead of editingAddress, so the passed address is left
        // unchanged if the request fails.
        final DeliveryAddress address = new DeliveryAddress();
        if (editingAddress != null) {
            address.setmAddressID(editingAddress.getmAddressID());
            address.setmUserID(editingAddress.getmUserID());
            address.setmZipCode(editingAddress.getmZipCode());
            address.setmEmail(editingAddress.getmEmail());
            address.setmPhone(editingAddress.getmPhone());
            address.setmIsDefault(editingAddress.ismIsDefault());
        }
        address.setmName(name);
        address.setmMobile(mobile);
        address.setmAreaCode(areaCode);
        address.setmAreaName(areaName);
        address.setmAddress(detail);

        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                // Whether an address was passed in decides between update and add; the form
                // contents play no part.
                if (editingAddress != null) {
                    return ApiServiceFactory.getTopicApi().updateAddress(address, FROM_PAGE);
                }
                return ApiServiceFactory.getTopicApi().addAddress(address, FROM_PAGE);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // The id is read before the result is set, so the caller receives a new address
                // together with its id.
                readAddressId(result, address);
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(EXTRA_ADDRESS, address);
                data.putExtras(bundle);
                // RESULT_OK and the address are set only here. Leaving by the back button sets no
                // result.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onResultFail(ApiResult result) {
                if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                    showShortToast(result.getMessage());
                }
            }
        }).build().execute();
    }

    /**
     * A new address takes the id the server gives it in data.address_id.
     */
    private void readAddressId(ApiResult result, DeliveryAddress address) {
        // An address that already has an id keeps it; only an address sent without one reads the
        // reply. For example, data {"address_id":"57"} sets the id to "57", and data without that
        // key leaves it empty.
        if (result == null || !TextUtils.isEmpty(address.getmAddressID())) {
            return;
        }
        String data = result.getmData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            String id = new JSONObject(data).optString("address_id");
            if (!TextUtils.isEmpty(id)) {
                address.setmAddressID(id);
            }
        } catch (Exception e) {
            // data is not an object: the address stays without an id
        }
    }
}
