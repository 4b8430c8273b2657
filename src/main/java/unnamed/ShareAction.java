/*
 * Shares the page described by paramMap's "title", "content", "url" and "pic". It builds a
 * ShareEntity, then downloads the picture to a fixed local file inside an HttpStateTask. On
 * success the local path is set on the entity and the share dialog opens; otherwise a failure
 * toast shows. The context must be a BaseActivity, since it is cast to one for the toasts, the
 * loading state and the QQ listener.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ListConstants;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.widget.ToastHelper;

public class ShareAction extends BaseAction2 {
    public ShareAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(final boolean isFromOutApp) {
        if (paramMap != null) {
            String title = paramMap.get("title");
            String content = paramMap.get("content");
            String url = paramMap.get("url");
            String pic = paramMap.get("pic");
            ShareEntity shareEntity = new ShareEntity();
            ShareEntity.ShareContent shareContent = new ShareEntity.ShareContent();
            // Every share gets type ALL, and the "content" value fills the short title.
            shareContent.setType(AppConfig.ShareType.ALL);
            shareContent.setTitle(title);
            shareContent.setImg(pic);
            shareContent.setUrl(url);
            shareContent.setShort_title(content);
            // A source tag in the shared application map is read and removed at once, so each
            // stored tag applies to one share only.
            if (YohoBuyApplicationLike.mHashMap.containsKey(ListConstants.SourceKeys.whereFrom)) {
                shareContent.setWhre_from((String) YohoBuyApplicationLike.mHashMap.get(ListConstants.SourceKeys.whereFrom));
                YohoBuyApplicationLike.mHashMap.remove(ListConstants.SourceKeys.whereFrom);
            }
            shareEntity.setData(shareContent);

            shareImage(pic, shareEntity);
        }
    }

    /**
     * Here url is the picture to download, not the page link. It and the entity reach the task's
     * background step as params[0] and params[1].
     */
    private void shareImage(final String url, final ShareEntity shareEntity) {
        ((BaseActivity) context).showLongToast(context.getResources().getString(R.string.share_image_loading));
         new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
            private boolean saved;
            private ShareEntity entity;
            // Every share writes to the same file name, so each download replaces the previous
            // picture.
            private String imagePath = AppConfig.imgNoMediaDir + "Share.jpg";

            @Override
            public Object onInBackground(Object... params) {
                return doInBackground(params);
            }

            @Override
            public void onResultFail(Object result) {
                handleFailure((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            public ApiResult doInBackground(Object... params) {
                // The boolean from downloadFile sets the code: true gives 200 and false gives 500.
                // The saved flag is kept for handleSuccess.
                saved = AppUtils.downloadFile((String) params[0], imagePath);
                ApiResult apiResult = new ApiResult();
                entity = (ShareEntity) params[1];
                if (saved) {
                    apiResult.setCode(200);
                } else {
                    apiResult.setCode(500);
                }
                return apiResult;
            }

            public void handleSuccess(ApiResult apiResult) {
                ((BaseActivity) context).hideLoading();
                // The task reporting success is not enough on its own: saved is checked again
                // before the dialog opens.
                if (saved) {
                    entity.getData().setLocalImgUrl(imagePath);
                    ShareUtil.showShareDialogWithCallback(context, entity, null, ((BaseActivity) context).qqLoginListener);
                } else {
                    ToastHelper.makeText(context, context.getResources().getString(R.string.share_image_failed), Toast.LENGTH_SHORT).show();
                }
            }

            public void handleFailure(ApiResult apiResult) {
                ((BaseActivity) context).hideLoading();
                ToastHelper.makeText(context, context.getResources().getString(R.string.share_image_failed), Toast.LENGTH_SHORT).show();
            }

            // An exception during the task also clears loading and shows the same failure toast.
            @Override
            public void onResultExcepiton(){
                super.onResultExcepiton();
                ((BaseActivity) context).hideLoading();
                ToastHelper.makeText(context, context.getResources().getString(R.string.share_image_failed), Toast.LENGTH_SHORT).show();
            }
        }).build().execute(url,shareEntity);
    }
}
