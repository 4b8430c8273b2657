package com.prirator.yohobuy.start.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.R;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.AppConstants;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.frescowrapper.FrescoManager;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.base.util.CheckNoticeService;
import com.prirator.yohobuy.main.model.StartAd;
import com.prirator.yohobuy.main.receiver.NetworkReceiver;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.main.ui.TabMainFragment;
import com.prirator.yohobuy.publicmodel.AlipayInfo;
import com.prirator.yohobuy.publicmodel.IconConfigResponse;
import com.prirator.yohobuy.serverapi.model.HotFixIConfig;
import com.prirator.yohobuy.utils.AnalyticsUtil;
import com.prirator.yohobuy.utils.ApiInterfaceTool;
import com.prirator.yohobuy.utils.AppExecutors;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.YohoImageLoader;
import com.prirator.yohobuy.utils.CompatAsyncTask;
import com.prirator.yohobuy.utils.ConfigHolder;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.FileUtils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.HomeAdCache;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.ZipExtractor;
import com.prirator.yohobuy.utils.tinker.TinkerConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.cordova.cache.core.CacheManager;
import org.apache.cordova.custom.YohoWebViewDnsUtil;

import unnamed.DnsSwitcher;
import unnamed.FeatureSwitches;
import unnamed.RnSwitchConfig;
import unnamed.ReactViewHub;
import unnamed.AdpBridge;
import unnamed.ImageLoader;
import unnamed.FavoriteDbFunction;
import unnamed.IconSwitcherHelper;
import org.litepal.crud.DataSupport;
import unnamed.ApiServiceFactory;
import unnamed.ConfigResponse;
import unnamed.AppSettings;
import unnamed.BannerData;
import unnamed.BannerData2;
import unnamed.HotFixResponse;
import unnamed.PatchInfoResponse;
import unnamed.LandingPageResponse;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import unnamed.CdnRotator;
import unnamed.AbstractHttpClient;
import de.greenrobot.event.EventBus;
import unnamed.ExposureConstants;
import cn.prirator.analytics.core.YohoAppAgent;
import unnamed.EventTracker;
import unnamed.SystemUtils;
import unnamed.DeviceIdStore;
import unnamed.SystemUtil;
import cn.cyretix.util.Logger;
import unnamed.Md5Util2;

