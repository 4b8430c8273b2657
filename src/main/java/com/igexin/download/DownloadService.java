/*
 * Android service that keeps an in-memory list of download records mirrored from the Downloads
 * content provider, and starts a DownloadThread for each record once the network, Wi-Fi and retry
 * conditions allow it. onCreate builds the list, registers a content observer on
 * Downloads.CONTENT_URI and creates the notifier, and each start request makes sure a single
 * scheduler thread exists. Callers address the list by position: insertDownloadFromCursor adds a
 * record built from a cursor row, updateDownloadFromCursor refreshes one in place and
 * removeDownload drops one. Positions must therefore stay aligned with the list. Insert and update
 * share one start rule: a record that may run is set to status 192 in the provider and given a
 * thread while fewer than SdkDownLoader.maxDownloadCount rows have status 192; otherwise the
 * record is set to 190.
 */
package com.igexin.download;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.os.IBinder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class DownloadService
  extends Service
{
  static boolean sStarted = false;
  /**
   * Registered in onCreate and unregistered in onDestroy.
   */
  private DownloadObserver mObserver;
  /**
   * Holds DownloadInfo records, and every method that takes arrayPos indexes into this list.
   */
  ArrayList mDownloads;
  /**
   * Created at most once, lazily, under the service lock in ensureSchedulerRunning.
   */
  DownloadScheduler mScheduler;
  boolean mRunning;
  DownloadNotifier mNotifier;
  boolean mPaused;
  /**
   * Held as a plain Object and called through reflection in scanFile, and null means no scanner;
   * onCreate sets it to null.
   */
  Object mMediaScannerService;
  /**
   * Scratch buffers for readStringColumn, allocated on first need and kept across calls.
   */
  CharArrayBuffer mNameTempBuffer;
  CharArrayBuffer mNameCopyBuffer;
  
  public IBinder onBind(Intent intent)
  {
    // Binding is refused, so the service can only be used through start requests.
    throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
  }
  
  public void onCreate()
  {
    super.onCreate();
    try
    {
      // Tries to build the list through a helper class found by reflection, and any failure is
      // swallowed and leaves the field null.
      this.mDownloads = ((ArrayList)Class.forName("com.google.android.collect.Lists").getMethod("newArrayList", new Class[0]).invoke(null, new Object[0]));
    }
    catch (ClassNotFoundException localClassNotFoundException) {}
    catch (SecurityException localSecurityException) {}
    catch (NoSuchMethodException localNoSuchMethodException) {}
    catch (IllegalArgumentException localIllegalArgumentException) {}
    catch (IllegalAccessException localIllegalAccessException) {}
    catch (InvocationTargetException localInvocationTargetException) {}
    // Falls back to a plain ArrayList whenever the reflective attempt did not produce a list.
    if (this.mDownloads == null) {
      this.mDownloads = new ArrayList();
    }
    this.mObserver = new DownloadObserver(this);
    // Passing true for descendants means a change to any row under the content URI notifies the
    // observer.
    getContentResolver().registerContentObserver(Downloads.CONTENT_URI, true, this.mObserver);
    this.mMediaScannerService = null;
    this.mPaused = false;
    this.mNotifier = new DownloadNotifier(this);
  }
  
  public void onDestroy()
  {
    getContentResolver().unregisterContentObserver(this.mObserver);
    super.onDestroy();
  }
  
  public void onStart(Intent intent, int startId)
  {
    // Every start request goes through ensureSchedulerRunning, so repeated starts reuse the
    // existing scheduler.
    super.onStart(intent, startId);
    ensureSchedulerRunning();
  }
  
  final void ensureSchedulerRunning()
  {
    // Locking the service keeps concurrent calls from creating two schedulers, and mRunning is set
    // to true even when one already exists.
    synchronized (this)
    {
      this.mRunning = true;
      if (this.mScheduler == null)
      {
        this.mScheduler = new DownloadScheduler(this);
        this.mScheduler.start();
      }
    }
  }
  
  final void insertDownloadFromCursor(Cursor cursor, int arrayPos, boolean networkAvailable, boolean networkRoaming, long now)
  {
    // getColumnIndexOrThrow throws IllegalArgumentException if the provider's projection lacks a
    // column.
    int j = cursor.getColumnIndexOrThrow("status");
    int k = cursor.getColumnIndexOrThrow("numfailed");
    // the low 28 bits hold the retry delay, the high bits the redirect count
    int i = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
    // Builds the record field by field from the row. With a method value of 0x3000000A, the retry
    // value is 10 and the redirect count is 3. The shift is signed, so a value with the top bit
    // set yields a negative count.
    DownloadInfo localDownloadInfo = new DownloadInfo(cursor.getInt(cursor.getColumnIndexOrThrow("_id")), cursor.getString(cursor.getColumnIndexOrThrow("uri")), cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")) == 1, cursor.getString(cursor.getColumnIndexOrThrow("hint")), cursor.getString(cursor.getColumnIndexOrThrow("_data")), cursor.getString(cursor.getColumnIndexOrThrow("mimetype")), cursor.getInt(cursor.getColumnIndexOrThrow("destination")), cursor.getInt(cursor.getColumnIndexOrThrow("visibility")), cursor.getInt(cursor.getColumnIndexOrThrow("control")), cursor.getInt(j), cursor.getInt(k), i & 0xFFFFFFF, i >> 28, cursor.getLong(cursor.getColumnIndexOrThrow("lastmod")), cursor.getLong(cursor.getColumnIndexOrThrow("createmod")), cursor.getString(cursor.getColumnIndexOrThrow("extras")), cursor.getString(cursor.getColumnIndexOrThrow("cookiedata")), cursor.getString(cursor.getColumnIndexOrThrow("useragent")), cursor.getString(cursor.getColumnIndexOrThrow("referer")), cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes")), cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes")), cursor.getString(cursor.getColumnIndexOrThrow("etag")), cursor.getString(cursor.getColumnIndexOrThrow("data_1")), cursor.getString(cursor.getColumnIndexOrThrow("data_2")), cursor.getString(cursor.getColumnIndexOrThrow("data_3")), cursor.getString(cursor.getColumnIndexOrThrow("data_4")), cursor.getString(cursor.getColumnIndexOrThrow("data_5")), cursor.getString(cursor.getColumnIndexOrThrow("data_6")), cursor.getString(cursor.getColumnIndexOrThrow("data_7")), cursor.getString(cursor.getColumnIndexOrThrow("data_8")), cursor.getString(cursor.getColumnIndexOrThrow("data_9")), cursor.getLong(cursor.getColumnIndexOrThrow("data_10")), cursor.getInt(cursor.getColumnIndexOrThrow("iswebicon")), cursor.getInt(cursor.getColumnIndexOrThrow("scanned")) == 1);
    // Inserted at arrayPos, shifting later entries, because the other methods address mDownloads
    // by position.
    this.mDownloads.add(arrayPos, localDownloadInfo);
    // A download may start only if the record allows the current network state, Wi-Fi is connected
    // when mData9 equals "wifi", and the record is ready at now. A null mData9 counts as not
    // Wi-Fi-only.
    if ((localDownloadInfo.canUseNetwork(networkAvailable, networkRoaming)) && ((!"wifi".equals(localDownloadInfo.mData9)) || (NetworkChecker.isWifiConnected(this))) && (localDownloadInfo.isReadyToStart(now)))
    {
      // The limit counts rows with status 192 in the provider, not records in this list.
      if (canStartMoreDownloads(SdkDownLoader.maxDownloadCount))
      {
        // Skips records that already have a thread, so one record never gets two threads.
        if (!localDownloadInfo.mHasActiveThread)
        {
          // Writes to the provider only when the status actually changes.
          if (localDownloadInfo.mStatus != 192)
          {
            localDownloadInfo.mStatus = 192;
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("status", Integer.valueOf(localDownloadInfo.mStatus));
            getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, localDownloadInfo.mId), localContentValues, null, null);
          }
          DownloadThread localDownloadThread = new DownloadThread(this, localDownloadInfo);
          // The flag is set before the thread starts, so a later pass already sees it as active.
          localDownloadInfo.mHasActiveThread = true;
          localDownloadThread.start();
          localDownloadInfo.mNotice = false;
        }
      }
      else if (localDownloadInfo.mStatus != 190)
      {
        // Once the limit is reached, the record is set to 190 and persisted unless it already
        // holds that status. If any start condition fails, nothing changes.
        localDownloadInfo.mStatus = 190;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("status", Integer.valueOf(localDownloadInfo.mStatus));
        getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, localDownloadInfo.mId), localContentValues, null, null);
      }
    }
  }
  
  final boolean hasCompletionNotification(int arrayPos)
  {
    return ((DownloadInfo)this.mDownloads.get(arrayPos)).hasCompletionNotification();
  }
  
  final boolean isMediaScannerAvailable()
  {
    // True only after something assigns a scanner object, since onCreate clears it.
    return this.mMediaScannerService != null;
  }
  
  final void removeDownload(int arrayPos)
  {
    DownloadInfo localDownloadInfo = (DownloadInfo)this.mDownloads.get(arrayPos);
    // A record with status 192 is only marked 490 in memory, and the provider is not written here.
    if (localDownloadInfo.mStatus == 192) {
      localDownloadInfo.mStatus = 490;
    } else if ((localDownloadInfo.mDestination != 0) && (localDownloadInfo.mFileName != null)) {
      // Otherwise the file is deleted only for a non-zero destination with a known file name, and
      // the result of delete is not checked.
      new File(localDownloadInfo.mFileName).delete();
    }
    // Removal shifts every later record down by one position.
    this.mDownloads.remove(arrayPos);
  }
  
  final boolean shouldScanMedia(int arrayPos)
  {
    DownloadInfo localDownloadInfo = (DownloadInfo)this.mDownloads.get(arrayPos);
    // All four conditions are needed: not yet scanned, destination 0, a success status, and a MIME
    // type not excluded by isExcludedFromScan.
    return (!localDownloadInfo.mMediaScanned) && (localDownloadInfo.mDestination == 0) && (Downloads.isStatusSuccess(localDownloadInfo.mStatus)) && (!isExcludedFromScan(localDownloadInfo.mMimeType));
  }
  
  /**
   * Refreshes the entry at arrayPos in place. Unlike insert, it checks isReadyToRestart and writes
   * status 192 without first comparing the old value.
   */
  final void updateDownloadFromCursor(Cursor cursor, int arrayPos, boolean networkAvailable, boolean networkRoaming, long now)
  {
    DownloadInfo localDownloadInfo = (DownloadInfo)this.mDownloads.get(arrayPos);
    int k = cursor.getColumnIndexOrThrow("status");
    int m = cursor.getColumnIndexOrThrow("numfailed");
    // Overwrites the cached fields from the current row in the same column order as insert.
    localDownloadInfo.mId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
    // readStringColumn keeps the existing String object when the text is unchanged.
    localDownloadInfo.mUri = readStringColumn(localDownloadInfo.mUri, cursor, "uri");
    localDownloadInfo.mNoIntegrity = (cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")) == 1);
    localDownloadInfo.mHint = readStringColumn(localDownloadInfo.mHint, cursor, "hint");
    localDownloadInfo.mFileName = readStringColumn(localDownloadInfo.mFileName, cursor, "_data");
    localDownloadInfo.mMimeType = readStringColumn(localDownloadInfo.mMimeType, cursor, "mimetype");
    localDownloadInfo.mDestination = cursor.getInt(cursor.getColumnIndexOrThrow("destination"));
    localDownloadInfo.mVisibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
    // mControl is written under the record's own lock, so threads that lock the record see the
    // change under that lock.
    synchronized (localDownloadInfo)
    {
      localDownloadInfo.mControl = cursor.getInt(cursor.getColumnIndexOrThrow("control"));
    }
    localDownloadInfo.mStatus = cursor.getInt(k);
    localDownloadInfo.mNumFailed = cursor.getInt(m);
    // Decoded the same way as in insert, low 28 bits for retry and the signed high bits for
    // redirects.
    int i = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
    localDownloadInfo.mRetryAfter = (0xFFFFFFF & i);
    localDownloadInfo.mRedirectCount = (i >> 28);
    localDownloadInfo.mLastMod = cursor.getLong(cursor.getColumnIndexOrThrow("lastmod"));
    localDownloadInfo.mCreateMod = cursor.getLong(cursor.getColumnIndexOrThrow("createmod"));
    localDownloadInfo.mCookies = readStringColumn(localDownloadInfo.mCookies, cursor, "cookiedata");
    localDownloadInfo.mExtras = readStringColumn(localDownloadInfo.mExtras, cursor, "extras");
    localDownloadInfo.mUserAgent = readStringColumn(localDownloadInfo.mUserAgent, cursor, "useragent");
    localDownloadInfo.mReferer = readStringColumn(localDownloadInfo.mReferer, cursor, "referer");
    localDownloadInfo.mTotalBytes = cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes"));
    localDownloadInfo.mCurrentBytes = cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes"));
    localDownloadInfo.mETag = readStringColumn(localDownloadInfo.mETag, cursor, "etag");
    // mData9 is not reread here, so the Wi-Fi test uses the value read at insert.
    if ((localDownloadInfo.canUseNetwork(networkAvailable, networkRoaming)) && ((!"wifi".equals(localDownloadInfo.mData9)) || (NetworkChecker.isWifiConnected(this))) && (localDownloadInfo.isReadyToRestart(now)))
    {
      if (canStartMoreDownloads(SdkDownLoader.maxDownloadCount))
      {
        if (!localDownloadInfo.mHasActiveThread)
        {
          // The status is written even if it is already 192.
          localDownloadInfo.mStatus = 192;
          ContentValues localContentValues = new ContentValues();
          localContentValues.put("status", Integer.valueOf(localDownloadInfo.mStatus));
          getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, localDownloadInfo.mId), localContentValues, null, null);
          DownloadThread localDownloadThread = new DownloadThread(this, localDownloadInfo);
          localDownloadInfo.mHasActiveThread = true;
          localDownloadThread.start();
          localDownloadInfo.mNotice = false;
        }
      }
      else if (localDownloadInfo.mStatus != 190)
      {
        // As in insert, the record falls back to 190 when the limit is reached.
        localDownloadInfo.mStatus = 190;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("status", Integer.valueOf(localDownloadInfo.mStatus));
        getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, localDownloadInfo.mId), localContentValues, null, null);
      }
    }
  }
  
  private boolean canStartMoreDownloads(int maxDownloads)
  {
    // Counts provider rows whose status is 192 by fetching only their _id column.
    Cursor localCursor = getContentResolver().query(Downloads.CONTENT_URI, new String[] { "_id" }, "status == '192'", null, null);
    boolean bool;
    // A null cursor is treated as having no capacity, so nothing starts.
    if (localCursor != null)
    {
      // With maxDownloads 3, two running rows give true and three give false.
      bool = localCursor.getCount() < maxDownloads;
      // Closed as soon as the count is read to release the cursor.
      localCursor.close();
    }
    else
    {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Returns -1 for completed entries. It returns 0 when the entry may start now, which covers any
   * status other than 193 and a status of 193 with no failures. Otherwise it returns the time left
   * until restartTime. With restartTime 5000 and now 3000 the result is 2000; with now
   * 6000 it is 0.
   */
  private long getDelayUntilRestart(int arrayPos, long now)
  {
    DownloadInfo localDownloadInfo = (DownloadInfo)this.mDownloads.get(arrayPos);
    long l;
    if (Downloads.isStatusCompleted(localDownloadInfo.mStatus)) {
      l = -1L;
    } else if (localDownloadInfo.mStatus != 193) {
      l = 0L;
    } else if (localDownloadInfo.mNumFailed == 0) {
      l = 0L;
    } else {
      // Only a status of 193 with at least one failure waits for the record's restart time.
      long l2 = localDownloadInfo.restartTime();
      l = l2 <= now ? 0L : l2 - now;
    }
    return l;
  }
  
  private boolean scanFile(Cursor cursor, int arrayPos)
  {
    // The record is fetched before the lock, but the scanner is read and called under it.
    DownloadInfo localDownloadInfo = (DownloadInfo)this.mDownloads.get(arrayPos);
    synchronized (this)
    {
      if (this.mMediaScannerService != null)
      {
        try
        {
          // Looks up scanFile(String, String) on the scanner's class and calls it with the
          // record's file name and MIME type.
          this.mMediaScannerService.getClass().getMethod("scanFile", String.class, String.class).invoke(this.mMediaScannerService, localDownloadInfo.mFileName, localDownloadInfo.mMimeType);
          // Set only after the reflective call returns normally.
          localDownloadInfo.mMediaScanned = true;
          if (cursor != null)
          {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("scanned", Integer.valueOf(1));
            // The row updated is the one whose _id comes from the cursor, not from the record's
            // mId.
            getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, cursor.getLong(cursor.getColumnIndexOrThrow("_id"))), localContentValues, null, null);
          }
          return true;
        }
        catch (SecurityException localSecurityException) {}
        catch (NoSuchMethodException localNoSuchMethodException) {}
        catch (IllegalArgumentException localIllegalArgumentException) {}
        catch (IllegalAccessException localIllegalAccessException) {}
        catch (InvocationTargetException localInvocationTargetException) {}
        catch (Exception localException) {}
      }
      // Any exception, or a missing scanner, returns false and leaves the record unscanned.
      return false;
    }
  }
  
  private boolean isExcludedFromScan(String mimeType)
  {
    return true;
  }
  
  // Reuses the cached string when the column still holds the same characters.
  private String readStringColumn(String old, Cursor cursor, String column)
  {
    int i = cursor.getColumnIndexOrThrow(column);
    // With no cached value there is nothing to compare, so a fresh string is read.
    if (old == null) {
      return cursor.getString(i);
    }
    // Starts at 128 characters, and copyStringToBuffer replaces the array when a longer value
    // needs it.
    if (this.mNameCopyBuffer == null) {
      this.mNameCopyBuffer = new CharArrayBuffer(128);
    }
    cursor.copyStringToBuffer(i, this.mNameCopyBuffer);
    int j = this.mNameCopyBuffer.sizeCopied;
    // A length mismatch settles it at once; for example, a cached "a.apk" and a new "ab.apk" give
    // 5 against 6.
    if (j != old.length()) {
      return cursor.getString(i);
    }
    // The temp buffer must hold at least j characters for getChars below.
    if ((this.mNameTempBuffer == null) || (this.mNameTempBuffer.sizeCopied < j)) {
      this.mNameTempBuffer = new CharArrayBuffer(j);
    }
    char[] oldChars = this.mNameTempBuffer.data;
    char[] newChars = this.mNameCopyBuffer.data;
    old.getChars(0, j, oldChars, 0);
    // Compares the cached and the new characters from the end; a cached "file1" against "file2"
    // differs at k=4 and returns the new text.
    for (int k = j - 1; k >= 0; k--) {
      if (oldChars[k] != newChars[k]) {
        return new String(newChars, 0, j);
      }
    }
    // Equal text returns the cached instance, so no new String is created.
    return old;
  }
}
