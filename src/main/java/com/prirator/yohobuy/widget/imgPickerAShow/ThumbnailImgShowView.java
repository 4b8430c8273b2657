/*
 * Shows picked images as a grid of thumbnails with a trailing add cell, and uploads each image the
 * first time its cell is drawn. Paths enter through setCheckedImgPath or addImgPath and become
 * ImgItem entries in the inner adapter. getItemView then starts uploadImg for any entry not yet
 * uploaded or failed. The upload task swaps the entry at its position for an uploading, uploaded
 * or failed copy, moves the cell's ClipDrawable level, and asks the adapter to redraw. The host
 * hears through UploadCompleteListener when every entry has a URL, and through
 * SelectImgWayListener when the add cell is tapped.
 */
package com.prirator.yohobuy.widget.imgPickerAShow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.product.ui.FullScreenShowImgActivity;
import com.prirator.yohobuy.utils.BitmapRecycler;
import com.prirator.yohobuy.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.HttpStateTask;
import com.prirator.yohobuy.widget.imgPickerAShow.upload.UploadUtil;
import com.prirator.yohobuy.widget.imgPickerAShow.upload.UploadedImg;

/**
 * 缩略图显示器
 */
public class ThumbnailImgShowView extends FrameLayout {
    private GridView gridView;
    private ImgAdapter adapter;
    private UploadCompleteListener uploadCompleteListener;
    private SelectImgWayListener selectImgWayListener;
    /**
     * Lets the inner listener classes hand the outer view to SelectImgWayListener.
     */
    private ThumbnailImgShowView selfView;
    /**
     * Edge in pixels of one square grid cell: innerSize plus one 25dp margin.
     */
    private int cellSize;
    /**
     * Edge in pixels of the thumbnail, add icon, progress and retry views, centered inside a cell.
     */
    private int innerSize;
    /**
     * Set when the add cell is tapped, to whether images already existed then. onUploadSuccess
     * reads it to decide on a full redraw once all uploads are done.
     */
    private boolean hasCheckedImg = true;

    /**
     * Called when the add cell is tapped, so the host can offer ways to pick or shoot an image.
     */
    public interface SelectImgWayListener {
        void onSelect(ThumbnailImgShowView thumbnailImgShowView);
    }

    public void setOnSelectImgWayListener(SelectImgWayListener listener) {
        this.selectImgWayListener = listener;
    }

    /**
     * Fired from onUploadSuccess each time the count of entries with URLs equals the entry count,
     * so it can fire more than once as images are added later.
     */
    public interface UploadCompleteListener {
        public void onAllUploaded();
    }

    public void setOnUploadComplete(UploadCompleteListener listener) {
        this.uploadCompleteListener = listener;
    }

    public ThumbnailImgShowView(Context context) {
        super(context);
        initView();

    }

    public ThumbnailImgShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThumbnailImgShowView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor runs this, so the grid and adapter exist before any add, remove or query
     * call.
     */
    private void initView() {

        selfView = this;
        int screenW = YohoBuyApplicationLike.SCREEN_W;
        int padding = getResources().getDimensionPixelOffset(
                R.dimen.margin_size_25dp);
        int column = 4;
        // Four columns share the screen width minus five margins. Example: with a 1080 px screen
        // and a margin of 50 px, innerSize = (1080 − 250) / 4 = 207 after integer division, and
        // cellSize = 257.
        innerSize = (screenW - padding * (column + 1)) / column;
        cellSize = innerSize + getResources().getDimensionPixelOffset(
                R.dimen.margin_size_25dp);
        setBackgroundColor(getResources().getColor(R.color.white_color));
        inflate(getContext(), R.layout.layout_multi_photo, this);
        gridView = (GridView) findViewById(R.id.mGridView);
        adapter = new ImgAdapter(getContext());
        gridView.setAdapter(adapter);
    }

    /**
     * 添加选中的图片
     * <p/>
     * @param list 文件路径
     */
    public void setCheckedImgPath(List<String> list) {
        // Appends and does not replace. Each new entry has every flag false, so drawing its cell
        // will start its upload.
        List<ImgItem> items = toImgItems(list);
        adapter.addItems(items);
    }

