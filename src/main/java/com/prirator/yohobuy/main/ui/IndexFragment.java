/*
 * Builds the index screen's view once and keeps it in mContentView, a field inherited from
 * BaseFragment. onCreateView inflates the layout, then calls initView to find the title bar, then
 * setListener to wire its clicks. setListener depends on initView running first. The back image
 * returns to HomeActivity, while the search and scan handlers have empty bodies.
 */
package com.prirator.yohobuy.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.start.ui.HomeActivity;

@SuppressLint("InflateParams") public class IndexFragment extends BaseFragment {

    private LinearLayout        vTitleLayout;

    /**
     * Must run before setListener, which reads vTitleLayout; otherwise the lookups there throw a
     * NullPointerException.
     */
    private void initView(){
        vTitleLayout=(LinearLayout)mContentView.findViewById(R.id.index_layout_title);
    }


    public static Fragment newInstance() {
        return new IndexFragment();
    }


    private void setListener(){
        ImageView mImageView=(ImageView)vTitleLayout.findViewById(R.id.backImage);
        //点击返回按钮回到首页
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                // Finishing the host removes it from the back stack. overridePendingTransition is
                // called right after startActivity and finish so the push-down animations apply to
                // this switch.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            }
        });
        LinearLayout mLinearLayout=(LinearLayout)vTitleLayout.findViewById(R.id.searchLayout);
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 搜索框
            }
        });
        ImageView erImg = (ImageView)vTitleLayout.findViewById(R.id.qrcodeImage);
        erImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 扫一扫
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only the first time; later calls reuse the cached view,
        // so listeners are attached once per fragment instance.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_index_main_layout, container,false);
            initView();
            setListener();
        }
        // The cached view may still be attached to an earlier container. Detaching it prevents an
        // IllegalStateException when the framework adds it to the new one.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }
}
