// Stand-in for the Getui SDK's com.igexin.download.DownloadScheduler (not served by any registry),
// the thread com/igexin/download/DownloadService.java starts to go over the download table. The
// SDK's download table (its content provider) is not here, so a pass finds no row and the thread
// ends, leaving the service idle.
package com.igexin.download;

import android.app.Service;

class DownloadScheduler extends Thread {

    DownloadScheduler(Service service) {
        super("DownloadScheduler");
    }

    @Override
    public void run() {
    }
}
