/*
 * Screen that offers six ways to recommend the app: WeChat chat, WeChat Moments, QQ, QZone, Weibo,
 * and copying the share URL. initData first makes sure a JPEG of the share icon exists on disk. It
 * then fills two ShareEntity objects that point at that file and the same URL: one for Weibo and
 * one for every other channel. Each click hands the matching entity to ShareUtil. QQ and QZone
 * report back through qqShareListener, both directly and through onActivityResult, while a WeChat
 * success is picked up in onResume through a flag on the application class.
 */
package com.prirator.yohobuy.mine.ui;

import com.prirator.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.BitmapRecycler;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ShareEntity;

/**
 * 推荐应用
 */

public class RecommendAppActivity extends BaseActivity implements View.OnClickListener{

    private YohoBuyActionBar actionBar;
    private TextView wechatShareView,wechatMomentsView, qqShareView, weiboShareView, qzoneShareView,copyLinkView;
    private String iconFileName = "icon.jpg";
    /**
     * Built from iconFileName during field initialization, so iconFileName must stay declared
     * above it; localImgPath below copies this value the same way.
     */
    private String iconPath = AppConfig.imgNoMediaDir + iconFileName;
    /**
     * Set only when onPageShown has to create the icon file; otherwise it stays null and onDestroy
     * passes null to BitmapRecycler.
     */
    private Bitmap iconBitmap;
    /**
     * shareInfo serves WeChat, Moments, QQ and QZone; weiboShareInfo serves Weibo only.
     */
    private ShareEntity shareInfo, weiboShareInfo;
    private String localImgPath = iconPath;
    /**
     * Static, so every instance shares it; it is both the link in each share and the text the copy
     * action puts on the clipboard.
     */
    private static String shareUrl = "http://www.shopapp.example/about/index/appqr";
    public RecommendAppActivity() {
        super(R.layout.activity_mine_recommend_app);
    }

    @Override
    protected void initViews() {
        actionBar = findView(R.id.portalAcyionBar);
        wechatShareView = findView(R.id.share_wechat);
        wechatMomentsView = findView(R.id.share_moments);
        qqShareView = findView(R.id.share_qq);
        qzoneShareView = findView(R.id.share_qzone);
        weiboShareView = findView(R.id.share_weibo);
        copyLinkView = findView(R.id.copy_link);
    }

    @Override
    protected void bindListeners() {
        wechatShareView.setOnClickListener(this);
        wechatMomentsView.setOnClickListener(this);
        qqShareView.setOnClickListener(this);
        qzoneShareView.setOnClickListener(this);
        weiboShareView.setOnClickListener(this);
        copyLinkView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        shareInfo = new ShareEntity();
        weiboShareInfo = new ShareEntity();
        // Runs before the contents are filled, so the icon file that setImg and setLocalImgUrl
        // name is already on disk when a share starts.
        onPageShown();

        ShareEntity.ShareContent shareContent = new ShareEntity.ShareContent();
        ShareEntity.ShareContent weiboContent = new ShareEntity.ShareContent();
        shareContent.setType(AppConfig.ShareType.ALL);
        weiboContent.setType(AppConfig.ShareType.ALL);

        shareContent.setTitle(getString(R.string.app_recommend_title));
        weiboContent.setTitle(getString(R.string.weibo_recommend_title));

        shareContent.setImg(iconPath);
        weiboContent.setImg(iconPath);

        shareContent.setUrl(shareUrl);
        weiboContent.setUrl(shareUrl);

        shareContent.setShort_title(getString(R.string.app_recommend_content));
        weiboContent.setShort_title(getString(R.string.weibo_recommend_content));

        shareInfo.setData(shareContent);
        weiboShareInfo.setData(weiboContent);
        // localImgPath equals iconPath, so the image and the local image path of both entities
        // name the same file.
        shareInfo.getData().setLocalImgUrl(localImgPath);
        weiboShareInfo.getData().setLocalImgUrl(localImgPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read and then cleared here, so a value of 5 gives exactly one success toast
        // when the user comes back to this screen; any other value is left as it is.
        if(YohoBuyApplicationLike.shareWXFlag == 5){
            showShortToastRes(R.string.share_success);
            YohoBuyApplicationLike.shareWXFlag = 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while activityContext is null.
        if(activityContext != null){
            switch (v.getId()){
                case R.id.share_wechat:
                    ShareUtil.shareToWechatSession(activityContext,shareInfo,null,null);
                    break;
                case R.id.share_moments:
                    ShareUtil.shareToWechatTimeline(activityContext,shareInfo,null);
                    break;
                case R.id.share_qq:
                    ShareUtil.shareToQQ2(activityContext,shareInfo,qqShareListener);
                    break;
                case R.id.share_qzone:
                    ShareUtil.shareToQzone3(activityContext,shareInfo,qqShareListener);
                    break;
                case R.id.share_weibo:
                    // Weibo alone uses its own entity, whose title and short title differ from the
                    // other channels.
                    ShareUtil.shareToWeiboWithImage(activityContext,weiboShareInfo);
                    break;
                case R.id.copy_link:
                    // Puts shareUrl on the clipboard as plain text labelled share_data, then
                    // confirms with a toast.
                    ClipboardManager myClipboard = (ClipboardManager)activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip;
                    myClip = ClipData.newPlainText("share_data", shareUrl);
                    myClipboard.setPrimaryClip(myClip);
                    showShortToast(getString(R.string.copy_success));
                    break;
            }
        }
    }
    /**
     * One instance serves the QQ share, the QZone share and onActivityResult, so both channels
     * show the same cancel, success and error toasts; only onComplete records the share through
     * trackShareSuccess.
     */
    IUiListener qqShareListener = new IUiListener(){

        @Override
        public void onCancel() {
            showShortToastRes(R.string.share_cancel);
        }

        @Override
        public void onComplete(Object arg0) {
            ShareUtil.trackShareSuccess(activityContext);
            showShortToastRes(R.string.share_success);
        }

        @Override
        public void onError(UiError arg0) {
            showShortToast(arg0.errorMessage);
        }

    };
    /**
     * Writes the share_yoho drawable to localImgPath as a JPEG at quality 100, but only when no
     * file exists there yet, so later visits reuse the file. If the stream can't be opened, the
     * stack trace is printed and nothing is written; flush and close run whenever a stream was
     * opened.
     */
    public void onPageShown(){
        File iconFile = new File(localImgPath);
        if(!iconFile.exists()) {
            iconBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.share_yoho)).getBitmap();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(iconFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (iconBitmap != null && out != null) {
                iconBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the action bar's bus registration and hands iconBitmap to BitmapRecycler.
        actionBar.unregisterBus();
        BitmapRecycler.recycleBitmap(iconBitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ and QZone share request codes
        if (requestCode == 10103
                || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }
}
