/*
 * Binds the QR code image, avatar, nickname, email and id views, and fills the three text views
 * with fixed values. The image views are bound but never set, no listeners are attached, and
 * onDestroy releases the action bar's bus registration.
 */
package com.prirator.yohobuy.mine.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

/**
 * 二维码
 */
public class MineQRCodeActivity extends BaseActivity {
    private ImageView qrCodeImage;
    private TextView nicknameText;
    private TextView emailText;
    private ImageView avatarView;
    private TextView idText;
    private YohoBuyActionBar actionBar;

    public MineQRCodeActivity(){
        super(2130968717);
    }

    @Override
    protected void initViews() {
        qrCodeImage = (ImageView) findViewById(R.id.modify_qrcode_scanned_iv);
        nicknameText = (TextView) findViewById(R.id.modify_qrcode_nickname_tv);
        emailText = (TextView) findViewById(R.id.modify_qrcode_email_tv);
        avatarView = (ImageView) findViewById(R.id.modify_qrcode_thalloge_iv);
        idText = (TextView) findViewById(R.id.modify_qrcode_user_id_tv);
        actionBar = (YohoBuyActionBar) findView(R.id.qrcode_actionbar);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        // These texts are literals and are not read from the intent or the cached user info.
        nicknameText.setText("昵称");
        emailText.setText("10000@mail.example");
        idText.setText("10000");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actionBar.unregisterBus();
    }
}
