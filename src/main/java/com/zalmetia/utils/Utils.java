/*
 * Static helpers for the app: showing the exit ad dialog, storing booleans and ints in
 * preferences, opening or sharing the store page, and building a time-based signature. The
 * preference helpers use the key both as the file name and as the entry name, so a value is only
 * found again with the same key. getSignature chains getTime into EncryptData.Encrypt, so its
 * result changes from one second to the next.
 */
package com.zalmetia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.zalmetia.callwebservice.EncryptData;
import com.zalmetia.messengercolor.R;
import com.zalmetia.objects.ObjCustomAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class Utils {
    public static int TYPE_GRID = 1;
    public static int TYPE_LIST = 2;
    public static String DISPLAY = "display";
    public static String SHOW_DIALOG_AFTER_CHANGE = "show_dialog_after_change";
    public static String packageNameProVersion = "com.zalmetia.messengercolorpropro";

    /**
     * Setup has to happen before show, because createDialog inflates the layout and attaches the
     * button handlers.
     */
    public static void dialogExitWithAd(Activity activity, ObjCustomAd ad) {
        final Dialog dialog = new Dialog(activity);
        Dialog_Exit_With_Ad dialogExitWithAd = new Dialog_Exit_With_Ad();
        dialogExitWithAd.createDialog(activity, dialog, ad);
        dialogExitWithAd.showDialog(dialog);
    }

    /**
     * The key names both the preferences file and the entry, so each key gets its own file; apply
     * writes to disk in the background.
     */
    public static void saveBooleanShared(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Reads the file named by the key; defaultValue comes back when nothing was saved under it.
     */
    public static boolean getBooleanShared(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void saveIntShared(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns 0 when no value was ever saved under this key.
     */
    public static int getIntShared(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Tries the store app first and falls back to the web page when no activity handles the market
     * scheme.
     */
    public static void openAppInStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static String getSignature() {
        return EncryptData.Encrypt(getTime());
    }

    /**
     * Formats month/day/year and 24-hour time in a fixed +07:00 offset, whatever the device's time
     * zone is, and logs the result before returning it.
     */
    public static String getTime() {
        SimpleDateFormat formatTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Calendar calCur = Calendar.getInstance(TimeZone.getTimeZone("GMT+07:00"));
        formatTime.setTimeZone(calCur.getTimeZone());
        String timeCur = formatTime.format(calCur.getTime());
        Log.e("time_format", "" + timeCur);
        return timeCur;
    }

    /**
     * Uses the system resources, so this reflects the device locale rather than any locale set on
     * the app's own resources.
     */
    public static String getLangCode() {
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    public static void ShareFacebook(Activity activity) {
        String packageName = activity.getPackageName();
        // The shared link always points to this app's own store page.
        String link = "http://play.google.com/store/apps/details?id=" + packageName;

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share));
        share.putExtra(Intent.EXTRA_TEXT, link);

        // prefer the Facebook app when it is installed
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(share, 0);
        // When no handler matches, the package stays unset and the system picks or offers a target
        // for the share.
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().equals("com.facebook.katana")) {
                    share.setPackage(info.activityInfo.packageName);
                    break;
                }
            }
        }
        activity.startActivity(share);
    }
}
