/*
 * Shows the signed-in user's membership level. initViews binds the widgets and hands the scroll
 * view to the status layout, initData fills the name, and onPageShown fetches VIP info on a
 * background task. On success showVipInfo fills the badge, upgrade texts, cost figures, progress
 * bar, yearly and total spend, and one inflated row per current privilege. On failure a toast
 * appears and the status layout switches to its failure view, and tapping that view shows loading
 * and fetches again. Level "3" is treated as the top level throughout.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.react.ui.RNMessageListActivity;
import com.prirator.react.ui.RNVipPrivilegeActivity;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.VipInfoResponse;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.widget.MineMenuItem;
import com.prirator.yohobuy.widget.RoundCornerProgressBar;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;

/**
 * 会员等级
 */
public class MemberShipLevelActivity extends BaseActivity{

    private StatusSwitchLayout statusLayout;
    private ScrollView scrollView;
    private TextView userName;
    private TextView currentLevelName;
    private TextView levelTitle;
    private TextView upgradeCost;
    private TextView upgradeText;
    private TextView nextNeedCost;
    private RoundCornerProgressBar progressBar;
    private TextView currentTitle;
    private TextView nextTitle;

    private RelativeLayout privilegeLayout;
    private LinearLayout privilegeList;
    private MineMenuItem allPrivilegeItem;
    private MineMenuItem yearCostItem;
    private MineMenuItem totalCostItem;
    private TextView costTitle;
    private TextView costValue;

    /**
     * Maps each privilege id to its 1-based position in the list. showPrivileges fills it and the
     * row click reads it to report the index; a repeated id keeps the later position.
     */
    private Map<Integer, Integer> priorityIndexMap = new HashMap<Integer, Integer>();

