/*
 * Themes that UserSession.getGenderTheme chooses among by mode and channel type.
 */
package com.prirator.app.community.util;

public enum GenderTheme {
    BOY,
    GIRL,
    KID,
    LIFE_STYLE,
    SPECIAL_BG,
    YOHO_NOW,
}
