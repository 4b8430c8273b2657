/*
 * Shows the images a user picked for a post in a horizontal strip, uploads each one as soon as it
 * arrives, and reports progress, failure and completion to the host and over EventBus. New picks
 * arrive as a List<ImageItem2> event on the main thread. They are filtered by path against the
 * adapter's selectImgMap, appended to the list and each handed to exeUploadTask. The inner adapter
 * owns four path-keyed maps: selected ids, cached item views, uploaded URLs and uploaded sizes.
 * The fragment reads these maps to find item views, decide when every upload is done and build the
 * send data. The host, either the activity or the parent fragment, must implement
 * OnPickerImgCallback.
 */
package com.prirator.app.community.release;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.app.community.util.MultipartConfig;
import com.prirator.app.community.util.UploadFile;
import com.prirator.app.community.widget.HorizontalListview;
import com.yongchun.library.view.ImagePreviewActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import unnamed.ImageItem2;
import com.bumptech.glide.Glide;
import unnamed.PageTrackManager;

public class ShowPickerImgFragment extends Fragment {

    private HorizontalListview vHorizontalListview;
    private ShowPickerImgAdapter adapter;
    private ImageView vAddCenterImg, vAddRightImg;
    /**
     * Upper limit on images; the selector's allowance and the count tip are both derived from it.
     */
    private final int MAX_PIC_COUNT = 9;
    /**
     * Below this many images the adapter adds a trailing add cell to the strip. At or above it the
     * add cell is dropped and the right-hand add button is shown instead, see getCount and
     * updateAddImgStatus.
     */
    private final int SHOW_ADD_IMG_MAX_COUNT = 3;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Mirrors the adapter list size; it is refreshed by setPickerCountTips, reset by clear and
     * subtracted from the maximum in jumpToImgSelector.
     */
    private int mCurrentPickerImgCount = 0;
    private int leftMargin;
    /**
     * Running horizontal scroll target; it grows by one cell width plus margin for each image
     * added once the list has more than three images.
     */
    private int scrollXTotal = 0;
    private static Map<String, ImageItem2> mFileMap = new HashMap<String, ImageItem2>(); //封面缓存
    private OnPickerImgCallback mOnPickerImgCallback;
    private TextView vpickerImgCountTv;
    /**
     * Keys are added in onProgressFail and removed on a later successful upload, on deletion and
     * in clear, so a non-empty map means some kept image last failed.
     */
    private Map<String, String> isFailImgBeforeClickSend = new HashMap<>();//检查图片是否有上传失败的。
    /**
     * Written only by setUploadAllImgAfterClick; while true, onSuccess still calls
     * uploadedComplete but does not post the AllComplete event.
     */
    private boolean isUploadAllImgAfterClick; // 是否有在点击发送前上传所有图片的行为。

    public static ShowPickerImgFragment newInstance() {
        return new ShowPickerImgFragment();
    }

    /**
     * select gets the image count after every change, uploadFail gets every failed path,
     * uploadedComplete fires each time a success leaves no image pending, and jumpToImgSelect runs
     * before the selector opens.
     */
    public interface OnPickerImgCallback {
        void select(int count);

        void uploadedComplete();

        void uploadFail(String path);

        void jumpToImgSelect();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity is checked before the parent fragment, so if both implement the callback
        // the activity wins; with neither, attaching fails with an exception.
        if (getActivity() instanceof OnPickerImgCallback) {
            mOnPickerImgCallback = (OnPickerImgCallback) getActivity();
        } else if (getParentFragment() instanceof OnPickerImgCallback) {
            mOnPickerImgCallback = (OnPickerImgCallback) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + OnPickerImgCallback.class.getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_showpickerimg, container, false);
        // Splits the screen into four columns after five gaps of (margin - 10) pixels. With a 1080
        // px screen and a 42 px margin this gives (1080 - 32 * 5) / 4 = 230, and the height below
        // becomes 230 * 4 / 3 = 306 in integer math.
        mImageWidth = (CommunityApplication.SCREEN_W - ((getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) - 10) * 5)) / 4;

