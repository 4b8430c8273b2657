/*
 * Holds one resolution result: the raw decrypted reply, its md5 and content strings, the domain,
 * and the parsed IP list. Each IP carries its address, ttl, data center and main/backup type. Both
 * the pack and each IP render themselves as JSON and as multiline text.
 */
package com.prirator.httpdnslib.model;

import org.json.JSONException;
import org.json.JSONStringer;

public class HttpDnsPack {
    public String content;
    public String md5;
    /**
     * Ordered main then backup as filled by the parser, and may contain null slots.
     */
    public IP[] dns = null;
    public String rawResult = null;
    public String domain = "";

    public HttpDnsPack() {

    }

    public static class IP {

        public String ip = "";
        public String ttl = "";
        public String center = "";
        public String type = "";

        public IP() {

        }


        /**
         * On a JSONException the object is abandoned and "{}" is returned instead.
         */
        public String toJson() {
            JSONStringer jsonStringer = new JSONStringer();
            try {
                jsonStringer.object()
                        .key("ip").value(ip)
                        .key("ttl").value(ttl)
                        .key("center").value(center)
                        .key("type").value(type)
                        .endObject();
            } catch (JSONException e) {
                e.printStackTrace();
                return "{}";
            }
            return jsonStringer.toString();
        }

        public String toString() {
            String str = "IP class ";
            str += "\n";
            str += "ip:" + ip + "\n";
            str += "ttl:" + ttl + "\n";
            str += "center:" + center + "\n";
            str += "type:" + type + "\n";

            return str;
        }

    }

    public String toJson() {
        JSONStringer jsonStringer = new JSONStringer();

        try {

            // Builds the IP list by hand as each IP's JSON plus a comma, then drops the trailing
            // comma; for example, two IPs give "[{...},{...}]" and a null or empty dns gives "[]".
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            if (dns != null) {
                for (IP ip : dns) {
                    sb.append(ip.toJson() + ",");
                }
            }
            if (sb.toString().endsWith(",")) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("]");

            // "ipArray" holds that list as a JSON string value, so a reader must parse it a second
            // time rather than finding a nested array.
            jsonStringer.object()
                    .key("md5").value(md5)
                    .key("content").value(content)
                    .key("rawResult").value(rawResult)
                    .key("ipArray").value(sb.toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException from the stringer yields "{}" in place of the whole pack.
            return "{}";
        }
        return jsonStringer.toString();
    }

    public String toString() {
        String str = "HttpDnsPack class ";
        str += "\n";
        str += "md5:" + md5 + "\n";
        str += "content:" + content + "\n";
        if (dns != null) {
            str += "-------------------\n";
            for (int i = 0; i < dns.length; i++) {
                // Each element is printed through IP.toString, and a null slot prints as "null".
                str += "dns[" + i + "]:" + dns[i] + "\n";
            }
            str += "-------------------\n";
        }

        return str;
    }


}
