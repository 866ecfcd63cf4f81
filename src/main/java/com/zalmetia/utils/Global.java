/*
 * Holds three string constants whose values equal their field names.
 */
package com.zalmetia.utils;

public class Global {
    public static String showIntr1 = "showIntr1";
    public static String showIntr2 = "showIntr2";
    public static String showIntr3 = "showIntr3";
}
