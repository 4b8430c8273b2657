/*
 * Lets the user pick height and weight on two wheels and returns them to the caller as an activity
 * result. initData sets the wheel ranges and starting positions from the incoming extras. The
 * changing listeners turn wheel indexes back into centimetres and kilograms. Confirm sets
 * RESULT_OK with both values, starts a background save of them through saveCallback, and finishes.
 * finish is overridden so every exit, back button included, slides down.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.wheel.new_version_wheel.AbstractWheel;
import com.prirator.yohobuy.widget.wheel.new_version_wheel.OnWheelChangedListener;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.HttpStateTask;
import unnamed.IntRangeAdapter;

public class HeightAndWeightSettingActivity extends BaseActivity {

    private AbstractWheel heightWheel;
    private AbstractWheel weightWheel;
    private RelativeLayout rootLayout;

    private Button confirmButton;
    private ImageButton backButton;

    private int height;
    private int weight;

    public HeightAndWeightSettingActivity(){
        super(R.layout.activity_height_and_weight_view);
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton)findView(R.id.hiw_back_btn);
        heightWheel = (AbstractWheel)findView(R.id.hiw_height_wheel);
        weightWheel = (AbstractWheel)findView(R.id.hiw_weight_wheel);
        confirmButton = (Button)findView(R.id.hiw_confirm_btn);
        rootLayout = (RelativeLayout)findView(R.id.root_layout);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        heightWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // The wheel index is an offset from 50 cm, matching the 50–250 adapter. Example:
                // index 125 gives 175 cm.
                height = newValue+50;
            }
        });
        weightWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // The index is an offset from 10 kg, matching the 10–140 adapter. Example: index
                // 50 gives 60 kg.
                weight = newValue+10;
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("height", height);
                intent.putExtra("weight",weight);
                Log.i("HeightAndWeightSettingActivity","身高 : "+height+"CM   体重 ："+weight+"KG");
                setResult(RESULT_OK, intent);
                // Starts the server save of the chosen values on the task pool. The result has
                // already been set, and the screen closes right after.
                onPageShown();
                HeightAndWeightSettingActivity.this.finish();
            }
        });
    }
    
    /**
     * Any close, by confirm or back, plays the slide-down exit.
     */
    @Override
    public void finish() {
    	super.finish();
    	overridePendingTransition(0, R.anim.push_bottom_out);
    }

    private AbstractTaskCallback<ApiResult> saveCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return requestInBackground(params);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleFailure(result);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleSuccess(result);
        }

        // Sends the current height and weight field values. The background-task parameters are not
        // used.
        public ApiResult requestInBackground(Object... params) {
            return ApiServiceFactory.getVersionApi().saveHeightAndWeight(height, weight);
        }

        public void handleSuccess(ApiResult result) {
            showShortToast(result.getMessage());
        }

        public void handleFailure(ApiResult result) {
            showShortToast(result.getMessage());
        }

    };

    @Override
    protected void initData() {
        IntRangeAdapter hadapter = new IntRangeAdapter(this,50,250);
        hadapter.setTextColor(0xFF101010);
        heightWheel.setViewAdapter(hadapter);
        Intent intent = getIntent();
        int heightExtra = intent.getIntExtra("height",0);
        // A missing or zero extra defaults to 170 cm. Example: an extra of 180 selects index 130.
        heightWheel.setCurrentItem((heightExtra==0?170:heightExtra)-50);
        heightWheel.setVisibleItems(5);
        IntRangeAdapter wadapter = new IntRangeAdapter(this,10,140);
        wadapter.setTextColor(0xFF101010);
        weightWheel.setViewAdapter(wadapter);
        int weightExtra = intent.getIntExtra("weight",0);
        // A missing or zero extra defaults to 50 kg, which is index 40.
        weightWheel.setCurrentItem((weightExtra==0?50:weightExtra)-10);
        weightWheel.setVisibleItems(5);
        rootLayout.setBackgroundResource(Utils.getChannelIconRes());

    }

    private void onPageShown( ) {
        new HttpStateTask.Builder(this).setListener(saveCallback).build().executeOnPool();
    }
}
