/*
 * Switches between a level fragment and a privilege fragment, both declared in the layout, using
 * two tab labels. selectedTab holds the current tab, 0 for level and 1 for privilege. onPageShown
 * recolors the labels, then shows the selected fragment and hides the other in one transaction.
 * initData must look up both fragments before the first onPageShown, because showFragment uses
 * them.
 */
package com.prirator.yohobuy.mine.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

public class NewMemberShipLevelActivity extends BaseActivity {

    private StatusSwitchLayout statusLayout;
    private TextView tabMemberLevel;
    private TextView tabPrivilege;
    /**
     * Starts at 0, so the level fragment is shown first.
     */
    private int selectedTab = 0;

    private Fragment levelFragment;
    private Fragment privilegeFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    public NewMemberShipLevelActivity() {
        super(2130968695);
    }

    @Override
    protected void initViews() {
        statusLayout = (StatusSwitchLayout) findView(R.id.status_switchlayout);
        tabMemberLevel = (TextView) findView(R.id.tab_member_level);
        tabPrivilege = (TextView) findView(R.id.tab_privilege);
    }

    @Override
    protected void bindListeners() {
        tabMemberLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so no repeat transaction
                // is made.
                if (selectedTab != 0) {
                    selectedTab = 0;
                    onPageShown();
                }
            }
        });

        tabPrivilege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 1) {
                    selectedTab = 1;
                    onPageShown();
                }
            }
        });
    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        levelFragment = fragmentManager.findFragmentById(R.id.level_fragment);
        privilegeFragment = fragmentManager.findFragmentById(R.id.privilege_fragment);
        onPageShown();
    }

    private void onPageShown() {
        updateTabColors();
        initReceivers();
    }

    private void initReceivers() {
        // Any value other than 0 or 1 leaves both fragments as they are.
        switch (selectedTab) {
            case 0:
                showFragment(levelFragment, privilegeFragment);
                break;
            case 1:
                showFragment(privilegeFragment, levelFragment);
                break;
        }
    }

    /**
     * 设置tab的选中状态
     */
    private void updateTabColors() {
        switch (selectedTab) {
            // The selected label takes the first color and the other label takes the second.
            case 0:
                tabMemberLevel.setTextColor(getResources().getColor(2131689714));
                tabPrivilege.setTextColor(getResources().getColor(2131689636));
                break;
            case 1:
                tabMemberLevel.setTextColor(getResources().getColor(2131689636));
                tabPrivilege.setTextColor(getResources().getColor(2131689714));
                break;
        }
    }

    private void showFragment(Fragment show, Fragment hide) {
        // A new transaction is started for each switch and kept in the field, so only the latest
        // one is held.
        transaction = fragmentManager.beginTransaction();
        transaction.show(show);
        transaction.hide(hide);
        // Allows the commit even after the activity state has been saved; the change may be lost
        // if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(transaction != null) {
            transaction.remove(levelFragment);
            transaction.remove(privilegeFragment);
        }
    }
}
