/*
 * Shows the community home in a RecyclerView. When the view is set up, two independent
 * HttpStateTask requests start: one fetches the forum carousel and gives it to the adapter through
 * setCommunityResource, and the other fetches the first page of home posts and replaces the
 * adapter's posts. The requests do not wait for each other, so either may finish first, and a
 * failure leaves what the list shows.
 */
package com.prirator.app.community.home.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prirator.R;
import com.prirator.app.community.home.adapter.CommunityListAdapter;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.yohobuy.base.BaseFragment;

import unnamed.AbstractTaskCallback;
import unnamed.CommunityHomeResponse;
import unnamed.HttpStateTask;

/**
 * 社区首页: the forum carousel as the list header, then the hot posts of the home page.
 */
public class CommunityHomeFragment extends BaseFragment {

    /**
     * A string because getHomePagePostList takes its paging values as strings.
     */
    private static final String PAGE_SIZE = "10";

    /**
     * Created in initComponents; both request callbacks write into it.
     */
    private CommunityListAdapter adapter;

    public CommunityHomeFragment() {
        super(R.layout.fragment_community_home);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        RecyclerView listView = findView(R.id.community_home_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommunityListAdapter(getActivity(), null, null);
        listView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so either result has a list to show
        // in.
        loadHome();
    }

    private void loadHome() {
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
            // Fetches the forum carousel; the result is cast to CommunityHomeResponse on success.
            @Override
            public Object onInBackground(Object[] params) {
                return ServerApiProvider.getCommunityHomeService().getForumCarouselInfo();
            }

            @Override
            public void onResultSuccess(Object result) {
                adapter.setCommunityResource((CommunityHomeResponse) result);
            }

            @Override
            public void onResultFail(Object result) {
                // The list keeps what it shows.
            }
        }).build().execute();

        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                // Cursor "0" asks for the first page, PAGE_SIZE posts long.
                return ServerApiProvider.getCommunityHomeService().getHomePagePostList("0", PAGE_SIZE);
            }

            @Override
            public void onResultSuccess(Object result) {
                // Cleared before adding so a repeat load replaces the posts instead of appending a
                // second copy.
                adapter.clearPostList();
                adapter.addPostList((PostList) result, 1);
            }

            @Override
            public void onResultFail(Object result) {
                // The list keeps what it shows.
            }
        }).build().execute();
    }
}
