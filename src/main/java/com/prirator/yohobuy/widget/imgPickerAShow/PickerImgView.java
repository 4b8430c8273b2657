/*
 * Builds a grid for picking local images: paths are scanned on a background thread and handed to
 * the adapter through a Handler on the creating thread. Ticking a box updates checkedUrls, the
 * adapter's checkedMap and checkedCount, capped at totalCount, which also covers
 * initialCheckedCount images already chosen elsewhere. Confirm posts the checked list on EventBus
 * and finishes the host activity, while the preview button and image taps open a full-screen
 * viewer. A PreviewResultEvent from that viewer either rebuilds the checked state or finishes the
 * activity. init registers with EventBus and release unregisters.
 */
package com.prirator.yohobuy.widget.imgPickerAShow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.product.ui.FullScreenShowImgActivity;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PreviewResultEvent;
import unnamed.ImgSelectEvent;
import de.greenrobot.event.EventBus;

/**
 * The host context must be an Activity, because finishActivity casts it.
 */
public class PickerImgView extends LinearLayout {

    private GridView gridView;
    private YohoBuyActionBar actionBar;
    private TextView previewView;
    private TextView confirmView;

    /**
     * Replaced wholesale by the background scan; refreshAdapter then reads it on the handler's
     * thread.
     */
    private ArrayList<String> allImgUrls = new ArrayList<String>();

    private PickerImgAdapter adapter;
    /**
     * The checked paths in click order; this list is passed to the preview intents and to
     * ImgSelectEvent.
     */
    private ArrayList<String> checkedUrls = new ArrayList<String>();


    /**
     * Equals initialCheckedCount plus the images checked in this view; CheckClickListener refuses
     * new checks once it reaches totalCount.
     */
    private int checkedCount;
    private int initialCheckedCount;
    private int totalCount;
    /**
     * Four columns with five gaps of 5dp each: if 5dp is 15px on a 1080px-wide screen, each item
     * is (1080 - 75) / 4 = 251px.
     */
    private int itemSize;
    private Context context;

    public PickerImgView(Context context) {
        super(context);
        init();
    }

