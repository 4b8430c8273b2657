/*
 * Sends a ShareEntity's content to WeChat (chat or timeline), Weibo, QQ or Qzone, and also offers
 * a poster dialog with a QR code that can be saved to the gallery. showShareDialogFull is the hub
 * that every dialog overload delegates to. Each channel click reports a show event, calls the
 * channel method, dismisses the dialog, fires the optional ShareCallback and reports a click
 * event. trackShareClick stores the channel code and URL in static fields, and trackShareSuccess
 * later reads them back, so a success report describes the most recent click. The channel methods
 * read shareEntity.getData() and expect it to be non-null.
 */
package com.prirator.yohobuy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig.ShareType;
import com.prirator.yohobuy.utils.sinawb.WeiboHelper;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import unnamed.AnalyticsLog;
import com.sina.weibo.sdk.auth.AuthInfo;
import android.util.Base64;
import unnamed.EventTracker;
import cn.cyretix.util.Logger;
import unnamed.QrCodeUtils;
import com.sina.weibo.sdk.api.share.SendMultiMessageRequest;
import unnamed.ShareEntity;
import com.sina.weibo.sdk.openapi.WeiboApi;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class ShareUtil {
  /**
   * Written only by trackShareClick and read by trackShareSuccess. Both stay null until the first
   * click is tracked.
   */
  private static String shareType;
  private static String shareUrl;

  /**
   * The dialog fires this once the channel call returns, not when the target app reports a result.
   * For Qzone it fires only when the call did not throw.
   */
  public interface ShareCallback {
    public void onShareComplete();
  }


  /**
   * Replaced with a new helper on every shareToWeibo call.
   */
  private static WeiboHelper weiboShareHelper;

  public static void shareToWeibo(Context context, Oauth2AccessToken mAuth, ShareEntity shareEntity,
                                  com.sina.weibo.sdk.net.RequestListener requestListener) {
    weiboShareHelper = new WeiboHelper(context, "", mAuth);
    // A null or expired token shows a toast and shares nothing. Callers need a valid session
    // first.
    if (mAuth == null || !mAuth.isSessionValid()) {
      ToastHelper.makeTextRes(context, 2131298337, Toast.LENGTH_LONG).show();
      return;
    }
    ShareEntity.ShareContent shareContent = null;
    if (shareEntity != null) {
      shareContent = shareEntity.getData();
    }

    if (shareContent != null) {
      String localImgUrl = shareContent.getLocalImgUrl();
      shareContent.getTitle();
      // The content is joined directly to the URL with no separator. Through string concatenation,
      // a null content or URL shows up as the text "null".
      String content = "" + shareContent.getContent() + shareContent.getUrl();
      Bitmap bmp = loadShareBitmap(context, localImgUrl);
      weiboShareHelper.shareText(content, bmp, null, null, requestListener);
    }
  }

  public static AuthInfo createWeiboAuthInfo(Context context) {
    return new AuthInfo(context, "", "", null);
  }


  /**
   * decodeFile gives null for a missing or undecodable path. compressBitmapToThumb then falls back
   * to its built-in resource image.
   */
  private static Bitmap loadShareBitmap(Context context, String localImgUrl) {
    Bitmap bmp = BitmapFactory.decodeFile(localImgUrl);
    return ShareUtil.compressBitmapToThumb(context.getResources(), bmp);
  }


  /**
   * Re-encodes bmp as JPEG, lowering the quality until the bytes fit, then decodes the result into
   * a new Bitmap. A null bmp is first replaced by a resource image.
   */
  public static Bitmap compressBitmapToThumb(Resources resources, Bitmap bmp) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    if (bmp == null) {
      bmp = BitmapFactory.decodeResource(resources, 2130841968);
    }
    bmp = Utils.scaleBitmap(bmp);
    bmp.compress(CompressFormat.JPEG, 100, baos);

    int quality = 100;

    // lower the quality step by step until the image fits into 31 KB
    while ((baos.toByteArray().length) / 1024 > 31) {
      baos.reset();
      quality -= 10;
      // Once quality would reach 0 the loop gives up. It encodes the fallback resource at full
      // quality and returns that, with no further size check.
      if (quality <= 0) {
        BitmapFactory.decodeResource(resources, 2130841968)
            .compress(CompressFormat.JPEG, 100, baos);
        break;
      }
      bmp.compress(CompressFormat.JPEG, quality, baos);
    }
    // The returned Bitmap carries the JPEG quality loss, not the pixels of the input.
    return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
  }

  public static void fetchWeiboUserInfo(Context context, Oauth2AccessToken mAuth,
                                        com.sina.weibo.sdk.net.RequestListener requestListener) {
    // 获取用户信息接口
    WeiboApi mUsersAPI = WeiboApi.getInstance(context);
    // mAuth must be non-null here, because its token is read without a check.
    mUsersAPI.fetchUserInfo("", mAuth.getToken(), requestListener);
  }


  /**
   * Builds the Weibo text from title, short title, URL and other content, keeping it within 280
   * display-length units. It attaches the local image file and sends everything through the
   * application's Weibo share API. shareEntity and its data must be non-null, and context must be
   * an Activity.
   */
  public static void shareToWeiboWithImage(Context context, ShareEntity shareEntity) {
    ShareEntity.ShareContent shareContent = null;
    if (shareEntity != null) {
      shareContent = shareEntity.getData();
    }
    com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
    String title = shareContent.getTitle();
    String url = shareContent.getUrl();
    if (TextUtils.isEmpty(url)) {
      url = "";
    }
    String shortTitle = shareContent.getShort_title();
    String otherContent = shareContent.getOtherContent();
    String localImgUrl = shareContent.getLocalImgUrl();
    String content = "";
    if (!TextUtils.isEmpty(title)) {
      content += title;
    }
    // The space is always added, so an empty title leaves content starting with a single space.
    content = content + " ";

    if (!TextUtils.isEmpty(shortTitle)) {
      content += shortTitle;
    }
    int charCount = 0;
    if (!TextUtils.isEmpty(url)) {
      String temp = content + url;
      charCount = FormatUtils.getDisplayLength(temp);
      // Worked example: a URL of display length 30 plus content of 300 gives charCount 250. The
      // content is then cut to its first 235 characters, "..." is added, and the URL follows. If
      // the URL alone reaches 280, charCount is at most 0 and only the URL is kept.
      if (charCount >= 280) {
        charCount = 280 - FormatUtils.getDisplayLength(url);
        if (charCount > 0) {
          temp = "";
          try {
            // substring counts characters while the limit counts display length. When the content
            // is too short or charCount is below 15, the exception is logged, temp stays empty,
            // and only the URL is kept.
            temp = content.substring(0, charCount - 15) + "...";
          } catch (Exception e) {
            AnalyticsLog.logDebug("error", "message:" + e.getMessage());
          }
          url = temp + url;
        }
      } else {
        url = content + url;
      }
    } else {
      url = content;
    }

    // Other content is appended only if the whole text still fits within 280 units, and is dropped
    // otherwise.
    if (!TextUtils.isEmpty(otherContent)) {
      String temp = url + otherContent;
      int charCount1 = FormatUtils.getDisplayLength(temp);
      if(charCount1<=280) {
        url = url + otherContent;
      }
    }

    TextObject textObject = buildTextObject(url);
    weiboMessage.textObject = textObject;

    ImageObject imageObject = buildImageObject(localImgUrl);
    weiboMessage.imageObject = imageObject;


    SendMultiMessageRequest request = new SendMultiMessageRequest();
    // The current time in milliseconds serves as the request's transaction id.
    request.transaction = String.valueOf(System.currentTimeMillis());
    request.multiMessage = weiboMessage;
    AuthInfo mAuthInfo = new AuthInfo(context, "", "", null);
    // The cast requires context to be an Activity.
    YohoBuyApplicationLike.mWeiboShareAPI.sendRequest((Activity) context, request, mAuthInfo, "",
        new WeiboAuthListener() {
      @Override
      public void onWeiboException(WeiboException arg0) {
        Logger.logInfo("ShareUtil:", arg0.getMessage());
      }

      @Override
      public void onComplete(Bundle bundle) {
        Oauth2AccessToken.parseAccessToken(bundle);
      }

      @Override
      public void onCancel() {
        Logger.logInfo("ShareUtil:","cancel");
      }
    });
  }


  /**
   * 创建文本消息对象。
   *
   * @return 文本消息对象。
   */
  private static TextObject buildTextObject(String text) {
    TextObject textObject = new TextObject();
    textObject.text = text;
    return textObject;
  }

  /**
   * 创建图片消息对象。
   *
   * @return 图片消息对象。
   */
  private static ImageObject buildImageObject(String imgUrl) {
    ImageObject imageObject = new ImageObject();
    imageObject.imagePath = imgUrl;
    return imageObject;
  }

  /**
   * Default dialog with the poster entry shown and no completion callback.
   */
  public static void showShareDialog(final Context context, final ShareEntity shareEntity, final IUiListener listener) {
    showShareDialogFull(context, shareEntity, null, listener, true);
  }

  /**
   * Passes showCopy as false, so the poster entry is INVISIBLE: hidden, but still taking its space
   * in the layout.
   */
  public static void showShareDialogWithCallback(final Context context, final ShareEntity shareEntity,
                                          final ShareCallback callback, final IUiListener listener) {
    showShareDialogFull(context, shareEntity, callback, listener, false);
  }

  public static void showShareDialogFull(final Context context, final ShareEntity shareEntity,
                                         final ShareCallback callback, final IUiListener listener, boolean showCopy) {
    // A null context or entity, or a finishing Activity, returns without showing anything.
    if (context == null || shareEntity == null ) {
      return;
    }
    if(context instanceof Activity){
      if(((Activity)context).isFinishing()){
        return;
      }
    }
    // The dialog is shown before its window attributes are changed. The width is then set to the
    // full screen width, with height wrapping the content at the bottom.
    final Dialog dialog = new Dialog(context, 2131427573);
    dialog.setContentView(2130969341);
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setGravity(Gravity.BOTTOM);
    dialogWindow.setWindowAnimations(2131427546);
    dialog.show();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.width = YohoBuyApplicationLike.SCREEN_W;
    dialogWindow.setAttributes(lp);

    View shareLabel = dialog.findViewById(R.id.share_label);

    View wechatSessionView = dialog.findViewById(R.id.share_wechat_session);
    View wechatTimelineView = dialog.findViewById(R.id.share_wechat_timeline);
    View weiboView = dialog.findViewById(R.id.share_weibo);
    View QQView = dialog.findViewById(R.id.share_qq);
    View QzoneView = dialog.findViewById(R.id.share_qzone);
    View cancelView = dialog.findViewById(R.id.share_cancel);
    View posterView = dialog.findViewById(R.id.share_poster);

    if (showCopy) {
      posterView.setVisibility(View.VISIBLE);
    } else {
      posterView.setVisibility(View.INVISIBLE);
    }

    // Type ALL shows QQ and the label. Any other non-null type hides QQ, the label and the poster
    // entry, overriding showCopy. A null type leaves the layout's defaults. getData() must be
    // non-null here.
    Enum type = shareEntity.getData().getType();

    if (type != null) {
      if (type.equals(ShareType.ALL)) {
        QQView.setVisibility(View.VISIBLE);
        shareLabel.setVisibility(View.VISIBLE);

      } else {
        QQView.setVisibility(View.GONE);
        shareLabel.setVisibility(View.GONE);
        posterView.setVisibility(View.GONE);
      }
    }
    wechatSessionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The channel codes are 3 for WeChat chat, 2 for timeline, 4 for Weibo, 5 for QQ, 6 for
        // Qzone and 7 for poster. The same number goes to both trackShareShow and trackShareClick.
        ShareUtil.trackShareShow(context, shareEntity, 3);
        // The dialog is dismissed inside shareToWechatSession, and only when WeChat is installed.
        // Otherwise it stays open behind a toast, and the callback still fires.
        ShareUtil.shareToWechatSession(context, shareEntity, null,dialog);
        if (callback != null) {
          callback.onShareComplete();
        }
        ShareUtil.trackShareClick(context, "3", shareEntity.getData().getUrl(),
          shareEntity.getData().getWhre_from());
      }
    });

    wechatTimelineView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareUtil.trackShareShow(context, shareEntity, 2);
        ShareUtil.shareToWechatTimeline(context, shareEntity, dialog);
        if (callback != null) {
          callback.onShareComplete();
        }
        ShareUtil.trackShareClick(context, "2", shareEntity.getData().getUrl(),
            shareEntity.getData().getWhre_from());

      }
    });
    weiboView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareUtil.trackShareShow(context, shareEntity, 4);
        // Weibo leaves dismissal to this handler, which always dismisses.
        ShareUtil.shareToWeiboWithImage(context, shareEntity);
        if (dialog != null) {
          dialog.dismiss();
        }
        if (callback != null) {
          callback.onShareComplete();
        }
        ShareUtil.trackShareClick(context, "4", shareEntity.getData().getUrl(),
            shareEntity.getData().getWhre_from());
      }
    });

    QQView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareUtil.trackShareShow(context, shareEntity, 5);

        // If the QQ share throws, a toast appears and the click is not tracked, but the callback
        // still fires below.
        try {
          shareToQQ2(context, shareEntity, listener);
          if (dialog != null) {
            dialog.dismiss();
          }
          ShareUtil.trackShareClick(context, "5", shareEntity.getData().getUrl(),
            shareEntity.getData().getWhre_from());
        } catch (Exception exception) {
          ToastHelper.makeTextRes(context, 2131298353, Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
          callback.onShareComplete();
        }
      }
    });

    QzoneView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Here the click is tracked before sharing, so it is counted even when shareToQzone3
        // throws. The callback runs only on success.
        try {
          ShareUtil.trackShareShow(context, shareEntity, 6);
          ShareUtil.trackShareClick(context, "6", shareEntity.getData().getUrl(),
              shareEntity.getData().getWhre_from());

          shareToQzone3(context, shareEntity, listener);
          if (dialog != null) {
            dialog.dismiss();
          }
          if (callback != null) {
            callback.onShareComplete();
          }

        } catch (Exception exception) {
          ToastHelper.makeTextRes(context, 2131298353, Toast.LENGTH_SHORT).show();
        }
      }
    });

    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
      }
    });

    posterView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dialog != null) {
          dialog.dismiss();
        }
        // The poster entry sends no show event and never fires the callback.
        showPosterDialog(context, shareEntity);
        ShareUtil.trackShareClick(context, "7", shareEntity.getData().getUrl(),
          shareEntity.getData().getWhre_from());

      }
    });

  }

  /**
   * Builds a centred dialog showing the product image, its short title and a QR code for the share
   * URL with its info JSON appended. A save button captures the dialog's share_root view to the
   * gallery and then opens WeChat. The QR code is half the screen width, the product image two
   * fifths, and the title is as wide as the QR code.
   */
  private static void showPosterDialog(final Context context, ShareEntity shareEntity) {
    final Dialog dialog = new Dialog(context, 2131427573);
    dialog.setContentView(2130969344);
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setGravity(Gravity.CENTER);
    dialogWindow.setWindowAnimations(2131427546);
    dialog.show();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.width = YohoBuyApplicationLike.SCREEN_W * 4 / 5;
    lp.height = YohoBuyApplicationLike.SCREEN_H * 4 / 5;

    ImageView imageQr = (ImageView) dialog.findViewById(R.id.iv_code);
    YohobuyImageView imageProduct = (YohobuyImageView) dialog.findViewById(R.id.iv_product);
    imageProduct.setPlaceHolderImage(2130839818);
    imageProduct.setFailureImage(2130839818);
    TextView textProductName = (TextView) dialog.findViewById(R.id.iv_product_name);

    final RelativeLayout viewShare = (RelativeLayout) dialog.findViewById(R.id.share_root);
    final int qcodeSize = YohoBuyApplicationLike.SCREEN_W * 5 / 10;
    RelativeLayout.LayoutParams qcodeparams = (RelativeLayout.LayoutParams) imageQr.getLayoutParams();
    RelativeLayout.LayoutParams titleparams = (RelativeLayout.LayoutParams) textProductName.getLayoutParams();
    RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) imageProduct.getLayoutParams();
    qcodeparams.width = YohoBuyApplicationLike.SCREEN_W * 5 / 10;
    qcodeparams.height = qcodeparams.width;
    imgParams.width = YohoBuyApplicationLike.SCREEN_W * 2 / 5;
    imgParams.height = imgParams.width;
    titleparams.width = qcodeSize;

    View buttonSave = dialog.findViewById(R.id.button_save);

    int imageSize = qcodeparams.width;
    String name = shareEntity.getData().getShort_title();
    String tempUrl = shareEntity.getData().getUrl();
    if(TextUtils.isEmpty(tempUrl)){
      tempUrl = "";
    }
    // The QR code encodes the URL plus the JSON of getInfo(), not the bare share URL.
    tempUrl = appendInfoToUrl(tempUrl, shareEntity.getData());
    String imgUrl = shareEntity.getData().getImg();
    textProductName.setText(name);
    Bitmap logo = BitmapFactory.decodeResource(context.getResources(), 2130839818);
    Bitmap codeBitmap = QrCodeUtils.createQrBitmap(tempUrl, imageSize, logo);
    if (codeBitmap != null) {
      imageQr.setImageBitmap(codeBitmap);
    }
    imageProduct.loadImageUrl(imgUrl);
    // The dialog is captured before it is dismissed, since the drawing cache needs the view still
    // laid out.
    buttonSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareUtil.saveViewAsImage(viewShare, context);
        ShareUtil.openWechat(context);
        if (dialog != null) {
          dialog.dismiss();
        }
      }
    });
  }

  private static void saveViewAsImage(View view, Context context) {
    // getDrawingCache can return null, for example for a view with no size. In that case nothing
    // is saved.
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache();
    Bitmap bitmap = view.getDrawingCache();
    if (bitmap != null) {
      Logger.logDebug("", "bitmap got!");
      saveBitmapToGallery(bitmap, context);
    } else {
      Logger.logDebug("", "bitmap is NULL !");
    }
  }

  private static String saveBitmapToGallery(Bitmap bitmap, Context context) {

    // Files go to a fixed DCIM/Camera path with the current milliseconds appended, for example
    // IMG_Share_QR_CODE1700000000000.jpg. The media scanner broadcast makes the gallery list the
    // file.
    String path = "/storage/emulated/0/DCIM/Camera/IMG_Share_QR_CODE";

    path = path + System.currentTimeMillis() + ".jpg";
    BitmapRecycler.saveBitmapToFile(bitmap, new File(path));
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri contentUri = Uri.fromFile(new File(path));
    intent.setData(contentUri);
    context.sendBroadcast(intent);
    Logger.logDebug("", "path:"+path );
    return path ;
  }


  /**
   * Shares a webpage message to a WeChat chat. A caller-supplied bitmap is used as the thumbnail,
   * and null falls back to decoding the entity's local image path. Title and description are cut
   * to 200 characters. shareWXFlag is set to 2 after the request is sent.
   */
  public static void shareToWechatSession(Context context, ShareEntity shareEntity, Bitmap bitmap,Dialog dialog) {
    if (YohoBuyApplicationLike.mWXApi.isWXAppInstalled()) {

      String url = shareEntity.getData().getUrl();
      if (TextUtils.isEmpty(url)) {
        url = "";
      }
      final WXWebpageObject webpage = new WXWebpageObject();
      webpage.webpageUrl = url;
      final WXMediaMessage msg = new WXMediaMessage(webpage);
      msg.title = truncateTitle(shareEntity.getData().getTitle());
      msg.description = truncateTitle(shareEntity.getData().getShort_title());
      if (bitmap == null) {
        bitmap = BitmapFactory.decodeFile(shareEntity.getData().getLocalImgUrl());
      }
      msg.thumbData = Utils.bitmapToCompressedBytes(context.getResources(),bitmap);
      final SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.message = msg;
      req.transaction = String.valueOf(System.currentTimeMillis());
      req.scene = SendMessageToWX.Req.WXSceneSession;
      YohoBuyApplicationLike.mWXApi.sendReq(req);
      YohoBuyApplicationLike.shareWXFlag = 2;
      if (dialog != null) {
        dialog.dismiss();
      }

    } else {
      ToastHelper.makeTextRes(context, 2131298364, Toast.LENGTH_SHORT).show();
    }
  }

  public static void shareToQQ2(Context context, ShareEntity shareEntity, IUiListener listener) {
    final Bundle shareParams = new Bundle();
    String summary = shareEntity.getData().getShort_title();
    String title = shareEntity.getData().getTitle();

    if(TextUtils.isEmpty(title)) {
      title = "";
    }

    String imgUrl = shareEntity.getData().getImg();
    imgUrl = ImageUrlUtil.getImageUrl(imgUrl);

    String url = shareEntity.getData().getUrl();
    if(TextUtils.isEmpty(url)){
      url = "";
    }

    Logger.logDebug("", "url:=" + url);

    shareParams.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, 1);
    shareParams.putString(QQShare.SHARE_TO_QQ_TITLE, title);
    shareParams.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);


    shareParams.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
    // The remote image URL from ImageUrlUtil is preferred. The local file path is used only when
    // that URL comes back empty.
    if(TextUtils.isEmpty(imgUrl)){
      shareParams.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,shareEntity.getData().getLocalImgUrl());
    }else{
      shareParams.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
    }

    Tencent tencent = YohoBuyApplicationLike.getTencent();
    // context must be an Activity, or the cast throws. The dialog's QQ handler catches that and
    // shows a toast.
    tencent.shareToQQ((Activity) context, shareParams, listener);
  }

  public static void shareToQzone3(Context context, ShareEntity shareEntity, IUiListener listener) {

    final Bundle shareParams = new Bundle();
    String summary = shareEntity.getData().getShort_title();
    String title = shareEntity.getData().getTitle();

    if(TextUtils.isEmpty(title)) {
      title = "";
    }

    final ArrayList<String> imgUrlList = new ArrayList<String>();
    String imgUrl = shareEntity.getData().getImg();
    imgUrl = ImageUrlUtil.getImageUrl(imgUrl);
    if(!TextUtils.isEmpty(imgUrl)){
      imgUrlList.add(imgUrl);
    }else{
      // Qzone takes a list of image URLs, here always exactly one entry: the remote URL or,
      // failing that, the local path.
      imgUrlList.add(shareEntity.getData().getLocalImgUrl());
    }

    String url = shareEntity.getData().getUrl();
    if(TextUtils.isEmpty(url)){
      url = "";
    }

    shareParams.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, 1);
    shareParams.putString(QQShare.SHARE_TO_QQ_TITLE, title);
    shareParams.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
    shareParams.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
    shareParams.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrlList);

    Tencent tencent = YohoBuyApplicationLike.getTencent();
    tencent.shareToQzone((Activity) context, shareParams, listener);
  }


  public static void shareToWechatTimeline(Context context, ShareEntity shareEntity, Dialog dialog) {

    if (YohoBuyApplicationLike.mWXApi.isWXAppInstalled()) {
      String url = shareEntity.getData().getUrl();
      if (TextUtils.isEmpty(url)) {
        url = "";
      }
      final WXWebpageObject webpage = new WXWebpageObject();
      webpage.webpageUrl = url;
      WXMediaMessage msg = new WXMediaMessage(webpage);
      // Limited-detail entities send an empty description, so the timeline shows only the title.
      if (shareEntity.isLimitDetail()) {
        msg.title = truncateTitle(shareEntity.getData().getTitle());
        msg.description = "";
      } else {
        msg.title = truncateTitle(shareEntity.getData().getTitle());
        msg.description = truncateTitle(shareEntity.getData().getShort_title());
      }
      // Unlike the chat variant, there is no bitmap parameter, so the thumbnail always comes from
      // the local image path.
      Bitmap bitmap = BitmapFactory.decodeFile(shareEntity.getData().getLocalImgUrl());
      msg.thumbData = Utils.bitmapToCompressedBytes(context.getResources(),bitmap);
      final SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.message = msg;
      req.transaction = String.valueOf(System.currentTimeMillis());
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
      YohoBuyApplicationLike.mWXApi.sendReq(req);
      YohoBuyApplicationLike.shareWXFlag = 2;
      if (dialog != null) {
        dialog.dismiss();
      }
    } else {
      ToastHelper.makeTextRes(context, 2131298364, Toast.LENGTH_SHORT).show();
    }
  }



  /**
   * Null or empty titles are returned as they are. Longer than 200 characters keeps the first 200,
   * so a 250-character title becomes 200.
   */
  private static String truncateTitle(String title) {
    if(!TextUtils.isEmpty(title) &&  title.length()>200){
      title = title.substring(0,200);
    }
    return title;
  }

  public static void openWechat(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();

      // getLaunchIntentForPackage returns null when the package is absent. Any failure while
      // starting the activity lands in the catch block, which shows the same toast as the share
      // methods' not-installed branch.
      Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");

      context.startActivity(it);
    } catch (Exception e) {
      ToastHelper.makeTextRes(context, 2131298364, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Appends authInfo to text, Base64-encodes the bytes with NO_WRAP and strips the "=" padding. It
   * then formats the result into a string resource. For example, "ab" encodes to "YWI=" and
   * becomes "YWI". getBytes() uses the platform default charset.
   */
  public static String buildSignedText(String text, String authInfo, Context context) {
    String content = text + authInfo;

    content = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
    if(content.contains("=")){
      content = content.replace("=", "");
    }
    String formated = context.getResources().getString(2131296988, content);
    return formated;
  }

  public static void copyToClipboard(Context context, String text) {
    ClipboardManager copy = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    // The clip is plain text with the label "share_data".
    ClipData clip = ClipData.newPlainText("share_data", text);
    copy.setPrimaryClip(clip);
  }

  /**
   * In each of the three branches, the JSON of getInfo() is appended directly to the URL with no
   * separator. Gson writes a null info as "null".
   */
  private static String appendInfoToUrl(String url, ShareEntity.ShareContent shareContent){
    Gson gson = new Gson();
    String infoStr =  gson.toJson(shareContent.getInfo());
    if(url.endsWith("?")){
      url = url + "" + infoStr;
    }else if(url.contains("?")){
      url = url + "" + infoStr;
    }else{
      url = url + "" + infoStr;
    }
    return url;
  }

  public static void trackShareClick(Context context, String shareType, String topicUrl,String where_from){
    // Puts the same values into the application-wide map and the static fields that
    // trackShareSuccess reads later.
    YohoBuyApplicationLike.mHashMap.put("SHARE_URL", topicUrl);
    YohoBuyApplicationLike.mHashMap.put("SHARE_TYPE", shareType);
    ShareUtil.shareType = shareType;
    ShareUtil.shareUrl = topicUrl;

    EventTracker.reportEventWithParams(context,"YB_SHARE_TYPE",
      new Object[]{"SHARE_NUM",shareType,"",topicUrl,"FROM",where_from});
  }

  /**
   * Reports whatever the last trackShareClick stored, which is null if no click has been tracked
   * yet.
   */
  public static void trackShareSuccess(Context context){
    EventTracker.reportEventPairs(context,"YB_SHARE_SUCCESS_L",
      new Object[]{"SHARE_TYPE",shareType,"SHARE_URL",shareUrl});
  }


  /**
   * Reports a show event only for alanyType 1 or 2, and every other value sends nothing. A null
   * shareEntity keeps alanyType at 0, so getData() is never reached in that case.
   */
  public static void trackShareShow(Context context, ShareEntity shareEntity, int shareType){
    int position = 1;
    String uid = "";
    String date = "";
    int alanyType = 0;

    if(shareEntity != null){
      position = shareEntity.getPosition();
      uid = shareEntity.getUid();
      // Appends three zeros to the creation time's text, so a creation time of 1500 becomes
      // "1500000".
      date = new StringBuilder().append(shareEntity.getCreateTime()).append("000").toString();
      alanyType = shareEntity.getAlanyType();
    }



    if(alanyType == 1){
      EventTracker.reportEventWithParams(context,"YB_STROLL_SHOW_SHARE",
        new Object[]{"",position,"P_UID",uid,
        "P_DATE",date,
        "",shareEntity.getData().getUrl(),
        "SHARE_NUM",shareType});
    }else if(alanyType == 2){
      EventTracker.reportEventWithParams(context,"YB_MY_SHOW_SHARE",
        new Object[]{"",position,"P_UID",uid,
        "P_DATE",date,
        "",shareEntity.getData().getUrl(),
        "SHARE_NUM",shareType});
    }
  }

  /*
   * The share dialog (with the copy-link entry, as showShareDialog above) under the argument lists
   * its callers use: no listener, a completion callback, or both.
   */
  public static void showShareDialog(final Context context, final ShareEntity shareEntity) {
    showShareDialogFull(context, shareEntity, null, null, true);
  }

  public static void showShareDialog(final Context context, final ShareEntity shareEntity, final ShareCallback callback) {
    showShareDialogFull(context, shareEntity, callback, null, true);
  }

  public static void showShareDialog(final Context context, final ShareEntity shareEntity,
                                     final ShareCallback callback, final IUiListener listener) {
    showShareDialogFull(context, shareEntity, callback, listener, true);
  }

  /**
   * Asks Weibo for a fresh token with the refresh token of the given one; the answer (the token's
   * JSON text) or the failure goes to the listener.
   */
  public static void refreshToken(Context context, Oauth2AccessToken token, final com.sina.weibo.sdk.net.RequestListener listener) {
    // Without a token or a refresh token, no request is made and the listener is never called.
    // listener must be non-null.
    if (token == null || TextUtils.isEmpty(token.getRefreshToken())) {
      return;
    }
    com.sina.weibo.sdk.net.WeiboParameters params = new com.sina.weibo.sdk.net.WeiboParameters();
    params.put("client_id", "");
    params.put("grant_type", "refresh_token");
    params.put("refresh_token", token.getRefreshToken());
    // An asynchronous POST. Both outcomes are forwarded to the caller's listener unchanged.
    new com.sina.weibo.sdk.net.AsyncWeiboRunner(context).requestAsync("https://api.weibo.com/oauth2/access_token", params, "POST",
        new com.sina.weibo.sdk.net.RequestListener() {
          @Override
          public void onComplete(String response) {
            listener.onComplete(response);
          }

          @Override
          public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException exception) {
            listener.onWeiboException(exception);
          }
        });
  }

  /**
   * A send intent for the app of packageName carrying text (and subject) and, when the file at
   * imagePath exists, that image; null when the app is not installed.
   */
  public static Intent initShareIntent(Context context, String packageName, String text, String imagePath,
                                       String subject) {
    try {
      // Used only as an installation check, and the returned package info is ignored.
      context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setPackage(packageName);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    File imageFile = TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
    if (imageFile != null && imageFile.exists()) {
      intent.setType("image/*");
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
    } else {
      intent.setType("text/plain");
    }
    // NEW_TASK lets the intent be started from a non-Activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }
}
