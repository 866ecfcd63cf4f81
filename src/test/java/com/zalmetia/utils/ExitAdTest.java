package com.zalmetia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zalmetia.callwebservice.CallWebservice;
import com.zalmetia.messengercolor.R;
import com.zalmetia.objects.ObjCustomAd;

import host.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitAdTest {

    @Test
    public void vendorAdIsShownOnExitAndItsButtonsWork() throws Exception {
        StandInServer.start();
        String json = new CallWebservice().GetAdvs(Utils.getLangCode(), Utils.getSignature(), "device-1");
        ObjCustomAd ad = new ObjCustomAd(new JSONObject(json));
        assertEquals("http://api.vendor.example/advapi/images/frames.png", ad.getImages());

        Activity activity = Robolectric.setupActivity(Activity.class);
        Utils.dialogExitWithAd(activity, ad);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Photo Frames", ((TextView) dialog.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Frame your photos", ((TextView) dialog.findViewById(R.id.txtDesc)).getText().toString());

        dialog.findViewById(R.id.btnInstall).performClick();
        assertEquals("market://details?id=com.vendor.frames",
                shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }
}
