package com.evnonex.photoeditorspace;

public class AdUtils {


    public static final String ADMOB_AD_UNIT_ID_SHARE = "YOUR_ADMOB_SHARE_AD_UNIT_ID";
    public static final String ADMOB_AD_UNIT_ID_SHARE_SECOND_PAGE = "YOUR_ADMOB_SHARE_SECOND_PAGE_AD_UNIT_ID";

    public static String FONT_STYLE_MEDIUM = "fonts/Roboto-Medium.ttf";
    /**
     * The next three strings are key names used to look values up, not the values themselves.
     */
    public static String APP_PACKAGE_NAME = "app_package_name";
    public static String APP_BANNER_URL = "app_banner_url";
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    /**
     * Where CrossPromotion fetches the promo list from; a setting, so a run can point it at its own server.
     */
    public static String CROSS_PROMO_URL = "https://promo.example/mobilestores/cross_promo_photoapps/cross_promo_photo_apps.json";


}
