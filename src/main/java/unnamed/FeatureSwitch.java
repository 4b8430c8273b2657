package unnamed;

/**
 * App feature switches. homeShortcutEnabled: the scanner opened from the home search bar also
 * offers the photo (image search) mode.
 */
public class FeatureSwitch {

    public static boolean homeShortcutEnabled = true;
}