        mImageHeight = mImageWidth * 4 / 3;
        leftMargin = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        vHorizontalListview = (HorizontalListview) v.findViewById(R.id.showImg_horizontalListView);
        vpickerImgCountTv = (TextView) v.findViewById(R.id.showPicker_item_textView_progressTips);
        vAddCenterImg = (ImageView) v.findViewById(R.id.imgShow_imageView_addImgCenter);
        vAddRightImg = (ImageView) v.findViewById(R.id.imgShow_imageView_addImgRight);
        adapter = new ShowPickerImgAdapter(getActivity());
        vHorizontalListview.setAdapter(adapter);

        vAddCenterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //活动选择器
                jumpToImgSelector();
            }
        });
        vAddRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToImgSelector();
            }
        });
        // Starts the strip scrolled by one cell plus margin in the negative direction;
        // onEventMainThread scrolls in the same cell-sized steps.
        vHorizontalListview.scrollTo(-(mImageWidth + leftMargin));
        // EventBus registration happens here, after every view used by onEventMainThread has been
        // found, so no event can reach a null view.
        setListener();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in setListener. clearView drops only the cached item views
        // and leaves the selection and upload maps intact.
        EventBus.getDefault().unregister(this);
        if (adapter != null) adapter.clearView();
    }

    /**
     * 是否有失败的图片需要提示用户。
     */
    public boolean isHasFailImg() {
        // True while the last upload of any kept image failed.
        return isFailImgBeforeClickSend.size() > 0 ? true : false;
    }

    public void clear() {
        // Empties the list and all four adapter maps, then resets the count and reports zero to
        // the host.
        if (adapter != null) adapter.clearAllData();
        isFailImgBeforeClickSend.clear();
        mCurrentPickerImgCount = 0;
        if (mOnPickerImgCallback != null) mOnPickerImgCallback.select(mCurrentPickerImgCount);
        // The right add button is hidden because an empty strip shows the in-list add cell
        // instead.
        if (vAddRightImg != null) vAddRightImg.setVisibility(View.INVISIBLE);
        if (vpickerImgCountTv != null) vpickerImgCountTv.setText("0/" + MAX_PIC_COUNT);
    }

    public List<ImageItem2> getSelectImgs() {
        // Before onCreateView there is no adapter, and an empty list is returned.
        return adapter != null ? adapter.getList() : new ArrayList<ImageItem2>();
    }

    public void setUploadAllImgAfterClick() {
        // Snapshots whether every image was already uploaded when send is pressed; onSuccess uses
        // it to post AllComplete only if uploads were still pending at that moment.
        isUploadAllImgAfterClick = isUploadedAllImg();
    }

    public boolean isUploadedAllImg() {
        // Compares counts only. Deletion removes a path's URL entry, so equal sizes mean every
        // kept image has a URL. An empty selection or a missing adapter counts as fully uploaded.
        return adapter == null || adapter.getList().size() == adapter.getUploadedMap().size();
    }

    /**
     * @功能描述: 缓存第一张图片的path。
     */
    public void cacheFirstPikcerImgInfo() {
        if (getSelectImgs().size() > 0) {
            // The first selected path is stored under a fixed key; an empty selection stores an
            // empty string so no earlier path remains.
            CommunityApplication.mSharePre.putString("releasePickerFristImgPath", getSelectImgs().get(0).getPath());
        } else {
            CommunityApplication.mSharePre.putString("releasePickerFristImgPath", "");
        }
    }

    /**
     * Builds one entry per selected image in list order, using the uploaded URL or the literal
     * string "null" when none is stored. For three images where only the second is pending, the
     * result is [url1, "null", url3], which lines up with getUploadImgSize.
     */
    public List<String> getUploadImg() {
        List<String> uploadedImgs = new ArrayList<>();
        if (adapter != null) {
            List<ImageItem2> selectedImg = adapter.getList();
            for (int i = 0, size = selectedImg.size(); i < size; i++) {
                String path = selectedImg.get(i).getPath();
                // TODO: 应该用单独的抽象对象来描述图片。
                String url = adapter.getUploadedMap().get(path);
                if (!TextUtils.isEmpty(url)) {
                    uploadedImgs.add(url);
                } else {
                    uploadedImgs.add("null");
                }
            }
        }

        return uploadedImgs;
    }

    /**
     * Same walk as getUploadImg but over uploadedSizeMap, giving sizes in the same order with
     * "null" for images not yet uploaded.
     */
    public List<String> getUploadImgSize() {
        List<String> uploadedImgSize = new ArrayList<String>();
        if (adapter != null) {
            List<ImageItem2> selectedImg = adapter.getList();
            for (int i = 0, size = selectedImg.size(); i < size; i++) {
                String path = selectedImg.get(i).getPath();
                // TODO: 应该用单独的抽象对象来描述图片。
                String size1 = adapter.getUploadedSizeMap().get(path);
                if (!TextUtils.isEmpty(size1)) {
                    uploadedImgSize.add(size1);
                } else {
                    uploadedImgSize.add("null");
                }
            }
        }

        return uploadedImgSize;
    }

    private void setListener() {
        // The guard is needed because onCreateView can run more than once during the fragment's
        // life, while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        vHorizontalListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //用于点击最后一个格子，跳转到图片选择器
                if (position == adapter.getList().size()) {
                    jumpToImgSelector();
                }
            }
        });
        vpickerImgCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToImgSelector();
            }
        });
    }

    /**
     * EventBus delivers this on the main thread for any posted List<ImageItem2>. Each new path is
     * put into selectImgMap as soon as it is seen, so a path repeated inside one event is added
     * only once, and resending a whole earlier selection adds nothing.
     */
    public void onEventMainThread(List<ImageItem2> selectImgs) {
        //获取获取已过滤从图片选择器拿到的新增图片。
        List<ImageItem2> newAddImgs = new ArrayList<>();
        for (int i = 0; i < selectImgs.size(); i++) {
            // New images are filtered against selectImgMap, which is filled here as each image is
            // added and again when getExView builds an item view.
            if (!adapter.getSelectImgMap().containsKey(selectImgs.get(i).getPath())) {
                newAddImgs.add(selectImgs.get(i));
                adapter.getSelectImgMap().put(selectImgs.get(i).getPath(), selectImgs.get(i).getId() + "");
            }
        }
        // Appending first lets the size check below count the new images, and lets the upload
        // callbacks find each new image's position.
        adapter.appendToList(newAddImgs);
        if (adapter.getList().size() > SHOW_ADD_IMG_MAX_COUNT) {
            // Example: with 230 px cells and a 42 px margin, adding two images moves the target by
            // 2 * 272 = 544 px.
            scrollXTotal += (mImageWidth + leftMargin) * newAddImgs.size();
            vHorizontalListview.scrollTo(scrollXTotal);

        }
        // Each new image gets its own upload task, started only once it is in both the list and
        // selectImgMap, so the callbacks' containsKey checks pass.
        for (int i = 0; i < newAddImgs.size(); i++) {
            exeUploadTask(newAddImgs.get(i).getPath());
        }
        setPickerCountTips();
        updateAddImgStatus();

    }

    /**
     * At nine images the right add button is removed. Below three, both buttons are hidden because
     * the strip's own add cell shows. Otherwise only the right button shows. The centre button is
     * made invisible in the last two cases and left as it is at nine.
     */
    private void updateAddImgStatus() {

        int currentImgCount = adapter.getList().size();
        if (MAX_PIC_COUNT == currentImgCount) {
            vAddRightImg.setVisibility(View.GONE);
        } else {
            if (currentImgCount < SHOW_ADD_IMG_MAX_COUNT) {
                vAddCenterImg.setVisibility(View.INVISIBLE);
                vAddRightImg.setVisibility(View.INVISIBLE);
            } else {
                vAddCenterImg.setVisibility(View.INVISIBLE);
                vAddRightImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 执行上传任务。
     */
    private void exeUploadTask(String path) {

        // Each upload task gets the same single parameter, project=social.
        final Map<String, String> uploadParams = new HashMap<>();
        uploadParams.put("project", "social");
        UploadFile uploadFile = new UploadFile(path);
        uploadFile.setParams(uploadParams);
        UpLoadImgTask task = new UpLoadImgTask(getActivity(), path, uploadParams, new MultipartConfig.UploadListener() {
            @Override
            public void onProgressUpdate(String path, int progress) {
                // Progress is applied only while the path is still selected, at the position it
                // holds now, because deletions shift positions.
                if (adapter.getSelectImgMap().containsKey(path)) updateProgressPartly(progress, getPositionByPath(path));
            }

            @Override
            public void onProgressFail(String path) {
                // The host hears of every failure, including one for an image already deleted,
                // because this call comes before the check below.
                mOnPickerImgCallback.uploadFail(path);
                // A deleted image has no position left, so its late result is not shown or posted.
                if (!adapter.getSelectImgMap().containsKey(path)) return;
                showUploadFailView(getPositionByPath(path));
                EventBus.getDefault().post(new ReleaseProgressFloatService.ImgUploadStatus(ImageItem2.Status.FAIL
                        , getPositionByPath(path), path));
                // Recorded here so isHasFailImg reports the image until a later success or a
                // deletion removes it.
                isFailImgBeforeClickSend.put(path, path);
            }

            @Override
            public void onSuccess(String path, String uploadUrl, String size) {
                // Results for a deleted path are dropped, so its URL never enters uploadedMap and
                // the count compared in isUploadedAllImg stays matched to the list.
                if (!adapter.getSelectImgMap().containsKey(path)) return;
                if (isFailImgBeforeClickSend.containsKey(path)) {
                    isFailImgBeforeClickSend.remove(path);
                }
                // getUploadImg and getUploadImgSize later read this URL and size, keyed by path.
                adapter.getUploadedMap().put(path, uploadUrl);
                adapter.getUploadedSizeMap().put(path, size);
                EventBus.getDefault().post(new ReleaseProgressFloatService.ImgUploadStatus(ImageItem2.Status.DONE
                        , getPositionByPath(path), path, uploadUrl, size));
                // Checked after this result is stored, so the last pending upload to succeed
                // triggers it. A retry that succeeds after all the others are done triggers it
                // again.
                if (isUploadedAllImg()) {
                    mOnPickerImgCallback.uploadedComplete();
                    // 点击发布前未全部上传完成时才发送全部完成的事件
                    if (!isUploadAllImgAfterClick) {
                        EventBus.getDefault().post(new ReleaseProgressFloatService.ImgUploadStatus(ImageItem2.Status.AllComplete));
                    }
                }
            }
        });
        // Runs on AsyncTask's shared thread pool, so several uploads proceed in parallel instead
        // of queuing on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * @功能描述: 根据图片路径在集合中查找下标位置（该下标也是adapter中item位置的下标），找不到时返回0
     */
    private int getPositionByPath(String path) {
        List<ImageItem2> selectedImg = adapter.getList();
        for (int i = 0; i < selectedImg.size(); i++) {
            if (selectedImg.get(i).getPath().equals(path))
                return i;
        }
        return 0;
    }

    /**
     * 更新指定item上进度
     *
     * @param itemPosition item所在调listView中的位置
     */
    private void updateProgressPartly(int progress, int itemPosition) {
        // The view comes from the adapter cache, so an item whose view was never built, or was
        // dropped after a deletion, gets no update.
        View view = adapter.getViewByPosition(itemPosition);
        if (view != null) {
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.imgShow_progressBar_uploadProgress);
            // At 100 the position is sent as the message's what and the handler looks the view up
            // again before hiding the bar; lower values set the bar directly.
            if (100 == progress)
                updateProggressViewHandler.sendEmptyMessage(itemPosition);
            else
                progressBar.setProgress(progress);
        }
    }

    /**
     * 更新指定item的上传失败View ui。
     */
    private void showUploadFailView(int itemPosition) {
        if (adapter == null) {
            return;
        }
        View itemRootView = adapter.getViewByPosition(itemPosition);
        if (itemRootView != null) {
            View failView = itemRootView.findViewById(R.id.imgShow_layout_failTips);
            ProgressBar uploadProgressBar = (ProgressBar) itemRootView.findViewById(R.id.imgShow_progressBar_uploadProgress);
            // The bar is hidden and reset to 0, so a retry, which shows it again, starts from an
            // empty bar.
            failView.setVisibility(View.VISIBLE);
            uploadProgressBar.setVisibility(View.GONE);
            uploadProgressBar.setProgress(0);
        }
    }

    /**
     * Built with no Looper argument, so it handles messages on the looper of the thread that
     * constructs the fragment.
     */
    Handler updateProggressViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is an item position; an out-of-range or uncached position gives null and
            // nothing changes.
            View view = adapter.getViewByPosition(msg.what);
            if (view != null) {
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.imgShow_progressBar_uploadProgress);
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    private class ShowPickerImgAdapter extends AbstractBaseAdapter<ImageItem2> {
        /**
         * Maps each selected path to its image id as a string; the duplicate filter reads it, and
         * the upload callbacks use it to ignore deleted paths.
         */
        private HashMap<String, String> selectImgMap = new HashMap<>();
        /**
         * Built item views keyed by path, with the key "null" for the add cell; getExView returns
         * these instead of reusing convertView.
         */
        private Map<String, View> cacheMap = new HashMap<String, View>();
        private Map<String, String> uploadedMap = new HashMap<>();//已经上传成功的图片。
        /**
         * Maps each path to the size string reported by its successful upload.
         */
        private Map<String, String> uploadedSizeMap = new HashMap<>();

        public ShowPickerImgAdapter(Context context) {
            super(context);
        }

        public HashMap<String, String> getSelectImgMap() {
            return selectImgMap;
        }

        @Override
        public int getCount() {
            // Example: two images give three rows, the last being the add cell, while three or
            // more images give exactly one row per image.
            return mList.size() >= SHOW_ADD_IMG_MAX_COUNT ? mList.size() : mList.size() + 1;
        }

        public void clearAllData() {
            // Clears the list through the base adapter and then every map, so a stale selectImgMap
            // entry cannot block re-picking the same image later.
            clear();
            selectImgMap.clear();
            cacheMap.clear();
            uploadedMap.clear();
            uploadedSizeMap.clear();
        }

        public void clearView() {
            cacheMap.clear();
        }

        public Map<String, String> getUploadedMap() {
            return uploadedMap;
        }

        public Map<String, String> getUploadedSizeMap() {
            return uploadedSizeMap;
        }

        public View getViewByPosition(int position) {
            // Only image positions map to a cached view; the add cell position, or anything past
            // the list, gives null.
            if (position < mList.size()) {
                String cacheKey = mList.get(position).getPath();
                return cacheMap.get(cacheKey);
            }
            return null;
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {

            // The add cell uses the fixed key "null", so one view serves it until the cache is
            // cleared.
            String cacheKey = position != mList.size() ? mList.get(position).getPath() : "null";
            View rootView;
            // A cached view comes back unchanged, along with the position its click listeners
            // captured when it was built; deletion clears the whole cache so rebuilt views capture
            // the new positions.
            if (!(cacheMap.containsKey(cacheKey))) {
                rootView = mInflater.inflate(R.layout.item_showpicker, null);
                RelativeLayout itemRootLayout = (RelativeLayout) rootView.findViewById(R.id.imgShow_layout_rootContainer);
                ImageView vImg = (ImageView) rootView.findViewById(R.id.imgShow_imageView_pickerImg);
                final LinearLayout vUploadFailTip = (LinearLayout) rootView.findViewById(R.id.imgShow_layout_failTips);
                ImageView deleteImg = (ImageView) rootView.findViewById(R.id.imgShow_imageView_delete);
                final ProgressBar vProgressBar = (ProgressBar) rootView.findViewById(R.id.imgShow_progressBar_uploadProgress);
                RelativeLayout.LayoutParams imgParms = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
                imgParms.leftMargin = leftMargin;
                // Passing -1, RelativeLayout.TRUE, centres the image, and below it the fail
                // overlay, in the item, so both cover the same area.
                imgParms.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                vImg.setLayoutParams(imgParms);
                RelativeLayout.LayoutParams uploadFailParms = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
                uploadFailParms.leftMargin = leftMargin;
                uploadFailParms.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                vUploadFailTip.setLayoutParams(uploadFailParms);
                // The bar is one cell wide and one margin tall, placed below the image and pulled
                // up by the same margin so it lies over the image's bottom edge.
                RelativeLayout.LayoutParams progressParms = new RelativeLayout.LayoutParams(mImageWidth, leftMargin);
                progressParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                progressParms.addRule(RelativeLayout.BELOW, R.id.imgShow_imageView_pickerImg);
                progressParms.topMargin = -leftMargin;
                progressParms.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                vProgressBar.setLayoutParams(progressParms);
                deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guard skips the add cell. The path is removed from every map before
                        // the item leaves the list, because the path is read through position.
                        if (position < mList.size()) {
                            // The whole cache is dropped, not just this view, because every later
                            // item shifts down one position while its listeners still hold the old
                            // index.
                            cacheMap.clear();
                            selectImgMap.remove(mList.get(position).getPath());
                            uploadedMap.remove(mList.get(position).getPath());
                            uploadedSizeMap.remove(mList.get(position).getPath());
                            isFailImgBeforeClickSend.remove(mList.get(position).getPath());
                            mList.remove(position);
                            setPickerCountTips();
                            updateAddImgStatus();
                        }
                        // Redraws the strip, rebuilding each view from the emptied cache.
                        notifyDataSetChanged();
                    }
                });
                if (position == mList.size()) {
                    vImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_release_add));
                    vProgressBar.setVisibility(View.GONE);
                    deleteImg.setVisibility(View.GONE);
                    if (position == MAX_PIC_COUNT) {
                        vImg.setVisibility(View.GONE);
                    }
                } else {
                    final ImageItem2 info = mList.get(position);
                    // An image already uploaded, such as one rebuilt after a deletion, comes back
                    // without a progress bar.
                    boolean notUploaded = uploadedMap.get(info.getPath()) == null;
                    deleteImg.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(new File(info.getPath())).centerCrop().into(vImg);
                    vProgressBar.setVisibility(notUploaded ? View.VISIBLE : View.GONE);
                    selectImgMap.put(info.getPath(), info.getId() + "");
                    //点击重新上传。
                    vUploadFailTip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry reads the path at the captured position when clicked and
                            // starts a fresh task; the failure record stays until that task
                            // succeeds.
                            exeUploadTask(mList.get(position).getPath());
                            vUploadFailTip.setVisibility(View.INVISIBLE);
                            vProgressBar.setVisibility(View.VISIBLE);
                        }
                    });
                }

                cacheMap.put(cacheKey, rootView);
            } else {
                rootView = cacheMap.get(cacheKey);
            }
            return rootView;
        }
    }

    /**
     * 跳转图片选择器界面，如果已经选择了图片，再次选择的话，最大选择相应减少
     */
    private void jumpToImgSelector() {
        if (mOnPickerImgCallback != null) {
            mOnPickerImgCallback.jumpToImgSelect();
        }
        Intent intent = new Intent(getActivity(), ImageSelectorActivity.class);
        // Limits the selector to the free slots: with four images picked it allows 9 - 4 = 5.
        intent.putExtra("MaxSelectNum", MAX_PIC_COUNT - mCurrentPickerImgCount);
        intent.putExtra("SelectMode", 1);
        intent.putExtra("ShowCamera", true);
        intent.putExtra("EnablePreview", true);
        intent.putExtra("EnableCrop", false);
        intent.putExtra("getCompleteData", true);
        startActivityForResult(intent, 66);
    }

    /**
     * 跳转预览界面
     */
    private void jumpToPreViewActivity(int position) {
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        intent.putExtra("previewList", (ArrayList) adapter.getList());
        intent.putExtra("previewSelectList", (ArrayList) adapter.getList());
        intent.putExtra("position", position);
        intent.putExtra("maxSelectNum", MAX_PIC_COUNT);
        startActivityForResult(intent, 68);
    }

    /**
     * 设置已经选择图片提示文本
     */
    private void setPickerCountTips() {
        // Takes the count from the adapter list, so it stays correct after both additions and
        // deletions, then updates the tip and tells the host.
        mCurrentPickerImgCount = adapter.getList().size();
        vpickerImgCountTv.setText(mCurrentPickerImgCount + "/" + MAX_PIC_COUNT);
        if (mOnPickerImgCallback != null) {
            mOnPickerImgCallback.select(mCurrentPickerImgCount);
        }
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show changes are forwarded to page tracking only when a context and a tracker
        // instance are available.
        if (getContext() != null && PageTrackManager.getInstance(getContext()) != null) {
            PageTrackManager.getInstance(getContext()).onPageVisibilityChanged(this, hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getContext() != null && PageTrackManager.getInstance(getContext()) != null) {
            // Pausing is reported as leaving the page, and resuming below as entering it.
            PageTrackManager.getInstance(getContext()).onPageExit(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getContext() != null && PageTrackManager.getInstance(getContext()) != null) {
            PageTrackManager.getInstance(getContext()).onPageEnter(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before the fragment is attached, when getContext returns
        // null, which the context check covers.
        if (getContext() != null && PageTrackManager.getInstance(getContext()) != null) {
            PageTrackManager.getInstance(getContext()).onFragmentVisibilityChanged(this, isVisibleToUser);
        }
    }
}
