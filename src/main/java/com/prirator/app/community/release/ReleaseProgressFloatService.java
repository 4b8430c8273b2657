/*
 * Publishes a post in the background and reports its state over EventBus so the release banner can
 * follow it. On creation it loads the cached draft from shared preferences: forum code, title,
 * content, and comma-joined image URLs and sizes. onStart either sends the text at once or waits
 * for an all-complete image event, while a Handler loop fakes progress up to a random cap. Image
 * results arrive as ImgUploadStatus events, failed images are kept by position and re-uploaded on
 * a retry command, and each outcome is stored under the user's status key so a newly created
 * fragment can restore the banner. The service stops itself 5 s after success or when the user
 * gives up.
 */
package com.prirator.app.community.release;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.util.MultipartConfig.UploadListener;
import com.prirator.app.community.util.UploadFile;
import com.prirator.app.community.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.AbstractTaskCallback;
import unnamed.ApiProvider;
import unnamed.ApiResult;
import unnamed.HttpStateTask;
import unnamed.EventTracker;
import de.greenrobot.event.EventBus;
import unnamed.ImageItem2;

/**
 * 在后台发布帖子，并通过事件通知发送进度和发送状态
 */
public class ReleaseProgressFloatService extends Service {

    // 状态栏高度
    private int statusBarHeight;
    // 是否显示进度条
    private boolean isShowProgressBar = true;

    // false：先上传图片，再发帖子内容，true：因图片上传完成，直接发帖子的内容，用来判断如何走发布帖子内容的接口
    private boolean isUploadedAllImg = false;
    private static final int UPDATE_PIC = 256;

