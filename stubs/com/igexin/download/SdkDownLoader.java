// Stand-in for the Getui SDK's com.igexin.download.SdkDownLoader (not served by any registry): how
// many downloads com/igexin/download/DownloadService.java lets run at once.
package com.igexin.download;

public class SdkDownLoader {
    public static int maxDownloadCount = 3;
}
