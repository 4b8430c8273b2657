/*
 * Hands each write to the shared ImagePoolExecutor pool, so writeFile returns before the bytes
 * reach the file.
 */
package com.prirator.yohobuy.utils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends text to a file on a background thread.
 */
public class InputUtil {

    public static void writeFile(final String fileName,final String content) throws IOException {
        // Failures happen on the pool thread and are only printed, so the declared IOException
        // never reaches the caller; getBytes uses the platform default charset.
        ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    FileOutputStream out = new FileOutputStream(FileUtils
                            .createFileIfAbsent(fileName), true);
                    try {
                        out.write(content.getBytes());
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
