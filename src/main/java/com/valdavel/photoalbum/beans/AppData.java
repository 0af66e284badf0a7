/*
 * Static fields shared across the whole process hold the user's real-name details, rights source,
 * name, bound phone and active status, and any code may read or overwrite them.
 */
package com.valdavel.photoalbum.beans;

public final class AppData {
    public final static String GAODIAN = "糕点(单点不送)";

    //实名
    public static String userRealName = "", userRealIdentityCard = "";

    //权益来源
    public static String adtSource = "";

    public static boolean isRealName = false;
    public static String name = "";
    public static String bindPhone = "";
    public static boolean activeFlag = false;

    public static void clearCoffeeList() {
    }
}