    /**
     * 添加单张图片
     * <p/>
     * @param path 图片路径
     */
    public void addImgPath(String path) {
        // Same effect as a one-element setCheckedImgPath.
        List<ImgItem> pathList = new ArrayList<ImgItem>();
        ImgItem item = new ImgItem();
        item.setPath(path);
        pathList.add(item);
        adapter.addItems(pathList);
    }


    /**
     * Drops the entries whose positions appear in list and keeps the rest in order. Example: with
     * five items and list [1, 3], positions 0, 2 and 4 stay.
     */
    public void removeImgsAt(List<Integer> list) {
        if (list == null) return;
        int deleteSize = list.size();
        int originSize = adapter.items.size();
        if (deleteSize == 0) return;
        // Positions are expected to be distinct and in range. Under that rule, a list as long as
        // the item list means every entry goes, so the grid is simply cleared.
        if (deleteSize == originSize) {
            adapter.clearItems();
        } else {
            List<ImgItem> destList = new ArrayList<ImgItem>();
            // For each existing position, the loop checks every requested position. The survivors
            // are then re-added in their original order.
            for (int i = 0; i < originSize; i++) {
                boolean needDelete = false;
                for (int j = 0; j < deleteSize; j++) {
                    int value = list.get(j);
                    if (i == value) {
                        needDelete = true;
                    }
                }
                if (needDelete) continue;
                destList.add(adapter.items.get(i));
            }
            adapter.clearItems();
            adapter.addItems(destList);
        }
    }

    /**
     * 获取图片是否上传
     * <p/>
     * @return boolean true标识上传
     */
    public boolean isAllImgsUploaded() {
        // hasImgs is needed because isAllUploaded alone reports true for an empty grid, where zero
        // of zero are uploaded.
        return hasImgs() && adapter.isAllUploaded();
    }

    public boolean hasImgs() {
        return adapter.items.size() > 0;
    }

