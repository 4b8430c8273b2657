/*
 * Hosts a PickerImgView for choosing images, passing it the already checked and total image counts
 * from the launching intent and releasing it when the activity is destroyed.
 */
package com.prirator.yohobuy.product.ui;

import android.annotation.SuppressLint;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.imgPickerAShow.PickerImgView;

@SuppressLint("ResourceAsColor")
public class PickerImgActivity extends BaseActivity {

    private PickerImgView imgPickerView;

    /**
     * 构造方法
     */
    public PickerImgActivity() {
        super(R.layout.activity_picker_img);
    }

    @Override
    protected void initViews() {
        // Both extras default to 0 when absent.
        int currentCheckedImgCount = getIntent().getIntExtra("currentCheckedImgCount", 0);
        int totalImgCount = getIntent().getIntExtra("total_img_count", 0);
        imgPickerView = (PickerImgView) findViewById(R.id.picker_img_view);
        imgPickerView.setTotalCount(totalImgCount);
        imgPickerView.setCurCheckedImgCount(currentCheckedImgCount);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is only set in initViews, so it is checked before release.
        if (imgPickerView != null)
            imgPickerView.release();
    }

}
