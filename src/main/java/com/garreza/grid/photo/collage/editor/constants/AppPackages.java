/*
 * Holds the package names of the Play Store and several social and messaging apps as public static
 * fields. StoreLauncher reads playStorePackage from here.
 */
package com.garreza.grid.photo.collage.editor.constants;

public class AppPackages {

    public static String facebookPackage = "com.facebook.katana";
    public static String playStorePackage = "com.android.vending";
    public static String instagramPackage = "com.instagram.android";
    public static String messengerPackage = "com.facebook.orca";
    public static String twitterPackage = "com.twitter.android";
    public static String whatsappPackage = "com.whatsapp";

}
