package com.google.android.gms.appindexing;

public final class R
{
  public static final class attr
  {
    public static final int buttonSize = 2130772457;
    public static final int circleCrop = 2130772318;
    public static final int colorScheme = 2130772458;
    public static final int imageAspectRatio = 2130772317;
    public static final int imageAspectRatioAdjust = 2130772316;
    public static final int scopeUris = 2130772459;
  }
  
  public static final class color
  {
    public static final int common_action_bar_splitter = 2131689590;
    public static final int common_google_signin_btn_text_dark = 2131689911;
    public static final int common_google_signin_btn_text_dark_default = 2131689602;
    public static final int common_google_signin_btn_text_dark_disabled = 2131689603;
    public static final int common_google_signin_btn_text_dark_focused = 2131689604;
    public static final int common_google_signin_btn_text_dark_pressed = 2131689605;
    public static final int common_google_signin_btn_text_light = 2131689912;
    public static final int common_google_signin_btn_text_light_default = 2131689606;
    public static final int common_google_signin_btn_text_light_disabled = 2131689607;
    public static final int common_google_signin_btn_text_light_focused = 2131689608;
    public static final int common_google_signin_btn_text_light_pressed = 2131689609;
    public static final int common_plus_signin_btn_text_dark = 2131689913;
    public static final int common_plus_signin_btn_text_dark_default = 2131689610;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131689611;
    public static final int common_plus_signin_btn_text_dark_focused = 2131689612;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131689613;
    public static final int common_plus_signin_btn_text_light = 2131689914;
    public static final int common_plus_signin_btn_text_light_default = 2131689614;
    public static final int common_plus_signin_btn_text_light_disabled = 2131689615;
    public static final int common_plus_signin_btn_text_light_focused = 2131689616;
    public static final int common_plus_signin_btn_text_light_pressed = 2131689617;
  }
  
  public static final class drawable
  {
    public static final int common_full_open_on_phone = 2130837790;
    public static final int common_google_signin_btn_icon_dark = 2130837791;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837792;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837793;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837794;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837795;
    public static final int common_google_signin_btn_icon_light = 2130837796;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837797;
    public static final int common_google_signin_btn_icon_light_focused = 2130837798;
    public static final int common_google_signin_btn_icon_light_normal = 2130837799;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837800;
    public static final int common_google_signin_btn_text_dark = 2130837801;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837802;
    public static final int common_google_signin_btn_text_dark_focused = 2130837803;
    public static final int common_google_signin_btn_text_dark_normal = 2130837804;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837805;
    public static final int common_google_signin_btn_text_light = 2130837806;
    public static final int common_google_signin_btn_text_light_disabled = 2130837807;
    public static final int common_google_signin_btn_text_light_focused = 2130837808;
    public static final int common_google_signin_btn_text_light_normal = 2130837809;
    public static final int common_google_signin_btn_text_light_pressed = 2130837810;
    public static final int common_ic_googleplayservices = 2130837811;
    public static final int common_plus_signin_btn_icon_dark = 2130837813;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837814;
    public static final int common_plus_signin_btn_icon_dark_focused = 2130837815;
    public static final int common_plus_signin_btn_icon_dark_normal = 2130837816;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837817;
    public static final int common_plus_signin_btn_icon_light = 2130837818;
    public static final int common_plus_signin_btn_icon_light_disabled = 2130837819;
    public static final int common_plus_signin_btn_icon_light_focused = 2130837820;
    public static final int common_plus_signin_btn_icon_light_normal = 2130837821;
    public static final int common_plus_signin_btn_icon_light_pressed = 2130837822;
    public static final int common_plus_signin_btn_text_dark = 2130837823;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130837824;
    public static final int common_plus_signin_btn_text_dark_focused = 2130837825;
    public static final int common_plus_signin_btn_text_dark_normal = 2130837826;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130837827;
    public static final int common_plus_signin_btn_text_light = 2130837828;
    public static final int common_plus_signin_btn_text_light_disabled = 2130837829;
    public static final int common_plus_signin_btn_text_light_focused = 2130837830;
    public static final int common_plus_signin_btn_text_light_normal = 2130837831;
    public static final int common_plus_signin_btn_text_light_pressed = 2130837832;
  }
  
  public static final class id
  {
    public static final int adjust_height = 2131755132;
    public static final int adjust_width = 2131755133;
    public static final int auto = 2131755086;
    public static final int dark = 2131755156;
    public static final int icon_only = 2131755153;
    public static final int light = 2131755157;
    public static final int none = 2131755069;
    public static final int normal = 2131755064;
    public static final int standard = 2131755154;
    public static final int wide = 2131755155;
    public static final int wrap_content = 2131755085;
  }
  
  public static final class integer
  {
    public static final int google_play_services_version = 2131558406;
  }
  
  public static final class string
  {
    public static final int auth_google_play_services_client_facebook_display_name = 2131296607;
    public static final int auth_google_play_services_client_google_display_name = 2131296608;
    public static final int common_google_play_services_api_unavailable_text = 2131296275;
    public static final int common_google_play_services_enable_button = 2131296276;
    public static final int common_google_play_services_enable_text = 2131296277;
    public static final int common_google_play_services_enable_title = 2131296278;
    public static final int common_google_play_services_install_button = 2131296279;
    public static final int common_google_play_services_install_text_phone = 2131296280;
    public static final int common_google_play_services_install_text_tablet = 2131296281;
    public static final int common_google_play_services_install_title = 2131296282;
    public static final int common_google_play_services_invalid_account_text = 2131296283;
    public static final int common_google_play_services_invalid_account_title = 2131296284;
    public static final int common_google_play_services_network_error_text = 2131296285;
    public static final int common_google_play_services_network_error_title = 2131296286;
    public static final int common_google_play_services_notification_ticker = 2131296287;
    public static final int common_google_play_services_restricted_profile_text = 2131296288;
    public static final int common_google_play_services_restricted_profile_title = 2131296289;
    public static final int common_google_play_services_sign_in_failed_text = 2131296290;
    public static final int common_google_play_services_sign_in_failed_title = 2131296291;
    public static final int common_google_play_services_unknown_issue = 2131296292;
    public static final int common_google_play_services_unsupported_text = 2131296293;
    public static final int common_google_play_services_unsupported_title = 2131296294;
    public static final int common_google_play_services_update_button = 2131296295;
    public static final int common_google_play_services_update_text = 2131296296;
    public static final int common_google_play_services_update_title = 2131296297;
    public static final int common_google_play_services_updating_text = 2131296298;
    public static final int common_google_play_services_updating_title = 2131296299;
    public static final int common_google_play_services_wear_update_text = 2131296300;
    public static final int common_open_on_phone = 2131296301;
    public static final int common_signin_button_text = 2131296302;
    public static final int common_signin_button_text_long = 2131296303;
  }
  
  public static final class styleable
  {
    public static final int[] LoadingImageView = { 2130772316, 2130772317, 2130772318 };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] SignInButton = { 2130772457, 2130772458, 2130772459 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }
}
