/*
 * Two network lookups that return strings: a "net."-prefixed system property read by running the
 * getprop command, and a comma-joined list of a host's resolved IP addresses.
 */
package com.prirator.yohobuy.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetUtil {

    public static String getSystemProperty(String key) {
        Process process = null;
        BufferedReader bufferedReader = null;
        String result = "";
        try {
            // The key is appended to "net.", so "dns1" reads net.dns1. Output lines are joined
            // without separators and trimmed. The result is an empty string when the command
            // fails.
            process = Runtime.getRuntime().exec("getprop net." + key);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            bufferedReader.close();
            process.waitFor();
        } catch(IOException e) {
            e.printStackTrace();
        } catch(InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                if(bufferedReader != null) {
                    bufferedReader.close();
                }
                process.destroy();
            } catch(Exception e) {}
        }
        return result.trim();
    }

    /**
     * Returns an empty string for an unknown host. Addresses are joined in getAllByName order, for
     * example "a,b". A null entry still gets its comma, so the field counts stay aligned.
     */
    public static String resolveHostAddresses(String host){
        StringBuilder ipAddrBuilder = new StringBuilder();
        try{
            InetAddress[] addressesArray = InetAddress.getAllByName(host);
            if(addressesArray != null && addressesArray.length > 0){
                for(int i = 0; i < addressesArray.length; i++){
                    if(addressesArray[i] != null){
                        String addr = addressesArray[i].getHostAddress();
                        ipAddrBuilder.append(addr);
                    }
                    if(i != addressesArray.length - 1){
                        ipAddrBuilder.append(",");
                    }
                }
            }
        }catch(UnknownHostException e){
            e.printStackTrace();
        }
        return ipAddrBuilder.toString();
    }

}
