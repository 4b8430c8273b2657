/*
 * Holds one global on/off flag, false until some code sets it.
 */
package unnamed;

public class TrackSwitch {

    /**
     * 是否启用
     */
    public static boolean enabled = false;
}