    /**
     * Only entries flagged uploaded contribute, in grid order. A flagged entry comes from the
     * two-argument ImgItem constructor that onUploadSuccess uses.
     */
    public List<String> getUploadedImgUrls() {
        //返回已上传图片的地址
        List<String> urls = new ArrayList<String>();
        List<ImgItem> items = adapter.items;
        for (ImgItem item : items) {
            if (item.uploaded) {
                String url = item.getUrl();
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * 选择图片数量
     */
    public int getCheckedImgCount() {
        // Counts every entry, whether pending, uploading, failed or uploaded.
        return adapter.items.size();
    }

    /**
     * 路径转换为图片条目
     * <p/>
     * @param list 文件路径
     */
    private List<ImgItem> toImgItems(List<String> list) {
        List<ImgItem> items = new ArrayList<ImgItem>();
        for (String pathItem : list) {
            ImgItem item = new ImgItem();
            item.setFailed(false);
            item.setUploaded(false);
            item.setUploading(false);
            item.setPath(pathItem);
            items.add(item);
        }
        return items;
    }

    class ImgAdapter extends BaseListAdapter<ImgItem> {
        /**
         * Shared by every upload this adapter starts, not kept per image. See onAgainTask.
         */
        private int retryCount = 1;
        private int maxRetryCount = 3;

        public ImgAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Four images fill the grid. Below four, one extra position holds the add cell.
            // Example: two items give a count of 3, with position 2 drawn as the add cell; four
            // items give 4 and no add cell.
            int size = items.size() == 4 ? items.size() : (items.size() + 1);
            return size;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every redraw inflates a new cell, rebuilds its listeners
            // and decodes the bitmap again.
            View itemView = inflater.inflate(R.layout.layout_upload_item, null);

            RoundedImageView img = (RoundedImageView) itemView
                    .findViewById(R.id.upload_item_iv);
            ImageView progressImg = (ImageView) itemView
                    .findViewById(R.id.upload_item_iv_progress);
            ImageView addImg = (ImageView) itemView
                    .findViewById(R.id.upload_item_iv_add);
            ImageView deleteImg = (ImageView) itemView
                    .findViewById(R.id.upload_item_iv_delete);
            View retryView = itemView.findViewById(R.id.ll_retry);
            RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.rl);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(cellSize, cellSize);
            layout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParamsChild = new RelativeLayout.LayoutParams(innerSize, innerSize);
            // −1 is the value of RelativeLayout.TRUE, so each child is centered in the cell.
            layoutParamsChild.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            img.setLayoutParams(layoutParamsChild);
            RelativeLayout.LayoutParams layoutParamsChildOfAdd = new RelativeLayout.LayoutParams(innerSize, innerSize);
            layoutParamsChildOfAdd.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            addImg.setLayoutParams(layoutParamsChildOfAdd);

            RelativeLayout.LayoutParams layoutParamsChildOfProgress = new RelativeLayout.LayoutParams(innerSize, innerSize);
            layoutParamsChildOfProgress.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            RelativeLayout.LayoutParams layoutParamsChildOfRetry = new RelativeLayout.LayoutParams(innerSize, innerSize);
            layoutParamsChildOfRetry.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            progressImg.setLayoutParams(layoutParamsChildOfProgress);
            retryView.setLayoutParams(layoutParamsChildOfRetry);

            img.setOnClickListener(new PreviewClickListener(position));


            // The progress image must hold a ClipDrawable. Its level, from 0 to 10000, sets how
            // much of it shows, and this class sets 0, 7000, 8000 and 10000.
            ClipDrawable drawable = (ClipDrawable) progressImg.getDrawable();

            addImg.setOnClickListener(new AddClickListener());
            // This is the extra position added by getCount, drawn as the add cell with no
            // progress, delete or retry view.
            if (position == items.size()) {
                retryView.setVisibility(View.GONE);
                drawable.setLevel(0);
                deleteImg.setVisibility(View.INVISIBLE);
                img.setVisibility(View.GONE);
                addImg.setVisibility(View.VISIBLE);
            } else {
                // Image cells decode their bitmap from the path with the file prefix removed,
                // scaled to innerSize. Failed entries show the retry overlay.
                addImg.setVisibility(View.GONE);
                //展示图片
                final ImgItem item = items.get(position);
                boolean failed = item.failed;
                retryView.setVisibility(failed ? View.VISIBLE : View.GONE);
                deleteImg.setVisibility(View.VISIBLE);
                deleteImg.setOnClickListener(new DeleteClickListener(position));
                //从本地路径中转化
                img.setImageBitmap(BitmapRecycler.decodeCompressPathAsBitmap(
                        item.getPath().replaceAll("file://", ""), innerSize, innerSize));
                //重试上传
                retryView.setOnClickListener(new RetryClickListener(position, item, drawable, retryView));
                // Progress and completion here are ignored. Visible progress comes from the
                // drawable, which is passed to UploadUtil.
                UploadProgressListener listener = new UploadProgressListener() {
                    @Override
                    public void onProgress(float v) {

                    }

                    @Override
                    public void onComplete() {

                    }
                };
                //图片未上传且未失败
                if (!item.uploaded && !item.failed) {
                    // A pending entry uploads as soon as it is drawn. uploadImg returns at once
                    // for entries already uploading or uploaded, so repeated redraws start no
                    // second task.
                    uploadImg(position, item, drawable, retryView, listener);
                }
                //上传中
                if (!item.uploaded && !item.failed) {
                    // A redraw of an entry that is still uploading shows level 7000. Done and
                    // failed entries show no progress.
                    if (item.uploading && !item.failed)
                        drawable.setLevel(7000);
                } else {
                    drawable.setLevel(0);
                }
            }
            return itemView;
        }

        /**
         * Clicking hides the retry overlay, fills the progress drawable, and restarts uploadImg
         * with the item held for this cell. That item is the failed copy, whose uploading flag is
         * false, so the guard in uploadImg lets the upload run.
         */
        private class RetryClickListener implements OnClickListener {

            private int position;
            private ImgItem item;
            private View view;
            private ClipDrawable drawable;


            public RetryClickListener(int position, ImgItem item, ClipDrawable drawable, View view) {
                super();
                this.position = position;
                this.item = item;
                this.view = view;
                this.drawable = drawable;

            }

            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
                drawable.setLevel(10000);
                UploadProgressListener listener = new UploadProgressListener() {

                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onComplete() {

                    }
                };
                uploadImg(position, item, drawable, view, listener);
            }
        }


        /**
         * 点击预览大图
         */
        private class PreviewClickListener implements OnClickListener {

            private int position;

            public PreviewClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Opens the full-screen viewer with every entry's path in grid order and the
                // tapped position as the start index, with edit mode on.
                Intent intent = new Intent(context, FullScreenShowImgActivity.class);
                ArrayList<String> paths = getPaths();
                intent.putStringArrayListExtra("previewImgUrls", paths);
                intent.putExtra("editImg", true);
                intent.putExtra("startPosition", position);
                context.startActivity(intent);
            }

        }

