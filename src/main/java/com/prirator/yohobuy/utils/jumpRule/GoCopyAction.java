/*
 * Copies the map's text value to the clipboard under the label share_data and then shows a centred
 * dialog whose OK button only dismisses it.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.prirator.R;
import com.prirator.yohobuy.widget.YohoCopyDialog;

public class GoCopyAction extends ABaseAction {

    private String mText;

    public GoCopyAction(Context context) {
        super(context);
    }

    private void initCopyDialog() {
        final YohoCopyDialog dialog = new YohoCopyDialog(mContext,mContext.getResources().getString(R.string.copy_gonzhonhao),mContext.getResources().getString(R.string.instalment_info_tips_dialog_know));
        dialog.setOkBtnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContentGravity(Gravity.CENTER);
    }

    @Override
    void parseParams() {
        // Reads from the map, not params, so the map must be set before parseParams runs.
        mText = mHashMap.get("text");
    }

    @Override
    void setupIntent(boolean newTask) {
        // No activity is started, and newTask is ignored.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("share_data", mText));
        initCopyDialog();
    }
}
