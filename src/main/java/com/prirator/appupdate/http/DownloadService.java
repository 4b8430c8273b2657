/*
 * Downloads the file named by the intent's "url" extra into the download directory and shows its
 * progress in notification 0. It installs the file only when a salted digest of it equals the
 * "filecode" extra; otherwise it deletes it. onHandleIntent creates the notification manager and
 * builder before anything else, because showProgress and showError both use those fields. Whether
 * the download succeeds or throws, the finally block closes both streams and clears the updating
 * flag on UpdateChecker. The dialog sets that flag just before it starts this service.
 */
package com.prirator.appupdate.http;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.CommonUtils;
import com.prirator.R;
import cn.yohoutils.StorageUtil;
import unnamed.UpdateChecker;

public class DownloadService extends IntentService {


      /**
       * Both fields are reassigned at the start of each onHandleIntent call and shared with
       * showProgress and showError.
       */
      private NotificationManager nm;
      private NotificationCompat.Builder builder;

      /**
       * IntentService handles each intent on one worker thread, one at a time, so onHandleIntent
       * may block on network and disk.
       */
      public DownloadService() {
        super("DownloadService");
      }

      @Override
      protected void onHandleIntent(Intent intent) {
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        // The title and icon come from the app's own label and icon resources.
        builder.setContentTitle(getString(getApplicationInfo().labelRes))
            .setSmallIcon(getApplicationInfo().icon);
        String url = intent.getStringExtra("url");
        String filecode = intent.getStringExtra("filecode");
        FileOutputStream fos = null;
        InputStream inputStream = null;
        try {
          HttpURLConnection httpConnection =
              (HttpURLConnection) new URL(url).openConnection();
          //设置连接方式：GET
          httpConnection.setRequestMethod("GET");
          httpConnection.setDoOutput(false);
          //设置超时时间
          httpConnection.setConnectTimeout(10 * 1000);
          httpConnection.setReadTimeout(10 * 1000);

          httpConnection.setRequestProperty("Connection", "Keep-Alive");
          httpConnection.setRequestProperty("Charset", "UTF-8");
          httpConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
          //连接
          httpConnection.connect();
          // This total is the divisor for the percentage computed in the read loop.
          long bytetotal = httpConnection.getContentLength();
          long bytesum = 0;
          int byteread = 0;

          inputStream = httpConnection.getInputStream();
          File file = StorageUtil.getDownloadDir(this);
          // With no download directory, nothing is written or installed, yet the notification is
          // still cancelled and the flag cleared.
          if (file != null) {
            // The file name is everything after the last slash, so a URL ending in
            // "/files/app.apk" saves as "app.apk".
            String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
            File ApkFile = new File(file, filename);
            //如果下载文件已经存在，则删除它
            if (ApkFile.exists()) {
              ApkFile.delete();
            }
            // Each read fills at most 10 KiB, so progress is checked once per chunk.
            int downLoadFileSize = 10 * 1024;
            fos = new FileOutputStream(ApkFile);
            byte[] buffer = new byte[downLoadFileSize];
            //下载文件
            int oldProgress = 0;
            while ((byteread = inputStream.read(buffer)) != -1) {
              bytesum += byteread;
              fos.write(buffer, 0, byteread);
              // Multiplying by 100L before dividing keeps integer percent from truncating to zero:
              // 5,120 of 102,400 bytes gives 512,000 / 102,400 = 5.
              int progress = (int) (bytesum * 100L / bytetotal);
              // 如果进度与之前进度相等，则不更新
              if (progress != oldProgress) {
                showProgress(progress);
              }
              // Storing every percentage means a notification is posted only when the whole-number
              // value moves.
              oldProgress = progress;
            }

            installApk(ApkFile, filecode);
          }
          // Only the success path cancels the notification; the catch instead leaves it showing
          // the error text.
          nm.cancel(0);
        } catch (Exception e) {
          //下载失败
          Log.e("DownloadService", "download apk file error");
          // Any exception from the URL, connection, read or install steps lands here.
          showError();
        } finally {
          if (fos != null) {
            try {
              fos.close();
            } catch (IOException e1) {
            }
          }
          if (inputStream != null) {
            try {
              inputStream.close();
            } catch (IOException e1) {
            }
          }
          // Clearing the flag on every exit lets the dialog start a later download.
          UpdateChecker.getInstance().setUpdating(false);
        }
      }

      /**
       * Reusing the builder and id 0 replaces the previous notification rather than adding one;
       * the PendingIntent wraps an empty Intent.
       */
      private void showProgress(int progress) {
        builder.setContentText(getString(R.string.android_auto_update_download_progress,progress))
            .setProgress(100, progress, false);
        PendingIntent pd = PendingIntent.getActivity(this, 0, new Intent(),
            PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pd);

        nm.notify(0, builder.build());
      }

      /**
       * Only the content text changes, so the builder keeps whatever progress was last set.
       */
      private void showError() {
        builder.setContentText(getString(R.string.android_auto_update_error));
        PendingIntent pd = PendingIntent.getActivity(this, 0, new Intent(),
            PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pd);
        nm.notify(0, builder.build());
      }

      /**
       * 安装新版本应用
       */
      private void installApk(File file, String infoCode) {
        // The whole file is read into memory and hashed to hex; that hex string with the salt
        // appended is hashed again and must equal infoCode. A null code or any mismatch deletes
        // the file.
        byte[] apkDatas = CommonUtils.readFileBytes(file);
        String md5Data = CommonUtils.md5Hex(apkDatas, null);
        String newMD5 = CommonUtils.md5Hex(md5Data + "YOUR_PATCH_SALT", null);
        // 如果服务器的code与newMd5系统生成的相等，则直接执行安装
        if (infoCode != null && newMD5 != null && infoCode.equals(newMD5)) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          try {
            // The chmod process is started but never waited for, and an IOException from it is
            // ignored.
            String[] command = { "chmod", "777", file.toString() };
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
          } catch (IOException ignored) {
          }
          intent.setDataAndType(Uri.fromFile(file),
              "application/vnd.android.package-archive");
          // NEW_TASK is required because a Service, not an Activity, starts the installer.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
        } else {
          // 如果两个不相同，则删除
          if (file.exists()) {
            file.delete();
          }
        }
      }
    }
