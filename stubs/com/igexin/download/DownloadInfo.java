// Stand-in for the Getui SDK's com.igexin.download.DownloadInfo (not served by any registry): one
// row of the download table as com/igexin/download/DownloadService.java reads and writes it, with
// the start/restart rules of the AOSP download provider it follows.
package com.igexin.download;

class DownloadInfo {
    private static final long RETRY_FIRST_DELAY_MS = 30 * 1000L;

    int mId;
    String mUri;
    boolean mNoIntegrity;
    String mHint;
    String mFileName;
    String mMimeType;
    int mDestination;
    int mVisibility;
    int mControl;
    int mStatus;
    int mNumFailed;
    int mRetryAfter;
    int mRedirectCount;
    long mLastMod;
    long mCreateMod;
    String mExtras;
    String mCookies;
    String mUserAgent;
    String mReferer;
    int mTotalBytes;
    int mCurrentBytes;
    String mETag;
    String mData1, mData2, mData3, mData4, mData5, mData6, mData7, mData8, mData9;
    long mData10;
    int mIsWebIcon;
    boolean mMediaScanned;
    volatile boolean mHasActiveThread;
    boolean mNotice;

    DownloadInfo(int id, String uri, boolean noIntegrity, String hint, String fileName, String mimeType,
            int destination, int visibility, int control, int status, int numFailed, int retryAfter,
            int redirectCount, long lastMod, long createMod, String extras, String cookies, String userAgent,
            String referer, int totalBytes, int currentBytes, String eTag, String data1, String data2,
            String data3, String data4, String data5, String data6, String data7, String data8,
            String data9, long data10, int isWebIcon, boolean mediaScanned) {
        mId = id;
        mUri = uri;
        mNoIntegrity = noIntegrity;
        mHint = hint;
        mFileName = fileName;
        mMimeType = mimeType;
        mDestination = destination;
        mVisibility = visibility;
        mControl = control;
        mStatus = status;
        mNumFailed = numFailed;
        mRetryAfter = retryAfter;
        mRedirectCount = redirectCount;
        mLastMod = lastMod;
        mCreateMod = createMod;
        mExtras = extras;
        mCookies = cookies;
        mUserAgent = userAgent;
        mReferer = referer;
        mTotalBytes = totalBytes;
        mCurrentBytes = currentBytes;
        mETag = eTag;
        mData1 = data1;
        mData2 = data2;
        mData3 = data3;
        mData4 = data4;
        mData5 = data5;
        mData6 = data6;
        mData7 = data7;
        mData8 = data8;
        mData9 = data9;
        mData10 = data10;
        mIsWebIcon = isWebIcon;
        mMediaScanned = mediaScanned;
    }

    /** When a failed download may try again: after its retry delay, else after a doubling back-off. */
    long restartTime() {
        if (mRetryAfter > 0) {
            return mLastMod + mRetryAfter;
        }
        return mLastMod + RETRY_FIRST_DELAY_MS * (1L << Math.max(0, mNumFailed - 1));
    }

    boolean isReadyToStart(long now) {
        if (mControl == Downloads.CONTROL_PAUSED) {
            return false;
        }
        if (mStatus == 0 || mStatus == Downloads.STATUS_PENDING || mStatus == Downloads.STATUS_RUNNING) {
            return true;
        }
        if (mStatus == Downloads.STATUS_RUNNING_PAUSED) {
            return mNumFailed == 0 || restartTime() < now;
        }
        return false;
    }

    boolean isReadyToRestart(long now) {
        if (mControl == Downloads.CONTROL_PAUSED) {
            return false;
        }
        if (mStatus == 0 || mStatus == Downloads.STATUS_PENDING) {
            return true;
        }
        if (mStatus == Downloads.STATUS_RUNNING_PAUSED) {
            return mNumFailed == 0 || restartTime() < now;
        }
        return false;
    }

    boolean hasCompletionNotification() {
        return Downloads.isStatusCompleted(mStatus) && mVisibility == Downloads.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
    }

    boolean canUseNetwork(boolean available, boolean roaming) {
        if (!available) {
            return false;
        }
        if (mDestination == Downloads.DESTINATION_CACHE_PARTITION_NOROAMING) {
            return !roaming;
        }
        return true;
    }
}
