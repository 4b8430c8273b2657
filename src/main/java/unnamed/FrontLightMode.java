package unnamed;

import android.content.SharedPreferences;

/**
 * Enumeration of modes available for the camera flash light.
 */
public enum FrontLightMode {

  ON,
  AUTO,
  OFF;

  /**
   * A null string maps to OFF; any other value must match a constant name exactly, or valueOf
   * throws.
   */
  private static FrontLightMode parse(String modeString) {
    return modeString == null ? OFF : valueOf(modeString);
  }

  public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
    return parse(sharedPrefs.getString("preferences_front_light_mode", OFF.toString()));
  }
}
