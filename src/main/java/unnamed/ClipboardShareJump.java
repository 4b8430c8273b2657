/*
 * Copies a text taken from paramMap to the system clipboard, then shows a one-button dialog with a
 * message. prepare must run first because it reads both values; when the message is empty it falls
 * back to a string resource.
 */
package unnamed;

import com.prirator.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.prirator.yohobuy.widget.ConfirmDialog4;

public class ClipboardShareJump extends BaseAction2 {
    private String text;

    private String message;

    public ClipboardShareJump(Context context) {
        super(context);
    }

    @Override
    void prepare() {

        // A missing "text" key leaves text null. Only the message gets a fallback value.
        text = paramMap.get("text");
        message = paramMap.get("message");

        if (TextUtils.isEmpty(message)) {
            message = context.getResources().getString(R.string.yh_share_area);
        }
    }


    @Override
    void execute(boolean isNewTask) {

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "share_data" is just the clip's label; the content that gets copied is the text.
        ClipData data = ClipData.newPlainText("share_data", text);
        cm.setPrimaryClip(data);

        showShareDialog();
    }

    private void showShareDialog() {
        final ConfirmDialog4 dialog = new ConfirmDialog4(context, message, context.getResources().getString(R.string.yh_copy));
        // The only button merely closes the dialog; the copy has already happened by then.
        dialog.setOnButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

}
