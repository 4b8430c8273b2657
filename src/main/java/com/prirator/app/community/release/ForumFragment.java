/*
 * Shows a grid of forum boards fetched from the server and reports a tapped board to whichever
 * activity or parent fragment implements ClickForumListener. onViewCreated wires the grid and
 * starts the fetch through an HttpStateTask bound to a state view. The callback appends the
 * returned boards to the adapter, and a retry reruns the fetch. A board can be preselected by code
 * through setForumInfo until the user taps one; after that, only the tapped position is
 * highlighted.
 */
package com.prirator.app.community.release;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.app.community.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.base.AbstractBaseAdapter;

import unnamed.AbstractTaskCallback;
import unnamed.ApiProvider;
import unnamed.ApiResult;
import unnamed.ForumListResponse;
import unnamed.HttpStateTask;

public class ForumFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private GridView vForumGv;
    private ForumAdapter forumAdapter;
    private ClickForumListener clickForumListener;
    private NormalStateView normalStateView;
    /**
     * Display options for the state view, built once in onViewCreated and reused by every retry.
     */
    private StateOptions options;
    /**
     * 对应的板块代号
     */
    private String forumCode;
    private String forumName;

    public static ForumFragment newInstance() {
        return new ForumFragment();
    }

    /**
     * Takes effect the next time the grid binds its rows, because this does not refresh the
     * adapter.
     */
    public void setForumInfo(String forumCode, String forumName){
        this.forumCode = forumCode;
        this.forumName = forumName;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is checked before the parent fragment, so an activity that implements
        // the interface wins even when the parent fragment also does.
        if (getActivity() instanceof ClickForumListener) {
            clickForumListener = (ClickForumListener) getActivity();
        } else if (getParentFragment() instanceof ClickForumListener) {
            clickForumListener = (ClickForumListener) getParentFragment();
        } else {
            // Fails at attach time when neither host can receive clicks.
            throw new IllegalArgumentException(activity + " must implement interface " + ClickForumListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_forum, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vForumGv = (GridView) view.findViewById(R.id.forum_gridView_forumList);
        normalStateView = (NormalStateView) view.findViewById(R.id.normalPublic_normalStateView);

        forumAdapter = new ForumAdapter(getActivity());
        vForumGv.setAdapter(forumAdapter);
        vForumGv.setOnItemClickListener(this);

        // Must be built before the fetch, because exeGetForumTask passes these options to the
        // task.
        options = new StateOptions.Builder()
                .setShowDefault(true)
                .setShowTips(true)
                .setShowTitle(true)
                .setDisplayMode(StateOptions.DisplayMode.layoutInclude)
                .build();
        exeGetForumTask();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击后不再按传入的forumCode选中
        forumCode = null;
        // Reads the board at the tapped position from the adapter's list and hands it to the
        // listener before the highlight moves.
        clickForumListener.onClickForum(forumAdapter.getList().get(position));
        // Triggers a full redraw, so the previously highlighted board is cleared.
        forumAdapter.setCurrentSelectItem(position);
    }

    private void exeGetForumTask() {
        HttpStateTask getForumTask = new HttpStateTask.Builder(getActivity())
                .setListener(getForumListener)
                .setStateView(normalStateView)
                .setOptions(options)
                .build();

        getForumTask.executeOnPool();
    }


    /**
     * Initialised at construction, so it exists before onViewCreated first calls exeGetForumTask.
     */
    private AbstractTaskCallback<ApiResult> getForumListener = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... objects) {
            return ApiProvider.getAuthApi().getForumList();
        }

        // Both failure callbacks are empty, so the grid keeps whatever it already holds.
        @Override
        public void onResultFail(ApiResult apiResult) {
        }

        @Override
        public void onResultExcepiton() {
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            ForumListResponse fileListResponse = (ForumListResponse) result;
            // Appends rather than replaces, so each successful fetch adds its boards after the
            // existing ones.
            forumAdapter.appendToList(fileListResponse.getData());
        }

        @Override
        public void onAgainTask() {
            // A retry builds a new task with the same listener, state view and options.
            exeGetForumTask();
        }
    };

    public class ForumAdapter extends AbstractBaseAdapter<ForumListResponse.ForumInfo> {
        /**
         * -1 matches no position, so nothing is highlighted by position until the first tap.
         */
        private int currentSelectItem = -1;

        public ForumAdapter(Context context) {
            super(context);
        }

        public void setCurrentSelectItem(int currentSelectItem) {
            this.currentSelectItem = currentSelectItem;
            notifyDataSetChanged();
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            ViewHodler viewHodler;
            if (convertView == null) {
                viewHodler = new ViewHodler();
                convertView = mInflater.inflate(R.layout.item_forum, null);
                viewHodler.vForumName = (TextView) convertView.findViewById(R.id.item_forum_forumName);
                convertView.setTag(viewHodler);
            } else {
                viewHodler = (ViewHodler) convertView.getTag();
            }
            viewHodler.vForumName.setText(mList.get(position).getForumName());
            // Set on every bind, including recycled rows, so a reused row does not keep an old
            // highlight.
            viewHodler.vForumName.setSelected(currentSelectItem == position);

            // 传入的forumCode对应的板块也选中
            if(!TextUtils.isEmpty(forumCode) && forumCode.equals(mList.get(position).getForumCode())) {
                // This adds to the position check. Since onItemClick clears forumCode, it only
                // applies before the first tap.
                viewHodler.vForumName.setSelected(true);
            }
            return convertView;
        }

        /**
         * Held in the row's tag so a recycled row skips findViewById.
         */
        class ViewHodler {
            public TextView vForumName;
        }
    }

    public interface ClickForumListener {
        void onClickForum(ForumListResponse.ForumInfo forumInfo);
    }
}
