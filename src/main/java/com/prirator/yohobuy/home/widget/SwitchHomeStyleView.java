/*
 * Shows a full-width tappable image plus a page-end image, and fetches the tappable image and its
 * jump target in a background HTTP task. initWidget inflates the layout, sizes the image, and
 * starts the fetch. The content code it sends depends on the current gender type. On success, the
 * response's single image supplies the new ACTION_URL, the image source, and a tracking click
 * listener. recycle sets locked and nulls the image view, and the success callback checks locked
 * before touching the view; bindData and setData do nothing.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ABConfigManager;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeSwitchGenderData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

/**
 * 性别切换控件
 */
public class SwitchHomeStyleView extends ABaseHomeWidgetView {

    private ImageView vPageEndImg;
    private YohobuyImageView vSwitchImg;
    /**
     * Tap target used until a response supplies a URL; it is a mutable field because
     * onResultSuccess overwrites it.
     */
    private String ACTION_URL = "www.baidu.com?openby:yohobuy={\"action\":\"go.gender\",\"params\":{\"gender\":\"2\"}}";

    public SwitchHomeStyleView(Context context) {
        super(context);
        initWidget();
    }

    public SwitchHomeStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    @Override
    public void recycle() {
        // Set before nulling the view so a response still in flight skips every view update.
        locked = true;
        vSwitchImg = null;
    }

    @Override
    public void bindData() {

    }

    /**
     * 按当前性别类型选取底部横幅的内容码
     */
    private String getMatchGenderCode() {
        // Only MAN selects the BOY key; every other gender type, KID included, selects the GIRL
        // key.
        return ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.MAN? ABConfigManager.getContentCode("HOME_BOTTOMBANNER_CONTENTCODE_BOY", "8c48745a39373d621bf5fd80edf59b5e") : ABConfigManager.getContentCode("HOME_BOTTOMBANNER_CONTENTCODE_GIRL", "c63939b2ad458e9cb51147940c1da2e5");
    }

    private void initWidget() {
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(), R.layout.view_home_switch_style, this);
        vSwitchImg = (YohobuyImageView) findViewById(R.id.homeSwitchStyle_imageView_switchBtn);
        vSwitchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads ACTION_URL at tap time, so it follows any later overwrite.
                ActionIntentUtil.getInstance().jumpToTarget(getContext(), ACTION_URL);
            }
        });
        vPageEndImg = (ImageView) findViewById(R.id.page_end_img);
        // Height is 20/64 of the screen width, integer-divided; a 1080 px screen gives 21600 / 64
        // = 337 px.
        vSwitchImg.setLayoutParams(new LinearLayout.LayoutParams(YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_W * 20 / 64));
        // For KID the button is hidden, but the fetch below still runs.
        if (ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.KID) {
            vSwitchImg.setVisibility(View.GONE);
        }
        executeGetHomeDataTask();
    }

    public void executeGetHomeDataTask() {
        // The builder gets only the listener; the request itself is made in its onInBackground.
        new HttpTaskRequest.Builder(getContext()).setTaskListener(getImgUrlListener).build().execute();
    }

    public void hidePageEnd() {
        if (vPageEndImg != null) {
            vPageEndImg.setVisibility(View.GONE);
        }
    }

    /**
     * Callers must not use this after recycle(), because the button view is null by then.
     */
    public void hideSwitchSexImg() {
        vSwitchImg.setVisibility(View.GONE);
    }

    public void showSwitchSexImg() {
        vSwitchImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void setData(HomeBaseData data) {

    }

    private AHttpTaskListener<RrtMsg> getImgUrlListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public void onResultExcepiton() {

        }

        @Override
        public void onResultFail(RrtMsg rrtMsg) {

        }

        @Override
        public void onResultSuccess(RrtMsg rrtMsg) {
            // After recycle() the image view is null, so a late response must not touch it.
            if (!locked) {
                // Assumes the home service returned a HomeSwitchGenderData for this call.
                HomeDetailData data = ((HomeSwitchGenderData) rrtMsg).getSingleImage();
                if (data != null && data.getUrl() != null) {
                    String url = data.getUrl();
                    ACTION_URL = url;
                } else {
                    // With no data or no URL the button is hidden, and ACTION_URL keeps its
                    // previous value.
                    vSwitchImg.setVisibility(View.GONE);
                }
                if (data != null)
                    vSwitchImg.requestImageURI(ImageUrlUtil.getImageUrl(data.getSrc(), YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_W * 20 / 64));
                // Replaces the plain listener from initWidget, passing the ACTION_URL value
                // current at this moment for both the jump and the TOURL event field.
                vSwitchImg.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), "YB_MAIN_BO", ACTION_URL, new Object[]{"TOURL", ACTION_URL}));
            }
        }

        @Override
        public RrtMsg onInBackground(Object... params) {
            return ServerApiProvider.getHomeService().getHomeSwitchGenderImgUrl(getMatchGenderCode());
        }
    };

}
