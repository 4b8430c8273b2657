/*
 * Shows the new version and the HTML update log from an UpdateInfo passed as the serializable
 * extra "UPDATEINFOEXTRA". OK starts DownloadService unless a download is already flagged, and
 * Cancel only closes the screen. The activity finishes itself when no info can be read.
 */
package com.prirator.appupdate.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.appupdate.http.DownloadService;

import com.prirator.R;
import unnamed.UpdateChecker;
import com.prirator.appupdate.model.UpdateInfo;

public class YohoUpdateDialogActivity extends Activity {

  private UpdateInfo updateInfo;

  private TextView newVersionText;
  private TextView contentText;
  private Button okButton, cancelButton;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yoho_update_dialog);

    readUpdateInfo();
    // finish() in readUpdateInfo does not stop onCreate, so this return keeps bindViews and
    // setupListeners from running on a null updateInfo.
    if (updateInfo == null) return;

    bindViews();

    setupListeners();
  }

  private void readUpdateInfo() {
    try {
      // getExtras returns null when the intent has no extras; the catch turns that, or a wrong
      // type, into a null updateInfo.
      updateInfo = (UpdateInfo) getIntent().getExtras().getSerializable("UPDATEINFOEXTRA");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (updateInfo == null) {
      finish();
    }
  }

  private void bindViews() {
    newVersionText = (TextView) findViewById(R.id.yoho_update_newversion);
    contentText = (TextView) findViewById(R.id.yoho_update_content);
    okButton = (Button) findViewById(R.id.yoho_update_id_ok);
    cancelButton = (Button) findViewById(R.id.yoho_update_id_cancel);
  }

  private void setupListeners() {
    newVersionText.setText(updateInfo.getNew_version());
    // The update log is rendered as HTML rather than plain text.
    contentText.setText(Html.fromHtml(updateInfo.getUpdate_log()));
    okButton.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View view) {
        startDownload(YohoUpdateDialogActivity.this,updateInfo.getUrl(),updateInfo.getFilecode());
        finish();
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View view) {
        finish();
      }
    });
  }

  /**
   * The updating flag is set right after startService and cleared in DownloadService's finally, so
   * a second tap during a download only shows a toast.
   */
  private static void startDownload(Context context, String url, String infoCode) {
    if (UpdateChecker.getInstance().isUpdating()) {
      Toast.makeText(context, context.getString(R.string.android_auto_update_downloading),Toast.LENGTH_SHORT).show();
    } else {
      Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
      intent.putExtra("url", url);
      intent.putExtra("filecode", infoCode);
      context.startService(intent);
      UpdateChecker.getInstance().setUpdating(true);
    }
  }
}
