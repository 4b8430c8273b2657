/*
 * Base screen that sets its content from the layout id each subclass supplies and keeps a public
 * destroyed flag: finish and onDestroy set it, and onResume clears it again.
 */
package com.prirator.livevideo.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

    public boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    /**
     * 获取界面显示的layout
     *
     * @return layout资源id
     */
    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        destroyed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish, so the flag is already true while the activity is finishing and
        // before onDestroy arrives.
        destroyed = true;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

}
