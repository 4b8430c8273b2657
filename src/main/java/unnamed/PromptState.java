package unnamed;

/**
 * Whether the new-user prompt screen is open, so that it is not opened a second time.
 */
public class PromptState {
    public static boolean promptShowing = false;
}
