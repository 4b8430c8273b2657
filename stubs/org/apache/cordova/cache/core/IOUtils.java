// Stand-in for the app's Cordova cache fork helper org.apache.cordova.cache.core.IOUtils (the fork
// is not served; cordova-android has no such package).
package org.apache.cordova.cache.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    /** Reads the stream to its end; a null stream gives no bytes. */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (input == null) {
            return out.toByteArray();
        }
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
