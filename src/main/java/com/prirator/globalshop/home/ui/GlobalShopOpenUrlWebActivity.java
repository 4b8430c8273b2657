/*
 * Base activity that shows one web page in a YohoWebView, with a back button that finishes it and
 * a title supplied by subclasses. findViews binds the views and then calls setTitle. init relies
 * on vWeb already being bound; it asks the subclass for the URL through setUrlStr and loads it
 * only when the network is up. shouldOverrideUrlLoading intercepts every navigation and sends
 * links carrying the yohobuy markers to ActionIntentUtil instead of the web view.
 */
package com.prirator.globalshop.home.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.cyretix.util.Logger;
import com.prirator.yohobuy.base.YohoWebActivity;
import com.prirator.yohobuy.utils.NetworkManager;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohoWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * <br>类描述:
 * 打开链接的通用页面，不需要自己定义的header。
 * 直接打开url
 */
public abstract class GlobalShopOpenUrlWebActivity extends YohoWebActivity {

    private ImageButton mBackBtn;

    private YohoWebView vWeb;

    public TextView mActivityTitle;
    
    public String mCustomerServiceUrl;

    public GlobalShopOpenUrlWebActivity() {
        super(2130903105);
    }

    @Override
    protected void init() {
        // setUrlStr must fill mCustomerServiceUrl before it is loaded below.
        setUrlStr();
        if(NetworkManager.create(getApplication()).isDataUp()){
            cn.cyretix.util.Logger.d("ellen", "load url before");
            this.vWeb.loadUrl(mCustomerServiceUrl);
            // The tag records whether a load was started: true here, and false when there is no
            // data connection.
            this.vWeb.setTag(true);
        }else{
            this.vWeb.setTag(false);
        }
    }

    @Override
    protected void findViews() {
        mBackBtn = (ImageButton) findView(2131689666);
        vWeb = (YohoWebView) findView(2131689852);
        mActivityTitle = (TextView) findView(2131689577);
        // Runs after mActivityTitle is bound, because subclasses write their title into that view.
        setTitle(); // 由子类复写设置title
    }

    @Override
    protected void setListeners() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    
    /**
     * 设置标题
     */
    public abstract void setTitle();
    
    /**
     * 设置url
     */
    public abstract void setUrlStr();

    @Override
    public boolean shouldOverrideUrlLoading(WebView vWeb, String url) {
        // 由于 :yohobuy 可能有编码，先解码一下。
        String decodedUrl = url;
        try {
            // Decoding first lets an encoded marker such as %3Ayohobuy match the checks below. If
            // decoding fails, the raw url is checked instead.
            decodedUrl = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (decodedUrl.indexOf(":yohobuy") != -1 || decodedUrl.indexOf("yohobuy=") != -1) {
            ActionIntentUtil.getInstance().jumpToTarget(mContext,decodedUrl);
        } else {
            // Other links load the original, undecoded url in the same view. Returning true means
            // the WebView never navigates on its own.
            vWeb.loadUrl(url);
        }
        return true;
    }
}
