// Stand-in for the Getui SDK's com.igexin.download.DownloadNotifier (not served by any registry),
// which com/igexin/download/DownloadService.java creates to show download notifications; with no
// download ever running here it shows none.
package com.igexin.download;

class DownloadNotifier {
    private final android.app.Service mService;

    DownloadNotifier(android.app.Service service) {
        mService = service;
    }
}
