/*
 * Hosts the YH_Seckill React Native screen below a native header with back and share buttons. init
 * reads the banner_map extras: title, share_id and time from the param JSON, and the share path.
 * It starts the share-info request when a share path is present, then mounts a ReactRootView on
 * the shared instance manager with host and time as props. A successful request fills mShareInfo
 * and shareInfo and shows the share button. The first tap downloads the share image; after a good
 * download, taps open the share dialog directly. Lifecycle and back events are forwarded to the
 * instance manager.
 */
package com.prirator.yohobuy.seckill.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst.IRequestConst;
import com.prirator.R;
import com.prirator.YohoBuyReactInstanceManager;
import com.prirator.yohobuy.base.BaseActivity;
import unnamed.ShareEntity;
import com.prirator.yohobuy.publicmodel.ShareInfoData;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.widget.CustomToast;

import cn.prirator.analytics.trackers.Tracker;

import java.util.HashMap;

import org.json.JSONObject;

public class RNSeckillActivity extends BaseActivity implements DefaultHardwareBackBtnHandler{


  private ReactInstanceManager mReactInstanceManager;
  private ReactRootView mReactRootView;
  private ViewGroup vSeckillRnContainer;
  private ImageButton vBackBtn;
  private TextView vTitleTv;
  private HashMap<String, String> map;
  private String mTitle;
  private String mTime;
  ImageView vShareBtn;
  /**
   * Path for the share-info request, read from the share entry; when it is empty no share info is
   * loaded.
   */
  String mDtaPath;
  String mShareId;
  /**
   * Written on the download worker and read by the click handler and the download callback; true
   * means shareImg holds the downloaded file.
   */
  boolean downImg;
  String shareImg;
  /**
   * Both this and shareInfo stay null until share info loads; the click handler checks this one
   * before using either.
   */
  ShareInfoData.AShareInfo mShareInfo;
  ShareEntity shareInfo;
  // 分享的参数
  private HashMap<String, String> shareParams = null;

  public RNSeckillActivity() {
    super(R.layout.activity_rn_container);
  }

  @Override
  protected void findViews() {
    vSeckillRnContainer = (ViewGroup) findView(R.id.seckill_rn_container);
    vBackBtn = (ImageButton) findView(R.id.header_back_btn);
    vTitleTv = (TextView) findView(R.id.header_title_tv);
    vShareBtn = (ImageView) findView(R.id.share_header_image);
    findViewById(R.id.header_bgLayout).setBackgroundResource(Utils.getChannelIconRes());
  }

  @Override
  protected void init() {
    if (getIntent() != null && getIntent().getExtras() != null) {
      // If banner_map is absent, map is null. The NullPointerException from map.get is caught
      // below, which leaves the title, time and share fields unset.
      map = (HashMap<String, String>) getIntent().getExtras().getSerializable("banner_map");
      try {
        String param = map.get("param");
        mDtaPath = map.get("share");
        // optString returns "" for absent keys, so a param without time passes "" to JS as the
        // time prop.
        JSONObject jsonObject = new JSONObject(param);
        mTitle = jsonObject.optString("title");
        mShareId = jsonObject.optString("share_id");
        mTime = jsonObject.optString("time");
        if (!TextUtils.isEmpty(mDtaPath)) {
          // The share request starts before the React view is mounted; its result only touches the
          // share fields and button.
          executeTask();
        }
        if (!TextUtils.isEmpty(mTitle)) {
          vTitleTv.setText(mTitle);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    mReactRootView = new ReactRootView(this);
    mReactInstanceManager = YohoBuyReactInstanceManager.getInstance().getReactInstanceManager();
    Bundle bundle = new Bundle();
    bundle.putString("host", IRequestConst.BASE_HOST);
    bundle.putString("time", mTime);
    // The module name must match the component registered on the JS side; host and time arrive
    // there as initial props.
    mReactRootView.startReactApplication(mReactInstanceManager, "YH_Seckill", bundle);
    vSeckillRnContainer.addView(mReactRootView);

  }

  @Override
  public void invokeDefaultOnBackPressed() {
    // React Native calls this when JS does not consume the back press, falling through to normal
    // activity back handling.
    super.onBackPressed();
  }

  @Override
  public void onBackPressed() {
    if (mReactInstanceManager != null) {
      // Back is offered to JS first; the activity only finishes if JS hands control back through
      // invokeDefaultOnBackPressed.
      mReactInstanceManager.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mReactRootView != null) {
      // The root view is unmounted before onHostDestroy is sent to the shared instance manager.
      mReactRootView.unmountReactApplication();
    }
    if (mReactInstanceManager != null) {
      mReactInstanceManager.onHostDestroy();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mReactInstanceManager != null) {
      mReactInstanceManager.onHostPause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mReactInstanceManager != null) {
      // Passing this activity as the back handler is what lets React Native call
      // invokeDefaultOnBackPressed on it.
      mReactInstanceManager.onHostResume(this, this);
    }
  }

  @Override
  protected void setListeners() {
    vBackBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    vShareBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps do nothing until share info has loaded.
        if (mShareInfo != null) {
          if (downImg) {
            ShareUtil.showShareDialog(mContext, shareInfo, qqShareListener);
          } else {
            // Downloads the share picture first; on success the dialog is opened from the task
            // callback, and downImg then lets later taps skip the download.
            executeDownloadShareImg(mShareInfo.getPic(), shareInfo);
          }
          Tracker.onEvent(mContext, "YB_SHARE_H5", "ART_URL", "react native", "FROM", "h5");
        }
      }
    });

  }