    public PickerImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the view, so
     * refreshAdapter runs there rather than on the scan thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            refreshAdapter();
        }

    };

    /**
     * The adapter and views are created before loadLocalImgs starts, so they exist by the time the
     * scan result arrives.
     */
    private void init() {
        EventBus.getDefault().register(this);
        itemSize=(YohoBuyApplicationLike.SCREEN_W - 5 * DensityUtils.dip2px(getContext(), 5.0f)) / 4;
        context = getContext();
        View.inflate(getContext(), R.layout.picker_img_view, this);
        gridView = (GridView) findViewById(R.id.gv_picker_img);
        previewView = (TextView) findViewById(R.id.pre_view);
        confirmView = (TextView) findViewById(R.id.confirm_view);
        actionBar = (YohoBuyActionBar) findViewById(R.id.actionbar);

        adapter = new PickerImgAdapter(getContext());
        gridView.setAdapter(adapter);

        // Confirm stays disabled until setImgCheckedProgress sees at least one checked path.
        confirmView.setEnabled(false);
        previewView.setEnabled(true);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new ImgSelectEvent(checkedUrls));
                finishActivity();
            }
        });
        previewView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview button shows only the checked images, so it does nothing when none
                // are checked.
                if(checkedUrls.size()==0){
                    return;
                }
                Intent intent = new Intent(context, FullScreenShowImgActivity.class);

                intent.putStringArrayListExtra("previewImgUrls", checkedUrls);
                intent.putStringArrayListExtra("checkedImgUrls", checkedUrls);
                intent.putExtra("editImg",false);
                intent.putExtra("checkedImgCount", checkedCount);
                intent.putExtra("total_img_count", totalCount);
                context.startActivity(intent);
            }
        });
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                adapter.clearChecked();
            }
        });

        loadLocalImgs();
    }

    /**
     * Returning to the picker clears every check, then re-checks the paths the viewer returns,
     * setting checkedCount to initialCheckedCount plus their number; any other result finishes the
     * activity.
     */
    public void onEventMainThread(PreviewResultEvent event) {
        if (event.isReturnToPicker()) {
            List<String> urls=event.getCheckedImgUrls();
            adapter.resetChecked();
            checkedCount = initialCheckedCount + urls.size();
            for(String path:urls){
                checkedUrls.add(path);
                adapter.getCheckedMap().put(path, true);
            }
            adapter.notifyDataSetChanged();
            setImgCheckedProgress(urls.size());
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        ((Activity) getContext()).finish();
    }



    private void loadLocalImgs() {
        new Thread() {
            @Override
            public void run() {
                allImgUrls = LocalImgScanner.getLocalImgPaths(getContext());
                handler.sendEmptyMessage(0);
            }

        }.start();
    }

    /**
     * adapter is null after release, so a scan that finishes late is ignored.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            return;
        }
        adapter.addItems(allImgUrls);
    }

    /**
     * Both counters start from the images already chosen elsewhere, so clearChecked can restore
     * checkedCount to this value.
     */
    public void setCurCheckedImgCount(int checkedImgCount) {
        this.checkedCount = checkedImgCount;
        this.initialCheckedCount = checkedImgCount;

        setImgCheckedProgress(0);
    }

    public void setTotalCount(int total) {
        this.totalCount = total;
    }

    /**
     * The confirm label appears only when totalCount is positive: with 2 images chosen earlier, 1
     * checked here and a total of 9, it reads "3/9  选择".
     */
    private void setImgCheckedProgress(int previewImgCount) {

        if (checkedUrls.size() == 0) {
            confirmView.setEnabled(false);
            previewView.setEnabled(false);
        } else {
            confirmView.setEnabled(true);
            previewView.setEnabled(true);
        }
        if (totalCount > 0) {
            confirmView.setText(checkedCount + "/" + totalCount + "  选择");
        }
        if (previewImgCount > 0) {
            previewView.setText("预览(" + previewImgCount + ")");
            previewView.setTextColor(getResources().getColor(R.color.common_activity_first_category_title_color));
        } else {
            previewView.setTextColor(getResources().getColor(R.color.black_c6));
            previewView.setText("预览");
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.clearItems();
            adapter = null;
        }

    }

    /**
     * checkedMap holds an entry for every listed path, true when that path is checked.
     */
    class PickerImgAdapter extends BaseListAdapter<String> {
        private Map<String, Boolean> checkedMap = new HashMap<String, Boolean>();

        public PickerImgAdapter(Context context) {
            super(context);
        }

        public Map<String, Boolean> getCheckedMap() {
            return checkedMap;
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.picker_img_item, null);
                holder.image = (YohobuyImageView) convertView.findViewById(R.id.iv_picker_img);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_picker_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String path = items.get(position);

            holder.image.setLayoutParams(new RelativeLayout.LayoutParams(PickerImgView.this.itemSize, PickerImgView.this.itemSize));
            // A new listener is made on each bind so it captures this row's current position.
            holder.checkBox.setOnClickListener(new CheckClickListener(position, holder.checkBox));
            // The map lookup relies on resetChecked having added an entry for every item.
            holder.checkBox.setChecked(checkedMap.get(path));
            // The image's tag holds the last path loaded into it, so a recycled view reloads only
            // when its path changes.
            if (!items.get(position).equals(holder.image.getTag())) {
                holder.image.loadImage(path);
            }
            holder.image.setTag(items.get(position));

            holder.image.setOnClickListener(new ItemClickListener(position));

            return convertView;
        }

        private class CheckClickListener implements OnClickListener {
            private int position;
            private CheckBox checkBox;

            public CheckClickListener(int position,CheckBox checkBox) {
                this.position = position;
                this.checkBox= checkBox;
            }

            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when onClick runs, so isChecked is the new
                // state; a check made at the limit is reverted and a toast is shown.
                if (PickerImgView.this.checkedCount >= PickerImgView.this.totalCount && checkBox.isChecked()) {
                    showToast(getResources().getString(R.string.img_total_hint, PickerImgView.this.totalCount));

                    checkBox.setChecked(false);
                } else {
                    PickerImgView.this.checkedCount += checkBox.isChecked() ? 1 : -1;
                    String path = items.get(position);
                    checkedMap.put(path, checkBox.isChecked());
                    if(!checkBox.isChecked()){
                        checkedUrls.remove(path);
                    }else{
                        checkedUrls.add(path);
                    }

                    PickerImgView.this.setImgCheckedProgress(checkedUrls.size());
                }
            }

        }

        private class ItemClickListener implements OnClickListener {
            private int position;

            public ItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Opens the viewer on every scanned image, starting at the tapped position.
                Intent intent = new Intent(PickerImgAdapter.this.context, FullScreenShowImgActivity.class);
                intent.putStringArrayListExtra("previewImgUrls", allImgUrls);
                intent.putStringArrayListExtra("checkedImgUrls", checkedUrls);
                intent.putExtra("editImg",false);
                intent.putExtra("startPosition", position);
                intent.putExtra("checkedImgCount", checkedCount);
                intent.putExtra("total_img_count", totalCount);

                PickerImgAdapter.this.context.startActivity(intent);
            }

        }

        class ViewHolder {
            YohobuyImageView image;
            CheckBox checkBox;
        }

        @Override
        public void addItems(List<String> items) {
            if (items != null) {
                // New paths are inserted at the front, then resetChecked gives every item an
                // unchecked entry and empties checkedUrls.
                this.items.addAll(0, items);
                resetChecked();
                notifyDataSetChanged();
            }
        }



        /**
         * Leaves checkedCount untouched; callers set it themselves afterwards.
         */
        public void resetChecked() {
            checkedMap.clear();
            checkedUrls.clear();
            for (int i = 0, size = items.size(); i < size; i++) {
                checkedMap.put(items.get(i), false);
            }
        }

        /**
         * Does nothing when nothing is checked; otherwise it restores checkedCount to the initial
         * count and unchecks everything.
         */
        public void clearChecked() {
            if(checkedUrls.size()==0){
                return;
            }
            PickerImgView.this.checkedCount = PickerImgView.this.initialCheckedCount;
            checkedUrls.clear();
            resetChecked();
            notifyDataSetChanged();

            PickerImgView.this.setImgCheckedProgress(0);
        }
    }

}
