/*
 * Shows a pull-to-refresh list of post detail items. initComponents binds the list to a vertical
 * layout manager and a PostDetailAdapter. The first onResume posts a LoadRequestEvent on the
 * default EventBus so that any subscriber to that event can load the content, and callers reach
 * the adapter and the list through the two getters.
 */
package com.prirator.app.community.posts.ui;

import android.support.v7.widget.LinearLayoutManager;

import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.app.community.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.app.community.util.WrapContentLinearLayoutManager;

import unnamed.PostDetailAdapter;
import de.greenrobot.event.EventBus;

public class PostsDetailFragment extends BaseFragment {

    private PullToRefreshRecyclerView recyclerView;
    private PostDetailAdapter adapter;
    /**
     * Set on the first resume and never cleared, so returning to this fragment does not post
     * another request.
     */
    private boolean dataRequested = false;

    public PostsDetailFragment(){
        super(R.layout.fragment_postsdetail);
    }



    @Override
    protected void initComponents() {
        super.initComponents();
        recyclerView = (PullToRefreshRecyclerView) findView(R.id.postsDetail_recycler);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new PostDetailAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only request the data once, on the first resume
        if(!dataRequested) {
            EventBus.getDefault().post(new LoadRequestEvent());
            dataRequested = true;
        }
    }

    /**
     * Returns null until initComponents has run, because the adapter is only created there.
     */
    public PostDetailAdapter getAdapter(){
        return adapter;
    }


    public PullToRefreshRecyclerView getRecyclerView(){
        return recyclerView;
    }


    /**
     * Carries no data; its type alone signals that this fragment wants its content loaded.
     */
    public class LoadRequestEvent{

    }
}
