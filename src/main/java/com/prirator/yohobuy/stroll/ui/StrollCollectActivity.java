/*
 * Shows a collected list for one stroll category. It reads a type and a name from the launching
 * intent, puts the name in the action bar, and adds a FragmentStrollLatest built from both into
 * the layout's container. If either extra is absent, the activity closes itself instead.
 */
package com.prirator.yohobuy.stroll.ui;

import android.os.Bundle;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

/**
 * 一起逛下面收藏列表
 */
public class StrollCollectActivity extends BaseActivity {


    private String strollType;
    private String strollName;
    private YohoBuyActionBar actionBar;


    private FragmentStrollLatest fragment;

    public StrollCollectActivity() {
        super(R.layout.activity_article_collectlist);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // actionBar is used later by initData for the title and by onDestroy to unregister, so
        // this lookup must succeed first.
        actionBar = (YohoBuyActionBar) findView(R.id.ab);

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("stroll_type")) {
            strollType = getIntent().getStringExtra("stroll_type");
        }
        if (bundle.containsKey("stroll_name")) {
            strollName = getIntent().getStringExtra("stroll_name");
        }

        if (strollType != null && strollName != null) {
            actionBar.setTitle(strollName);
            // The third argument is passed to the fragment as a fixed string, alongside the type
            // and name read above.
            fragment = new FragmentStrollLatest(strollType, strollName, "aFP_GuangFashion");
            getSupportFragmentManager().beginTransaction().add(R.id.fl_article_collect, fragment).commit();
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The action bar's bus registration is released here, after the base class teardown runs.
        actionBar.unregisterBus();
    }

    @Override
    protected void bindListeners() {

    }
}
