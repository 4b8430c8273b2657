/*
 * Builds the brand variant of the left panel: a React Native brand view plus a collapsible brand
 * info panel with a logo, a name and a web view. getReactArguments and initSubViews both read the
 * "brandId" and "brandName" entries of params, so the fragment has to be created through
 * newInstance, which stores the map. initSubViews sets the title to the brand name and wires the
 * title and the arrow to initViews, which slides the info panel in or out. Tapping the status
 * layout's failure view shows the loading state and loads the intro page into the web view again.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohoWebView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.Map;

public class RNProductListLeftFragmentForBrand extends BaseRNProductLeftFragment  {
    //产品所需要的参数
    private HashMap<String, Object> params;

    private ScrollView scrollView;
    private StatusSwitchLayout statusLayout;
    public RelativeLayout containerLayout;
    private YohoWebView webView;

    private Animation hideAnim;
    private Animation showAnim;

    private ImageView arrowIcon;
    private TextView brandNameView;
    private YohobuyImageView brandLogo;

    /**
     * Returns null for a null map, and the activity then skips adding a left panel.
     */
    public static RNProductListLeftFragmentForBrand newInstance(HashMap<String, Object> params) {
        if(params == null) {
            return null;
        }
        RNProductListLeftFragmentForBrand fragment = new RNProductListLeftFragmentForBrand();
        fragment.setParams(params);
        return fragment;
    }

    private void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    /**
     * Passes the brand shop layout to the base class; params stays unset unless newInstance
     * follows.
     */
    public RNProductListLeftFragmentForBrand() {
        super(R.layout.fragment_rn_productlist_brand_shop);
    }

    @Override
    protected Bundle getReactArguments() {
        // 准备参数
        Bundle args = new Bundle();
        args.putString("host", ApiConfig.Endpoints.apiBase);
        args.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        args.putString("channel", AppConfig.getPlusChannel());
        args.putString("type", "YH_ProductListForBrandRNView");
        // toString lets the brand id be stored as any type; for example, an Integer 123 becomes
        // "123".
        args.putString("brand_id", params.get("brandId").toString());
        return args;
    }

    @Override
    protected void initSubViews() {
        webView = (YohoWebView) rootView.findViewById(R.id.webview);

        arrowIcon = (ImageView) rootView.findViewById(R.id.icon_arrow);
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_container);
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_layout);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        brandLogo = (YohobuyImageView) rootView.findViewById(R.id.iv_brand_logo);
        brandLogo.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        brandNameView = (TextView) rootView.findViewById(R.id.tv_brand_name);
        // titleView is inherited from the base fragment, and it shows the brand name taken from
        // params.
        titleView.setText(params.get("brandName").toString());

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });
        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });

        // Acts as a retry: after a failure, a tap on the failure view switches to loading and
        // reloads the web page through bindEvents.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.showLoading();
                bindEvents();
            }
        });
    }

    // Shows or hides the brand panel with a slide animation
    public void initViews() {
        // Both animations are loaded together on the first toggle, so hideAnim is never null
        // whenever showAnim is set.
        if(showAnim == null) {
            showAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
            hideAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
        }
        // GONE marks the collapsed state; the panel is made visible before the slide-in starts so
        // the animation has something to draw.
        if(containerLayout.getVisibility() == View.GONE) {
            arrowIcon.setImageResource(R.drawable.detail_arrow_top);
            containerLayout.setVisibility(View.VISIBLE);
            containerLayout.startAnimation(showAnim);
        } else {
            arrowIcon.setImageResource(R.drawable.detail_arrow_below);
            containerLayout.startAnimation(hideAnim);
            // The listener is attached each time the panel hides and replaces the previous one.
            // When the animation ends it hides the panel and scrolls back to the top, so the next
            // open starts from the beginning.
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    containerLayout.setVisibility(View.GONE);
                    scrollView.scrollTo(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }


    private void bindEvents() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("shop_id", "862");
        // The URL is the intro endpoint followed by the query string that NetHelper builds from
        // paramsMap.
        String url = ApiConfig.Endpoints.introUrl + NetHelper.buildParams(paramsMap, true, null);
        webView.loadUrl(url);
    }

}
