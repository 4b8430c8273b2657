/*
 * Lists the membership privileges a user enjoys and links each one to its own destination screen.
 * initComponents finds the privilege container and the VIP menu item, wires the menu item to
 * report a click event and open the VIP detail screen, then starts a background request for VIP
 * info. On success the response's privilege list is inflated row by row into the container; a
 * failure toasts the server's message and an exception toasts a generic service-error string. Each
 * row's click handler chooses its destination from the privilege's numeric id and passes the
 * user's current VIP level along.
 */
package com.prirator.yohobuy.mine.ui.Level;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.react.ui.RNMessageListActivity;
import com.prirator.react.ui.RNVipPrivilegeActivity;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.mine.ui.VipDetailActivity;
import com.prirator.yohobuy.publicmodel.VipInfoResponse;
import com.prirator.yohobuy.widget.MineMenuItem;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;

import unnamed.ActionIntentUtil;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;

public class MemberRightFragment extends BaseFragment{

    /**
     * Receives one inflated row per privilege; rows are only ever appended here, never removed.
     */
    private LinearLayout privilegeContainer;

    private MineMenuItem vipMenuItem;


    public MemberRightFragment() {
        super(R.layout.activity_member_right);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        privilegeContainer = (LinearLayout) findView(R.id.ll_vip_privilege_container);
        vipMenuItem = (MineMenuItem) findView(R.id.mi_vip);

        bindVipEntry();
        loadPrivileges();
    }

    private void bindVipEntry() {
        vipMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(mContext, "YB_MY_VIP_ALL_PRIVILEGE_C");
                Intent intent = new Intent(mContext, VipDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载VIP能享受的特权
     */
    private void loadPrivileges() {
        // getVipInfo runs in onInBackground and its result reaches one of the callbacks below;
        // start passes no arguments because the call takes none.
        new HttpStateTask.Builder(mContext).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... args) {
                return ApiServiceFactory.getSearchApi().getVipInfo();
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // The result is dropped when the fragment is detached or its activity is
                // finishing, since adding rows then would touch a UI that is going away.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // The success path relies on getVipInfo returning a VipInfoResponse; the cast
                // assumes that subtype.
                VipInfoResponse response = (VipInfoResponse) result;

                showPrivileges(response.getData());
            }

            @Override
            public void onResultFail(ApiResult result) {
                showToast(result.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                // mContext and mActivity are checked as well because getResources needs the
                // fragment to still be attached.
                if (mContext == null || mActivity == null || mActivity.isFinishing()) {
                    return;
                }

                showToast(getResources().getString(R.string.str_service_error));
            }

        }).build().start();
    }

    /**
     * 展示vip享受的特权
     */
    private void showPrivileges(final VipInfoResponse.VipInfo info) {
        // The whole body sits in a try, so a bad entry or missing view only logs an error; rows
        // added before the throw stay in the container.
        try {
            // A null info or null list shows nothing, and an empty list skips the inflater as
            // well.
            if (info == null || info.getEnjoy_preferential() == null) {
                return;
            }
            int count = info.getEnjoy_preferential().size();
            if (count > 0) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (int i = 0; i < count; i++) {
                    final VipInfoResponse.VipPrivilege privilege = info.getEnjoy_preferential().get(i);
                    // Null entries are skipped, so the row count can be smaller than the list
                    // size.
                    if (privilege == null) {
                        continue;
                    }
                    // Inflated with no parent, so the root layout parameters of the row layout are
                    // not applied before addView.
                    View layout = inflater.inflate(R.layout.item_vip_privilege_layout, null);
                    if (layout != null) {
                        TextView title = (TextView) layout.findViewById(R.id.tv_privilege_name);
                        TextView description = (TextView) layout
                                .findViewById(R.id.tv_privilege_description);
                        YohobuyImageView icon = (YohobuyImageView) layout
                                .findViewById(R.id.img_privilege_icon);

                        title.setText(privilege.getTitle());
                        description.setText(privilege.getDescription());
                        icon.loadImage(privilege.getPic());
                        privilegeContainer.addView(layout);


                        // privilege and info are final captures, so each row's handler works on
                        // its own entry plus the shared VIP info.
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ids 1, 2, 3 and 10 open the go.vippro action with gender filter,
                                // level and a title; 9 opens message list 5; 4, 5, 6 and 8 open
                                // the privilege screen; any other id, such as 7, does nothing on
                                // click.
                                switch (privilege.getId()) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 10:
                                        try {
                                            HashMap<String, String> maps = new HashMap<String, String>();;
                                            maps.put("gender", AppConfig.getGenderFilter());
                                            // An empty or null current level is sent as "0", so a
                                            // member with no level gets user_vip_level=0.
                                            maps.put("user_vip_level", TextUtils.isEmpty(info.getCurrent_vip_level()) ? "0":info.getCurrent_vip_level());
                                            // Id 10 gets its own page title; ids 1, 2 and 3 share
                                            // the other one.
                                            if (privilege.getId() == 10) {
                                                maps.put("title", "VIP专享");//用于标题
                                            } else {
                                                maps.put("title", "VIP价开启");//用于标题
                                            }
                                            maps.put("from_place", "fromVipLevel");
                                            ActionIntentUtil.getInstance().openActionWithParams(mContext, "go.vippro", maps, false);
                                        } catch (Exception e) {
                                            Logger.error("MemberRightFragment", "open vip privilege page error: " + e);
                                            showToast(getResources().getString(R.string.str_service_error));
                                        }
                                        break;
                                    case 9:
                                        Intent intent = new Intent(mContext, RNMessageListActivity.class);
                                        intent.putExtra("listId", 5);
                                        intent.putExtra("listName", "活动推荐");
                                        startActivity(intent);
                                        break;
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 8:
                                        Intent i = new Intent(mContext, RNVipPrivilegeActivity.class);
                                        i.putExtra("privilegeName", privilege.getTitle());
                                        // Unlike the go.vippro branch, the level is passed as-is
                                        // here, so it may be null or empty.
                                        i.putExtra("userLevel", info.getCurrent_vip_level());
                                        i.putExtra("privilegeId", privilege.getId());
                                        startActivity(i);
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error("MemberRightFragment", "setCurrentPrivilege error");
        }
    }
}
