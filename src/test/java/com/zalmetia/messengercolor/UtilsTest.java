package com.zalmetia.messengercolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zalmetia.adapter.SimpleAdapter;
import com.zalmetia.utils.Global;
import com.zalmetia.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void simpleAdapterHoldsEveryEmojiOfEveryCategory() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(24, new SimpleAdapter(app, Emojis.getEmo(app)).getItemCount());
    }

    @Test
    public void sharedPreferenceHelpersKeepEachKeyApart() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.saveBooleanShared(app, Global.showIntr1, true);
        Utils.saveIntShared(app, Utils.DISPLAY, Utils.TYPE_LIST);
        assertTrue(Utils.getBooleanShared(app, Global.showIntr1, false));
        assertFalse(Utils.getBooleanShared(app, Global.showIntr2, false));
        assertEquals(Utils.TYPE_LIST, Utils.getIntShared(app, Utils.DISPLAY));
        assertEquals(0, Utils.getIntShared(app, "other"));
    }

    @Test
    public void openAppInStoreFallsBackToTheWebLinkWhenNoStoreAppAnswers() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=com.example.app";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

        Utils.openAppInStore(activity, "com.example.app");
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void signatureTimeIsInGmtPlusSevenWhateverTheDeviceZone() throws Exception {
        TimeZone device = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT+07:00"));
            assertTrue(Math.abs(format.parse(Utils.getTime()).getTime() - System.currentTimeMillis()) < 5000);
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
