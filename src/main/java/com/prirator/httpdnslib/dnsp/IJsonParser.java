/*
 * Parses a decrypted server reply into an HttpDnsPack. The reply is a JSON object whose "content"
 * string must hash to its "md5" field; only then is content read as a JSON array of entries. Each
 * entry either carries an "iplist" tagged with a "type" of main or backup and a "center", or, in
 * the older form, a single "ip" and "ttl". Main and backup IPs are gathered separately and joined
 * by concat, with main first.
 */
package com.prirator.httpdnslib.dnsp;

import com.prirator.httpdnslib.Tools;
import com.prirator.httpdnslib.model.HttpDnsPack;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IJsonParser {

    HttpDnsPack JsonStrToObj(String result) throws Exception;


    class JavaJSON_HTTPDNS implements IJsonParser
    {

        /**
         * Returns null when the digest does not match, while malformed JSON or a missing md5 or
         * content key makes getString or the constructors throw to the caller.
         */
        public HttpDnsPack JsonStrToObj(String result) throws Exception
        {
            HttpDnsPack.IP[] mIPs_backup = null;
            HttpDnsPack.IP[] mIPs_main = null;
            HttpDnsPack dns = new HttpDnsPack();
            //Http Dns 服务器返回格式
            //{"md5":"hello","content":"[{\"ip\":\"203.0.113.1\",\"ttl\":\"3600\"},{\"ip\":\"203.0.113.1\",\"ttl\":\"3600\"}]"}
            JSONObject root = new JSONObject(result);
            dns.rawResult = result;
            dns.md5 = root.getString("md5");//" hello "
            dns.content = root.getString("content");// [{\"ip\":\"203.0.113.1\",\"ttl\":\"3600\"}]
            // The digest is taken over the content string exactly as received, so any change to it
            // makes the comparison below fail and the method return null.
            String calcMD5 = Tools.encryptStringToMd5(dns.content, null);

            //如果计算出来的md5 与 http 返回的 md5 一样，说明表明 dns 数据是完整的
            if (dns.md5.equals(calcMD5))
            {
                JSONArray ipArray = new JSONArray(dns.content);
                for(int i =0;i< ipArray.length();i++)
                {
                    // Elements that are not JSON objects come back as null and are skipped.
                    JSONObject ipJsonObj = ipArray.optJSONObject(i);
                    if (ipJsonObj!=null)
                    {
                        String ipType = ipJsonObj.optString("type");
                        String center = ipJsonObj.optString("center");
                        JSONArray ipList = ipJsonObj.optJSONArray("iplist");
                        if (ipList!=null)
                        {
                            // Groups whose type is neither main nor backup are dropped together
                            // with their IPs.
                            if ("main".equals(ipType))
                            {
                                // Several main groups may appear, and each new group is appended
                                // after those already collected; for example, groups of 2 and 3
                                // IPs give 5 entries in arrival order.
                                HttpDnsPack.IP[] prevMain = mIPs_main;
                                // Sized to the whole iplist, so a non-object element leaves a null
                                // slot at its index, and concat keeps that slot.
                                mIPs_main = new HttpDnsPack.IP[ipList.length()];
                                for(int j =0;j < ipList.length();j++)
                                {
                                    // 如果获取到了IP
                                    JSONObject ipObj = ipList.optJSONObject(j);
                                    if (ipObj!=null)
                                    {
                                        mIPs_main[j] = new HttpDnsPack.IP();
                                        mIPs_main[j].center = center;
                                        mIPs_main[j].type = ipType;
                                        mIPs_main[j].ip = ipObj.optString("ip");
                                        mIPs_main[j].ttl = ipObj.optString("ttl");
                                    }
                                }
                                mIPs_main = concat(prevMain, mIPs_main);
                            }
                            else if ("backup".equals(ipType))
                            {
                                // Backup groups accumulate the same way as main groups.
                                HttpDnsPack.IP[] prevBackup = mIPs_backup;
                                mIPs_backup = new HttpDnsPack.IP[ipList.length()];
                                for(int j =0;j < ipList.length();j++)
                                {
                                    // 如果获取到了IP
                                    JSONObject ipObj = ipList.optJSONObject(j);
                                    if (ipObj!=null)
                                    {
                                        mIPs_backup[j] = new HttpDnsPack.IP();
                                        mIPs_backup[j].center = center;
                                        mIPs_backup[j].type = ipType;
                                        mIPs_backup[j].ip = ipObj.optString("ip");
                                        mIPs_backup[j].ttl = ipObj.optString("ttl");
                                    }
                                }
                                mIPs_backup = concat(prevBackup, mIPs_backup);
                            }
                        }
                        else
                        {
                            //老版本没有ip list，兼容
                            // 如果获取到了IP
                            final String keyIP  = "ip";
                            final String keyTTL  = "ttl";
                            String ip = ipJsonObj.optString(keyIP);
                            String ttlStr = ipJsonObj.optString(keyTTL);
                            if ((ip == null) || (ttlStr == null))
                            {
                                continue;
                            }
                            // Legacy entries go at their own index i in an array sized to the
                            // whole content array, so their order is kept and positions without a
                            // usable entry stay null.
                            if (mIPs_main == null)
                            {
                                mIPs_main = new HttpDnsPack.IP[ipArray.length()];
                            }
                            mIPs_main[i] = new HttpDnsPack.IP();
                            mIPs_main[i].type = "main";
                            mIPs_main[i].ip = ip;
                            mIPs_main[i].ttl = ttlStr;
                        }

                    }
                }

                // Every main IP comes before any backup IP; if neither kind was found, the result
                // is an empty array, not null.
                dns.dns = concat(mIPs_main,mIPs_backup);
            }
            else
            {
                return null;
            }
            return dns;
        }

        /**
         * Joins two arrays, treating null as empty; for example, main of length 2 and backup of
         * length 1 give a new length-3 array with main at 0–1 and backup at 2, and two null inputs
         * give a new empty array.
         */
        HttpDnsPack.IP[] concat(HttpDnsPack.IP[] mAr,HttpDnsPack.IP[] oAr)
        {
            //main entries first, then backup entries
            final int mLength = (mAr != null) ? mAr.length : 0 ;
            final int oLength = (oAr != null) ? oAr.length : 0 ;

            HttpDnsPack.IP[] tAr = new HttpDnsPack.IP[mLength + oLength];

            if (mAr!=null)
            {
                System.arraycopy(mAr, 0, tAr, 0, mAr.length);

                if (oAr != null)
                {
                    System.arraycopy(oAr,0,tAr,mAr.length,oAr.length);
                }
            }
            else
            {
                if (oAr != null)
                {
                    System.arraycopy(oAr,0,tAr,0,oAr.length);
                }
            }

            return tAr;
        }
    }
}