public class StartActivity
  extends BaseActivity
{
  /**
   * Copy of the stored config_code, read in StartConfigTask.doInBackground before the preferences
   * may be wiped, and written back in onPostExecute.
   */
  public static String configCode;
  /**
   * Read from the yohobuy preferences in onCreate and sent with the settings, hot-fix,
   * bundle-patch, user-type and crash-report calls; empty string when never stored.
   */
  public static String askUid;
  /**
   * These hex digests are computed once at class load from fixed literals; cacheH5Config keeps the
   * settings only when their ae field equals this value.
   */
  private static final String aeMatchValue = Md5Util2.md5Hex("oo", null);
  private static final String httpsOnValue = Md5Util2.md5Hex("opqcl", null);
  /**
   * isTlValid returns false only for this value, which turns the HTTPS flag to "0"; every other tl
   * value, null included, leaves it "1".
   */
  private static final String httpsOffValue = Md5Util2.md5Hex("acecl", null);
  /**
   * An empty bv turns result JSON checking on; a non-empty bv turns it on only when it equals this
   * digest.
   */
  private static final String bvMatchValue = Md5Util2.md5Hex("boc", null);
  /**
   * Handle on the user_config preferences, assigned only in initData, so every method that reads
   * it depends on initData having run; it holds the remote switches, patch versions, the last
   * launch time and one-time flags.
   */
  SharedPrefUtil configPrefs;
  /**
   * Handle on the yohobuy preferences, used in onCreate to drop the stored uid and read askuid.
   */
  private SharedPrefUtil userPrefs;
  /**
   * Settings object whose ae matched, or null; when set, jumpToNextPage opens the H5 home page
   * instead of HomeActivity.
   */
  private AppSettings h5Config;
  /**
   * Created in initData; the hot-fix download callbacks send what 100 (tip toast) and what 101
   * (process exit) here.
   */
  private Handler messageHandler;
  /**
   * Carries the delayed jumpToNextPage posted by runStartupTasks; onDestroy clears it so the jump
   * cannot run after the activity is gone.
   */
  private final Handler jumpHandler = new Handler();
  /** The notice-check service started from onCreate. */
  private Intent pendingIntent;
  /**
   * Shared callback for requestStartAd: the request runs in onInBackground and the answer is kept
   * as a single StartAd row through LitePal, so a later launch can read it without waiting for the
   * network.
   */
  private AbstractTaskCallback<ApiResult> startAdCallback = new AbstractTaskCallback()
  {
    @Override
    public Object onInBackground(Object[] params)
    {
      return fetchInBackground(params);
    }
    
    @Override
    public void onResultFail(Object result)
    {
      handleFailure((ApiResult)result);
    }
    
    @Override
    public void onResultSuccess(Object result)
    {
      handleSuccess((ApiResult)result);
    }
    
    public void handleSuccess(ApiResult result)
    {
      // The cast assumes the start ad endpoint always answers with BannerData.
      BannerData localBannerData = (BannerData)result;
      List<BannerData.BannerGroup> localList = localBannerData.getData();
      List<BannerData.BannerItem> bannerItems;
      StartAd localStartAd;
      // Only the first item of the first group becomes the start ad; a null or empty list at
      // either level leaves localStartAd null, which clears the table below.
      if ((localList != null) && (localList.size() > 0) && ((bannerItems = localList.get(0).getData()) != null) && (bannerItems.size() > 0))
      {
        BannerData.BannerItem localBannerItem = bannerItems.get(0);
        localStartAd = new StartAd();
        localStartAd.setAd_action(localBannerItem.getUrl());
        localStartAd.setAd_images(localBannerItem.getSrc());
        localStartAd.setAd_title(localBannerItem.getTitle());
        localStartAd.setMd5(localBannerData.getMd5());
      }
      else
      {
        localStartAd = null;
      }
      if (localStartAd != null)
      {
        // Starts as an empty list so a failed findAll falls through to save() instead of
        // updateAll().
        List localObject = new ArrayList(0);
        try
        {
          localObject = DataSupport.findAll(StartAd.class);
        }
        catch (Exception localException)
        {
          Log.e(StartActivity.logTag, localException.getMessage());
        }
        // Keeps the table at one row: when any StartAd row exists, updateAll overwrites them with
        // this ad, otherwise a first row is saved.
        if (localObject.size() > 0) {
          localStartAd.updateAll();
        } else {
          localStartAd.save();
        }
      }
      else
      {
        // No usable ad came back, so the stored ad is removed and none is available on the next
        // launch.
        try
        {
          DataSupport.deleteAll(StartAd.class);
        }
        catch (Exception localException)
        {
          Log.e(StartActivity.logTag, localException.getMessage());
        }
      }
    }
    
    // A failed request leaves the stored ad as it is.
    public void handleFailure(ApiResult result) {}
    
    @Override
    public void onAgainTask() {}
    
    @Override
    public void onInvalidNetWork() {}
    
    public ApiResult fetchInBackground(Object... params)
    {
      // The ad position code comes from the cached content codes that saveUserResources fills,
      // falling back to a fixed default when none is cached.
      return ApiServiceFactory.getLiveApi().getLiveInfo(ContentCodeStore.getCachedString("START_AD_CODE", "d0b4b752f4844712739739e826ef6768"), "aFP_Lanuch");
    }
  };
  
  public StartActivity()
  {
    // Passes a fixed resource id to BaseActivity as it stands.
    super(2130968818);
    // Both NewTabMainContainerActivity flags take the same DeviceIdStore result, set before any
    // lifecycle method runs.
    NewTabMainContainerActivity.isLoginRedirectPending = DeviceIdStore.shouldWriteRecord();
    NewTabMainContainerActivity.isRestartPending = NewTabMainContainerActivity.isLoginRedirectPending;
    // Starts the analytics agent with the application context during construction, ahead of
    // onCreate.
    initSdkManager();
  }
  
  /**
   * When removeFavorite with the config md5 returns false, this calls clearFavorites and
   * saveAddress with the new config, then downloads and unpacks the icon zip in the background
   * before announcing it; when it returns true, the config is applied and announced at once. A
   * null config or null data changes nothing.
   */
  private void applyIconSwitcher(final IconConfigResponse iconConfig)
  {
    final FavoriteDbFunction localFavoriteDbFunction = new IconSwitcherHelper(getApplicationContext());
    if (iconConfig != null)
    {
      final IconConfigResponse.IconData localIconData = iconConfig.getData();
      if (localIconData != null)
      {
        // false sends the config down the download path; true reuses the icon files already on
        // disk.
        if (!localFavoriteDbFunction.removeFavorite(iconConfig.getMd5()))
        {
          localFavoriteDbFunction.clearFavorites();
          localFavoriteDbFunction.saveAddress(iconConfig);
          AppExecutors.getInstance().getBackgroundExecutor().execute(new Runnable()
          {
            public void run()
            {
              String str = localIconData.getZip();
              // The zip is named after the 32-character digest of its URL, so a different URL
              // gives a different file in the download directory.
              final String str2 = AppConfig.downloadDir + "iconswitcher_" + Md5Util2.md5Hex(str, "32") + ".zip";
              AppUtils.downloadFile(str, str2, new AppUtils.DownloadCallback()
              {
                @Override
                public void onSuccess()
                {
                  // Extraction finishes before the global config is set and the event is posted,
                  // so listeners of icon_switcher_update find the files in place.
                  new ZipExtractor().extract(str2, ApiConfig.IconSwitch.iconSwitcherRoot);
                  // A config with an empty zip URL is not made the active icon set, though the
                  // update event is still posted.
                  if (!TextUtils.isEmpty(iconConfig.getData().getZip())) {
                    YohoBuyApplicationLike.mIconSwitcher = iconConfig;
                  }
                  EventBus.getDefault().post("icon_switcher_update");
                }
                
                @Override
                public void onFailure()
                {
                  // A failed download removes the icon directory and calls clearFavorites, so the
                  // next launch takes the download path again.
                  FileUtils.deleteRecursively(new File(ApiConfig.IconSwitch.iconSwitcherRoot));
                  localFavoriteDbFunction.clearFavorites();
                }
              });
            }
          });
        }
        else
        {
          // The icon files on disk already belong to this config, so it is applied and announced
          // without touching them.
          YohoBuyApplicationLike.mIconSwitcher = iconConfig;
          EventBus.getDefault().post("icon_switcher_update");
        }
      }
    }
  }
  
  /**
   * Turns the settings response into app-wide switches. Most fields are compared with the MD5 hex
   * of one of a few fixed literals; a match sets the switch one way and any other value falls to a
   * per-field default, which can differ between the empty and the unmatched case. Each switch is
   * then written to user_config so later launches can restore it.
   */
  private void applyRemoteConfig(ApiResult result)
  {
    if ((result != null) && (result instanceof AppSettings))
    {
      AppSettings localAppSettings = (AppSettings)result;
      if (localAppSettings != null)
      {
        // Any tl other than httpsOffValue keeps HTTPS at "1".
        if (isTlValid(localAppSettings.getTl())) {
          setHttpsFlag("1");
        } else {
          setHttpsFlag("0");
        }
        if (TextUtils.isEmpty(localAppSettings.getBv())) {
          YohoBuyApplicationLike.isOpenCheckResultJson = true;
        } else {
          YohoBuyApplicationLike.isOpenCheckResultJson = bvMatchValue.equals(localAppSettings.getBv());
        }
        // For dl only the second literal turns it off; empty or unknown values turn it on.
        if (!TextUtils.isEmpty(localAppSettings.getDl()))
        {
          if (Md5Util2.md5Hex("kdl", null).equals(localAppSettings.getDl())) {
            DnsSwitcher.setDlEnabled(true);
          } else if (Md5Util2.md5Hex("sdl", null).equals(localAppSettings.getDl())) {
            DnsSwitcher.setDlEnabled(false);
          } else {
            DnsSwitcher.setDlEnabled(true);
          }
        }
        else {
          DnsSwitcher.setDlEnabled(true);
        }
        // Same three-way pattern for bd: only the second literal passes false to setStartupFlag.
        if (!TextUtils.isEmpty(localAppSettings.getBd()))
        {
          String str = localAppSettings.getBd();
          if (TextUtils.equals(str, Md5Util2.md5Hex("sbd", null))) {
            setStartupFlag(true);
          } else if (TextUtils.equals(str, Md5Util2.md5Hex("kbd", null))) {
            setStartupFlag(false);
          } else {
            setStartupFlag(true);
          }
        }
        else {
          setStartupFlag(true);
        }
        // Only the "srp" digest removes the installed Tinker patch and forgets its version; every
        // other rp value, empty included, runs the hot-fix check.
        if (!TextUtils.isEmpty(localAppSettings.getRp()))
        {
          if (Md5Util2.md5Hex("krp", null).equals(localAppSettings.getRp()))
          {
            checkHotFixPatch();
          }
          else if (Md5Util2.md5Hex("srp", null).equals(localAppSettings.getRp()))
          {
            TinkerApplicationHelper.cleanPatch(TinkerConfig.getPatchDir());
            // Without patchv the next hot-fix check compares against version 0, so any later patch
            // is downloaded again.
            this.configPrefs.remove("patchv");
          }
          else
          {
            checkHotFixPatch();
          }
        }
        else {
          checkHotFixPatch();
        }
        // hp defaults to off: only the first literal enables it.
        if (!TextUtils.isEmpty(localAppSettings.getHp()))
        {
          if (Md5Util2.md5Hex("kdl", null).equals(localAppSettings.getHp())) {
            DnsSwitcher.setHpEnabled(true);
          } else if (Md5Util2.md5Hex("sdl", null).equals(localAppSettings.getHp())) {
            DnsSwitcher.setHpEnabled(false);
          } else {
            DnsSwitcher.setHpEnabled(false);
          }
        }
        else {
          DnsSwitcher.setHpEnabled(false);
        }
        // When the dla group is missing, both of its switches are forced off.
        if (localAppSettings.getDla() != null)
        {
          if (!TextUtils.isEmpty(localAppSettings.getDla().getDlw()))
          {
            if (Md5Util2.md5Hex("kdl", null).equals(localAppSettings.getDla().getDlw())) {
              DnsSwitcher.setDlwEnabled(true);
            } else if (Md5Util2.md5Hex("sdl", null).equals(localAppSettings.getDla().getDlw())) {
              DnsSwitcher.setDlwEnabled(false);
            } else {
              DnsSwitcher.setDlwEnabled(false);
            }
          }
          else {
            DnsSwitcher.setDlwEnabled(false);
          }
          if (!TextUtils.isEmpty(localAppSettings.getDla().getDlp()))
          {
            if (Md5Util2.md5Hex("kdl", null).equals(localAppSettings.getDla().getDlp())) {
              DnsSwitcher.setDlpEnabled(true);
            } else if (Md5Util2.md5Hex("sdl", null).equals(localAppSettings.getDla().getDlp())) {
              DnsSwitcher.setDlpEnabled(false);
            } else {
              DnsSwitcher.setDlpEnabled(false);
            }
          }
          else {
            DnsSwitcher.setDlpEnabled(false);
          }
        }
        else
        {
          DnsSwitcher.setDlwEnabled(false);
          DnsSwitcher.setDlpEnabled(false);
        }
        // dcs is checked for null rather than emptiness; null, empty and unknown values all leave
        // it on, and only the close digest turns it off.
        if (localAppSettings.getDcs() != null)
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getDcs())) {
            DnsSwitcher.dcsEnabled = true;
          } else if (Md5Util2.md5Hex("yohoclose", null).equals(localAppSettings.getDcs())) {
            DnsSwitcher.dcsEnabled = false;
          } else {
            DnsSwitcher.dcsEnabled = true;
          }
        }
        else {
          DnsSwitcher.dcsEnabled = true;
        }
        // dcv is passed through as received and may be replaced at the end of this method by the
        // ConfigHolder value.
        DnsSwitcher.setDcv(localAppSettings.getDcv());
        // au runs the other way from the DNS switches: the first literal sets the flag false and
        // every other value sets it true.
        if (!TextUtils.isEmpty(localAppSettings.getAu()))
        {
          if (Md5Util2.md5Hex("kdl", null).equals(localAppSettings.getAu())) {
            AnalyticsUtil.setAuFlag(false);
          } else if (Md5Util2.md5Hex("sdl", null).equals(localAppSettings.getAu())) {
            AnalyticsUtil.setAuFlag(true);
          } else {
            AnalyticsUtil.setAuFlag(true);
          }
        }
        else {
          AnalyticsUtil.setAuFlag(true);
        }
        // xw is not held in a static field; it exists only in user_config.
        if (!TextUtils.isEmpty(localAppSettings.getXw()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getXw())) {
            this.configPrefs.putBooleanAndCommit("xw", true);
          } else {
            this.configPrefs.putBooleanAndCommit("xw", false);
          }
        }
        else {
          this.configPrefs.putBooleanAndCommit("xw", false);
        }
        if (!TextUtils.isEmpty(localAppSettings.getWvc()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getWvc())) {
            CacheManager.setCacheble(true);
          } else {
            CacheManager.setCacheble(false);
          }
        }
        else {
          CacheManager.setCacheble(false);
        }
        // Applies the to and ito timeout strings; only the image connect timeout is persisted
        // further down.
        applyTimeouts(localAppSettings);
        // wvcs is compared with the plain string "1", not with a digest.
        if (!TextUtils.isEmpty(localAppSettings.getWvcs()))
        {
          if (localAppSettings.getWvcs().equals("1")) {
            AppConfig.setWebViewCacheEnabled(true);
          } else {
            AppConfig.setWebViewCacheEnabled(false);
          }
        }
        else {
          AppConfig.setWebViewCacheEnabled(false);
        }
        if (!TextUtils.isEmpty(localAppSettings.getA_newhome()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getA_newhome())) {
            AppConfig.setNewHomeEnabled(true);
          } else {
            AppConfig.setNewHomeEnabled(false);
          }
        }
        else {
          AppConfig.setNewHomeEnabled(false);
        }
        // a_pause_img differs between cases: empty keeps image pausing on, while a non-matching
        // value turns it off.
        if (!TextUtils.isEmpty(localAppSettings.getA_pause_img()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getA_pause_img())) {
            AppConfig.setPauseLoadImage(true);
          } else {
            AppConfig.setPauseLoadImage(false);
          }
        }
        else {
          AppConfig.setPauseLoadImage(true);
        }
        if (!TextUtils.isEmpty(localAppSettings.getDlas()))
        {
          if (Md5Util2.md5Hex("kdl", null).equals(localAppSettings.getDlas())) {
            DnsSwitcher.setDlasEnabled(true);
          } else {
            DnsSwitcher.setDlasEnabled(false);
          }
        }
        else {
          DnsSwitcher.setDlasEnabled(false);
        }
        if (!TextUtils.isEmpty(localAppSettings.getH52s()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getH52s())) {
            DnsSwitcher.setH52sEnabled(true);
          } else {
            DnsSwitcher.setH52sEnabled(false);
          }
        }
        else {
          DnsSwitcher.setH52sEnabled(false);
        }
        if (!TextUtils.isEmpty(localAppSettings.getReql()))
        {
          if (Md5Util2.md5Hex("kdl", null).equals(localAppSettings.getReql())) {
            YohoBuyApplicationLike.mApiInterfaceTool.setReqlEnabled(true);
          } else {
            YohoBuyApplicationLike.mApiInterfaceTool.setReqlEnabled(false);
          }
        }
        else {
          YohoBuyApplicationLike.mApiInterfaceTool.setReqlEnabled(false);
        }
        if (!TextUtils.isEmpty(localAppSettings.getKf()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getKf())) {
            FeatureSwitches.kfEnabled = true;
          } else {
            FeatureSwitches.kfEnabled = false;
          }
        }
        else {
          FeatureSwitches.kfEnabled = false;
        }
        // logsw and, further down, pv are not applied to any static switch here; they are only
        // written to user_config as logsw and notracker.
        boolean logswEnabled = !TextUtils.isEmpty(localAppSettings.getLogsw()) ? Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getLogsw()) : false;
        // Both branches end with the retry limit equal to the server value, 0 included.
        if (localAppSettings.getBg() != 0) {
          ApiConfig.Flags.retryLimit = localAppSettings.getBg();
        } else {
          ApiConfig.Flags.retryLimit = 0;
        }
        if (!TextUtils.isEmpty(localAppSettings.getWvm()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getWvm())) {
            YohoWebViewDnsUtil.setNeedWebViewMeta(true);
          } else {
            YohoWebViewDnsUtil.setNeedWebViewMeta(false);
          }
        }
        else {
          YohoWebViewDnsUtil.setNeedWebViewMeta(false);
        }
        if (!TextUtils.isEmpty(localAppSettings.getCdnsw()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getCdnsw())) {
            CdnRotator.setCdnEnabled(true);
          } else {
            CdnRotator.setCdnEnabled(false);
          }
        }
        else {
          CdnRotator.setCdnEnabled(false);
        }
        // An empty cdnct keeps the current count; a non-numeric one becomes 6.
        if (!TextUtils.isEmpty(localAppSettings.getCdnct())) {
          CdnRotator.setCdnCount(FormatUtils.parseIntOr(localAppSettings.getCdnct(), 6));
        }
        String format = localAppSettings.getFormat();
        // A format of "webp" gives the suffix "/format/webp"; an empty format clears the in-memory
        // suffix.
        YohoBuyApplicationLike.mPicFormat = TextUtils.isEmpty(format) ? "" : "/format/" + format;
        // Only a non-empty suffix is persisted, so an empty format leaves the earlier pic_format
        // in user_config.
        if (!TextUtils.isEmpty(YohoBuyApplicationLike.mPicFormat)) {
          this.configPrefs.putString("pic_format", YohoBuyApplicationLike.mPicFormat);
        }
        if (!TextUtils.isEmpty(localAppSettings.getSr()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getSr())) {
            FeatureSwitches.srEnabled = true;
          } else {
            FeatureSwitches.srEnabled = false;
          }
        }
        else {
          FeatureSwitches.srEnabled = false;
        }
        // sc here, and ps, xsrz, af and ft below, default to on when empty but turn off for any
        // non-matching value.
        if (!TextUtils.isEmpty(localAppSettings.getSc()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getSc())) {
            FeatureSwitches.scEnabled = true;
          } else {
            FeatureSwitches.scEnabled = false;
          }
        }
        else {
          FeatureSwitches.scEnabled = true;
        }
        if (!TextUtils.isEmpty(localAppSettings.getPs()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getPs())) {
            FeatureSwitches.psEnabled = true;
          } else {
            FeatureSwitches.psEnabled = false;
          }
        }
        else {
          FeatureSwitches.psEnabled = true;
        }
        if (!TextUtils.isEmpty(localAppSettings.getXsrz()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getXsrz())) {
            ApiConfig.Flags.enabled = true;
          } else {
            ApiConfig.Flags.enabled = false;
          }
        }
        else {
          ApiConfig.Flags.enabled = true;
        }
        // sk2 maps to a number: the close digest gives 0, anything else, empty included, gives 1.
        if (!TextUtils.isEmpty(localAppSettings.getSk2()))
        {
          if (Md5Util2.md5Hex("yohoclose", null).equals(localAppSettings.getSk2())) {
            AppConstants.configVersion = 0;
          } else {
            AppConstants.configVersion = 1;
          }
        }
        else {
          AppConstants.configVersion = 1;
        }
        if (!TextUtils.isEmpty(localAppSettings.getAf()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getAf())) {
            AppConstants.enabled = true;
          } else {
            AppConstants.enabled = false;
          }
        }
        else {
          AppConstants.enabled = true;
        }
        boolean noTrackerEnabled = !TextUtils.isEmpty(localAppSettings.getPv()) ? Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getPv()) : false;
        if (!TextUtils.isEmpty(localAppSettings.getFt()))
        {
          if (Md5Util2.md5Hex("yohoopen", null).equals(localAppSettings.getFt())) {
            FeatureSwitches.ftEnabled = true;
          } else {
            FeatureSwitches.ftEnabled = false;
          }
        }
        else {
          FeatureSwitches.ftEnabled = true;
        }
        // ldnet stays on unless it matches the close digest.
        if (!TextUtils.isEmpty(localAppSettings.getLdnet()))
        {
          if (Md5Util2.md5Hex("yohoclose", null).equals(localAppSettings.getLdnet())) {
            AppConstants.FeatureFlags.enabled = false;
          } else {
            AppConstants.FeatureFlags.enabled = true;
          }
        }
        else {
          AppConstants.FeatureFlags.enabled = true;
        }
        if (!TextUtils.isEmpty(localAppSettings.getDlam()))
        {
          if (Md5Util2.md5Hex("kdl", null).equals(localAppSettings.getDlam())) {
            DnsSwitcher.setDlamEnabled(true);
          } else {
            DnsSwitcher.setDlamEnabled(false);
          }
        }
        else {
          DnsSwitcher.setDlamEnabled(false);
        }
        // The boolean writes commit one by one; the int, long and string puts in between are
        // written by the commitChanges call at the end.
        this.configPrefs.putBooleanAndCommit("wvc", CacheManager.isCacheble());
        this.configPrefs.putBooleanAndCommit("dl", DnsSwitcher.isDlEnabled());
        this.configPrefs.putBooleanAndCommit("hp", DnsSwitcher.isHpEnabled());
        this.configPrefs.putBooleanAndCommit("dlw", DnsSwitcher.isDlwEnabled());
        this.configPrefs.putBooleanAndCommit("dlp", DnsSwitcher.isDlpEnabled());
        this.configPrefs.putBooleanAndCommit("dlas", DnsSwitcher.isDlasEnabled());
        this.configPrefs.putBooleanAndCommit("h52s", DnsSwitcher.isH52sEnabled());
        this.configPrefs.putBooleanAndCommit("au", AnalyticsUtil.getAuFlag());
        this.configPrefs.putBooleanAndCommit("reql", YohoBuyApplicationLike.mApiInterfaceTool.isReqlEnabled());
        this.configPrefs.putBooleanAndCommit("kf", FeatureSwitches.kfEnabled);
        this.configPrefs.putBooleanAndCommit("logsw", logswEnabled);
        this.configPrefs.putInt("bg", ApiConfig.Flags.retryLimit);
        this.configPrefs.putBooleanAndCommit("wvm", YohoWebViewDnsUtil.isNeedWebViewMeta());
        this.configPrefs.putBooleanAndCommit("cdnsw", CdnRotator.isCdnEnabled());
        // Stores only the image connect timeout, in seconds, under ito.
        this.configPrefs.putLong("ito", FrescoManager.connectTimeoutSeconds);
        this.configPrefs.putInt("cdnct", CdnRotator.getCdnCount());
        this.configPrefs.putBooleanAndCommit("dcs", DnsSwitcher.dcsEnabled);
        // A null dcv is stored as an empty string.
        this.configPrefs.putString("dcv", localAppSettings.getDcv() == null ? "" : localAppSettings.getDcv());
        this.configPrefs.putBooleanAndCommit("sr", FeatureSwitches.srEnabled);
        this.configPrefs.putBooleanAndCommit("ps", FeatureSwitches.psEnabled);
        this.configPrefs.putBooleanAndCommit("xsrz", ApiConfig.Flags.enabled);
        this.configPrefs.putInt("sk2", AppConstants.configVersion);
        this.configPrefs.putBooleanAndCommit("af", AppConstants.enabled);
        this.configPrefs.putBooleanAndCommit("notracker", noTrackerEnabled);
        this.configPrefs.putBooleanAndCommit("ft", FeatureSwitches.ftEnabled);
        this.configPrefs.putBooleanAndCommit("ldnet", AppConstants.FeatureFlags.enabled);
        this.configPrefs.putBooleanAndCommit("dlam", DnsSwitcher.isDlamEnabled());
        this.configPrefs.commitChanges();
      }
      else
      {
        setHttpsFlag("1");
        YohoBuyApplicationLike.isOpenCheckResultJson = true;
      }
    }
    else
    {
      // Reached for a null or non-settings result: HTTPS is turned on and result JSON checking
      // enabled, while every other switch keeps its current value and nothing else is written.
      setHttpsFlag("1");
      YohoBuyApplicationLike.isOpenCheckResultJson = true;
    }
    // Runs after every outcome, so when ConfigHolder enables all settings its dcv wins over the
    // server value.
    if (ConfigHolder.getInstance(this).isAllSettingEnabled()) {
      DnsSwitcher.setDcv(ConfigHolder.getInstance(this).getDcv());
    }
  }
  
  /** Reads "to" and "ito" as three comma-separated second values each. */
  private void applyTimeouts(AppSettings settings)
  {
    String to = settings.getTo();
    if (!TextUtils.isEmpty(to))
    {
      String[] parts = to.split(",");
      // Only exactly three parts are used; "15,20" or "15,20,30,40" leave the current timeouts
      // unchanged.
      if (parts.length == 3)
      {
        // A non-numeric part falls back to 10 seconds, so "15,x,30" gives a read timeout of 10
        // seconds.
        int connect = FormatUtils.parseIntOr(parts[0], 10);
        int read = FormatUtils.parseIntOr(parts[1], 10);
        int write = FormatUtils.parseIntOr(parts[2], 10);
        // Values arrive in seconds and are stored in milliseconds: "15,20,30" gives 15000, 20000
        // and 30000.
        AbstractHttpClient.connectTimeout = connect * 1000;
        AbstractHttpClient.readTimeout = read * 1000;
        AbstractHttpClient.writeTimeout = write * 1000;
      }
    }
    String ito = settings.getIto();
    if (!TextUtils.isEmpty(ito))
    {
      String[] parts = ito.split(",");
      if (parts.length == 3)
      {
        long connect = FormatUtils.parseLongOr(parts[0], 10L);
        long read = FormatUtils.parseLongOr(parts[1], 10L);
        long write = FormatUtils.parseLongOr(parts[2], 10L);
        // The image client timeouts stay in seconds as longs, without the millisecond conversion.
        FrescoManager.connectTimeoutSeconds = connect;
        FrescoManager.readTimeoutSeconds = read;
        FrescoManager.writeTimeoutSeconds = write;
      }
    }
    // Called whether or not either string was valid.
    NetworkReceiver.updateNetworkType();
  }
  
  /**
   * Keeps the settings for jumpToNextPage only when their ae field matches aeMatchValue; any other
   * ae clears an object kept earlier, and a null result leaves h5Config unchanged.
   */
  private void cacheH5Config(ApiResult result)
  {
    if (result != null)
    {
      AppSettings localAppSettings = (AppSettings)result;
      if (localAppSettings != null)
      {
        if (isAeMatch(localAppSettings.getAe())) {
          this.h5Config = localAppSettings;
        } else {
          this.h5Config = null;
        }
      }
    }
  }
  
  /**
   * Asks the server for a Tinker patch newer than the stored patchv, then downloads, verifies and
   * installs it in the background. The answer can instead ask for the current patch to be removed,
   * can carry a tip to show, and can ask for the process to end after install.
   */
  private void checkHotFixPatch()
  {
    Logger.info(logTag, "getHotFixPatch begging");
    // With both ConfigHolder switches on, the udid-based request in fetchHotFixPatch is used
    // instead.
    if ((ConfigHolder.getInstance(this).isAllSettingEnabled()) && (ConfigHolder.getInstance(this).isIconConfigEnabled()))
    {
      fetchHotFixPatch();
      return;
    }
    // Empty when no patch has been recorded; parseIntOr below then treats it as 0.
    final String str = this.configPrefs.getString("patchv", "");
    new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback()
    {
      @Override
      public Object onInBackground(Object[] params)
      {
        return fetchInBackground(params);
      }
      
      @Override
      public void onResultFail(Object result)
      {
        handleFailure((ApiResult)result);
      }
      
      @Override
      public void onResultNoData(Object result)
      {
        handleNoData((ApiResult)result);
      }
      
      @Override
      public void onResultSuccess(Object result)
      {
        handleSuccess((ApiResult)result);
      }
      
      public ApiResult fetchInBackground(Object... params)
      {
        return ApiServiceFactory.getMessageApi().getHotfixPatch(StartActivity.askUid, str);
      }
      
      public void handleSuccess(ApiResult result)
      {
        Logger.info(StartActivity.logTag, "getHotFixPatch onResultSuccess");
        System.out.println(result);
        // Any other response type is ignored.
        if ((result != null) && (result instanceof HotFixIConfig))
        {
          HotFixIConfig localResponse = (HotFixIConfig)result;
          if (localResponse != null)
          {
            // An rp equal to the removal digest uninstalls the current patch instead of offering a
            // new one.
            if ((!TextUtils.isEmpty(localResponse.getRp())) && (Md5Util2.md5Hex("srp", null).equals(localResponse.getRp())))
            {
              TinkerApplicationHelper.cleanPatch(TinkerConfig.getPatchDir());
              StartActivity.this.configPrefs.remove("patchv");
            }
            else
            {
              final String str2 = localResponse.getUrl();
              final String str3 = localResponse.getPatchv();
              final String str1 = localResponse.getFilecode();
              final String str4 = localResponse.getType();
              final String str5 = localResponse.getTip();
              final String str6 = localResponse.getHftype();
              // A server version equal to the stored one is reported as an HP event with the local
              // version; stored "4" and server "4" send the event and start no download.
              if ((str2 != null) && (str2.length() > 0) && (str3 != null) && (str3.length() > 0) && (FormatUtils.parseIntOr(str3, 0) == FormatUtils.parseIntOr(str, 0))) {
                EventTracker.reportPatch(StartActivity.this, StartActivity.askUid, "HP", str);
              }
              // Downloads only strictly newer versions: stored "3" and server "5" fetch 5.apatch,
              // a stored "" counts as 0 so any positive version qualifies, and a non-numeric
              // server value also counts as 0.
              if ((str2 != null) && (str2.length() > 0) && (str3 != null) && (str3.length() > 0) && (FormatUtils.parseIntOr(str3, 0) > FormatUtils.parseIntOr(str, 0)))
              {
                final String str7 = AppConfig.downloadDir + str3 + ".apatch";
                // Removes a file left from an earlier attempt at the same version so the file-code
                // check reads only the new download.
                FileUtils.deleteFile(new File(str7));
                // Download and verification run on the background executor, off the thread that
                // delivered the response.
                AppExecutors.getInstance().getBackgroundExecutor().execute(new Runnable()
                {
                  public void run()
                  {
                    AppUtils.downloadFile(str2, str7, new AppUtils.DownloadCallback()
                    {
                      @Override
                      public void onSuccess()
                      {
                        try
                        {
                          // The expected file code is a salted double MD5 of the downloaded patch.
                          String localCode = Md5Util2.md5Hex(Md5Util2.md5Hex(FileUtils.readFileBytes(str7), null) + "PATCH_SALT_PLACEHOLDER", null);
                          // A missing or different server file code skips install and leaves
                          // patchv unchanged, so the next launch tries again.
                          if ((str1 != null) && (localCode != null) && (str1.equals(localCode)))
                          {
                            // hftype "1" skips the Tinker install; the version is still recorded
                            // and the file is deleted in the finally block.
                            if (!"1".equals(str6)) {
                              TinkerInstaller.onReceiveUpgradePatch(StartActivity.this.getApplicationContext(), str7);
                            }
                            // A tip goes out as what 100 with the type in arg1; handleMessage
                            // shows it and, for type 1, sends what 101 two seconds later.
                            if (!TextUtils.isEmpty(str5))
                            {
                              Message localMessage = Message.obtain();
                              localMessage.what = 100;
                              localMessage.obj = str5;
                              localMessage.arg1 = FormatUtils.parseIntOr(str4, 0);
                              StartActivity.this.messageHandler.sendMessage(localMessage);
                            }
                            else if (FormatUtils.parseIntOr(str4, 0) == 1)
                            {
                              // Type 1 without a tip goes straight to the delayed what 101.
                              Message localMessage = Message.obtain();
                              localMessage.what = 101;
                              StartActivity.this.messageHandler.sendMessageDelayed(localMessage, 2000L);
                            }
                            // Recorded only after the file code matched, so a bad or failed
                            // download is retried on a later launch.
                            StartActivity.this.configPrefs.putStringAndCommit("patchv", str3);
                          }
                          else
                          {
                            Logger.info(StartActivity.logTag, "getHotFixPatch filecode error");
                          }
                        }
                        catch (Exception localException)
                        {
                          // The return still runs the finally block below.
                          Logger.info(StartActivity.logTag, "getHotFixPatch Exception");
                          return;
                        }
                        finally
                        {
                          // Only hftype "1" files are removed here; other patch files stay where
                          // Tinker was told to load them from.
                          if ("1".equals(str6)) {
                            FileUtils.deleteFile(new File(str7));
                          }
                        }
                      }
                      
                      @Override
                      public void onFailure()
                      {
                        // A failed download removes the partial file and leaves patchv unchanged.
                        FileUtils.deleteFile(new File(str7));
                        Logger.info(StartActivity.logTag, "getHotFixPatch donwLoadFile error");
                      }
                    });
                  }
                });
              }
            }
          }
        }
      }
      
      public void handleFailure(ApiResult result)
      {
        Logger.info(StartActivity.logTag, "getHotFixPatch onFail");
      }
      
      public void handleNoData(ApiResult result)
      {
        super.onResultNoData(result);
        Logger.info(StartActivity.logTag, "getHotFixPatch onResultNoData");
      }
      
      @Override
      public void onResultExcepiton()
      {
        super.onResultExcepiton();
        Logger.info(StartActivity.logTag, "getHotFixPatch onResultExcepiton");
      }
    }).build().execute(new Object[0]);
  }
  
  /**
   * Hot-fix check used when ConfigHolder enables it: the request is keyed by udid, and the answer
   * only drives download, verification and install, with no removal, HP report, tip or exit.
   */
  private void fetchHotFixPatch()
  {
    Logger.info(logTag, "getHotFixPatch begging");
    final String str = this.configPrefs.getString("patchv", "");
    new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback()
    {
      @Override
      public Object onInBackground(Object[] params)
      {
        return fetchInBackground(params);
      }
      
      @Override
      public void onResultFail(Object result)
      {
        handleFailure((ApiResult)result);
      }
      
      @Override
      public void onResultNoData(Object result)
      {
        handleNoData((ApiResult)result);
      }
      
      @Override
      public void onResultSuccess(Object result)
      {
        handleSuccess((ApiResult)result);
      }
      
      public ApiResult fetchInBackground(Object... params)
      {
        return ApiServiceFactory.getMessageApi().getHotfixUpdate(AppUtils.getUdid(StartActivity.this.activityContext), str);
      }
      
      public void handleSuccess(ApiResult result)
      {
        Logger.info(StartActivity.logTag, "getHotFixPatch onResultSuccess");
        System.out.println(result);
        if ((result != null) && (result instanceof HotFixResponse))
        {
          HotFixResponse localResponse = (HotFixResponse)result;
          if ((localResponse != null) && (localResponse.getData() != null))
          {
            final String str2 = localResponse.getData().getUrl();
            final String str1 = localResponse.getData().getPatchv();
            final String str3 = localResponse.getData().getFilecode();
            final String str4 = localResponse.getData().getHftype();
            // Same version rule as checkHotFixPatch: only a strictly greater numeric patchv starts
            // a download.
            if ((str2 != null) && (str2.length() > 0) && (str1 != null) && (str1.length() > 0) && (FormatUtils.parseIntOr(str1, 0) > FormatUtils.parseIntOr(str, 0)))
            {
              final String str5 = AppConfig.downloadDir + str1 + ".apatch";
              FileUtils.deleteFile(new File(str5));
              AppExecutors.getInstance().getBackgroundExecutor().execute(new Runnable()
              {
                public void run()
                {
                  AppUtils.downloadFile(str2, str5, new AppUtils.DownloadCallback()
                  {
                    @Override
                    public void onSuccess()
                    {
                      try
                      {
                        // The expected file code is a salted double MD5 of the downloaded patch.
                        String localCode = Md5Util2.md5Hex(Md5Util2.md5Hex(FileUtils.readFileBytes(str5), null) + "PATCH_SALT_PLACEHOLDER", null);
                        if ((str3 != null) && (localCode != null) && (str3.equals(localCode)))
                        {
                          // hftype "1" records the version without installing, and the finally
                          // block deletes its file.
                          if (!"1".equals(str4))
                          {
                            TinkerInstaller.onReceiveUpgradePatch(StartActivity.this.getApplicationContext(), str5);
                            Logger.info(StartActivity.logTag, "getHotFixPatch success");
                          }
                          // Stored after a matching file code, including for hftype "1" where
                          // nothing was installed.
                          StartActivity.this.configPrefs.putStringAndCommit("patchv", str1);
                        }
                        else
                        {
                          Logger.info(StartActivity.logTag, "getHotFixPatch filecode error");
                        }
                      }
                      catch (Exception localException)
                      {
                        Logger.info(StartActivity.logTag, "getHotFixPatch IOException");
                        return;
                      }
                      finally
                      {
                        if ("1".equals(str4)) {
                          FileUtils.deleteFile(new File(str5));
                        }
                      }
                    }
                    
                    @Override
                    public void onFailure()
                    {
                      FileUtils.deleteFile(new File(str5));
                      Logger.info(StartActivity.logTag, "getHotFixPatch donwLoadFile error");
                    }
                  });
                }
              });
            }
          }
        }
      }
      
      public void handleFailure(ApiResult result)
      {
        Logger.info(StartActivity.logTag, "getHotFixPatch onFail");
      }
      
      public void handleNoData(ApiResult result)
      {
        super.onResultNoData(result);
        Logger.info(StartActivity.logTag, "getHotFixPatch onResultNoData");
      }
      
      @Override
      public void onResultExcepiton()
      {
        super.onResultExcepiton();
        Logger.info(StartActivity.logTag, "getHotFixPatch onResultExcepiton");
      }
    }).build().execute(new Object[0]);
  }
  
  /**
   * Fetches React Native bundle patch info: the mid switches are saved on each successful
   * response, and a newer bundle zip is downloaded, checked against the server file code and
   * unpacked into a directory named after its version.
   */
  private void fetchRnPatch()
  {
    // Tracked apart from the Tinker patchv; empty counts as version 0.
    final String str = this.configPrefs.getString("rn_patchv", "");
    new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback()
    {
      @Override
      public Object onInBackground(Object[] params)
      {
        return fetchInBackground(params);
      }
      
      @Override
      public void onResultFail(Object result)
      {
        handleFailure((ApiResult)result);
      }
      
      @Override
      public void onResultNoData(Object result)
      {
        handleNoData((ApiResult)result);
      }
      
      @Override
      public void onResultSuccess(Object result)
      {
        handleSuccess((ApiResult)result);
      }
      
      public ApiResult fetchInBackground(Object... params)
      {
        return ApiServiceFactory.getMessageApi().getPatchUpdateInfo(StartActivity.askUid, str);
      }
      
      public void handleSuccess(ApiResult result)
      {
        System.out.println(result);
        if ((result != null) && (result instanceof PatchInfoResponse))
        {
          PatchInfoResponse localResponse = (PatchInfoResponse)result;
          if (localResponse != null)
          {
            final String str2 = localResponse.getUrl();
            final String str1 = localResponse.getPatchv();
            final String str3 = localResponse.getFilecode();
            PatchInfoResponse.MidInfo localMidInfo = localResponse.getMid();
            // Saved before any version check, so the switches update even when no bundle is
            // downloaded.
            RnSwitchConfig.saveRnSwitches(StartActivity.this.getApplicationContext(), localMidInfo);
            // Needs the app version name to be at least minv (compareVersion at most 0) and the
            // bundle version to be strictly greater than rn_patchv.
            if ((DeviceUtils.compareVersion(localResponse.getMinv(), YohoBuyApplicationLike.VERNAME_INFO.mVerName) <= 0) && (str2 != null) && (str2.length() > 0) && (str1 != null) && (str1.length() > 0) && (FormatUtils.parseIntOr(str1, 0) > FormatUtils.parseIntOr(str, 0)))
            {
              // For version name 6.8.0 and bundle 12, the zip lands in <bundle
              // dir>/6.8.0/temp/12/bundle.zip and is unpacked into <bundle dir>/6.8.0/12.
              final String str6 = AppConfig.bundleNoMediaDir + YohoBuyApplicationLike.VERNAME_INFO.mVerName + File.separator + "temp";
              final String str4 = str6 + File.separator + str1 + File.separator + "bundle.zip";
              final String str5 = AppConfig.bundleNoMediaDir + YohoBuyApplicationLike.VERNAME_INFO.mVerName + File.separator + str1;
              FileUtils.deleteFile(new File(str4));
              AppExecutors.getInstance().getBackgroundExecutor().execute(new Runnable()
              {
                public void run()
                {
                  AppUtils.downloadFile(str2, str4, new AppUtils.DownloadCallback()
                  {
                    @Override
                    public void onSuccess()
                    {
                      try
                      {
                        // The expected file code is a salted double MD5 of the downloaded bundle.
                        String localCode = Md5Util2.md5Hex(Md5Util2.md5Hex(FileUtils.readFileBytes(str4), null) + "PATCH_SALT_PLACEHOLDER", null);
                        if ((str3 != null) && (localCode != null) && (str3.equals(localCode)))
                        {
                          // rn_patchv advances only when extraction reports success; otherwise the
                          // same bundle is fetched again next launch.
                          if (new ZipExtractor().extract(str4, str5))
                          {
                            StartActivity.this.configPrefs.putStringAndCommit("rn_patchv", str1);
                            Logger.info(StartActivity.logTag, "RNFIX success");
                          }
                          // The whole temp tree is removed after any verified download, extracted
                          // or not.
                          FileUtils.deleteRecursively(new File(str6));
                        }
                        else
                        {
                          Logger.info(StartActivity.logTag, "RNFIX filecode error");
                        }
                      }
                      catch (Exception localException)
                      {
                        Logger.info(StartActivity.logTag, "RNFIX IOException");
                      }
                    }
                    
                    @Override
                    public void onFailure()
                    {
                      FileUtils.deleteFile(new File(str4));
                      Logger.info(StartActivity.logTag, "RNFIX donwLoadFile error");
                    }
                  });
                }
              });
            }
          }
        }
      }
      
      public void handleFailure(ApiResult result)
      {
        Logger.info(StartActivity.logTag, "RNFIX onFail");
      }
      
      public void handleNoData(ApiResult result)
      {
        super.onResultNoData(result);
        Logger.info(StartActivity.logTag, "RNFIX onResultNoData");
      }
      
      @Override
      public void onResultExcepiton()
      {
        super.onResultExcepiton();
        Logger.info(StartActivity.logTag, "RNFIX onResultExcepiton");
      }
    }).build().execute(new Object[0]);
  }
  
  /**
   * Marks push as enabled in app config and preferences, then uploads the given value as the push
   * token, sending "0" when it is empty; onCreate passes askUid here.
   */
  private void initAppConfig(String pushToken)
  {
    AppConfig.setPushEnabled(Boolean.valueOf(true));
    AppConfig.putBooleanPref(this.activityContext, "yoho.prefs.prefiles.notification", true);
    AppConfig.uploadPushToken(this, TextUtils.isEmpty(pushToken) ? "0" : pushToken);
  }
  
  private void initCrashUserId()
  {
    // The flag makes this run once per process: the first call sets it and later creations of this
    // activity skip the block.
    if (!ApiConfig.Flags.testMode)
    {
      long l = System.currentTimeMillis();
      // The crash user id is the 32-character digest of udid joined with the current time, so each
      // process gets a new id, which is also sent in the login report.
      String str = Md5Util2.md5Hex(YohoBuyApplicationLike.udid + l, "32");
      CrashReport.setUserId(str);
      EventTracker.reportUserLogin(YohoBuyApplicationLike.getContext(), askUid, str);
      ApiConfig.Flags.testMode = true;
    }
  }
  
  /** Preloads the home tabs, selecting the one of the last chosen channel (default "1"). */
  private void initHomeTabs()
  {
    // Channel ids "1" to "4" select the boy, girl, kids or lifestyle home view; an empty value
    // counts as "1".
    String str = SharedPrefUtil.getInstance(YohoBuyApplicationLike.getContext(), "share_home_lastgender").getString("home_channel_id", "");
    if (TextUtils.isEmpty(str)) {
      str = "1";
    }
    boolean lifeStyleSelected;
    boolean kidsSelected;
    boolean girlSelected;
    boolean boySelected;
    if (TextUtils.equals("1", str))
    {
      lifeStyleSelected = false;
      kidsSelected = false;
      girlSelected = false;
      boySelected = true;
    }
    else if (TextUtils.equals("2", str))
    {
      lifeStyleSelected = false;
      kidsSelected = false;
      girlSelected = true;
      boySelected = false;
    }
    else if (TextUtils.equals("3", str))
    {
      lifeStyleSelected = false;
      kidsSelected = true;
      girlSelected = false;
      boySelected = false;
    }
    else if (TextUtils.equals("4", str))
    {
      lifeStyleSelected = true;
      kidsSelected = false;
      girlSelected = false;
      boySelected = false;
    }
    else
    {
      // An unknown id such as "5" preloads all four home views with none selected.
      lifeStyleSelected = false;
      kidsSelected = false;
      girlSelected = false;
      boySelected = false;
    }
    ReactViewHub.getInstance().getHomeRootView(YohoBuyApplicationLike.getContext(), "BoyHomeFragment", boySelected);
    ReactViewHub.getInstance().getHomeRootView(YohoBuyApplicationLike.getContext(), "GirlHomeFragment", girlSelected);
    ReactViewHub.getInstance().getHomeRootView(YohoBuyApplicationLike.getContext(), "KidsHomeFragment", kidsSelected);
    ReactViewHub.getInstance().getHomeRootView(YohoBuyApplicationLike.getContext(), "LifeStyleHomeFragment", lifeStyleSelected);
    // The two classify views and the mine view are preloaded too, with classify "0" and mine
    // passed true.
    ReactViewHub.getInstance().getClassifyRootView(YohoBuyApplicationLike.getContext(), "0", true);
    ReactViewHub.getInstance().getClassifyRootView(YohoBuyApplicationLike.getContext(), "1", false);
    ReactViewHub.getInstance().getMineRootView(YohoBuyApplicationLike.getContext(), true);
  }
  
  private void initSdkManager()
  {
    YohoAppAgent.instance().init(YohoBuyApplicationLike.getContext());
  }
  
  /**
   * Null-safe comparison with aeMatchValue.
   */
  private boolean isAeMatch(String value)
  {
    return (value != null) && (value.equals(aeMatchValue));
  }
  
  /**
   * Returns true on the first launch of a local calendar day and stores the current time as the
   * new last launch; zero means no launch stored yet. Last launch 23:50 and now 00:10 the next day
   * gives true; 08:00 and 21:00 on one day give false. A clock set back to an earlier day gives
   * different dates but a smaller time, so false and nothing stored.
   */
  private boolean isFirstLaunchToday(long lastLaunchTime)
  {
    long l = System.currentTimeMillis();
    if (lastLaunchTime == 0L)
    {
      this.configPrefs.putLongAndCommit("guide_dian_tong_long", l);
      return true;
    }
    // Dates are formatted in the default time zone, so the day boundary follows the device
    // setting.
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    if ((!localSimpleDateFormat.format(new Date(l)).equals(localSimpleDateFormat.format(new Date(lastLaunchTime)))) && (l > lastLaunchTime))
    {
      this.configPrefs.putLongAndCommit("guide_dian_tong_long", l);
      return true;
    }
    return false;
  }
  
  /**
   * Returns false only when tl equals httpsOffValue; any other value, null included, returns true.
   */
  private boolean isTlValid(String value)
  {
    boolean bool = true;
    if ((value != null) && (value.equals(httpsOffValue))) {
      bool = false;
    } else if ((value != null) && (value.equals(httpsOnValue))) {}
    return bool;
  }
  
  /**
   * Leaves the launch screen: reports the first launch once, opens HomeActivity or the H5 home
   * page unless the home screen is already up, sends a one-time home data request and finishes
   * without animation.
   */
  private void jumpToNextPage()
  {
    Intent localIntent = new Intent();
    // guide_flag is cleared only when the event is sent with a network, so an offline first launch
    // is reported on the next connected one.
    if ((this.configPrefs.getBoolean("guide_flag", true)) && (SystemUtils.isNetworkConnected(this)))
    {
      EventTracker.reportEvent(this, "YB_FIRST_LAUNCH_APP");
      this.configPrefs.putBoolean("guide_flag", false);
      this.configPrefs.commitChanges();
    }
    if (!YohoBuyApplicationLike.mHomeFlag)
    {
      // h5Config is set only if loadConfig answered with a matching ae before this runs, two
      // seconds after runStartupTasks scheduled it.
      if (this.h5Config == null)
      {
        // Forwards the launch intent's extras to HomeActivity.
        localIntent.putExtras(getIntent());
        localIntent.setClass(getApplicationContext(), HomeActivity.class);
        startActivityWithoutAnim(localIntent);
        // The extra transition is applied only when no home ad bitmap is cached.
        if (HomeAdCache.loadHomeAdBitmap() == null) {
          overridePendingTransition(2131034135, 2131034198);
        }
      }
      else
      {
        Bundle localBundle = new Bundle();
        localBundle.putString("helpTitle", getResources().getString(R.string.app_name));
        // A missing URL is passed as an empty string.
        localBundle.putString("helpUrl", TextUtils.isEmpty(this.h5Config.getUrl()) ? "" : this.h5Config.getUrl());
        Intent h5Intent = new Intent(this, H5HomeActivity.class);
        h5Intent.putExtras(localBundle);
        startActivity(h5Intent);
      }
    }
    // Sent on every launch until one succeeds, because only handleSuccess sets gdt_flag; failures
    // leave it unset.
    if (!new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "gdt_flag").getBoolean("gdt_flag", false))
    {
      new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback()
      {
        @Override
        public Object onInBackground(Object[] params)
        {
          return fetchInBackground(params);
        }
        
        @Override
        public void onResultFail(Object result)
        {
          handleFailure((ApiResult)result);
        }
        
        @Override
        public void onResultSuccess(Object result)
        {
          handleSuccess((ApiResult)result);
        }
        
        public ApiResult fetchInBackground(Object... params)
        {
          return ApiServiceFactory.getHomeApi().getHomeData();
        }
        
        public void handleSuccess(ApiResult result)
        {
          SharedPrefUtil localSharedPrefUtil = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "gdt_flag");
          localSharedPrefUtil.putBoolean("gdt_flag", true);
          localSharedPrefUtil.commitChanges();
        }
        
        public void handleFailure(ApiResult result) {}
      }).build().execute(new Object[0]);
    }
    // Runs right after starting the next screen and the request, without waiting for either.
    finishNoAnim();
  }
  
  /**
   * Requests remote settings. Success applies them and, unless the activity is finishing, keeps
   * them for the H5 home choice; failure, no data and exceptions all apply the defaults through
   * applyRemoteConfig(null).
   */
  private void loadConfig()
  {
    new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback()
    {
      @Override
      public Object onInBackground(Object[] params)
      {
        return fetchInBackground(params);
      }
      
      @Override
      public void onResultFail(Object result)
      {
        handleFailure((ApiResult)result);
      }
      
      @Override
      public void onResultNoData(Object result)
      {
        handleNoData((ApiResult)result);
      }
      
      @Override
      public void onResultSuccess(Object result)
      {
        handleSuccess((ApiResult)result);
      }
      
      public ApiResult fetchInBackground(Object... params)
      {
        return ApiServiceFactory.getMessageApi().getUserData(StartActivity.askUid);
      }
      
      public void handleSuccess(ApiResult result)
      {
        StartActivity.this.applyRemoteConfig(result);
        // Settings are applied even while finishing; only the H5 home choice is skipped.
        if (!StartActivity.this.isFinishing()) {
          StartActivity.this.cacheH5Config(result);
        }
      }
      
      public void handleFailure(ApiResult result)
      {
        StartActivity.this.applyRemoteConfig((ApiResult)null);
      }
      
      public void handleNoData(ApiResult result)
      {
        super.onResultNoData(result);
        StartActivity.this.applyRemoteConfig((ApiResult)null);
      }
      
      @Override
      public void onResultExcepiton()
      {
        super.onResultExcepiton();
        StartActivity.this.applyRemoteConfig((ApiResult)null);
      }
    }).build().execute(new Object[0]);
  }
  
  /**
   * Loads the icon config and passes it to applyIconSwitcher; a failure is only logged.
   */
  private void loadIconSwitcher()
  {
    ImageLoader.loadIconConfig(new ImageLoader.EntryCallback<IconConfigResponse>()
    {
      @Override
      public void onLoaded(IconConfigResponse iconConfig)
      {
        StartActivity.this.applyIconSwitcher(iconConfig);
      }
      
      @Override
      public void onFailed()
      {
        Logger.error(StartActivity.logTag, "getIconSwitcher onFail");
      }
    });
  }
  
  /**
   * Requests user type and resource codes; a result goes to saveUserResources, while failure, no
   * data and exceptions keep the stored codes.
   */
  private void loadUserType()
  {
    new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback()
    {
      @Override
      public Object onInBackground(Object[] params)
      {
        return fetchInBackground(params);
      }
      
      @Override
      public void onResultFail(Object result)
      {
        handleFailure((ApiResult)result);
      }
      
      @Override
      public void onResultNoData(Object result)
      {
        handleNoData((ApiResult)result);
      }
      
      @Override
      public void onResultSuccess(Object result)
      {
        handleSuccess((ApiResult)result);
      }
      
      public ApiResult fetchInBackground(Object... params)
      {
        return ApiServiceFactory.getMessageApi().getAbTestConfigs(StartActivity.askUid);
      }
      
      public void handleSuccess(ApiResult result)
      {
        StartActivity.this.saveUserResources(result);
      }
      
      public void handleFailure(ApiResult result)
      {
        StartActivity.this.skipUserResources();
      }
      
      public void handleNoData(ApiResult result)
      {
        StartActivity.this.skipUserResources();
      }
      
      @Override
      public void onResultExcepiton()
      {
        StartActivity.this.skipUserResources();
      }
    }).build().execute(new Object[0]);
  }
  
  /**
   * Asks for a landing page for this device and channel; a non-empty URL is handed to the main tab
   * through static flags.
   */
  private void requestLandingPage()
  {
    String str1 = Build.MODEL;
    String str2 = Build.VERSION.RELEASE;
    // Builds the device tag from the model, lower-cased without spaces, and the first three
    // characters of the release: model "AB 12" with release "8.1.0" gives "ab12_android_8.1", and
    // release "11" stays "11".
    final String deviceInfo = (str1 != null ? str1.toLowerCase().replaceAll(" ", "") : str1) + "_android_" + ((str2 != null) && (str2.length() > 3) ? str2.substring(0, 3) : str2);
    final String channel = ExposureConstants.getCurrentChannel();
    new HttpStateTask.Builder(this.activityContext).setListener(new AbstractTaskCallback()
    {
      @Override
      public Object onInBackground(Object[] params)
      {
        return fetchInBackground(params);
      }
      
      @Override
      public void onResultFail(Object result)
      {
        handleFailure((ApiResult)result);
      }
      
      @Override
      public void onResultSuccess(Object result)
      {
        handleSuccess((ApiResult)result);
      }
      
      public ApiResult fetchInBackground(Object... params)
      {
        // Uses the same launch position string as the start ad request.
        return ApiServiceFactory.getLiveApi().getLiveStream(AppUtils.getDeviceId(StartActivity.this.activityContext), deviceInfo, channel, "aFP_Lanuch");
      }
      
      public void handleSuccess(ApiResult result)
      {
        // The answer is ignored once the activity is finishing.
        if ((result != null) && (!StartActivity.this.isFinishing()))
        {
          LandingPageResponse localResponse = (LandingPageResponse)result;
          if ((localResponse != null) && (localResponse.getData() != null) && (!TextUtils.isEmpty(localResponse.getData().getLanding_page_url())))
          {
            String str = localResponse.getData().getLanding_page_url();
            // The three fields together mark a pending landing page; here they are only set, never
            // cleared.
            HomeActivity.hasSavedGender = true;
            YohoBuyApplicationLike.mJumpUrl = str;
            TabMainFragment.landingPagePending = true;
          }
        }
      }
      
      public void handleFailure(ApiResult result) {}
    }).build().execute(new Object[0]);
  }
  
  /**
   * Each call reuses the shared startAdCallback.
   */
  private void requestStartAd()
  {
    new HttpStateTask.Builder(this.activityContext).setListener(this.startAdCallback).build().execute(new Object[0]);
  }
  
  /**
   * Runs once the cache cleanup in StartConfigTask is done: starts the settings, bundle patch,
   * launch config and user type requests, stores payment info from the launch intent, loads gender
   * backgrounds and the icon config, and schedules or skips the jump.
   */
  private void runStartupTasks()
  {
    loadConfig();
    fetchRnPatch();
    NetHelper.fetchLaunchConfig(this.activityContext);
    loadUserType();
    // Parsed from the intent that launched this activity.
    AppConfig.config = AlipayInfo.getAlipayInfo(getIntent());
    Runnable jumpRunnable = new Runnable()
    {
      public void run()
      {
        if (StartActivity.this != null) {
          StartActivity.this.jumpToNextPage();
        }
      }
    };
    Handler localHandler = this.jumpHandler;
    // Cleared first so backgrounds from an earlier launch are not used if this request fails.
    YohoBuyApplicationLike.mGenderBgList = null;
    ImageLoader.loadGenderBackgrounds(new ImageLoader.EntryCallback<List<BannerData2.BannerItem>>()
    {
      @Override
      public void onLoaded(List<BannerData2.BannerItem> items)
      {
        YohoBuyApplicationLike.mGenderBgList = items;
        if ((YohoBuyApplicationLike.mGenderBgList != null) && (YohoBuyApplicationLike.mGenderBgList.size() > 0))
        {
          String str = YohoBuyApplicationLike.mGenderBgList.get(0).getSrc();
          if (!TextUtils.isEmpty(str))
          {
            // Only the first background's URL is stored, sized to the screen width and height, as
            // genderchooserbg.
            String str2 = ImageUrlUtil.getImageUrl(str, YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H);
            StartActivity.this.configPrefs.putStringAndCommit("genderchooserbg", str2);
          }
        }
      }
      
      @Override
      public void onFailed()
      {
        YohoBuyApplicationLike.mGenderBgList = null;
      }
    });
    // When the home screen is already up, this activity closes without opening another screen;
    // otherwise the jump runs two seconds later, and any request above that has not answered by
    // then completes after the move.
    if (YohoBuyApplicationLike.mHomeFlag) {
      finish();
    } else {
      localHandler.postDelayed(jumpRunnable, 2000L);
    }
    // Started after the jump is scheduled, so its result can arrive after this activity has
    // finished.
    loadIconSwitcher();
  }
  
  /**
   * Replaces the stored content codes when the server sends a user type and an md5 that differs
   * from the current one, taken from the in-memory map first and from preferences when the map has
   * none. On a change both are wiped and refilled with md5, user_type, resourceId-to-code and
   * uiId-to-modules pairs; an equal md5 leaves everything as it is.
   */
  private void saveUserResources(ApiResult result)
  {
    SharedPrefUtil localPrefs = ContentCodeStore.getInstance(this).prefs;
    Map<String, String> localCache = ContentCodeStore.getInstance(this).codes;
    String str = TextUtils.isEmpty(localCache.get("md5")) ? localPrefs.getString("md5", "") : localCache.get("md5");
    ConfigResponse localConfigResponse = (ConfigResponse)result;
    String userType = localConfigResponse.data.userType;
    String md5 = localConfigResponse.getMd5();
    if ((!TextUtils.isEmpty(userType)) && (!TextUtils.isEmpty(md5)) && (!str.equals(md5)))
    {
      localPrefs.clearAll();
      localCache.clear();
      localCache.put("md5", md5);
      localCache.put("user_type", userType);
      localPrefs.putString("md5", md5);
      localPrefs.putString("user_type", userType);
      List<ConfigResponse.ResourceItem> resourceList = localConfigResponse.data.resourceList;
      if ((resourceList != null) && (resourceList.size() > 0)) {
        for (ConfigResponse.ResourceItem localResource : resourceList) {
          // Entries with an empty id or value are skipped rather than stored as empty strings.
          if ((!TextUtils.isEmpty(localResource.code)) && (!TextUtils.isEmpty(localResource.resourceId)))
          {
            localCache.put(localResource.resourceId, localResource.code);
            localPrefs.putString(localResource.resourceId, localResource.code);
          }
        }
      }
      List<ConfigResponse.UiItem> uiList = localConfigResponse.data.uiList;
      if ((uiList != null) && (uiList.size() > 0)) {
        for (ConfigResponse.UiItem localUiItem : uiList) {
          if ((!TextUtils.isEmpty(localUiItem.uiId)) && (!TextUtils.isEmpty(localUiItem.modules)))
          {
            localCache.put(localUiItem.uiId, localUiItem.modules);
            localPrefs.putString(localUiItem.uiId, localUiItem.modules);
          }
        }
      }
      // One commit writes the whole new set to preferences; the memory map already holds it.
      localPrefs.commitChanges();
    }
  }
  
  /**
   * Normalises the flag to "0" or "1", anything other than "0" meaning on, and persists it under
   * config_https, which onCreate reads on the next launch.
   */
  private void setHttpsFlag(String flag)
  {
    if ("0".equals(flag)) {
      YohoBuyApplicationLike.openHttps = "0";
    } else {
      YohoBuyApplicationLike.openHttps = "1";
    }
    this.configPrefs.putString("config_https", YohoBuyApplicationLike.openHttps);
    this.configPrefs.commitChanges();
  }
  
  /**
   * Forwards the bd result to AdpBridge.impl, which has to be non-null by the time
   * applyRemoteConfig runs.
   */
  private void setStartupFlag(boolean enabled)
  {
    AdpBridge.impl.setDebugEnabled(enabled);
  }
  
  /**
   * Does nothing, so a failed user type request keeps the stored codes in place.
   */
  private void skipUserResources() {}
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // configPrefs is read right after this call, so this relies on initData having run during
    // super.onCreate.
    super.onCreate(savedInstanceState);
    PushManager.getInstance().initialize(this.activityContext);
    // Until loadConfig answers, the HTTPS flag is the one stored on the previous launch, "0" when
    // none was stored.
    YohoBuyApplicationLike.openHttps = this.configPrefs.getString("config_https", "0");
    YohoBuyApplicationLike.IMAGE_Q = this.configPrefs.getString("iq", "");
    SystemUtil.setAnalyticsFlags(YohoBuyApplicationLike.openHttps, ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isAllSettingEnabled(), ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isHttpsEnabled());
    this.userPrefs = new SharedPrefUtil(getApplicationContext(), "yohobuy");
    // The stored uid is removed on every launch, while askuid is kept.
    this.userPrefs.remove("uid");
    askUid = this.userPrefs.getString("askuid", "");
    ExposureConstants.setAskUid(askUid);
    AppConstants.AppInfo.setAppInfo(YohoBuyApplicationLike.VERNAME_INFO.mVerName, YohoBuyApplicationLike.VERNAME_INFO.mVerCode, askUid, YohoBuyApplicationLike.udid);
    // Runs only once per process; see initCrashUserId.
    initCrashUserId();
    this.pendingIntent = new Intent(YohoBuyApplicationLike.getContext(), CheckNoticeService.class);
    startService(this.pendingIntent);
    initAppConfig(askUid);
    // StartConfigTask does the cache cleanup off the main thread and then calls runStartupTasks,
    // so every startup request waits for it.
    new StartConfigTask().executeCompat();
    YohoBuyApplicationLike.mCode = SafeBox.getInstance().safeKey();
    logTag = "StartActivity";
    // Failures while preloading React views are logged at debug level and do not stop the launch.
    try
    {
      ReactViewHub.getInstance().getReactInstanceManager();
      initHomeTabs();
    }
    catch (Exception localException)
    {
      Log.d(logTag, "ReactCategoryRootViewError");
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onDestroy()
  {
    // Removes the pending jump so jumpToNextPage cannot start another screen after destruction.
    this.jumpHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
  
  @Override
  protected void initViews() {}
  
  /**
   * Sets up state the rest of the activity depends on: the user_config preferences, the message
   * handler, DNS switching, the start ad request and the daily landing page request.
   */
  @Override
  protected void initData()
  {
    this.configPrefs = new SharedPrefUtil(getApplicationContext(), "user_config");
    // A Handler made without a looper uses the looper of the thread that creates it, so messages
    // sent from the download threads are handled there.
    this.messageHandler = new Handler()
    {
      @Override
      public void handleMessage(Message msg)
      {
        switch (msg.what)
        {
        // Shows the tip text as a toast; with arg1 equal to 1 it also sends what 101 two seconds
        // later.
        case 100: 
          if (msg.obj != null)
          {
            String str = (String)msg.obj;
            UiUtil.showToast(StartActivity.this, str);
          }
          if (msg.arg1 == 1)
          {
            Message localMessage = Message.obtain();
            localMessage.what = 101;
            StartActivity.this.messageHandler.sendMessageDelayed(localMessage, 2000L);
          }
          break;
        case 101: 
          // Ends the whole process immediately.
          System.exit(0);
          break;
        default: 
          break;
        }
      }
    };
    DnsSwitcher.init(this);
    requestStartAd();
    // applyRemoteConfig reads and sets reql through this tool, so it is created before any
    // settings response can arrive.
    if (YohoBuyApplicationLike.mApiInterfaceTool == null) {
      YohoBuyApplicationLike.mApiInterfaceTool = new ApiInterfaceTool(getApplicationContext());
    }
    // isFirstLaunchToday runs first and stores the new day even without a network, so an offline
    // first launch of the day skips the landing page request for that whole day.
    if ((isFirstLaunchToday(this.configPrefs.getLong("guide_dian_tong_long", 0L))) && (SystemUtils.isNetworkConnected(this)))
    {
      requestLandingPage();
      this.configPrefs.commitChanges();
    }
  }
  
  @Override
  protected void bindListeners() {}
  
  @Override
  public void supportFinishAfterTransition()
  {
    super.supportFinishAfterTransition();
  }
  
  /**
   * Clears caches as the stored flags ask, in the background, then restores config_code and hands
   * over to runStartupTasks on the main thread.
   */
  private class StartConfigTask
    extends CompatAsyncTask<Void>
  {
    @Override
    protected void onPreExecute()
    {
      super.onPreExecute();
    }
    
    @Override
    protected Void doInBackground(Void... params)
    {
      try
      {
        // Read before any clearAll so the code survives the wipe and can be written back in
        // onPostExecute.
        StartActivity.configCode = StartActivity.this.configPrefs.getString("config_code", "");
        // config_init "1" wipes user_config and the download, brand category and image
        // directories, and takes precedence over config_data and config_image.
        if (TextUtils.equals("1", StartActivity.this.configPrefs.getString("config_init", "")))
        {
          StartActivity.this.configPrefs.clearAll();
          Utils.clearAllCache(StartActivity.this.getApplicationContext(), AppConfig.downloadDir, AppConfig.brandCategoryDir, AppConfig.imgNoMediaDir);
        }
        else if ((TextUtils.equals("1", StartActivity.this.configPrefs.getString("config_data", ""))) || (TextUtils.equals("1", StartActivity.this.configPrefs.getString("config_image", ""))))
        {
          // config_data and config_image act independently; either one also wipes user_config
          // afterwards, flags included, so each clear happens once.
          if (TextUtils.equals("1", StartActivity.this.configPrefs.getString("config_data", ""))) {
            Utils.clearAppCache();
          }
          if (TextUtils.equals("1", StartActivity.this.configPrefs.getString("config_image", "")))
          {
            YohoImageLoader.getInstance().clearDiskCache();
            FrescoManager.clearAllCaches();
          }
          StartActivity.this.configPrefs.clearAll();
        }
      }
      catch (Exception localException) {}
      // Exceptions are swallowed above, so runStartupTasks still runs after a failed cleanup.
      return null;
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
      super.onPostExecute(result);
      // An empty code is not written back, so a wiped store stays without one.
      if (!TextUtils.isEmpty(StartActivity.configCode)) {
        StartActivity.this.configPrefs.putStringAndCommit("config_code", StartActivity.configCode);
      }
      // Startup requests start only after cleanup, so none of their writes land in preferences
      // that are about to be cleared.
      StartActivity.this.runStartupTasks();
    }
  }
}