    // 当前发布帖子的版块名称
    private String forumName;
    // 当前发布帖子的版块ID
    private String forumCode;
    private String authorId;
    private String title;
    private String content;
    private String imgsStr;
    /**
     * Parsed from imgsStr; its indexes are the positions carried by ImgUploadStatus events and
     * used as keys in mFailUploadImgMap, so it must stay index-aligned with imgsSizes.
     */
    private List<String> imgs = new ArrayList<>();
    private String imgsSizesStr;
    private List<String> imgsSizes = new ArrayList<>();
    /**
     * Maps an image position to the local file path of each upload that failed; a retry re-uploads
     * exactly these, and an entry is removed once its upload succeeds, so an empty map means the
     * text can be sent.
     */
    private Map<Integer, String> mFailUploadImgMap = new HashMap<>();
    /**
     * Simulated percentage shown on the banner; sending() resets it to 0 and progressHandler
     * raises it until it passes randomProgress.
     */
    private int currentProgress;
    private int randomProgress;
    /**
     * Read by progressHandler to decide whether to keep looping; sending() clears both, and
     * sendSuccess and sendFail set them.
     */
    private boolean isSendFail = false;
    private boolean isSendSuccess = false;
    // 超时默认发帖失败处理的时间
    private final int EXCEPTION_CLOSE_SERVICE_TIME = 60*1000;
    /**
     * Shared with ReleaseProgressFragment: codes 0 to 2 are stored in preferences and posted as
     * UpdateView, 3 is only posted as UpdateView to hide the banner, and 4 and 5 come back as
     * ReleaseDoSomething commands.
     */
    public final static int STATUS_SENDING = 0;
    public final static int STATUS_SEND_SUCCESS = 1;
    public final static int STATUS_SEND_FAIL = 2;
    public final static int STATUS_SEND_HIDE_VIEW = 3;
    public final static int STATUS_SEND_AGAIN = 4;
    public final static int STATUS_SEND_OVER = 5;
    /**
     * Appended to the SSO id to form the preferences key for the last status; the fragment builds
     * the same key to read it.
     */
    public final static String EXTRA_LAST_SEND_STATUS = "sendLastStatus";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per service instance, so the draft and the progress cap are loaded
        // before the first onStart, and later starts reuse them.
        createFloatView();
    }

   @Override
   public void onStart(Intent intent, int startId) {
       super.onStart(intent, startId);
       if(null != intent){
           // A missing extra defaults to true, which means the text is sent right away; with a
           // null intent the flag and forumName keep their previous values.
           isUploadedAllImg = intent.getBooleanExtra("isUploaedAllImg", true);
           forumName = intent.getStringExtra("forumName");
       }
       // Resets the flags and starts the progress loop before any request is launched.
       sending();
       // true,直接发送帖子的内容数据
       if (isUploadedAllImg) {
           exeSendTask();
       }
   }

    // 发送帖子的内容数据
    private AbstractTaskCallback<ApiResult> sendListener = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            // Sends the cached forum code, title and content with the comma-joined URL and size
            // strings, so those fields must be filled before the task runs; getLastReleaseData and
            // the image handlers fill them.
            return ApiProvider.getAuthApi().releasePost(forumCode, title, content, imgsStr, imgsSizesStr);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            // sendSuccess marks success so the progress loop stops, and it schedules the service
            // to stop after 5 seconds.
            sendSuccess();
            // 发送消息，设置发帖子按钮可点击
            EventBus.getDefault().post(new SendPostsStatus(true));
            isShowProgressBar = false;
        }

        @Override
        public void onResultFail(ApiResult result) {
            isShowProgressBar = true;
            sendFail();
            // 发送消息，通知发帖按钮状态
            EventBus.getDefault().post(new SendPostsStatus(false));
            Toast.makeText(getBaseContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResultExcepiton() {
            // The exception and lost-network outcomes repeat onResultFail without the toast,
            // leaving the service running so the banner's retry can resend.
            sendFail();
            isShowProgressBar = true;
            EventBus.getDefault().post(new SendPostsStatus(false));
        }

        @Override
        public void onInvalidNetWork() {
            super.onInvalidNetWork();
            sendFail();
            isShowProgressBar = true;
            EventBus.getDefault().post(new SendPostsStatus(false));
        }
    };

    private void createFloatView(){
        // authorId must be set before getLastReleaseData, because getUniqueID puts it at the front
        // of every draft key.
        authorId = UserSession.getUid();
        randomProgress = getRandomProgress();
        // Lets the ImgUploadStatus and ReleaseDoSomething handlers receive events; overSend undoes
        // it.
        EventBus.getDefault().register(this);
        getLastReleaseData();
    }

    // 默认进行首次发布帖子内容数据
    private void exeSendTask() {
        // Posts SendPostsStatus(false) as the send starts, then runs the request task with
        // sendListener.
        EventBus.getDefault().post(new SendPostsStatus(false));
        new HttpStateTask.Builder(getBaseContext()).setListener(sendListener).build().execute();
    }

    // 重新点击发送按钮时再次执行上传图片或者发送帖子内容数据
    private void exeClickSendTask(){
        sending();
        // 图片无失败的发送
        if(mFailUploadImgMap.size() == 0){
            exeSendTask();
        }else {
            // Each failed image is re-uploaded on its own; the text is sent only from the upload
            // success callback, once the last entry leaves the map. If starting one upload throws,
            // the exception is logged and the loop goes on to the others.
            for (Map.Entry<Integer, String> entry : mFailUploadImgMap.entrySet()) {
                try {
                    exeUploadTask(entry.getValue());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void getLastReleaseData(){
        // 获取上次发布帖子界面缓存的数据
        forumCode = CommunityApplication.mSharePre.getString(UserSession.getSsoid() + "lastForumCode", forumCode);
        title = CommunityApplication.mSharePre.getString(getUniqueID() + "releaseCacheTitle", null);
        content = CommunityApplication.mSharePre.getString(getUniqueID() + "releaseCacheContent", null);

        imgsStr = CommunityApplication.mSharePre.getString(getUniqueID() + "releaseCacheImages", "");
        // Both lists are split by comma from the stored strings, so the n-th URL and the n-th size
        // belong to the same image.
        imgs = getListByStr();
        imgsSizesStr = CommunityApplication.mSharePre.getString(getUniqueID() + "releaseCacheImagesSize", "");
        imgsSizes = getListSizeByStr();
    }

    private List<String> getListByStr(){
        // Splits on commas and copies each piece in order; for example a,b,c gives three entries.
        String[] array = imgsStr.split(",");
        List<String> list = new ArrayList<>();
        if(array!=null) {
            for (int i = 0; i < array.length; i++) {
                list.add(array[i]);
            }
        }
        return list;
    }

    private List<String> getListSizeByStr(){
        String[] array = imgsSizesStr.split(",");
        List<String> list = new ArrayList<>();
        if(array!=null) {
            for (int i = 0; i < array.length; i++) {
                list.add(array[i]);
            }
        }
        return list;
    }

    /**
     * Joins author and forum with no separator to form the per-author, per-forum prefix of the
     * draft keys.
     */
    private String getUniqueID(){
        return authorId+forumCode;
    }

    private int getRandomProgress(){
        // nextInt(85) yields 0 to 84 and % 11 folds that to 0 to 10, so the cap is between 75 and
        // 85; for instance 40 gives 40 % 11 = 7 and a cap of 82.
        return 75 + new Random().nextInt(85) % 11;
    }

    // 模拟发送进度，直到达到随机的进度上限
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success the loop ends silently; on failure it posts 0 once and does not
            // reschedule, so the next sending() call has to start a new loop.
            if(!isSendSuccess){
                if(isSendFail){
                    EventBus.getDefault().post(new UploadProgress(0));
                }else{
                    // The first message, sent by sending() with what 5, starts progress at 5; the
                    // rescheduled messages carry 0 and add nothing here.
                    currentProgress += msg.what;
                    if(currentProgress <= randomProgress) {
                        // Adds a random 1 to 5 (Math.random()*5 stays below 5) and reposts itself
                        // every 500 ms. The cap check comes before the step, so the shown value
                        // can pass the cap: with cap 80 and progress 79 it may reach 84, after
                        // which the loop stops.
                        currentProgress = currentProgress + (int)(1 + Math.random() *5);
                        progressHandler.sendEmptyMessageDelayed(0, 500);
                        EventBus.getDefault().post(new UploadProgress(currentProgress));
                    }
                }
            }
        }
    };

    // 自动关闭Service
    private void overSend(){
        // Called 5 s after success and when the user gives up; once unregistered, this instance no
        // longer gets retry or give-up commands.
        EventBus.getDefault().post(new UpdateView(STATUS_SEND_HIDE_VIEW));
        EventBus.getDefault().unregister(this);
        stopSelf();
    }

    private String getProgressStatusKey(){
        return UserSession.getSsoid() + EXTRA_LAST_SEND_STATUS;
    }

    private void sending(){
        // Resets progress and flags, starts the loop with a first step of 5, switches the banner
        // to its sending state, and stores STATUS_SENDING so a newly created fragment also shows
        // the banner.
        currentProgress = 0;
        isSendFail = false;
        isSendSuccess = false;
        progressHandler.sendEmptyMessage(5);
        EventBus.getDefault().post(new UpdateView(STATUS_SENDING));
        CommunityApplication.mSharePre.putInt(getProgressStatusKey(), STATUS_SENDING);
    }

    private void sendSuccess(){
        EventTracker.reportEventWithParams(getApplicationContext(), "YB_COMMUNITY_POST_SUCCESS", new Object[]{
                "SECTION_ID", forumCode,
                "SECTION_NM", forumName
        });
        // With this set, progressHandler stops at its next message.
        isSendSuccess = true;
        EventBus.getDefault().post(new UpdateView(STATUS_SEND_SUCCESS));
        // 发送成功5s后自动关闭Service
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                overSend();
            }
        }, 5*1000);
        // The fragment treats a stored SUCCESS as hidden when it is next created.
        CommunityApplication.mSharePre.putInt(getProgressStatusKey(), STATUS_SEND_SUCCESS);
    }

    private void sendFail(){
        // Does not stop the service: it stays registered so a STATUS_SEND_AGAIN command can retry,
        // and a restored fragment reads SEND_FAIL and shows the failed state.
        isSendSuccess = false;
        isSendFail = true;
        EventBus.getDefault().post(new UpdateView(STATUS_SEND_FAIL));
        CommunityApplication.mSharePre.putInt(getProgressStatusKey(), STATUS_SEND_FAIL);
    }

    // 选择图片后上传图片信息状态改变
    public void onEventMainThread(ImgUploadStatus uploadStatus) {
        // AllComplete rebuilds the comma strings from the lists updated by earlier DONE events,
        // and sends only if onStart did not already send directly. Any status other than
        // AllComplete, DONE and FAIL is ignored.
        if (ImageItem2.Status.AllComplete == uploadStatus.status) {
            imgsStr = getImgsStr();
            imgsSizesStr = getImgsSizeStr();
            if (!isUploadedAllImg) {
                exeSendTask();
            }
            return;
        }
        if (ImageItem2.Status.DONE == uploadStatus.status) {
            // 替换更新指定position的url字符串、size的图片内容
            updateImgsData(uploadStatus.position, uploadStatus.url, uploadStatus.size);
            return;
        }

        // 记录上传失败的图片位置
        if (ImageItem2.Status.FAIL == uploadStatus.status) {
            // Keyed by position, so a second failure for the same image replaces its path instead
            // of adding an entry.
            mFailUploadImgMap.put(uploadStatus.position, uploadStatus.path);
            sendFail();
            return;
        }
    }

    private String getImgsStr(){
        // Joins with commas and no trailing separator, for example [a, b] gives a,b; a null or
        // empty list gives an empty string.
        String imgs2 = "";
        if(null != imgs){
            for(int i=0;i<imgs.size();i++){
                if(i == 0){
                    imgs2 = imgs.get(i);
                }else{
                    imgs2 += "," + imgs.get(i);
                }
            }
        }
        return imgs2;
    }

    private String getImgsSizeStr(){
        // Same join as getImgsStr but over the size list, so both strings keep the same order.
        String str = "";
        if(null != imgsSizes){
            for(int i=0;i<imgsSizes.size();i++){
                if(i == 0){
                    str = imgsSizes.get(i);
                }else{
                    str += "," + imgsSizes.get(i);
                }
            }
        }
        return str;
    }

    // 上传图片
    private void exeUploadTask(String filePath) {
        // The project=social map goes to both UploadFile and UpLoadImgTask.
        Map<String, String> params = new HashMap<String, String>();
        params.put("project", "social");

        UploadFile file = new UploadFile(filePath);
        file.setParams(params);
        // 添加进度跟踪
        UpLoadImgTask upLoadImgTask = new UpLoadImgTask(getBaseContext(), filePath, params, new UploadListener() {

            @Override
            public void onProgressUpdate( String filePath, int progress) {
            }

            @Override
            public void onProgressFail(String filePath) {
                // The path stays in mFailUploadImgMap, so the next retry uploads this image again.
                sendFail();
            }

            @Override
            public void onSuccess(String filePath, String imgUrl, String imgSize) {
                // 替换更新指定position的url字符串、size的图片内容
                int position = getKeyByValue(filePath);
                // The position is found from the file path in the failed map, and that slot in
                // both lists is then replaced.
                updateImgsData(position, imgUrl, imgSize);
                mFailUploadImgMap.remove(position);
                // Only the upload that empties the map sends the post, so with two failed images
                // the text is sent once, after the second one succeeds.
                if(mFailUploadImgMap.size() == 0){
                    // 获取最新的图片url字符串、size
                    imgsStr = getImgsStr();
                    imgsSizesStr = getImgsSizeStr();
                    // 重发发帖子接口
                    exeSendTask();
                }
            }
        });
        // The shared thread pool lets several failed images upload in parallel instead of queueing
        // on AsyncTask's serial executor.
        upLoadImgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updateImgsData(int position, String imgUrl, String imgSize){
        // Replaces rather than inserts the entry at position in both lists, so position must be
        // below both list sizes, or remove throws IndexOutOfBoundsException.
        if(null != imgs){
            imgs.remove(position);
            imgs.add(position, imgUrl);
            imgsSizes.remove(position);
            imgsSizes.add(position, imgSize);
        }
    }

    private int getKeyByValue(String value) {
        // Linear search for the first position whose stored path equals value; when nothing
        // matches it returns 0, which the caller then uses as position 0.
        Iterator<Map.Entry<Integer, String>> iterator = mFailUploadImgMap.entrySet().iterator();
        while (iterator.hasNext()) {
            try{
                Map.Entry<Integer, String> entry = iterator.next();
                String reValue = entry.getValue();

                if (reValue != null && reValue.equals(value)) {
                    return  entry.getKey();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return 0;
    }

    public void onEventMainThread(ReleaseDoSomething obj) {
        int what = obj.doCode;

        // Any other code is ignored.
        if(STATUS_SEND_AGAIN == what){
            // 重新发送
            exeClickSendTask();
        }else if(STATUS_SEND_OVER == what){
            // 放弃发布
            CommunityApplication.mSharePre.putInt(getProgressStatusKey(), STATUS_SEND_SUCCESS);
            // Giving up stores SUCCESS rather than FAIL, so a newly created fragment keeps the
            // banner hidden instead of offering a retry.
            overSend();
        }
    }

    /**
     * True is posted on success and when the user gives up; false is posted when a send starts or
     * fails.
     */
    public static class SendPostsStatus{
        public boolean isEnable;

        public SendPostsStatus(boolean b){
            isEnable = b;
        }
    }

    /**
     * Percentage for the banner's progress bar; 0 is posted once when the loop sees a failure.
     */
    public class UploadProgress{
        public int progress;

        public UploadProgress(int p){
            progress = p;
        }
    }

    public class UpdateView{
        public int statusCode;
        public UpdateView(int statusCode){
            this.statusCode = statusCode;
        }
    }

    /**
     * position indexes imgs and imgsSizes; path is the local file recorded on FAIL, while url and
     * size are used on DONE.
     */
    public static class ImgUploadStatus{
        public ImageItem2.Status status;
        public int position;
        public String path;
        public String url;
        public String size;

        public ImgUploadStatus(ImageItem2.Status status){
            this.status = status;
            this.position = position;
            this.path = path;
        }

        public ImgUploadStatus(ImageItem2.Status status, int position, String path){
            this.status = status;
            this.position = position;
            this.path = path;
        }

        public ImgUploadStatus(ImageItem2.Status status, int position, String path, String url){
            this.status = status;
            this.position = position;
            this.path = path;
            this.url = url;
        }

        public ImgUploadStatus(ImageItem2.Status status, int position, String path, String url, String size){
            this.status = status;
            this.position = position;
            this.path = path;
            this.url = url;
            this.size = size;
        }
    }

    /**
     * Command from the fragment; the service handles STATUS_SEND_AGAIN and STATUS_SEND_OVER.
     */
    public static class ReleaseDoSomething{
        public int doCode;
        public ReleaseDoSomething(int doCode){
            this.doCode = doCode;
        }
    }

}
