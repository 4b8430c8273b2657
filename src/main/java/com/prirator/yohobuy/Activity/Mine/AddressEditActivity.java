/*
 * Lets the user fill in an address and save it through the MineManager service, either as a new
 * address or as a change to the one passed in. When that address is present, the screen is filled
 * from it. The area is picked in a dialog whose selection sets both a display name and an area
 * code. save checks the required fields and then hands a filled AddressInfo to a background task.
 * The task's integer answer decides between a failure toast and returning the saved address to the
 * caller.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Model.AddressInfo;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;
import com.prirator.yohobuy.addressmanager.model.AddressInfoNew;
import com.prirator.yohobuy.widget.AddressEditDialog;

/**
 * Adds an address, or edits the one passed as the "addressInfo" extra (AddressInfo), through
 * MineManager.AddOrUpdateAddress: consignee, mobile, area (picked in AddressEditDialog), street
 * address, zip code and email. The saved address goes back as the "addressInfo" extra with
 * RESULT_OK.
 */
public class AddressEditActivity extends FragmentActivity {

    private ImageView vBack;
    private TextView vTitle;
    private EditText vName;
    private EditText vMobile;
    private TextView vArea;
    private EditText vAddress;
    private EditText vZipCode;
    private EditText vEmail;
    private Button vSave;

    /**
     * Looked up by name in Manager during init and used only from the background save task.
     */
    private MineManager mMineManager;
    /**
     * Null when adding. When set, its id, user id, phone and default flag are carried into the
     * saved copy.
     */
    private AddressInfo mAddressInfo;
    /**
     * Area code sent with the address. It comes from the edited address or the area dialog, and
     * save requires it. The name beside it is only shown and stored.
     */
    private String mAreaCode;
    private String mAreaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, or every findViewById returns null. init then
        // fills the found views before the listeners are attached.
        setContentView(R.layout.activity_address_edit);
        findViews();
        init();
        setListeners();
    }

    private void findViews() {
        vBack = (ImageView) findViewById(R.id.address_edit_back);
        vTitle = (TextView) findViewById(R.id.address_edit_title);
        vName = (EditText) findViewById(R.id.address_edit_name);
        vMobile = (EditText) findViewById(R.id.address_edit_mobile);
        vArea = (TextView) findViewById(R.id.address_edit_area);
        vAddress = (EditText) findViewById(R.id.address_edit_detail);
        vZipCode = (EditText) findViewById(R.id.address_edit_zip);
        vEmail = (EditText) findViewById(R.id.address_edit_email);
        vSave = (Button) findViewById(R.id.address_edit_save);
    }

    private void init() {
        mMineManager = (MineManager) Manager.get("MineManager");
        vZipCode.setVisibility(View.VISIBLE);
        vEmail.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        // Without this extra the screen stays in add mode with empty fields.
        if (bundle != null && bundle.containsKey("addressInfo")) {
            mAddressInfo = (AddressInfo) bundle.getSerializable("addressInfo");
        }
        if (mAddressInfo != null) {
            vTitle.setText(R.string.address_edit_title_modify);
            vName.setText(mAddressInfo.getmName());
            vMobile.setText(mAddressInfo.getmMobile());
            vAddress.setText(mAddressInfo.getmAddress());
            vZipCode.setText(mAddressInfo.getmZipCode());
            vEmail.setText(mAddressInfo.getmEmail());
            mAreaCode = mAddressInfo.getmAreaCode();
            mAreaName = mAddressInfo.getmAreaName();
            vArea.setText(mAreaName);
        } else {
            vTitle.setText(R.string.address_edit_title_add);
        }
    }

    private void setListeners() {
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialog();
            }
        });
        vSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void showAreaDialog() {
        AddressEditDialog dialog = new AddressEditDialog();
        Bundle args = new Bundle();
        // The dialog gets the current area only when both code and name are known, so an address
        // with a code but no name opens it with nothing preset.
        if (!TextUtils.isEmpty(mAreaCode) && !TextUtils.isEmpty(mAreaName)) {
            args.putString("address_code", mAreaCode);
            args.putString("address_name", mAreaName);
        }
        dialog.setArguments(args);
        dialog.setListener(new AddressEditDialog.OnAddressChosenListener() {
            @Override
            public void onAddressesChosen(AddressInfoNew[] selectedAddresses) {
                // Captions of the non-null selections are joined by single spaces, and the code is
                // the id of the last non-null one. For [province A, city B, null] the area reads
                // "A B" with B's id. If every entry is null, the code becomes null and save
                // refuses the address.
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
                mAreaName = name.toString();
                mAreaCode = code;
                vArea.setText(mAreaName);
            }
        });
        dialog.show(getSupportFragmentManager(), "address_edit_dialog");
    }

    private void save() {
        String name = vName.getText().toString().trim();
        String mobile = vMobile.getText().toString().trim();
        String address = vAddress.getText().toString().trim();
        // The fields are checked in this order, and the first missing one shows its toast and
        // stops the save. Zip code and email are optional and are saved even when empty.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.address_edit_need_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.address_edit_need_mobile, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mAreaCode)) {
            Toast.makeText(this, R.string.address_edit_need_area, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, R.string.address_edit_need_detail, Toast.LENGTH_SHORT).show();
            return;
        }
        AddressInfo info = new AddressInfo();
        // An edit keeps the fields this screen does not show, so saving does not clear the id,
        // owner, phone or default flag.
        if (mAddressInfo != null) {
            info.setmAddressID(mAddressInfo.getmAddressID());
            info.setmUserID(mAddressInfo.getmUserID());
            info.setmPhone(mAddressInfo.getmPhone());
            info.setmIsDefault(mAddressInfo.ismIsDefault());
        }
        info.setmName(name);
        info.setmMobile(mobile);
        info.setmAreaCode(mAreaCode);
        info.setmAreaName(mAreaName);
        info.setmAddress(address);
        info.setmZipCode(vZipCode.getText().toString().trim());
        info.setmEmail(vEmail.getText().toString().trim());
        new SaveAddressTask(info).execute();
    }

    /** Saves the address off the UI thread; a new address takes the id the server gives it. */
    private class SaveAddressTask extends AsyncTask<Void, Void, Integer> {

        private final AddressInfo info;
        private ProgressDialog progressDialog;

        SaveAddressTask(AddressInfo info) {
            this.info = info;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(AddressEditActivity.this, "", getString(R.string.address_edit_saving));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The network call runs off the UI thread. Its Integer answer is judged in
            // onPostExecute.
            return mMineManager.AddOrUpdateAddress(info);
        }

        @Override
        protected void onPostExecute(Integer id) {
            // The progress dialog is dismissed before the result is judged, so neither outcome
            // leaves it on screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Null or a negative value counts as failure, and the screen stays open for another
            // try.
            if (id == null || id < 0) {
                Toast.makeText(AddressEditActivity.this, R.string.address_edit_save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // A positive value is the id the server gave the stored address. Zero leaves whatever
            // id info already carries, as in an edit.
            if (id > 0) {
                info.setmAddressID(String.valueOf(id));
            }
            // The caller reads the saved address back from the "addressInfo" extra of the result.
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("addressInfo", info);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
