/*
 * Unpacks a zip file into a directory entry by entry, creating the directory and any missing
 * parent folders. Each entry's canonical path is checked against the canonical target before
 * anything is written for it. The first entry that falls outside stops the run with false, and
 * files already written stay in place. An I/O failure also gives false, and the zip stream is
 * closed on every exit.
 */
package com.prirator.yohobuy.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 包到目录 (图标包、RN bundle 补丁). Entries that would land outside the target
 * directory are refused.
 */
public class ZipExtractor {

    /** @return true when every entry was written */
    public boolean extract(String zipPath, String targetDir) {
        File target = new File(targetDir);
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        ZipInputStream in = null;
        try {
            // The trailing separator stops a sibling such as /data/out2 from passing the prefix
            // test for /data/out.
            String root = target.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // read returns only the bytes of the current entry and stops at its end, so
                    // each file gets just its own data.
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
