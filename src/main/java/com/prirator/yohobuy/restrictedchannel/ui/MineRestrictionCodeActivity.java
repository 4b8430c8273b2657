/*
 * Shows the signed-in user's restriction codes in a list and lets them open or remove each one. On
 * start, initData binds an empty adapter and onPageShown loads the codes in the background. The
 * result handler merges the valid codes, a single type-1 placeholder and the invalid codes into
 * allCodes, which the adapter displays. The tap and long-press listeners both index into that same
 * list, first subtracting one for the spacer header. A tap opens the product detail, going through
 * login when the user is signed out. A confirmed long press removes the code from the list and
 * sends an unbind request.
 */
package com.prirator.yohobuy.restrictedchannel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.mine.ui.HelpInfoActivity;
import com.prirator.yohobuy.product.ui.LimitProductDetailActivity;
import com.prirator.yohobuy.widget.TitledConfirmDialog;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.ArrayList;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.LimitCodeListAdapter;
import unnamed.LimitCodeResponse;
import unnamed.LimitCodeResponse.LimitCodeProduct;

public class MineRestrictionCodeActivity extends BaseActivity {

    private LinearLayout emptyView;
    private Button restrictedChannelButton;
    private ListView codeListView;
    private RelativeLayout howToGetLayout;

    private YohoBuyActionBar actionBar;

    /**
     * The one list both shown by the adapter and indexed by the click listeners: valid codes
     * first, then, only when invalid codes exist, a type-1 placeholder followed by the invalid
     * codes.
     */
    private ArrayList<LimitCodeProduct> allCodes;
    /**
     * Raw server lists from the last successful load; only allCodes is displayed and edited
     * afterwards.
     */
    private ArrayList<LimitCodeProduct> validCodes;
    private ArrayList<LimitCodeProduct> invalidCodes;
    private LimitCodeListAdapter adapter;

    public MineRestrictionCodeActivity() {
        super(R.layout.activity_mine_rcd_code);
    }

    @Override
    protected void initViews() {
        howToGetLayout = (RelativeLayout) findViewById(R.id.layout_how_to_get);
        actionBar = (YohoBuyActionBar) findViewById(R.id.actionbar);
        emptyView = (LinearLayout) findViewById(2131758433);
        codeListView = (ListView) findViewById(R.id.list);
        restrictedChannelButton = (Button) findViewById(R.id.btn_restriction_channel);
        /*对listview设置一个有高度的header*/
        View header =new View(activityContext);
        int height = getResources().getDimensionPixelSize(R.dimen.yoho_dimen_72);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        codeListView.addHeaderView(header);
    }

