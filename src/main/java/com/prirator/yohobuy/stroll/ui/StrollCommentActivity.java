/*
 * Shows a paged comment list for one article and lets a logged-in user post a new comment. Every
 * list load goes through initReceivers, which fetches ten items per page. Pull-down
 * (refreshComments) resets to page 1 and pull-up (loadMore) asks for the next page. The two share
 * currentPage, which is moved before the request and stepped back on failure, and totalPages,
 * which each successful response overwrites. The keyboard send action calls onPageShown, which
 * URL-encodes the input, posts it and then reloads from page one. EventBus registration lets a
 * "finishUserInfo" message reveal the input box once the user is logged in.
 */
package com.prirator.yohobuy.stroll.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.publicmodel.CommentListResponse;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import unnamed.UserCommentAdapter;

/**
 * 文章评论列表
 */
public class StrollCommentActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton backButton;// 后退按钮
    private TextView commentCount;
    private YohobuyImageView avatarView;
    private View inputContainer;

    private EditText commentInput;// 编辑框
    private PullToRefreshListView refreshListView;
    protected NormalStateView stateView;

    private ListView listView;
    private UserCommentAdapter commentAdapter;



    /**
     * Page count from the latest successful list response; it stays 0 until the first load
     * returns, so a pull-up before then is treated as past the end.
     */
    private int totalPages;

    private String articleId;
    private View backgroundView;
    /**
     * Every non-null page that arrives is appended here; the ListView is fed by commentAdapter,
     * not by this list.
     */
    private List<CommentListResponse.CommentItem> comments = new ArrayList<CommentListResponse.CommentItem>();
    protected boolean loading = false;
    protected boolean refreshing = false;
    /**
     * One-based page index sent with each list request; failure callbacks step it back but never
     * below 1.
     */
    private int currentPage = 1;
    /**
     * Character cap enforced by the TextWatcher below; longer input is cut back to this length.
     */
    private int maxLength = 100;
    /**
     * Kept as a field so the background callback in onPageShown can read the encoded text.
     */
    private String commentContent;
    private RelativeLayout loginTipLayout;
    private RelativeLayout inputLayout;
    private TextView loginButton;

    public StrollCommentActivity() {
        super(R.layout.activity_stroll_comment);
    }

    /**
     * Handed to the list request through setOptions; the tip text goes with it.
     */
    protected StateOptions emptyState = new StateOptions.Builder()
            .setTipsText("当前还没有任何评论！")
            .setShowDefault(true)
            .build();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Opens the login screen; the input box appears later through initData or the
            // finishUserInfo event.
            case R.id.bt_login:
                Intent intentToLoginAndRegister = new Intent();
                intentToLoginAndRegister.setClass(activityContext, LoginAndRegisterActivity.class);
                startActivity(intentToLoginAndRegister);
                break;

            default:
                break;
        }
    }


    @Override
    protected void initViews() {
        backButton = (ImageButton) findView(R.id.btn_back);
        commentCount = (TextView) findView(R.id.tv_title);
        inputContainer = findView(R.id.input_container);


        avatarView = (YohobuyImageView) findView(R.id.iv_image);
        avatarView.init();
        avatarView.setPlaceHolderImage(R.drawable.icon_default);
        avatarView.setFailureImage(R.drawable.icon_default);


        // The avatar is requested only when user info exists and it has a head icon URL, sized to
        // 40dp in both dimensions.
        if (AppConfig.getUserInfo() != null) {
            String imgUrl = AppConfig.getUserInfo().getData().getHead_ico();
            if (imgUrl != null) {
                avatarView.setImageUrl(ImageUrlUtil.getImageUrl(imgUrl, DensityUtils.dip2px(activityContext, 40), DensityUtils.dip2px(activityContext, 40)));
            }

        }
        commentInput = (EditText) findView(R.id.et_pulish_article_content);

        refreshListView = (PullToRefreshListView) findView(R.id.list);
        stateView = (NormalStateView) findView(R.id.container);
        listView = refreshListView.getRefreshableView();
        // BOTH enables pull-down and pull-up. loadMore narrows this to pull-from-start once pages
        // run out, and refreshComments restores BOTH.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        backgroundView = findView(R.id.ll_activity_rootview);

        loginTipLayout = (RelativeLayout) findView(R.id.login_tip_layout);
        // Same view id as inputContainer above, here cast so its visibility can be toggled against
        // loginTipLayout.
        inputLayout = (RelativeLayout) findView(R.id.input_container);
        loginButton = (TextView) findView(R.id.bt_login);
    }


    @Override
    protected void bindListeners() {

        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        commentInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or a hardware Enter key-down submits. Returning true
                // marks the action handled, and anything else is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //隐藏软键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Despite its name, onPageShown submits the comment.
                    onPageShown();
                    return true;
                }
                return false;
            }
        });


        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = commentInput.getText();
                int len = editable.length();
                // Example: pasting text that brings the length to 105 shows the toast, keeps the
                // first 100 characters, and moves a cursor that was at 105 to 100. The setText
                // call fires this listener again, but the length is then 100, so it does not
                // recurse further.
                if (len > maxLength) {
                    showShortToast(getResources().getString(R.string.msg_beyon_limit_100));
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxLength);
                    commentInput.setText(newStr);
                    editable = commentInput.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    @Override
    protected void initData() {
        // The input is swapped in for the login tip only if the user is logged in and it is still
        // hidden; otherwise the layout's own visibilities stay.
        if (AppConfig.isLoggedIn() && inputLayout.getVisibility() == View.GONE) {
            inputLayout.setVisibility(View.VISIBLE);
            loginTipLayout.setVisibility(View.GONE);
        }

        articleId = getIntent().getStringExtra("article_id");
        commentAdapter = new UserCommentAdapter(activityContext);
        listView.setAdapter(commentAdapter);

        backgroundView.setBackgroundResource(Utils.getChannelIconRes());
        // First load of page 1, started before the pull listeners are attached.
        initReceivers();
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshComments(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore(refreshView);
            }

        });
        // Pairs with the unregister in onDestroy so events stop reaching a finished activity.
        EventBus.getDefault().register(this);

    }


    //用户在用户信息页完善信息后,显示输入框并刷新头像.
    public void onEventMainThread(String action) {
        // Any other String posted on the bus is ignored.
        if ("finishUserInfo".equals(action)) {
            if (AppConfig.isLoggedIn() && inputLayout.getVisibility() == View.GONE) {
                inputLayout.setVisibility(View.VISIBLE);
                loginTipLayout.setVisibility(View.GONE);

                if (AppConfig.getUserInfo() != null) {
                    String imgUrl = AppConfig.getUserInfo().getData().getHead_ico();
                    if (imgUrl != null) {
                        avatarView.setImageUrl(ImageUrlUtil.getImageUrl(imgUrl, DensityUtils.dip2px(activityContext, 40), DensityUtils.dip2px(activityContext, 40)));
                    }

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown so no event arrives during or after it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void loadMore(PullToRefreshBase<ListView> refreshView) {
        // Example: with totalPages 3 and currentPage 3, it becomes 4, fails the check, shows the
        // end toast, disables pull-up and stops the spinner. currentPage stays at 4 until a
        // pull-down resets it.
        currentPage++;
        if (currentPage <= totalPages) {
            initReceivers();
        } else {
            showShortToast("已经是最底部啦~");
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * 下拉刷新事件
     */
    protected void refreshComments(PullToRefreshBase<ListView> refreshView) {
        // The adapter is not cleared here; the success callback clears it when page 1 arrives, so
        // old rows stay visible until then.
        currentPage = 1;
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        initReceivers();

    }


    /**
     * 提交评论
     */
    private void onPageShown() {
        commentContent = commentInput.getText().toString();
        try {
            // UTF-8 is always supported on the Java platform, so the catch does not run in
            // practice; the length check below is made on the encoded text, and empty input stays
            // empty and is skipped.
            commentContent = URLEncoder.encode(commentContent, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (commentContent.length() > 0) {
            if (articleId != null) {

                // Without a logged-in user nothing is sent; a toast is shown and the login screen
                // opens instead.
                if (AppConfig.getLoginUser() == null) {
                    ToastHelper.makeTextRes(this, R.string.msg_not_login, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginAndRegisterActivity.class));
                } else {
                    new HttpStateTask.Builder(activityContext)
                            .setListener(new AbstractTaskCallback() {

                                @Override
                                public ApiResult onInBackground(Object[] params) {
                                    // Reads the encoded commentContent field and passes the last
                                    // argument as a fixed string.
                                    return ApiServiceFactory.getShareApi().addComment(commentContent, articleId + "", "aFP_GuangComment");
                                }

                                @Override
                                public void onResultSuccess(Object result) {
                                    // On success the server message is shown, the input is
                                    // cleared, and the list is reloaded from page 1 so the title
                                    // count and first page are fetched again.
                                    hideLoading();
                                    showShortToast(((ApiResult) result).getMessage());
                                    commentInput.setText("");
                                    refreshComments(refreshListView);
                                }

                                @Override
                                public void onResultFail(Object result) {
                                    // On failure the typed text is kept so the user can retry.
                                    hideLoading();
                                    showShortToast(((ApiResult) result).getMessage());
                                }

                            })
                            .build().start();
                }
            }

        }

    }

    /**
     * 请求下拉列表的数据
     */
    private void initReceivers() {
        new HttpStateTask.Builder(activityContext)
                .setStateView(stateView)
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public ApiResult onInBackground(Object[] params) {
                        // The page size is fixed at ten; article id and page go to the server as
                        // strings.
                        return ApiServiceFactory.getShareApi().getCommentList(articleId + "", currentPage + "", "10", "aFP_GuangComment");
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        CommentListResponse responses = (CommentListResponse) result;
                        List<CommentListResponse.CommentItem> responseList = responses.getData().getList();
                        // Overwritten on every success, so loadMore always checks against the
                        // newest page count.
                        totalPages = responses.getData().getTotal_page();
                        // Only the first page updates the title count and clears the adapter;
                        // later pages append after the rows already shown.
                        if (currentPage == 1) {
                            commentCount.setText(getResources().getString(R.string.tx_comment) + "（" + responses.getData().getTotal() + "）");

                            commentAdapter.clearItems();
                        }

                        if (responseList != null) {
                            comments.addAll(responseList);
                        }

                        // An empty page adds nothing to the adapter, leaving the current rows as
                        // they are.
                        if (responseList != null && responseList.size() > 0) {
                            commentAdapter.addItems(responseList);
                        }

                    }

                    @Override
                    public void onAgainTask() {
                        // A retry from the state view always restarts at page 1, whichever page
                        // failed.
                        super.onAgainTask();
                        refreshComments(refreshListView);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        // This failure path and the two below undo loadMore's increment, so the
                        // next pull-up asks for the same page again; page 1 is never stepped
                        // below.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onInvalidNetWork() {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                })
                .setOptions(emptyState)
                .setRefreshView(refreshListView)
                .build().start();
    }


    @Override
    protected void onResume() {
        super.onResume();


    }


}
