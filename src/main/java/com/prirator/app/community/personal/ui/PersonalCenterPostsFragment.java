/*
 * Shows the current user's own posts in an auto-loading list, fetched in pages of ten through
 * HttpStateTask. lastTime is the paging cursor: "0" asks for the first page, and each successful
 * response replaces it with the server's lastedTime. onLoad and refresh both go through loadPosts
 * and differ only in whether the list and cursor are reset first. The refreshing flag carries a
 * refresh() request to the next successful response, which then calls OnResetListener.onReset
 * once. User profile updates posted on EventBus are forwarded to the adapter so rows can show the
 * new details.
 */
package com.prirator.app.community.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.app.community.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.widget.AutoListView;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiProvider;
import unnamed.ApiResult;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import com.prirator.app.community.model.PostList;
import unnamed.PostsListAdapter2;
import com.prirator.app.community.home.model.UpdateUserInfo;

public class PersonalCenterPostsFragment extends BaseFragment implements AutoListView.OnLoadListener {

    private String lastTime = "0";
    private AutoListView listView;
    private PostsListAdapter2 adapter;
    private TextView noDataView;
    /**
     * Sent as the page size, but the end-of-list test relies on the server's total or an empty
     * page, not on a page shorter than this.
     */
    private final int pageSize = 10;
    private boolean refreshing = false;
    private OnResetListener listener;

    public static PersonalCenterPostsFragment newInstance(String title) {
        PersonalCenterPostsFragment fragment = new PersonalCenterPostsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_community, container, false);
        // Registered here and unregistered in onDestroy; a view recreated on the same instance
        // keeps the existing registration, since onDestroy runs only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        listView = (AutoListView) mRootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        listView.setOnLoadListener(this);
        noDataView = (TextView) mRootView.findViewById(R.id.nodata_view);
        noDataView.setText("您还没有发布的帖子");

        adapter = new PostsListAdapter2(getActivity());
        listView.setAdapter(adapter);
        loadPosts();

        return mRootView;
    }

    @Override
    public void onLoad() {
        // A load-more request clears the flag, so onReset will not fire even if a refresh's
        // response is still pending.
        refreshing = false;
        loadPosts();
    }

    private void loadPosts() {
        HttpStateTask task = new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiProvider.getUserPostApi().getUserPostList(UserSession.getSsoid(), lastTime, String.valueOf(pageSize),
                        "aFP_CmtMineCommunity");
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                listView.onLoadComplete();
                // Only the first success after refresh() notifies the listener, and the flag is
                // cleared so later pages do not.
                if (listener != null && refreshing) {
                    listener.onReset();
                    refreshing = false;
                }
                PostList listResp = (PostList) result;
                List<PostList.Post> rets = listResp.getData().getList();
                // A null list means there are no posts: the empty view is shown and load-more is
                // switched off until refresh() calls resetLoadState.
                if (rets == null) {
                    noDataView.setVisibility(View.VISIBLE);
                    listView.onLoadComplete();
                    listView.setLoadEnable(false);
                    return;
                }
                noDataView.setVisibility(View.GONE);
                lastTime = listResp.getData().getLastedTime();
                adapter.appendToList(rets);

                try {
                    // Stops loading more once the adapter holds at least total posts or a page
                    // comes back empty. For example, a total of "25" stops after the third page
                    // brings the list to 25. If total does not parse, the exception is swallowed
                    // and load-more stays on.
                    if (adapter.getList().size() >= Integer.parseInt(listResp.getData().getTotal()) || listResp.getData() != null
                            && listResp.getData().getList() != null && listResp.getData().getList().size() <= 0) {
                        listView.setLoadEnable(false);
                        listView.setNoMoreData(true);
                        listView.setResultSize(0);
                    }
                } catch (Exception e) {
                }
            };

            @Override
            public void onResultFail(ApiResult result) {
                // Rows already loaded are kept, and the empty view is shown as well.
                listView.onLoadComplete();
                noDataView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResultNoData(ApiResult result) {
                super.onResultNoData(result);
                listView.onLoadComplete();
                listView.setLoadEnable(false);
            };

            @Override
            public void onResultExcepiton() {
                listView.onLoadComplete();
            };
        }).build();
        task.execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for each posted UpdateUserInfo, such as the one UserInfoEditActivity
     * posts after saving; adapter is null until onCreateView runs.
     */
    public void onEvent(UpdateUserInfo event) {
        if (adapter != null) {
            adapter.onUserInfoUpdated(event);
        }
    }

    public void refresh() {
        refreshing = true;
        // The adapter is created in onCreateView, so the clear, cursor reset and resetLoadState
        // happen only once the view exists; loadPosts runs either way.
        if (adapter != null) {
            adapter.clear();
            lastTime = "0";
            listView.resetLoadState();
        }
        loadPosts();
    }

    public void setListener(OnResetListener listener) {
        this.listener = listener;
    }

    public interface OnResetListener {
        public void onReset();
    }
}