    @Override
    protected void bindListeners() {
        actionBar.setRightBg(R.drawable.selector_limit_code_right);
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {

            @Override
            public void onMoreClick() {
                EventTracker.reportEvent(activityContext, "YB_MY_CODE_HELP");
                Bundle bundle = new Bundle();
                bundle.putString("helpTitle",
                        getResources().getString(R.string.restriction_code_title));
                bundle.putString("helpUrl", "http://cdn.mall.example/app-webview/limitcode/intro/");
                Intent intent = new Intent(MineRestrictionCodeActivity.this, HelpInfoActivity.class);
                intent.putExtras(bundle);
                MineRestrictionCodeActivity.this.startActivity(intent);
            }
        });
        howToGetLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("helpTitle",
                        getResources().getString(R.string.restriction_code_how_to_get));
                bundle.putString("helpUrl", "http://cdn.mall.example/app-webview/limitcode/how-to-get/");
                Intent intent = new Intent(MineRestrictionCodeActivity.this, HelpInfoActivity.class);
                intent.putExtras(bundle);
                MineRestrictionCodeActivity.this.startActivity(intent);
            }
        });

        restrictedChannelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineRestrictionCodeActivity.this, RestrictedChannelMainActivity.class);
                startActivity(intent);
            }
        });

        codeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean flag = false;
                // Subtract the header: the first code arrives as position 1, which maps to index
                // 0; the header itself becomes -1 and fails the bounds check.
                int truePosition = position - 1;
                if (null != allCodes && truePosition >= 0 && allCodes.size() > truePosition) {
                    LimitCodeProduct limitCodeProduct = allCodes.get(truePosition);
                    // Removal is offered only for items that are not the type-1 placeholder and
                    // whose status is not "1". Returning true consumes the long press, so no
                    // ordinary click follows it.
                    if (null != limitCodeProduct && 1 != limitCodeProduct.getType()) {
                        if (!"1".equals(limitCodeProduct.getStatus())) {
                            showRemoveDialog(allCodes, truePosition);
                            flag = true;
                        }
                    }
                }
                return flag;
            }
        });

        codeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adjusted value is also what gets tracked as CAT_NUM, so the event records
                // the zero-based index into allCodes rather than the raw list position.
                position = position - 1;
                if (null != allCodes && position >= 0 && allCodes.size() > position) {
                    LimitCodeProduct limitCodeProduct = allCodes.get(position);
                    if (null != limitCodeProduct && 1 != limitCodeProduct.getType()) {
                        EventTracker.reportEventWithParams(activityContext, "YB_MY_CODE_DT",
                                new Object[]{"CAT_NUM",position,
                                        "LP_ID",limitCodeProduct.getLimitProductCode()});
                        // When signed out, the detail intent is stored in the application-wide map
                        // under "intentLogin" and only the login screen is started here.
                        if (!AppConfig.isLoggedIn()) {
                            Intent intent = new Intent(getApplicationContext(),
                                    LoginAndRegisterActivity.class);

                            Intent ret = new Intent(getApplicationContext(), LimitProductDetailActivity.class);
                            ret.putExtra("limit_product_code", limitCodeProduct.getLimitProductCode());
                            YohoBuyApplicationLike.mHashMap.put("intentLogin", ret);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(activityContext, LimitProductDetailActivity.class);
                            intent.putExtra("limit_product_code", limitCodeProduct.getLimitProductCode());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

        // allCodes starts empty and the adapter is bound before the load begins, so the success
        // handler can append into it and hand it over.
        allCodes = new ArrayList<LimitCodeProduct>();
        adapter = new LimitCodeListAdapter(activityContext);
        codeListView.setAdapter(adapter);

        onPageShown();
    }

    /**
     * 删除解绑提示框
     */
    private void showRemoveDialog(final ArrayList<LimitCodeProduct> codes, final int position) {
        // Called with allCodes from the long-press listener, so confirming edits the displayed
        // list in place.
        final TitledConfirmDialog dialog = new TitledConfirmDialog(this,
                getResources().getString(R.string.limit_code_dialog_title),
                getResources().getString(R.string.limit_code_dialog_content),
                getResources().getString(R.string.btn_confirm));
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The network check runs before anything is removed, so when offline the list
                // stays unchanged and only a toast appears.
                if (!isNetworkAvailable()) {
                    showLongToastRes(R.string.error_no_net);
                    return;
                }
                // The code is removed locally right after the unbind request starts, without
                // waiting for its reply. The size check skips both steps if the position is no
                // longer in range.
                if (codes.size() > position) {
                    unbindCode("" + codes.get(position).getLimitCode());
                    codes.remove(position);
                }
                //如果列表中已经无无效code则移除划线的实效TAG显示
                if (indexOfInvalidCode(codes) == -1) {
                    // Example: with [V1, placeholder, I1], removing I1 leaves no item with status
                    // "0", so the placeholder at index 1 is also removed, giving [V1].
                    int index = indexOfSeparator(codes);
                    if (index >= 0) {
                        codes.remove(index);
                    }
                }
                // Once the last code is gone, the empty view replaces the list.
                if (codes.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                adapter.setItems(codes);
            }
        });
        dialog.show();
    }

    /**
     * 在list里面查找无效code
     */
    private int indexOfInvalidCode(ArrayList<LimitCodeProduct> list) {
        for (int i = 0; i < list.size(); i++) {
            if ("0".equals(list.get(i).getStatus())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 在list里面查找分割线
     */
    private int indexOfSeparator(ArrayList<LimitCodeProduct> list) {
        for (int i = 0; i < list.size(); i++) {
            if (1 == list.get(i).getType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 解绑
     */
    private void unbindCode(String code) {
        // Both result handlers below do nothing, so a server-side failure is never reflected in
        // the list that was already updated.
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object... params) {
                return fetchUnbind(params);
            }

            @Override
            public void onResultFail(Object data) {
                onUnbindFail((ApiResult) data);
            }

            @Override
            public void onResultSuccess(Object data) {
                onUnbindSuccess((ApiResult) data);
            }

            public ApiResult fetchUnbind(Object... params) {
                // params[0] is the code string passed to execute at the end of this chain.
                return ApiServiceFactory.getCommentApi().getCommentTags((String) params[0], "aFP_MinePurchaseCode");
            }

            // 解绑结果不做处理
            public void onUnbindSuccess(ApiResult result) {
            }

            public void onUnbindFail(ApiResult result) {
            }

        }).build().execute(code);
    }

    /**
     * Each of the four outcome handlers below calls dismissLoading, so the loading indicator ends
     * on success, failure, no data or exception.
     */
    private void onPageShown() {
        showLoading();
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... params) {
                return fetchCodes(params);
            }

            @Override
            public void onResultFail(Object data) {
                handleFail((ApiResult) data);
            }

            @Override
            public void onResultNoData(Object data) {
                handleNoData((ApiResult) data);
            }

            @Override
            public void onResultSuccess(Object data) {
                handleSuccess((ApiResult) data);
            }

            public ApiResult fetchCodes(Object... params) {
                return ApiServiceFactory.getCommentApi().getCommentSummary("aFP_MinePurchaseCode");
            }

            public void handleSuccess(ApiResult result) {
                dismissLoading();
                // The cast assumes the summary call returns a LimitCodeResponse.
                LimitCodeResponse response = (LimitCodeResponse) result;
                if (response != null && response.getData() != null) {
                    emptyView.setVisibility(View.GONE);
                    invalidCodes = response.getData().getInvalidLimitCodeProducts();
                    validCodes = response.getData().getLimitCodeProducts();
                    // The empty view stays only when both lists are null or empty; a response with
                    // only invalid codes still fills the list.
                    if ((null == validCodes || validCodes.size() == 0)
                            && (null == invalidCodes || invalidCodes.size() == 0)) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // Example: two valid and three invalid codes give six items: indices 0–1
                        // valid, 2 the placeholder, 3–5 invalid. A tap at list position 3 maps to
                        // index 2 and is ignored.
                        if (validCodes != null && validCodes.size() > 0) {
                            allCodes.addAll(validCodes);
                        }
                        if (invalidCodes != null && invalidCodes.size() > 0) {
                            // The placeholder is added only when invalid codes exist, so a list of
                            // valid codes alone has no separator.
                            LimitCodeProduct codeProduct = new LimitCodeProduct();
                            //插入无效标签占位对象
                            codeProduct.setType(1);
                            allCodes.add(codeProduct);
                            allCodes.addAll(invalidCodes);
                        }
                        adapter.setItems(allCodes);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            public void handleFail(ApiResult result) {
                dismissLoading();
                showLongToast(result.getMessage());
                emptyView.setVisibility(View.VISIBLE);
            }

            public void handleNoData(ApiResult result) {
                // The base class handler runs before this class's own cleanup.
                super.onResultNoData(result);
                dismissLoading();
                showLongToast(result.getMessage());
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResultExcepiton() {
                // The base handler runs first; then loading ends and the empty view is shown, but
                // with no toast, unlike the fail and no-data paths.
                super.onResultExcepiton();
                dismissLoading();
                emptyView.setVisibility(View.VISIBLE);
            }
        }).build().executeOnPool();
    }

}