  /**
   * Cancel shows a short toast, an error shows the SDK's error message, and completion does
   * nothing.
   */
  IUiListener qqShareListener = new IUiListener() {
    @Override
    public void onCancel() {
      showShortToast("取消");
    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError e) {
      showShortToast(e.errorMessage);
    }
  };

  final void executeDownloadShareImg(String picUrl, ShareEntity shareInfo) {
    ((BaseActivity) mContext).showLoadingDialog(mContext.getResources().getString(R.string.share_dialog_msg));
    // The file name is fixed, so each download writes to the same file under the app image path.
    shareImg = ConfigManager.YOHO_IMAGE_PATH + "Share.jpg";
    HttpTaskRequest httpTaskRequest = new HttpTaskRequest.Builder(mContext)
            .setTaskListener(new AHttpTaskListener<RrtMsg>() {

              ShareEntity info;

              @Override
              public RrtMsg onInBackground(Object... params) {
                downImg = YOHOBuyPublicFunction.donwLoadFile((String) params[0],
                        shareImg);
                RrtMsg msg = new RrtMsg();
                // params[1] is the ShareEntity passed to execute; the order of arguments there must
                // match these indexes.
                info = (ShareEntity) params[1];
                // The outcome is encoded as code 200 or 500 in a locally built RrtMsg; the success
                // handler still branches on downImg itself.
                if (downImg) {
                  msg.setCode(200);
                } else {
                  msg.setCode(500);
                }
                return msg;
              }

              @Override
              public void onResultSuccess(RrtMsg RrtMsg) {
                ((BaseActivity) mContext).dismissLoadingDialog();
                if (downImg) {
                  // info is the same ShareEntity object passed to execute, so setting the local
                  // image path here also updates the activity's shareInfo.
                  info.getData().setLocalImgUrl(shareImg);
                  ShareUtil.showShareDialog(mContext, info, qqShareListener);
                } else {
                  CustomToast.makeText(mContext, mContext.getResources().getString(R.string.detail_ask_share_default_text), Toast.LENGTH_SHORT).show();
                }
              }

              @Override
              public void onResultExcepiton() {
                super.onResultExcepiton();
                ((BaseActivity) mContext).dismissLoadingDialog();
                CustomToast.makeText(mContext, mContext.getResources().getString(R.string.detail_ask_share_default_text), Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onResultFail(RrtMsg RrtMsg) {
                ((BaseActivity) mContext).dismissLoadingDialog();
                CustomToast.makeText(mContext, mContext.getResources().getString(R.string.detail_ask_share_default_text), Toast.LENGTH_SHORT).show();
              }
            }).build();

    // Order matches params[0] as the URL and params[1] as the ShareEntity in onInBackground.
    httpTaskRequest.execute(picUrl, shareInfo);
  }

  /**
   * Loads share data for mDtaPath, sending share_id as the only request parameter.
   */
  private AHttpTaskListener<RrtMsg> getShareInfoListener = new AHttpTaskListener<RrtMsg>() {
    @Override
    public RrtMsg onInBackground(Object... params) {
      HashMap<String, String> shareParams = new HashMap<>();
      shareParams.put("share_id", mShareId);
      return ServerApiProvider.getIShareService().getShareInfo(mDtaPath, shareParams);
    }

    @Override
    public void onResultSuccess(RrtMsg RrtMsg) {
      // This cast requires the service to return a ShareInfoData; any other RrtMsg type would
      // throw ClassCastException.
      ShareInfoData shareInfoData = (ShareInfoData) RrtMsg;
      mShareInfo = shareInfoData.getData();
      shareInfo = new ShareEntity();
      ShareEntity.ShareContent data = new ShareEntity.ShareContent();
      // Builds the ShareEntity shown by the dialog from the server fields: content becomes the short
      // title.
      data.setType(ConfigManager.Type.ALL);
      data.setTitle(mShareInfo.getTitle());
      data.setImg(mShareInfo.getPic());
      data.setUrl(mShareInfo.getUrl());
      data.setShort_title(mShareInfo.getContent());
      shareInfo.setData(data);
      // The button is shown only after both share fields are set, which the click handler depends
      // on.
      vShareBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResultFail(RrtMsg RrtMsg) {

    }

    @Override
    public void onAgainTask() {
    }
  };

  private void executeTask() {
    // Each task built here reuses the single listener held in getShareInfoListener.
    HttpTaskRequest task = new HttpTaskRequest.Builder(this)
        .setTaskListener(getShareInfoListener).build();
    task.execute();
  }
}
