/*
 * Developer screen that shows the size of the app's external cache directory, clears it along with
 * Fresco's caches, and toggles the app-wide openHttps flag. onResume reloads the size and sets the
 * toggle from openHttps, while the toggle listener writes "1" or "0" back to it. ClearCacheTask
 * shows a spinner, deletes the cache in the background, then resets the size label.
 */
package com.prirator.yohobuy.mine.ui;

import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.frescowrapper.FrescoManager;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.CompatAsyncTask;
import com.prirator.yohobuy.widget.togglebutton.ToggleButton;

import java.io.File;

public class DeveloperOptionActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout clearCacheLayout;
    private ToggleButton httpsToggle;
    private SharedPrefUtil userConfig;
    /**
     * Built once when the class loads, from the external storage root plus the app's cache folder.
     */
    private final static String cacheDirPath = Environment.getExternalStorageDirectory()
            .getPath() + "/Android/data/com.prirator/cache/";

    private TextView cacheSizeText;

    public DeveloperOptionActivity() {
        super(R.layout.activity_developer_option);
    }

    @Override
    protected void initViews() {
        clearCacheLayout = (RelativeLayout) findView(R.id.relativeLayout_developer_option_clear_cache);
        cacheSizeText = (TextView) findView(R.id.cacheSizeText);
        httpsToggle = (ToggleButton) findView(R.id.https_toggle);
    }

    @Override
    protected void bindListeners() {
        clearCacheLayout.setOnClickListener(this);

        httpsToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOn) {
                if (isOn) {
                    YohoBuyApplicationLike.openHttps = "1";
                } else {
                    YohoBuyApplicationLike.openHttps = "0";
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Sets the toggle's first look; onResume then sets it from the shared flag.
        httpsToggle.initState();
        userConfig = new SharedPrefUtil(getApplicationContext(), "user_config");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cacheSizeText.setText(AppUtils.getFormattedSize(cacheDirPath));

        // Any value other than "1", null included, shows the toggle as off.
        boolean openHttps = "1".equals(YohoBuyApplicationLike.openHttps);
        httpsToggle.setToggleValue(openHttps);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_developer_option_clear_cache:
                new ClearCacheTask().executeCompat();
                break;

            default:
                break;
        }
    }

    private class ClearCacheTask extends CompatAsyncTask<Void> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(DeveloperOptionActivity.this);
            progressDialog.setMessage(DeveloperOptionActivity.this.getResources().getString(R.string.comon_waiting));
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            FrescoManager.clearAllCaches();

            File file = new File(cacheDirPath);
            // Only direct entries are deleted; File.delete fails on a non-empty subdirectory, so
            // such folders remain.
            File[] files = file.listFiles();
            // 缓存目录不存在时 listFiles 返回 null
            if (files != null) {
                for (File file2 : files) {
                    file2.delete();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Uses fixed text instead of measuring the directory again after deletion.
            cacheSizeText.setText("0Byte");
            showShortToastRes(R.string.mine_cacle_clear_success);
            super.onPostExecute(result);
        }
    }
}
