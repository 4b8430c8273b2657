// Stand-in for the Getui SDK's com.igexin.download.DownloadThread (not served by any registry), the
// thread com/igexin/download/DownloadService.java starts for one download. Getui's download
// servers are not reachable here: nothing is fetched and the entry is left free to start again.
package com.igexin.download;

class DownloadThread extends Thread {
    private final DownloadInfo mInfo;

    DownloadThread(android.app.Service service, DownloadInfo info) {
        super("DownloadThread");
        mInfo = info;
    }

    @Override
    public void run() {
        mInfo.mHasActiveThread = false;
    }
}
