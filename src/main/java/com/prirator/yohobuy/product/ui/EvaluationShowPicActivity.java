/*
 * Shows one share item full-screen through DetailMiddleView and lets a long press save its image.
 * initData reads the serializable "shareInfo" extra, binds it to the view and builds a
 * screen-width image URL, and the long-press callback offers a save dialog only once that URL is
 * set. Saving runs in SaveImageTask, which downloads to a time-stamped file, then toasts the
 * outcome and asks the media scanner to index the file.
 */
package com.prirator.yohobuy.product.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.shareorder.widget.DetailMiddleView;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.io.File;

import unnamed.ShowOrderModel;

/**
 * Function: 单一口碑显示页面
 */

public class EvaluationShowPicActivity extends BaseActivity {

    private ImageView backButton;
    private DetailMiddleView detailView;

    /**
     * Set in initData; it stays null when the extra is missing, which makes the long press do
     * nothing.
     */
    private String shareImageUrl;

    public EvaluationShowPicActivity() {
        super(2130968632);
    }

    @Override
    protected void initViews() {
        backButton = findView(2131755413);
        detailView = findView(R.id.detailView);
        // 高度计算
        if(AppConfig.screenWidth > 0 && AppConfig.screenHeight > 0){
            // Makes the view a square as wide as the screen, e.g. 1080 wide gives 1080 by 1080;
            // skipped while the screen size is not yet known.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailView.getLayoutParams();
            params.width = AppConfig.screenWidth;
            params.height = params.width;
            detailView.setLayoutParams(params);
        }
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        detailView.setMiddleOnCallBack(new DetailMiddleView.MiddleCallBack() {
            @Override
            public void onLongPress() {
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    showSaveDialog(shareImageUrl);
                }
            }
        });
    }

    @Override
    protected void initData() {
        ShowOrderModel.ShowOrderItem shareItem = (ShowOrderModel.ShowOrderItem) getIntent().getSerializableExtra("shareInfo");
        if (activityContext != null && shareItem != null) {
            String url = shareItem.getUrl();
            // Both dimensions use the screen width, matching the square view.
            shareImageUrl = ImageUrlUtil.getImageUrl(url, YohoBuyApplicationLike.SCREEN_W,
                    YohoBuyApplicationLike.SCREEN_W);
            detailView.bindShareOrder((Activity) activityContext, shareItem);
        }
    }

    private void showSaveDialog(final String imageUrl) {
        final Dialog dialog = new Dialog(this, R.style.dialog_no_frame);
        dialog.setContentView(R.layout.save_pic_dialog);
        final TextView savePictureButton = (TextView) dialog.findViewById(R.id.takepicture);
        savePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the download starts.
                dialog.cancel();
                if (!TextUtils.isEmpty(imageUrl)) {
                    new SaveImageTask().execute(imageUrl);
                }
            }
        });
        dialog.show();
    }

    private class SaveImageTask extends AsyncTask<String, Object, Boolean> {
        private String savedFilePath;

        protected void onPreExecute() {
            super.onPreExecute();
            // Called with the saving text before the download; onSaveFinished calls hideLoading
            // when it ends.
            onLoginStateChanged("正在保存……");
        }

        protected Boolean doInBackground(String... parmams) {
            // Milliseconds in the name give each save its own file, e.g. the download directory
            // followed by 123456789.jpg.
            savedFilePath = AppConfig.downloadDir + System.currentTimeMillis() + ".jpg";
            boolean isSuccess = AppUtils.downloadFile(parmams[0], savedFilePath);
            return isSuccess;
        }

        /**
         * Runs on the UI thread, where onSaveFinished shows its toasts and sends the broadcast.
         */
        protected void onPostExecute(Boolean isSuccess) {
            onSaveFinished(isSuccess);
        }

        protected void onSaveFinished(Boolean isSuccess) {
            hideLoading();
            if (isSuccess) {
                showShortToast("保存成功！");
                // Asks the media scanner to add the new file so it appears in the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(savedFilePath)));
                sendBroadcast(intent);
            } else {
                showShortToast("保存失败，请稍后重试！");
            }
        }
    }
}
