/*
 * Reads an entire stream as text using the platform default charset.
 */
package com.prirator.app.community.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {

    public static String readStream(InputStream is) {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder res = new StringBuilder();
        String line = null;
        
        try {
            // readLine strips line breaks, so lines are joined with no separator. An IOException
            // returns what was read so far.
            while((line = in.readLine()) != null){
                res.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res.toString();
    }
}
