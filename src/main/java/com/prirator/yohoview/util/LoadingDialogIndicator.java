package com.prirator.yohoview.util;

/**
 * Indicator variants for the loading dialog.
 */
public enum LoadingDialogIndicator {
    /**
     * Reordering these constants changes their ordinal() values and compareTo order.
     */
    BOY, GIRL, KID, LIFE_STYLE, SPECIAL_BG,
}
