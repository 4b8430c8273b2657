/*
 * Shows the release banner for a post being sent in the background: the first picked image, a
 * progress bar, a status text, and retry and give-up buttons. When its view is created it reads
 * the last status stored by ReleaseProgressFloatService in shared preferences and restores the
 * matching state. After that it follows the service's UpdateView and UploadProgress events for as
 * long as the view exists. Button taps go back to the service as ReleaseDoSomething commands. A
 * Handler timeout switches the banner to its failed state if no result arrives while it shows the
 * sending state.
 */
package com.prirator.app.community.release;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.util.UserSession;

import java.io.File;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;
import unnamed.PageTrackManager;

public class ReleaseProgressFragment extends Fragment implements View.OnClickListener {
    private static final int UPDATE_PIC = 256;
    private View rootView;
    private ImageView firstSendImg;
    private ProgressBar vProgressBar;
    private TextView vReleaseStatusTv;
    private ImageView vAgainImg;
    private ImageView vDelReleaseImg;

    // 超时默认发帖失败处理的时间
    private final int EXCEPTION_CLOSE_SERVICE_TIME = 25*1000;

    public static ReleaseProgressFragment newInstance(){
        return new ReleaseProgressFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_release_progress_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        firstSendImg = (ImageView)view.findViewById(R.id.releaseProgress_imageView_firstSendImg);
        vReleaseStatusTv = (TextView) view.findViewById(R.id.releaseProgress_textView_statusTips);
        vProgressBar = (ProgressBar) view.findViewById(R.id.releaseProgress_progressbar);
        vAgainImg = (ImageView)view.findViewById(R.id.releaseProgress_imageView_again);
        vDelReleaseImg = (ImageView)view.findViewById(R.id.releaseProgress_imageView_giveup);
        vAgainImg.setOnClickListener(this);
        vDelReleaseImg.setOnClickListener(this);
        // Unregistered in onDestroyView, so events posted while no view exists are missed; the
        // stored status read below covers that gap.
        EventBus.getDefault().register(this);
        showFirstImg();

        // Reads -1 when nothing is stored yet. SENDING restores the banner at 80 percent with the
        // timeout armed and FAIL switches to the failed state, while SUCCESS and anything else
        // keep the banner hidden.
        int sentStatus = CommunityApplication.mSharePre.getInt(UserSession.getSsoid() + ReleaseProgressFloatService.EXTRA_LAST_SEND_STATUS, -1);
        if(sentStatus == ReleaseProgressFloatService.STATUS_SENDING){
            sending();
            rootView.setVisibility(View.VISIBLE);
            vProgressBar.setProgress(80);
            // sending() already queued a 30 s message; this 25 s one fires first, and the sendFail
            // it triggers removes the other one.
            exceptionCloseHandler.sendEmptyMessageDelayed(0, EXCEPTION_CLOSE_SERVICE_TIME);
        } else if(ReleaseProgressFloatService.STATUS_SEND_FAIL == sentStatus){
            sendFail();
        } else if(ReleaseProgressFloatService.STATUS_SEND_SUCCESS == sentStatus){
            rootView.setVisibility(View.GONE);
        } else{
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The give-up button is INVISIBLE only in the sending state, so this re-arms the timeout
        // only for a visible sending banner whose message onPause removed.
        if (rootView != null && rootView.getVisibility() == View.VISIBLE
                && vDelReleaseImg.getVisibility() == View.INVISIBLE
                && !exceptionCloseHandler.hasMessages(0)) {
            exceptionCloseHandler.sendEmptyMessageDelayed(0, EXCEPTION_CLOSE_SERVICE_TIME);
        }
        if (getContext() != null && PageTrackManager.getInstance(getContext()) != null) {
            PageTrackManager.getInstance(getContext()).onPageEnter(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timeout while paused; onResume starts a fresh 25 s window instead of
        // continuing the old one.
        exceptionCloseHandler.removeMessages(0);

        if (getContext() != null && PageTrackManager.getInstance(getContext()) != null) {
            PageTrackManager.getInstance(getContext()).onPageExit(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.releaseProgress_imageView_again){
            // 重试发帖子
            exeClickSendTask();
        } else if(id == R.id.releaseProgress_imageView_giveup){
            // 放弃本次发帖 发送消息，设置发帖子按钮可点击
            EventBus.getDefault().post(new ReleaseProgressFloatService.SendPostsStatus(true));
            // After success this button shows ic_ok, so tapping it then also hides the banner and
            // tells the service to stop.
            cancelSend();
        }
    }

    private void exeClickSendTask(){
        // Only the service acts on the retry; the banner changes when the service posts
        // UpdateView(STATUS_SENDING).
        EventBus.getDefault().post(new ReleaseProgressFloatService.ReleaseDoSomething(ReleaseProgressFloatService.STATUS_SEND_AGAIN));
    }

    // 放弃发布
    private void cancelSend(){
        // Hides the banner locally first; the service then stores SUCCESS, posts HIDE_VIEW and
        // stops itself.
        hideRootView();
        EventBus.getDefault().post(new ReleaseProgressFloatService.ReleaseDoSomething(ReleaseProgressFloatService.STATUS_SEND_OVER));
    }

    private void showFirstImg(){
        // The placeholder is set first, so the view still shows an image when the path is missing
        // or was cleared in sendSuccess.
        firstSendImg.setImageResource(R.drawable.ic_release_no_pic);
        String localPath = CommunityApplication.mSharePre.getString("releasePickerFristImgPath", null);
        if(!TextUtils.isEmpty(localPath)) {
            Glide.with(getContext()).load(new File(localPath)).centerCrop().into(firstSendImg);
        }
    }

    // 超时默认发帖失败处理
    Handler exceptionCloseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Changes only this banner: nothing is posted to the service and the stored status is
            // left as it is.
            sendFail();
        }
    };

    private void sending(){
        // 超过30s默认发帖失败
        exceptionCloseHandler.removeMessages(0);
        // Removing first leaves at most one timeout queued by this call.
        exceptionCloseHandler.sendEmptyMessageDelayed(0, 30*1000);

        showFirstImg();
        showRootView();
        vProgressBar.setProgress(0);
        vReleaseStatusTv.setText(R.string.release_tips_sending);
        vAgainImg.setVisibility(View.INVISIBLE);
        vDelReleaseImg.setVisibility(View.INVISIBLE);
    }

    private void sendSuccess(){
        exceptionCloseHandler.removeMessages(0);
        vProgressBar.setProgress(100);
        vReleaseStatusTv.setText(R.string.release_tips_sendSuccess);
        vAgainImg.setVisibility(View.INVISIBLE);
        vDelReleaseImg.setVisibility(View.VISIBLE);
        vDelReleaseImg.setImageResource(R.drawable.ic_ok);
        // Clearing the stored path makes the next banner show the placeholder image.
        CommunityApplication.mSharePre.putString("releasePickerFristImgPath", null);
    }

    private void sendFail(){
        exceptionCloseHandler.removeMessages(0);
        vProgressBar.setProgress(0);
        vReleaseStatusTv.setText(R.string.release_tips_sendFail);
        vAgainImg.setVisibility(View.VISIBLE);
        vDelReleaseImg.setVisibility(View.VISIBLE);
        vAgainImg.setImageResource(R.drawable.ic_retry);
        vDelReleaseImg.setImageResource(R.drawable.ic_unselected);
    }

    private void showRootView(){
        rootView.setVisibility(View.VISIBLE);
    }

    private void hideRootView(){
        rootView.setVisibility(View.GONE);
    }

    public void onEventMainThread(ReleaseProgressFloatService.UploadProgress obj) {
        vProgressBar.setProgress( obj.progress);
    }

    public void onEventMainThread(ReleaseProgressFloatService.UpdateView obj) {
        int statusCode  = obj.statusCode;
        if (statusCode == ReleaseProgressFloatService.STATUS_SENDING) {
            sending();
        }else if (ReleaseProgressFloatService.STATUS_SEND_SUCCESS == statusCode){
            sendSuccess();
        }else if (ReleaseProgressFloatService.STATUS_SEND_FAIL == statusCode){
            sendFail();
        }else if(ReleaseProgressFloatService.STATUS_SEND_HIDE_VIEW == statusCode){
            // Cancels the timeout as well, so a hidden banner cannot switch to the failed state
            // later.
            exceptionCloseHandler.removeMessages(0);
            hideRootView();
        }
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks up to 100 running services and compares the component's class name, so
        // serviceName must be fully qualified.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(100);// 获取100个正在运行的服务
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if (serviceInfo.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This hook and setUserVisibleHint pass visibility to PageTrackManager only while a
        // context is attached.
        if (getContext() != null && PageTrackManager.getInstance(getContext()) != null) {
            PageTrackManager.getInstance(getContext()).onPageVisibilityChanged(this, hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getContext() != null && PageTrackManager.getInstance(getContext()) != null) {
            PageTrackManager.getInstance(getContext()).onFragmentVisibilityChanged(this, isVisibleToUser);
        }
    }
}
