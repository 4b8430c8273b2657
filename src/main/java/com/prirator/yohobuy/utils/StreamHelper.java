/*
 * Reads a whole stream into one string using the platform default charset, joining lines with no
 * separator, so text with a line break between a and b comes back as ab.
 */
package com.prirator.yohobuy.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamHelper {
    public static String readStream(InputStream is){
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // An IOException partway through ends the loop and returns the text read so far.
            while((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
