/*
 * Full-screen image preview screen. initViews reads the URL lists, edit flags, start position and
 * counts from the launching intent and hands them to a FullscreenImgPreviewView. Back presses go
 * through the view's onBack before the activity finishes.
 */
package com.prirator.yohobuy.product.ui;

import android.annotation.SuppressLint;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.imgPickerAShow.FullscreenImgPreviewView;

import java.util.ArrayList;

import unnamed.ImgNumEvent;

@SuppressLint("ResourceAsColor")
public class FullScreenShowImgActivity extends BaseActivity {
    private FullscreenImgPreviewView imgPreviewView;
    private int startPosition,totalImgCount;
    private boolean editImg;
    
    public FullScreenShowImgActivity() {
        super(R.layout.act_full_screen_show_img);
    }

    @Override
    protected void initViews() {
        
        // Absent list extras come back as null, absent ints as 0 and absent booleans as false, so
        // a bare intent opens at position 0 with no counts.
        ArrayList<String> src_url_list = getIntent().getStringArrayListExtra("previewImgUrls");
        ArrayList<String> checked_url = getIntent().getStringArrayListExtra("checkedImgUrls");
        editImg = getIntent().getBooleanExtra("editImg", false);
        boolean hideEditImg = getIntent().getBooleanExtra("hideEditImg",false);
        startPosition = getIntent().getIntExtra("startPosition", 0);
        totalImgCount = getIntent().getIntExtra("total_img_count", 0);
        int checkedImgCount = getIntent().getIntExtra("checkedImgCount", 0);
        
        imgPreviewView = (FullscreenImgPreviewView) findViewById(R.id.full_screen_show_img_view);
        imgPreviewView.setEditImg(editImg);
        imgPreviewView.setData(src_url_list, checked_url, startPosition);
        imgPreviewView.setTotalCount(totalImgCount);
        imgPreviewView.setCheckedImgAllCount(checkedImgCount);
        // hideEditImg is applied after setEditImg and setData, so it takes effect even when
        // editImg is true.
        if(hideEditImg){
            imgPreviewView.hideEditImg();
        }
    }

    @Override
    protected void bindListeners() {
        
    }

    @Override
    protected void initData() {

    }
    
    @Override
    public void onBackPressed() {
        // The preview view gets its onBack call before super.onBackPressed finishes the activity.
        imgPreviewView.onBack();
        super.onBackPressed();
    }
    
    public void onEventMainThread(ImgNumEvent imgNumEvent) {
    }
}
