/*
 * Test screen that mirrors image-picker selections in a ThumbnailImgShowView, driven by
 * ImgSelectEvent posts on the default EventBus. It subscribes in initData and unsubscribes in
 * onDestroy, so events are handled only during that span.
 */
package com.prirator.yohobuy.product.ui;

import android.annotation.SuppressLint;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.imgPickerAShow.ThumbnailImgShowView;

import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.ImgSelectEvent;

@SuppressLint("ResourceAsColor")
public class TestPickerImgShowActivity extends BaseActivity {
    private ThumbnailImgShowView imgShowView;

    public TestPickerImgShowActivity() {
        super(R.layout.activity_test_picker_show);
    }

    @Override
    protected void initViews() {
        imgShowView = (ThumbnailImgShowView) findView(R.id.picker_img_show_view);

    }

    @Override
    protected void bindListeners() {



    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The onEventMainThread name makes EventBus deliver on the UI thread, so the view can be
     * changed directly. A removal event drops the listed indexes; any other event replaces the
     * shown paths.
     */
    public void onEventMainThread(ImgSelectEvent event){
        if(event.isRemove()){
            List<Integer> needRemoveIndexs = event.getRemoveIndexes();
            imgShowView.removeImgsAt(needRemoveIndexs);
        }else {
            List<String> list = event.getCheckedImgPaths();
            imgShowView.setCheckedImgPath(list);
        }
    }

}
