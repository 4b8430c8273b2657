// Stand-in for the CMB keyboard library's cmb.pb.util.StringUtil (not served by any registry).
package cmb.pb.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
