package unnamed;

/**
 * Whether one of the app's prompt dialogs (coupon, notification switch) is on screen, so that a
 * second one is not shown over it.
 */
public class DialogState {
    public static boolean isDialogShowing = false;
}
