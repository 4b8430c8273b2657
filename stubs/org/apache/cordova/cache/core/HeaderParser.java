// Stand-in for the app's Cordova cache fork helper org.apache.cordova.cache.core.HeaderParser (the
// fork is not served; cordova-android has no such package): splits a Cache-Control header into its
// directives and hands each (name, value or null) to a handler with the response it belongs to.
package org.apache.cordova.cache.core;

public class HeaderParser {

    public interface CacheControlHandler {
        void handle(WebResponse webResponse, String directive, String parameter);
    }

    public static void parseCacheControl(WebResponse webResponse, String value, CacheControlHandler handler) {
        if (value == null) {
            return;
        }
        int pos = 0;
        while (pos < value.length()) {
            int tokenStart = pos;
            pos = skipUntil(value, pos, "=,");
            String directive = value.substring(tokenStart, pos).trim();
            if (pos == value.length() || value.charAt(pos) == ',') {
                pos++;
                handler.handle(webResponse, directive, null);
                continue;
            }
            pos++; // the '='
            pos = skipWhitespace(value, pos);
            String parameter;
            if (pos < value.length() && value.charAt(pos) == '"') {
                pos++;
                int parameterStart = pos;
                pos = skipUntil(value, pos, "\"");
                parameter = value.substring(parameterStart, pos);
                pos++; // the closing quote
                pos = skipUntil(value, pos, ",");
                pos++;
            } else {
                int parameterStart = pos;
                pos = skipUntil(value, pos, ",");
                parameter = value.substring(parameterStart, pos).trim();
                pos++;
            }
            handler.handle(webResponse, directive, parameter);
        }
    }

    /** Seconds in a header value: at most Integer.MAX_VALUE, at least 0, -1 when not a number. */
    public static int parseSeconds(String value) {
        try {
            long seconds = Long.parseLong(value);
            if (seconds > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
            return seconds < 0 ? 0 : (int) seconds;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int skipUntil(String input, int pos, String characters) {
        for (; pos < input.length(); pos++) {
            if (characters.indexOf(input.charAt(pos)) != -1) {
                break;
            }
        }
        return pos;
    }

    private static int skipWhitespace(String input, int pos) {
        for (; pos < input.length(); pos++) {
            char c = input.charAt(pos);
            if (c != ' ' && c != '\t') {
                break;
            }
        }
        return pos;
    }
}
