/*
 * Hosts the new-arrivals screen in a sliding-menu layout: NewProductFragment fills the main
 * content and NewProductRightFragment sits in a right-side secondary menu. The banner parameters
 * from the launching intent are kept in the public bannerMap, and the right fragment is exposed as
 * rightFragment; NewListFragment reads both when it builds requests and applies filters. The
 * navigation overrides add the app's slide transitions to starting and finishing, and onDestroy
 * clears the search keyword from the application-wide map.
 */
package com.prirator.yohobuy.newproduct.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseCompatSlidingActivity;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.HashMap;

public class NewProductActivity extends BaseCompatSlidingActivity {
    private View rootView;
    public BaseFragment leftFragment;
    public NewProductRightFragment rightFragment;
    private SlidingMenu slidingMenu;

    public HashMap<String, String> bannerMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(
                R.layout.activity_base_sliding, null);
        setContentView(rootView);
        setupFragments(getSupportFragmentManager().beginTransaction());
    }

    private void setupFragments(FragmentTransaction ft) {
        Bundle bundle=this.getIntent().getExtras();
        try{
            // A missing extras bundle or a value that is not a HashMap throws here and is
            // swallowed, leaving bannerMap null, so list requests carry no banner parameters.
            bannerMap=((HashMap<String,String>)bundle.getSerializable("banner_map"));
        }catch(Exception e){
        }
        // Both fragments are added in the one transaction committed below.
        leftFragment = new NewProductFragment(getSlidingMenu());
        ft.replace(R.id.framelayout_content, leftFragment);
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        // The secondary menu layout holds the frame that rightFragment is put into, so it is set
        // before the transaction commits.
        slidingMenu.setSecondaryMenu(R.layout.frame_right_sliding_menu);
        rightFragment = new NewProductRightFragment(slidingMenu);
        ft.replace(R.id.right_sliding_menu_frame, rightFragment);
        ft.commit();
        slidingMenu.setSecondaryShadowDrawable(R.drawable.slidingmenu_shadow_right);
        slidingMenu.setBehindScrollScale(0);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.6f);
        // The behind offset is a fifth of the screen width: 216 pixels when SCREEN_W is 1080.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
    @Override
    public void startActivityWithBackAnim(Intent intent) {
        // Calls super.startActivity directly, so the slide animation of the overridden
        // startActivity is replaced by none.
        super.startActivity(intent);
        overridePendingTransition(R.anim.tran_none, R.anim.tran_none);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    @Override
    protected void showShortToast(int resId) {
        String msg = getString(resId);
        showShortToast(msg);
    }

    @Override
    protected void showLongToast(String msg) {
        ToastHelper.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void showShortToast(String msg) {
        ToastHelper.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the reverse slide plays as the screen closes.
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyword that NewListFragment adds to its YB_GDS_LIST report, so it is not
        // read after this screen is gone.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            YohoBuyApplicationLike.mHashMap.remove("KEY_WORD");
        }
    }
}
