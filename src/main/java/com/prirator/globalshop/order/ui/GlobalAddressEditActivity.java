/*
 * The intent decides between edit and add mode by filling editingAddress, and initData needs the
 * views that initViews looks up. areaCode and areaName are the shared state: they are prefilled
 * from the edited address, replaced by the dialog's choice and required by save. Save builds a new
 * GlobalAddress and copies in the fields this screen has no input for. It then sends the address
 * through HttpStateTask, choosing edit or add by whether an id is present. On success the server's
 * copy goes back to the caller; on failure only the message is shown.
 */
package com.prirator.globalshop.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.globalshop.serviceapi.model.GlobalAddress;
import com.prirator.yohobuy.addressmanager.model.AddressInfoNew;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.AddressResponse;
import com.prirator.yohobuy.widget.AddressEditDialog;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import unnamed.AbstractTaskCallback;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.HttpStateTask;
import unnamed.UserUtils;

/**
 * Adds a global-shop delivery address, or edits one: consignee, mobile, area (picked level by level
 * in AddressEditDialog), street address and the consignee's ID card number, which customs needs.
 * The address to edit comes as the "global_address_info" extra, or as its fields (addressId,
 * area_code, consignee, mobile, area, address; "setCardInfo" when the card number is to be added).
 * The saved address goes back under "global_address_info" with RESULT_OK.
 */
public class GlobalAddressEditActivity extends BaseActivity {

    /**
     * The same key is read in initData and written in the success result, so a caller gets the
     * address back under the key it passed it in.
     */
    public static final String EXTRA_ADDRESS = "global_address_info";

    private YohoBuyActionBar actionBar;
    private EditText consigneeEdit;
    private EditText mobileEdit;
    private TextView areaText;
    private EditText addressEdit;
    private EditText cardNumberEdit;
    private Button saveButton;

    /** The address being edited; null when a new one is added. */
    private GlobalAddress editingAddress;
    /**
     * Code of the last area level chosen; save stops while it is empty.
     */
    private String areaCode;
    /**
     * Space-joined captions of the chosen levels, shown in areaText and sent as the area field.
     */
    private String areaName;

    public GlobalAddressEditActivity() {
        super(R.layout.activity_global_address_edit);
    }

    @Override
    protected void initViews() {
        actionBar = (YohoBuyActionBar) findViewById(R.id.global_address_edit_action_bar);
        consigneeEdit = (EditText) findViewById(R.id.global_address_edit_consignee);
        mobileEdit = (EditText) findViewById(R.id.global_address_edit_mobile);
        areaText = (TextView) findViewById(R.id.global_address_edit_area);
        addressEdit = (EditText) findViewById(R.id.global_address_edit_detail);
        cardNumberEdit = (EditText) findViewById(R.id.global_address_edit_card_number);
        saveButton = (Button) findViewById(R.id.global_address_edit_save);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The instanceof check also rejects any other Serializable under this key, and the
        // single-field extras are tried instead.
        Object address = intent.getSerializableExtra(EXTRA_ADDRESS);
        if (address instanceof GlobalAddress) {
            editingAddress = (GlobalAddress) address;
        } else if (!TextUtils.isEmpty(intent.getStringExtra("addressId"))) {
            editingAddress = new GlobalAddress();
            editingAddress.setAddress_id(intent.getStringExtra("addressId"));
            editingAddress.setArea_code(intent.getStringExtra("area_code"));
            editingAddress.setConsignee(intent.getStringExtra("consignee"));
            editingAddress.setMobile(intent.getStringExtra("mobile"));
            editingAddress.setArea(intent.getStringExtra("area"));
            editingAddress.setAddress(intent.getStringExtra("address"));
        }
        if (editingAddress != null) {
            actionBar.setTitle(getString(R.string.global_address_edit_title_modify));
            consigneeEdit.setText(editingAddress.getConsignee());
            mobileEdit.setText(editingAddress.getMobile());
            addressEdit.setText(editingAddress.getAddress());
            // setText(null) shows an empty field when the address has no card number.
            cardNumberEdit.setText(editingAddress.getCard_number());
            // The area is kept as state rather than read back from the view, because save needs
            // the code, which the text does not show.
            areaCode = editingAddress.getArea_code();
            areaName = editingAddress.getArea();
            areaText.setText(areaName);
        } else {
            actionBar.setTitle(getString(R.string.global_address_edit_title_add));
        }
        // This does not depend on edit or add mode, so a caller can focus the card field either
        // way.
        if (intent.getBooleanExtra("setCardInfo", false)) {
            cardNumberEdit.requestFocus();
        }
    }

