/*
 * Application subclass that holds process-wide static settings: list positions, font asset names,
 * the interstitial ad unit id and page addresses.
 */
package com.talverel.dev.screenshort;

import android.app.Application;

public class JVRHelper extends Application {
    /**
     * Both start at 0. Being static, they last for the whole process and are shared by all code
     * that reads them.
     */
    public static int sub_current_pos = 0, current_pos = 0;
    public static String roboto_font_path = "Roboto-Regular.ttf";
    public static String font_path = "Aller_Rg.ttf";

    // Admob Interstitial Advertisement Unit
    public static String admob_interstial_ad_unit = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Ends at the id parameter, so it is complete only once a package name is appended.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String home_static_right_url = "http://content.example/2016/VolteChecker/home_static_right.php";
    public static String home_static_left_url = "http://content.example/2016/VolteChecker/home_static_left.php";

}
