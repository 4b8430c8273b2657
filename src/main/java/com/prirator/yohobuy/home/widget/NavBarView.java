/*
 * Top navigation bar with a back button, a search box and a message entry. initViews inflates the
 * layout, routes the three clicks to onClick and sets the channel background. It also starts a
 * background request for hot keywords, whose first default term, when present, becomes the search
 * hint. Back toggles an attached SlidingMenu or finishes the host Activity, and search opens
 * SearchActivity carrying whereFrom. The message entry opens the message screen, or the login
 * screen first when no user is logged in, parking the message intent in an app-wide map that also
 * receives the unread count.
 */
package com.prirator.yohobuy.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.react.ui.RNMessageActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.search.model.HotKeywords;
import com.prirator.yohobuy.search.ui.SearchActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoBuyEditTextWrap;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;

/**
 *
 * 顶部导航栏公用View
 *
 */
public class NavBarView extends FrameLayout implements View.OnClickListener {

    /**
     * Optional; when set, the back button toggles it instead of finishing the Activity.
     */
    private SlidingMenu menu;

    private ImageView backButton;
    private YohoBuyEditTextWrap searchBox;
    private ImageView logoView;
    private LinearLayout rootLayout;
    private TextView unreadBadge;
    private RelativeLayout messageEntry;

    /**
     * Sent to SearchActivity as search_type_where; 0 unless setmWhereFrom changes it.
     */
    private int whereFrom = 0;//从哪里打开search

    public SlidingMenu getmMenu() {
        return menu;
    }

    public void setmMenu(SlidingMenu menu) {
        this.menu = menu;
    }

    public NavBarView(Context context) {
        super(context);
        initViews();
    }

    public NavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 设置barview的背景
     *
     * @param resource 背景资源ID
     */
    public void setBarBackground(int resource) {

        rootLayout.setBackgroundResource(resource);
    }

    /**
     * 记录从哪里打开search
     */
    public void setmWhereFrom(int whereFrom) {

        this.whereFrom = whereFrom;
    }

    private void initViews() {

        View.inflate(getContext(), R.layout.view_navbar, this);
        backButton = (ImageView) findViewById(R.id.activity_slide_bar_back);
        searchBox = (YohoBuyEditTextWrap) findViewById(R.id.include_slide_bar_edittext);
        logoView = (ImageView) findViewById(R.id.activity_slide_bar_logo);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout_view);
        unreadBadge = (TextView) findViewById(R.id.activity_slide_bar_logo_new);
        messageEntry = (RelativeLayout) findViewById(R.id.activity_slide_bar_msg);

        // All three clicks go to this view's onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        messageEntry.setOnClickListener(this);
        searchBox.setOnClickListener(this);

        searchBox.showHintView();
        setBarBackground(Utils.getChannelIconRes());
        // Runs during construction, so every bar created sends its own hot keywords request.
        getHotKeyWords();
    }

    /**
     * 设置未读消息个数
     */
    public void setMsgUnreadCount(int count) {
        // The count is written to the shared map under "unread_msg" before the badge updates; the
        // badge shows for counts above 0 and hides for 0 or negative values.
        YohoBuyApplicationLike.mHashMap.put("unread_msg", count);
        if (count > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_slide_bar_back:
                EventTracker.reportEvent(getContext(), "YB_MAIN_LT_CHS");
                closePage();
                break;
            case R.id.include_slide_bar_edittext:
                EventTracker.reportEventWithParams(getContext(), "YB_SEARCH_CLICK", "SEARCH_POS", 1);
                openSearch();
                break;
            case R.id.activity_slide_bar_msg:
                EventTracker.reportEventWithParams(getContext(), "YB_MY_MESS", "ENTER_SRC", 2);
                Intent intent = new Intent(getContext(), RNMessageActivity.class);
                // When no user is logged in, the message intent is stored under "intentLogin" and
                // only the login screen is started here.
                if (!AppConfig.isLoggedIn()) {
                    YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
                    getContext().startActivity(new Intent(getContext(), LoginAndRegisterActivity.class));
                } else {
                    getContext().startActivity(intent);
                }
                break;
            default:
                break;

        }
    }

    public void closePage() {
        // Without a menu the context is cast to Activity and finished, so the bar needs an
        // Activity context in that case.
        if (menu != null) {
            menu.toggle();
        } else {
            ((Activity) getContext()).finish();
        }
    }

    private void openSearch() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        Bundle bb = new Bundle();
        // whereFrom travels in a Bundle under search_type_where.
        bb.putInt("search_type_where", whereFrom);
        intent.putExtras(bb);
        getContext().startActivity(intent);
    }

    /**
     * 获取搜索框hint
     */
    public void getHotKeyWords() {
        new HttpStateTask.Builder(getContext()).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return fetchHotKeywords(params);
            }

            @Override
            public void onResultSuccess(Object o) {
                handleSuccess((ApiResult) o);
            }

            @Override
            public void onResultFail(Object o) {
                handleFailure((ApiResult) o);
            }

            @Override
            public void onResultExcepiton() {
            }

            public ApiResult fetchHotKeywords(Object... params) {
                return ApiServiceFactory.getSearchApi().getHotKeywords();
            }

            public void handleSuccess(ApiResult result) {
                // The cast requires the result returned by getHotKeywords to be a HotKeywords
                // instance.
                HotKeywords hots = (HotKeywords) result;
                // Every check must pass: hot terms and default terms both non-empty and the first
                // default term's content non-empty. Example: empty hot terms with a valid default
                // term leaves the hint unchanged.
                if (hots != null && hots.getData() != null && hots.getData().getHotTerms() != null && hots.getData().getHotTerms().size() > 0
                        && hots.getData().getDefaultTerms() != null && hots.getData().getDefaultTerms().size() > 0
                        && !TextUtils.isEmpty(hots.getData().getDefaultTerms().get(0).getContent())) {

                    String defaultText = hots.getData().getDefaultTerms().get(0).getContent();
                    searchBox.setOnlyShowHintTv(defaultText);

                }
            }

            // Failed responses leave the hint unchanged.
            public void handleFailure(ApiResult e) {

            }
        }).build().execute();
    }
}