    @Override
    protected void bindListeners() {
        actionBar.setBackListener(new YohoBuyActionBar.BackListener() {
            @Override
            public void onBackClick() {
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
        // The current area is preselected only when both code and name are present; otherwise the
        // dialog gets empty arguments.
        if (!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(areaName)) {
            args.putString("address_code", areaCode);
            args.putString("address_name", areaName);
        }
        dialog.setArguments(args);
        dialog.setListener(new AddressEditDialog.OnAddressChosenListener() {
            @Override
            public void onAddressesChosen(AddressInfoNew[] selectedAddresses) {
                // Null entries are skipped, the captions are joined with spaces and the code ends
                // as the id of the last non-null entry. For example, entries with captions "A" and
                // "B" followed by null give "A B" and the id of the second entry.
                StringBuilder name = new StringBuilder();
                String code = null;
                for (AddressInfoNew address : selectedAddresses) {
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
                // If every entry is null, areaCode becomes null and areaName empty, so save asks
                // for the fields again.
                areaCode = code;
                areaText.setText(areaName);
            }
        });
        dialog.show(getSupportFragmentManager(), "global_address_edit_dialog");
    }

    private void save() {
        String consignee = consigneeEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String detail = addressEdit.getText().toString().trim();
        // The card number is not required; an empty one is sent as an empty string.
        if (TextUtils.isEmpty(consignee) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(areaCode)
                || TextUtils.isEmpty(detail)) {
            showShortToastRes(R.string.global_address_edit_need_fields);
            return;
        }
        // Built fresh on each save; the fields that have no input here are copied from
        // editingAddress so the request carries them unchanged.
        final GlobalAddress address = new GlobalAddress();
        if (editingAddress != null) {
            address.setAddress_id(editingAddress.getAddress_id());
            address.setPhone(editingAddress.getPhone());
            // is_card_upload is read as a boolean but written back as "Y" or "N".
            address.setIs_card_upload(editingAddress.is_card_upload() ? "Y" : "N");
            address.setIs_support(editingAddress.getIs_support());
            address.setCard_positive(editingAddress.getCard_positive());
            address.setCard_positive_url(editingAddress.getCard_positive_url());
            address.setCard_negative(editingAddress.getCard_negative());
            address.setCard_negative_url(editingAddress.getCard_negative_url());
        }
        address.setConsignee(consignee);
        address.setMobile(mobile);
        address.setArea_code(areaCode);
        address.setArea(areaName);
        address.setAddress(detail);
        address.setCard_number(cardNumberEdit.getText().toString().trim());
        // Edit or add is chosen by the id, not by editingAddress, so an edited address without an
        // id is added as new.
        final boolean editing = !TextUtils.isEmpty(address.getAddress_id());

        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                if (editing) {
                    return ApiFactory.getAddressApi().editAddress(UserUtils.currentUid(), address);
                }
                return ApiFactory.getAddressApi().addAddress(UserUtils.currentUid(), address);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // Falls back to the sent address when the reply is not an AddressResponse or has
                // no data, so the caller always gets an address.
                GlobalAddress saved = address;
                // The server answers with the stored address (a new one carries its id).
                if (result instanceof AddressResponse && ((AddressResponse) result).getData() != null) {
                    saved = ((AddressResponse) result).getData();
                }
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(EXTRA_ADDRESS, saved);
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onResultFail(ApiResult result) {
                // A failure without a message shows nothing; the screen stays open with its input,
                // so save can be pressed again.
                if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                    showShortToast(result.getMessage());
                }
            }
        }).build().execute();
    }
}
