/*
 * Turns a share link into a share dialog rather than a new screen. setupIntent builds a share
 * entity from the title, content, url and picture parameters, then executeDownloadShareImg
 * downloads the picture on a background task and opens the dialog with the saved file. A loading
 * dialog covers the download and is dismissed on every outcome; failures show an image-load-fail
 * toast. mContext must be a BaseActivity because of the casts, and nothing happens when mHashMap
 * is null.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import unnamed.ShareEntity;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.utils.YohoBuyConst;
import com.prirator.yohobuy.widget.CustomToast;

public class GoShareAction extends ABaseAction {

    public GoShareAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        if (mHashMap != null) {
            String title = mHashMap.get("title");
            String content = mHashMap.get("content");
            String shareUrl = mHashMap.get("url");
            String imgUrl = mHashMap.get("pic");

            ShareEntity shareInfo = new ShareEntity();
            ShareEntity.ShareContent data = new ShareEntity.ShareContent();
            data.setType(ConfigManager.Type.ALL);
            data.setTitle(title);
            data.setImg(imgUrl);
            data.setUrl(shareUrl);
            data.setShort_title(content);
            // The where-from marker is read once and removed, so it tags only this share and later
            // shares start without it.
            if (YohoBuyApplicationLike.mHashMap.containsKey(YohoBuyConst.ShareFromType.WHERE_FROM)) {
                data.setWhre_from((String) YohoBuyApplicationLike.mHashMap.get(YohoBuyConst.ShareFromType.WHERE_FROM));
                YohoBuyApplicationLike.mHashMap.remove(YohoBuyConst.ShareFromType.WHERE_FROM);
            }
            shareInfo.setData(data);
            // The entity is handed through execute() and read back in the background step; nothing
            // is shown until the download finishes.
            executeDownloadShareImg(imgUrl, shareInfo);
        }
    }

    @Override
    void parseParams() {

    }

    private void executeDownloadShareImg(String url, ShareEntity info) {
        ((BaseActivity) mContext).showLoadingDialog(
                mContext.getResources().getString(R.string.img_loading));
        new HttpTaskRequest.Builder(mContext)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    // Every share downloads to the same fixed file name under the app image path,
                    // so each download replaces the previous picture.
                    String shareImg = ConfigManager.YOHO_IMAGE_PATH+"Share.jpg";
                    boolean result;
                    ShareEntity shareInfo;

                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        // params[0] is the image url and params[1] the ShareEntity, in the order
                        // given to execute().
                        result = YOHOBuyPublicFunction.donwLoadFile((String) params[0], shareImg);
                        RrtMsg rsp = new RrtMsg();
                        shareInfo = (ShareEntity) params[1];
                        // The 200/500 code only labels the message; onResultSuccess checks the
                        // result field itself, so it shows the fail toast when the download did
                        // not succeed.
                        if (result) {
                            rsp.setCode(200);
                        } else {
                            rsp.setCode(500);
                        }
                        return rsp;
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        ((BaseActivity) mContext).dismissLoadingDialog();
                        CustomToast.makeText(mContext,
                                mContext.getResources().getString(R.string.img_load_fail), Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onResultFail(RrtMsg msg) {
                        ((BaseActivity) mContext).dismissLoadingDialog();
                        CustomToast.makeText(mContext,
                                mContext.getResources().getString(R.string.img_load_fail), Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onResultSuccess(RrtMsg msg) {
                        ((BaseActivity) mContext).dismissLoadingDialog();
                        if (result) {
                            // The saved file path is set as the local image so the dialog uses the
                            // downloaded picture; the remote url stays set as well.
                            shareInfo.getData().setLocalImgUrl(shareImg);
                            ShareUtil.showShareDialog(mContext, shareInfo , null  , null );
                        } else {
                            CustomToast.makeText(mContext,
                                    mContext.getResources().getString(R.string.img_load_fail), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }).build().execute(url, info);
    }
}