    public MemberShipLevelActivity() {
        super(2130968694);
    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) findView(R.id.scrollview);
        statusLayout = (StatusSwitchLayout) findView(R.id.status_switchlayout);
        userName = (TextView) findView(R.id.username);
        currentLevelName = (TextView) findView(R.id.current_level_name);
        levelTitle = (TextView) findView(R.id.level_title);
        upgradeCost = (TextView) findView(R.id.upgrade_cost);
        upgradeText = (TextView) findView(R.id.upgrade_text);
        costTitle = (TextView) findView(R.id.cost_title);
        costValue = (TextView) findView(R.id.cost_value);
        nextNeedCost = (TextView) findView(R.id.next_need_cost);
        progressBar = (RoundCornerProgressBar) findView(R.id.progressBar);
        currentTitle = (TextView) findView(R.id.current_title);
        nextTitle = (TextView) findView(R.id.next_title);
        privilegeLayout = (RelativeLayout) findView(R.id.privilege_layout);
        privilegeList = (LinearLayout) findView(R.id.privilege_list);
        allPrivilegeItem = (MineMenuItem) findView(R.id.all_privilege);
        yearCostItem = (MineMenuItem) findView(R.id.year_cost);
        totalCostItem = (MineMenuItem) findView(R.id.total_cost);
        // The scroll view becomes the content that the status layout switches in and out; it stays
        // hidden until showContent runs in showVipInfo.
        statusLayout.setContentView(scrollView);
    }

    @Override
    protected void bindListeners() {
        allPrivilegeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is reported before VipDetailActivity is opened.
                EventTracker.reportEvent(MemberShipLevelActivity.this, "YB_MY_VIP_ALL_PRIVILEGE_C");
                Intent intent = new Intent(MemberShipLevelActivity.this, VipDetailActivity.class);
                startActivity(intent);
            }
        });
        // Retry path: tapping the failure view puts the layout back into loading and repeats the
        // same request.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.showLoading();
                onPageShown();
            }
        });
    }

    @Override
    protected void initData() {
        try {
            // Prefers the nickname and falls back to profile_name when it is null or empty. If the
            // user info or its data is missing, the chain throws and the catch leaves the name
            // blank instead of crashing the screen.
            String nickname = AppConfig.getUserInfo().getData().getNickname();
            if (TextUtils.isEmpty(nickname)) {
                nickname = AppConfig.getUserInfo().getData().getProfile_name();
            }
            userName.setText(nickname);
        }catch (Throwable e) {
            userName.setText("");
            Logger.error("MemberShipLevelActivity", "init username error");
        }

        // The request starts after the name is set, so the name shows even while loading or after
        // a failure.
        onPageShown();
    }

    /**
     * 发送网络请求
     */
    private void onPageShown() {
        AbstractTaskCallback<ApiResult> callback = new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... args) {
                return fetchVipInfo(args);
            }

            public ApiResult fetchVipInfo(Object... args) {
                return ApiServiceFactory.getSearchApi().getVipInfo();
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                onVipInfoLoaded(result);
            }

            public void onVipInfoLoaded(ApiResult result) {
                // A result that arrives after the activity has begun finishing is dropped, so no
                // views are touched on a closing screen.
                if(isFinishing()) {
                    return;
                }
                VipInfoResponse response = (VipInfoResponse) result;
                // Any exception from showVipInfo, such as a number that fails to parse in
                // showCostInfo, is only logged, and the steps after the one that threw are
                // skipped.
                try {
                    showVipInfo(response);
                }catch(Throwable e) {
                    Logger.error("MemberShipLevelActivity", "initData error");
                }
            }

            @Override
            public void onResultFail(ApiResult failResult) {
                onVipInfoFailed(failResult);
            }

            @Override
            public void onResultExcepiton() {
                // Used when the request itself throws rather than returning a failed result, so a
                // fixed string resource is shown instead of a server message.
                showShortToast(getResources().getString(2131297628));
                statusLayout.showFailure();
            }


            public void onVipInfoFailed(ApiResult failResult) {
                showShortToast(failResult.getMessage());
                statusLayout.showFailure();
            }
        };

        // The task runs fetchVipInfo in the background and routes the outcome to the success, fail
        // or exception handler below.
        new HttpStateTask.Builder(this).setListener(callback).build().execute();
    }

    /**
     * 显示数据
     */
    private void showVipInfo(VipInfoResponse response) {
        // Content is shown only when both the response and its data are present; otherwise the
        // layout keeps its current state, usually loading.
        if(response != null) {
            final VipInfoResponse.VipInfo data = response.getData();
            if(data != null) {
                statusLayout.showContent();
                //1. 设置等级图标
                setLevelBadge(data);
                //2. 设置文字描述
                showLevelCosts(data);
                //3. 显示消费额度
                showCostInfo(data);
                //4. 显示进度条
                showProgress(data);
                //5. 显示年消费额和历史累计消费额
                yearCostItem.setSubTipsByTxt(FormatUtil.formatPrice(String.valueOf(data.getCurrent_year_cost())));
                totalCostItem.setSubTipsByTxt(FormatUtil.formatPrice(String.valueOf(data.getCurrent_total_cost())));
                //6. 显示特权
                showPrivileges(data);
            }
        }
    }

    /**
     * 显示消费额度
     */
    private void showCostInfo(VipInfoResponse.VipInfo data) {

        // Only the top level sets the cost title, showing this year's spend. Other levels keep the
        // layout's title and show the amount already counted toward the next level.
        String currentLevel = data.getCurrent_vip_level();
        if(TextUtils.equals(currentLevel, "3")) {  //最高等级
            costTitle.setText(2131297550);
            costValue.setText(FormatUtil.formatPrice(String.valueOf(data.getCurrent_year_cost())));
        } else {
            double nextNeedCost = Double.valueOf(data.getNext_need_cost());
            double upgradeCost = Double.valueOf(data.getUpgrade_need_cost());
            // Spend so far is the next level's threshold minus what is still needed, e.g. a
            // threshold of 2000 with 500 still needed gives 1500. These parse with no local catch,
            // so bad values throw up to onVipInfoLoaded.
            double upgradeNeedCost = nextNeedCost - upgradeCost;

            costValue.setText(FormatUtil.formatPrice(String.valueOf(upgradeNeedCost)));
        }
    }

    /**
     * 显示等级图标
     */
    private void setLevelBadge(VipInfoResponse.VipInfo data) {
        try {
            String currentLevel = data.getCurrent_vip_level();
            // Levels "1" to "3" each get a background drawable, and any other level shows its
            // title text instead. A null level makes the string switch throw; the catch logs it
            // and the badge stays unset.
            switch (currentLevel) {
                case "1":
                    currentLevelName.setBackgroundResource(2130840579);
                    break;
                case "2":
                    currentLevelName.setBackgroundResource(2130840580);
                    break;
                case "3":
                    currentLevelName.setBackgroundResource(2130840581);
                    break;
                default:
                    currentLevelName.setText(data.getCurrent_vip_title());
                    break;
            }
        }catch (Throwable e) {
            Logger.error("MemberShipLevelActivity", "setCurrentLevelName error");
        }
    }

    private void showProgress(VipInfoResponse.VipInfo data) {
        try {
            // Same derivation as in showCostInfo. With a threshold of 2000 and 500 still needed,
            // currentCost is 1500 and the bar is set to 1500 / 2000 * 100 = 75.
            double currentCost = Double.valueOf(data.getNext_need_cost()) - Double.valueOf(data.getUpgrade_need_cost());    //当前消费额度
            float totalCost = Float.parseFloat(String.valueOf(data.getNext_need_cost()));   //升级所需消费额度
            String currentLevel = data.getCurrent_vip_level();
            // The top level has no next title, so that label is hidden and the bar is shown full.
            if(TextUtils.equals(currentLevel, "3")) {   //最高等级
                nextTitle.setVisibility(View.GONE);
                progressBar.setProgress(100);
            } else {
                nextTitle.setText(data.getNext_vip_title());
                // A zero threshold makes this a float division by zero, which yields infinity or
                // NaN rather than throwing.
                progressBar.setProgress((float) currentCost / totalCost * 100);
            }
            // Runs for every level after either branch, unless an earlier step threw.
            currentTitle.setText(data.getCurrent_vip_title());
        }catch (Throwable e) {
            Logger.error("MemberShipLevelActivity", "showProgress error");
        }
    }

    /**
     * 显示不同等级的消费信息
     */
    private void showLevelCosts(VipInfoResponse.VipInfo data) {
        if(data != null) {
            try {
                String currentLevel = data.getCurrent_vip_level();
                // At the top level only the level title changes, and the upgrade amount, upgrade
                // text and next threshold are hidden. Other levels fill those three views and
                // leave their visibility as the layout sets it.
                if(TextUtils.equals(currentLevel, "3")) {
                    levelTitle.setText(2131297544);
                    upgradeCost.setVisibility(View.GONE);
                    upgradeText.setVisibility(View.GONE);
                    nextNeedCost.setVisibility(View.GONE);
                } else {
                    upgradeCost.setText(FormatUtil.formatPrice(String.valueOf(data.getUpgrade_need_cost())));
                    // The format string receives the next level's title as its single argument.
                    upgradeText.setText(String.format(getString(2131297542), data.getNext_vip_title()));
                    nextNeedCost.setText(FormatUtil.formatPrice(String.valueOf(data.getNext_need_cost())));
                }
            }catch (Throwable e) {
                Logger.error("MemberShipLevelActivity", "setTopOrGeneralLevel error");
            }
        }
    }

    /**
     * 显示当前享有的特权
     */
    private void showPrivileges(final VipInfoResponse.VipInfo data) {
        try {
            // The privilege section becomes visible only when at least one privilege exists. Null
            // entries and rows that fail to inflate are skipped but still advance i, so reported
            // positions match the server list.
            if(data != null && data.getEnjoy_preferential() != null) {
                int size = data.getEnjoy_preferential().size();
                if (size > 0) {
                    privilegeLayout.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    for (int i = 0; i < size; i++) {
                        final VipInfoResponse.VipPrivilege p = data.getEnjoy_preferential().get(i);
                        if(p != null) {
                            // Each row is inflated without a parent and appended, so rows keep the
                            // server's order.
                            View view = inflater.inflate(2130969559, null);
                            if(view != null) {
                                ((TextView) view.findViewById(R.id.privilege_name)).setText(p.getTitle());
                                ((TextView) view.findViewById(R.id.privilege_desc)).setText(p.getDescription());
                                ((YohobuyImageView) view.findViewById(R.id.privilege_image)).loadImage(p.getPic());
                                privilegeList.addView(view);

                                // The position is stored 1-based, e.g. a third entry with id 9
                                // records 9 -> 3.
                                priorityIndexMap.put(p.getId(), i + 1);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Every tap is reported with its list position and id
                                        // before navigating, including ids that match no case
                                        // below.
                                        EventTracker.reportEventWithParams(MemberShipLevelActivity.this,
                                                                            "YB_MY_VIP_CURRENT_PRIVILEGE_LIST_C",
                                                                            new Object[]{"PRI_INDEX",
                                                                            priorityIndexMap.get(p.getId()),
                                                                            "PRI_ID",
                                                                            p.getId()});
                                        // Ids 1, 2, 3 and 10 open the "go.vippro" action, ids 4,
                                        // 5, 6 and 8 open the React Native privilege page, and id
                                        // 9 opens message list 5. Any other id only reports the
                                        // event.
                                        switch (p.getId()) {
                                            case 1:
                                            case 2:
                                            case 3:
                                            case 10:
                                                try {
                                                    HashMap<String, String> map = new HashMap<>();
                                                    map.put("gender", AppConfig.getGenderFilter());
                                                    map.put("title", "VIP价开启");
                                                    // An empty or null level is sent as "0".
                                                    map.put("user_vip_level", TextUtils.isEmpty(data.getCurrent_vip_level()) ?"0":data.getCurrent_vip_level());
                                                    map.put("from_place", "fromVipLevel");
                                                    ActionIntentUtil.getInstance().openActionWithParams(MemberShipLevelActivity.this, "go.vippro", map, false);

                                                }catch(Exception e) {
                                                }
                                                break;
                                            case 4:
                                            case 5:
                                            case 6:
                                            case 8:
                                                Intent intent1 = new Intent(MemberShipLevelActivity.this, RNVipPrivilegeActivity.class);
                                                intent1.putExtra("privilegeName", p.getTitle());
                                                intent1.putExtra("userLevel", data.getCurrent_vip_level());
                                                intent1.putExtra("privilegeId", p.getId());
                                                startActivity(intent1);
                                                break;
                                            case 9:
                                                Intent intent2 = new Intent(MemberShipLevelActivity.this, RNMessageListActivity.class);
                                                intent2.putExtra("listId", 5);
                                                intent2.putExtra("listName", "活动推荐");
                                                startActivity(intent2);
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }catch (Throwable e) {
            Logger.error("MemberShipLevelActivity", "setCurrentPrivilege error");
        }
    }
}
