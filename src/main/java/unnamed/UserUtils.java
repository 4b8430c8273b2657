/*
 * Helpers that check user status codes and read the current login user's uid.
 */
package unnamed;

import com.prirator.AppConfig;

/**
 * 用户工具
 */
public class UserUtils {
    /**
     * 用户状态信息code
     */
    public static class StatusCodeChecker {
        public static boolean isCode100(String code) {
            // Codes are compared as exact strings, so null or " 100" returns false.
            return "100".equals(code);
        }

        public static boolean isCode150Or200(String code) {
            return "150".equals(code) || "200".equals(code);
        }

        /**
         * Matches only the five values listed, so "350" does not match.
         */
        public static boolean isCode300To650(String code) {
            return "300".equals(code) || "400".equals(code)
                    || "500".equals(code) || "600".equals(code) || "650".equals(code);
        }

        public static boolean isCode700(String code) {
            return "700".equals(code);
        }

        public static boolean isCode800(String code) {
            return "800".equals(code);
        }

        public static boolean isCode900(String code) {
            return "900".equals(code);
        }

    }

    public static String currentUid() {
        // Returns "" when no user is logged in; getLoginUser is called twice.
        return AppConfig.getLoginUser() != null ? AppConfig.getLoginUser().getUid() : "";
    }
}
