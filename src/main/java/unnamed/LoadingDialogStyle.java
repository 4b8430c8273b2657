/*
 * Chooses which frame-animation background LoadingDialog.setLoadingStyle puts on the loading
 * image.
 */
package unnamed;

/**
 * Dialog style.
 */
public enum LoadingDialogStyle {
    BOY,
    GIRL,
    KID,
    LIFE_STYLE,
    SPECIAL_BG
}
