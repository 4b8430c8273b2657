// Stand-in for the Getui SDK's com.igexin.download.DownloadObserver (not served by any registry):
// a change of the download table starts com/igexin/download/DownloadService.java again, which
// wakes its scheduler.
package com.igexin.download;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;

class DownloadObserver extends ContentObserver {
    private final Service mService;

    DownloadObserver(Service service) {
        super(null);
        mService = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        mService.startService(new Intent(mService, mService.getClass()));
    }
}
