/*
 * Shows the "YH_Setting" React module with type 3 and shares an app link to several targets.
 * setShareType stores the chosen target and posts "recommond_app" on EventBus. The activity,
 * registered in onPageShown, receives that event on the main thread and runs initShareButton.
 * initShareButton builds two share entities on first use and dispatches on shareType: 1 to 5 call
 * the matching ShareUtil method, and 6 copies the link to the clipboard. Before the share data is
 * built, an icon file must exist on disk, and saveIconFile creates it from a bundled drawable if
 * it is missing. The static instance gives access to the live activity between onPageShown and
 * onDestroy.
 */
package com.prirator.react.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.UiUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import de.greenrobot.event.EventBus;
import unnamed.ShareEntity;

public class RNRecommondActivity extends BaseRNActivity {
    /**
     * The static instance is set in onPageShown and cleared in onDestroy.
     */
    public static RNRecommondActivity instance = null;

    /**
     * Defaults to 0, which matches no case, so initShareButton does nothing until a target is set.
     */
    int shareType;
    ShareEntity shareData2;
    ShareEntity shareDataNoImage;
    String iconName = "icon.jpg";
    /**
     * The icon is kept as "icon.jpg" in the no-media image directory; localIconPath points at the
     * same file.
     */
    String iconPath = AppConfig.imgNoMediaDir + iconName;
    String localIconPath = iconPath;
    String shareUrl = "http://www.download.example/about/index/appqr";
    Bitmap iconBitmap = null;

    public RNRecommondActivity() {
        super(R.layout.activity_rn_recommond);
    }

    @Override
    protected void onPageShown() {
        // Exposes the activity statically and starts receiving the share event.
        instance = this;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initReceivers() {
        // 准备参数
        Bundle args = new Bundle();
        args.putString("host", ApiConfig.Endpoints.apiBase);
        args.putString("serviceHost", ApiConfig.Endpoints.serviceBase);

        //启动react页面
        args.putInt("type", 3);

        reactRootView.startReactApplication(reactInstanceManager, "YH_Setting", args);
        contentLayout.addView(reactRootView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The field is cleared only if it still points here, so a newer instance that replaced it
        // is not wiped.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }

    /**
     * Receives every event object posted on the bus; String.valueOf also turns null into "null",
     * so a null event never matches.
     */
    public void onEventMainThread(Object obj) {
        if (String.valueOf(obj).equals("recommond_app")) {
            initShareButton();
        }
    }

    /**
     * Posting through the bus instead of calling initShareButton directly makes the share run on
     * the main thread wherever setShareType is called from.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
        EventBus.getDefault().post("recommond_app");
    }

    public void initShareButton() {
        // Both entities are created together, so checking one is enough to build them only once.
        if (shareData2 == null) {
            initShareData();
        }
        switch (shareType) {
            case 1:
                ShareUtil.shareToWechatSession(activityContext, shareData2, (Bitmap) null,
                        (Dialog) null);
                break;
            case 2:
                ShareUtil.shareToWechatTimeline(activityContext, shareData2, (Dialog) null);
                break;
            case 3:
                ShareUtil.shareToQQ2(activityContext, shareData2, shareListener);
                break;
            case 4:
                ShareUtil.shareToQzone3(activityContext, shareData2, shareListener);
                break;
            case 5:
                // The Weibo share uses the entity built with the no-image title and description
                // strings.
                ShareUtil.shareToWeiboWithImage(activityContext, shareDataNoImage);
                break;
            case 6:
                // Only the share URL is copied, and a toast confirms the copy.
                ClipboardManager clip = (ClipboardManager) YohoBuyApplicationLike.getContext().getSystemService(CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("share_data", shareUrl));
                showShortToast(getString(R.string.label_v5_gotocopy));
                break;
            default:
                break;
        }
    }

    private void initShareData() {
        shareData2 = new ShareEntity();
        shareDataNoImage = new ShareEntity();
        // The icon file is written before the entities are filled so the local image path they
        // reference exists.
        saveIconFile(localIconPath, iconBitmap);
        ShareEntity.ShareContent shareContent = new ShareEntity.ShareContent();
        ShareEntity.ShareContent shareContentNoImg = new ShareEntity.ShareContent();
        shareContent.setType(AppConfig.ShareType.ALL);
        shareContentNoImg.setType(AppConfig.ShareType.ALL);
        shareContent.setTitle(YohoBuyApplicationLike.getContext().getString(R.string.label_share_title));
        shareContentNoImg.setTitle(YohoBuyApplicationLike.getContext().getString(R.string.label_share_title_noimg));
        shareContent.setImg(iconPath);
        shareContentNoImg.setImg(iconPath);
        shareContent.setUrl(shareUrl);
        shareContentNoImg.setUrl(shareUrl);
        shareContent.setShort_title(YohoBuyApplicationLike.getContext().getString(R.string.label_share_desc));
        shareContentNoImg.setShort_title(YohoBuyApplicationLike.getContext().getString(R.string.label_share_desc_noimg));

        shareData2.setData(shareContent);
        shareDataNoImage.setData(shareContentNoImg);
        shareData2.getData().setLocalImgUrl(localIconPath);
        shareDataNoImage.getData().setLocalImgUrl(localIconPath);
    }

    public void saveIconFile(String launcherFileImg, Bitmap bitmap) {
        File icon = new File(launcherFileImg);
        // A file that already exists is reused as it is; only a missing file is written from the
        // bundled drawable.
        if (!icon.exists()) {
            BitmapDrawable drawable = (BitmapDrawable) YohoBuyApplicationLike.getContext().getResources().getDrawable(R.drawable.bg_culture_login);
            Bitmap defaultIcon = drawable.getBitmap();
            FileOutputStream fos = null;
            try {
                // If the file cannot be opened, fos stays null and the code below skips both the
                // write and the close.
                fos = new FileOutputStream(icon);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (defaultIcon != null && fos != null) {
                // Writes the drawable as a JPEG at quality 100.
                defaultIcon.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used for the two share targets that take a listener, cases 3 and 4; each outcome only shows
     * a toast.
     */
    IUiListener shareListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            UiUtil.showToast(R.string.label_share_comp);
        }

        @Override
        public void onError(UiError uiError) {
            UiUtil.showToast(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            UiUtil.showToast(R.string.label_share_cancel);
        }

    };

}