        private class AddClickListener implements OnClickListener {

            /**
             * Records whether images existed before the host adds more, then passes the outer view
             * to the host's picker callback, if one is set.
             */
            @Override
            public void onClick(View v) {
                //点击弹出 选择图片 拍照等动作
                hasCheckedImg = items.size() > 0;
                if (selectImgWayListener != null)
                    selectImgWayListener.onSelect(selfView);
            }
        }

        private class DeleteClickListener implements OnClickListener {

            private int position;

            public DeleteClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {

                // Deletion is refused, with a toast, while any entry uploads. An upload in flight
                // writes its result back by position, and after a removal it would overwrite a
                // shifted entry.
                if (hasUploadingImg()) return;

                List<ImgItem> origin = adapter.items;
                List<ImgItem> now = new ArrayList<ImgItem>();
                int originSize = origin.size();

                for (int i = 0; i < originSize; i++) {
                    if (i != position)
                        now.add(origin.get(i));
                }
                adapter.clearItems();
                adapter.addItems(now);
                // The list is rebuilt without the deleted position, so later entries move up by
                // one.
                notifyDataSetInvalidated();
            }
        }

        /**
         * Starts one background upload for the entry at position. Its outcome replaces that entry
         * with an uploaded or failed copy and updates the cell's drawable and retry view.
         */
        public void uploadImg(final int position, final ImgItem item,
                              final ClipDrawable drawable, final View view,
                              final UploadProgressListener listener
        ) {
            if (item.uploading) return;
            if (item.uploaded) return;
            // Set before the task starts, so a redraw in between sees the flag and returns early
            // instead of starting a duplicate upload.
            item.setUploading(true);
            // Captured once so every replacement entry keeps the same local file.
            final String path = item.getPath();
            new HttpStateTask.Builder(context)
                    .setListener(new AbstractTaskCallback() {
                        @Override
                        public ApiResult onInBackground(Object... params) {
                            return uploadInBackground(params);
                        }

                        @Override
                        public void onResultNoData(Object result) {
                            onUploadNoData((ApiResult) result);
                        }

                        @Override
                        public void onResultFail(Object result) {
                            onUploadFail((ApiResult) result);
                        }

                        @Override
                        public void onResultSuccess(Object result) {
                            onUploadSuccess((ApiResult) result);
                        }

                        public ApiResult uploadInBackground(Object... params) {
                            // Drawable and list changes are posted to the main looper, because
                            // views and the adapter's list may only be touched on the main thread.
                            Handler handler = new Handler(context.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The size check skips the swap when the list has shrunk below
                                    // position since the task began. With the uploading copy in
                                    // place, redraws show level 7000 rather than starting an
                                    // upload again.
                                    if (items.size() > position) {
                                        items.remove(position);
                                        items.add(position, newUploadingImg(path));
                                    }
                                    drawable.setLevel(8000);
                                }
                            });
                            // UploadUtil receives the drawable as well as the progress callback.
                            // The path is read from the item captured when the task began.
                            ApiResult result = UploadUtil.uploadImg(context, item.getPath(), new OnUpdateProgressListener() {
                                @Override
                                public void onProgressUpdate(float progress) {
                                    listener.onProgress(progress);
                                }
                            }, drawable);
                            return result;
                        }

                        /**
                         * 上传成功
                         */
                        public void onUploadSuccess(ApiResult result) {
                            UploadedImg ur = (UploadedImg) result;
                            // The result is cast to UploadedImg. Its URL and the original path
                            // make a new entry already flagged uploaded.
                            final ImgItem replacement = new ImgItem(ur.getImgUrl(), path);
                            if (items.size() > position) {
                                items.remove(position);
                                items.add(position, replacement);
                            }
                            listener.onComplete();
                            int uploadedCount = getUploadedImgUrls().size();
                            // Example: with three entries, once the third upload finishes, all
                            // three have URLs and onAllUploaded fires.
                            if (uploadedCount == items.size()) {
                                if (uploadCompleteListener != null) {
                                    uploadCompleteListener.onAllUploaded();
                                }
                            }
                            Handler handler = new Handler(context.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    drawable.setLevel(0);
                                    // A full redraw happens only for a single entry, or when
                                    // everything is uploaded and no images existed at the last add
                                    // tap. Otherwise only this cell's progress is cleared.
                                    if (items.size() == 1
                                            || (getUploadedImgUrls().size() == items.size() && !hasCheckedImg))
                                        notifyDataSetChanged();
                                }
                            });
                        }

                        /**
                         * 上传失败
                         */
                        public void onUploadFail(ApiResult result) {
                            // Upload failure, no-data results and an invalid network all lead to
                            // the same failed state.
                            resetUploadState();
                        }

                        @Override
                        public void onAgainTask() {
                            // Starting from 1, three calls retry, moving the counter 1→2, 2→3 and
                            // 3→4. The fourth call finds 4, starts nothing and resets the counter
                            // to 0.
                            if (retryCount <= maxRetryCount) {
                                retryCount++;
                                // Cleared first because uploadImg returns early while the
                                // uploading flag is still set.
                                item.setUploading(false);
                                uploadImg(position, item, drawable, view, listener);
                            } else {
                                retryCount = 0;
                            }
                        }

                        @Override
                        public void onInvalidNetWork() {
                            showToast(context.getString(R.string.invalid_network));
                            resetUploadState();
                        }

                        /**
                         * 上传无数据
                         */
                        public void onUploadNoData(ApiResult result) {
                            resetUploadState();
                        }

                        // Shows the retry overlay, clears the uploading flag so a retry isn't
                        // blocked, and swaps in a failed copy. Redraws then show retry and skip
                        // the automatic upload.
                        private void resetUploadState() {
                            drawable.setLevel(0);
                            view.setVisibility(View.VISIBLE);
                            item.setUploading(false);
                            if (items.size() > position) {
                                items.remove(position);
                                items.add(position, newFailedImg(path));
                            }
                            Handler handler = new Handler(context.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }).build().execute();
        }

        /**
         * An empty list reports true, since zero equals zero. isAllImgsUploaded guards against
         * this with hasImgs.
         */
        public boolean isAllUploaded() {
            int totalSize = items.size();
            int uploadedSize = getUploadedImgUrls().size();
            return totalSize == uploadedSize;
        }

        /**
         * Copy put in place while its upload runs. Its flags make getItemView show progress, and
         * they make deletion wait.
         */
        public ImgItem newUploadingImg(String path) {
            ImgItem imgItem = new ImgItem();
            imgItem.setPath(path);
            imgItem.setUploaded(false);
            imgItem.setUploading(true);
            imgItem.setFailed(false);
            return imgItem;
        }

        /**
         * Copy put in place after a failed attempt. Its flags make getItemView show the retry
         * overlay and skip the automatic upload.
         */
        public ImgItem newFailedImg(String path) {
            ImgItem imgItem = new ImgItem();
            imgItem.setPath(path);
            imgItem.setUploaded(false);
            imgItem.setUploading(false);
            imgItem.setFailed(true);
            return imgItem;
        }

        private ArrayList<String> getPaths() {
            ArrayList<String> paths = new ArrayList<String>();
            for (ImgItem item : items) {
                paths.add(item.getPath());
            }
            return paths;
        }

        /**
         * 是否处于上传中
         */
        private boolean hasUploadingImg() {
            // Stops at the first entry still uploading and shows the wait toast, so callers get
            // the user message as a side effect.
            for (ImgItem item : items) {
                if (item.uploading) {
                    showToast("图片正在上传，请稍后操作");
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Per-upload callback passed into uploadImg. Both implementations in this class leave its
     * methods empty.
     */
    public interface UploadProgressListener {

        void onProgress(float progress);

        void onComplete();
    }

    /**
     * Upload progress as the bytes go out (UploadUtil, UploadFileBody).
     */
    public interface OnUpdateProgressListener {

        void onProgressUpdate(float progress);
    }
}
