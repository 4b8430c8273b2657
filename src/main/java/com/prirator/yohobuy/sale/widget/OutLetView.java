/*
 * Renders one sale floor holding an optional title row with a "more" button and a single banner
 * image. init inflates the layout and sizes the banner to the full width and half the screen width
 * in height. onDataBound casts the bound data to OutLet and calls bindData. bindData fills the
 * title, loads the banner at the same size, and attaches listeners that send a tracking event and
 * then jump to the banner URL or the more URL.
 */
package com.prirator.yohobuy.sale.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.sale.model.OutLet;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class OutLetView extends ABaseHomeWidgetView{
    /**标题container、标题、更多按钮*/
    private View vTitleContainer;
    private TextView vTitleTv;
    private ImageView vMoreImg;

    /**banner图*/
    private YohobuyImageView vBannerImg;

    /**当前渠道*/
    private int mCurrentChannel;

    /**当前是第几层*/
    private int mFloorPosition;
    private OutLet outLet;




    /**
     * Only this constructor sets the channel and floor. The attribute constructors leave both at
     * 0, so events then report TAB_ID 0 and F_INDEX 1.
     */
    public OutLetView(Context context,int floorIndex,int currentChannel) {
        super(context);
        mFloorPosition = floorIndex;
        mCurrentChannel = currentChannel;
        init();
    }

    public OutLetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutLetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int getBannerImgHeight() {
        // Half the screen width, so a 640px screen gives a 320px-high banner in a 2:1 shape.
        return YohoBuyApplicationLike.SCREEN_W / 2;
    }

    private void init() {
        inflate(getContext(), R.layout.view_outlet, this);
        vTitleContainer = findViewById(R.id.outlet_layout_title);
        vTitleTv = (TextView) findViewById(R.id.outlet_textView_title);
        vMoreImg = (ImageView) findViewById(R.id.outlet_imageView_more);
        vBannerImg = (YohobuyImageView) findViewById(R.id.outlet_imageView_banner);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getBannerImgHeight());
        vBannerImg.setLayoutParams(layoutParams);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The bound data must be an OutLet; any other type makes this cast throw.
        outLet = (OutLet)data;
        bindData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void bindData() {
        // The loading guard binds data only once until it is reset, so the banner is not
        // loaded again on every refresh.
        if(!loading){
            super.bindData();
            // An empty or null name hides the whole title row, and the more button then gets
            // neither text nor a listener.
            if( TextUtils.isEmpty(outLet.getName()) ){
                vTitleContainer.setVisibility(View.GONE);
            }else {
                vTitleTv.setText(outLet.getName());
                // The more button is hidden when there is no more name, but its listener is still
                // attached.
                vMoreImg.setVisibility(TextUtils.isEmpty(outLet.getMoreName())? View.GONE:View.VISIBLE);
                // The listener reads outLet when tapped, so it follows the data bound at that
                // moment. I_INDEX 0 marks the more button.
                vMoreImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**点击事件统计*/
                        Tracker.onEvent(getContext(), "YB_SALE_FLR_C", new Object[]{"TAB_ID",mCurrentChannel,"F_ID",outLet.getTemplate_id(),
                                "F_NAME",outLet.getTemplate_name(),"F_URL",outLet.getMoreUrl(),"F_INDEX",mFloorPosition+1,
                                "I_INDEX",0});
                        ActionIntentUtil.getInstance().jumpToTarget(getContext(), outLet.getMoreUrl());
                    }
                });
            }

            // The image is requested at the banner's own pixel size: the full screen width by half
            // of it.
            String url = ImageUrlUtil.getImageUrl(outLet.getImgSrc(), YohoBuyApplicationLike.SCREEN_W, getBannerImgHeight());
            vBannerImg.requestImageURI(url);
            // The banner is the floor's only image, so its clicks report I_INDEX 1 and jump to the
            // image URL rather than the more URL.
            vBannerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**点击事件统计*/
                    Tracker.onEvent(getContext(), "YB_SALE_FLR_C", new Object[]{"TAB_ID",mCurrentChannel,"F_ID",outLet.getTemplate_id(),
                            "F_NAME",outLet.getTemplate_name(),"F_URL",outLet.getImgUrl(),"F_INDEX",mFloorPosition+1,
                            "I_INDEX", 1});
                    ActionIntentUtil.getInstance().jumpToTarget(getContext(), outLet.getImgUrl());
                }
            });
        }

    }
}
