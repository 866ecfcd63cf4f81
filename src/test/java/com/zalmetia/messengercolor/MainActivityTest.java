package com.zalmetia.messengercolor;

import static com.zalmetia.messengercolor.ColorPickTest.dialogOf;
import static com.zalmetia.messengercolor.ColorPickTest.find;
import static com.zalmetia.messengercolor.ColorPickTest.ok;
import static com.zalmetia.messengercolor.ColorPickTest.tap;
import static com.zalmetia.objects.ChatTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;

import host.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void startSignedIn() throws Exception {
        StandInServer.start();
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        CookieManager.getInstance().setCookie("https://www.facebook.com", "c_user=100");
        activity = Robolectric.setupActivity(MainActivity.class);
        idleUntil(() -> activity.chats.size() == 3 && activity.chats.get(2).oParticipants.size() == 4);
    }

    View row(int position) {
        ListView list = activity.findViewById(R.id.lvChats);
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheServersChats() {
        assertEquals("Bob Brown", text(row(0), R.id.txtName));
        assertEquals("Thanks!", text(row(1), R.id.txtSnippet));
        assertEquals("Weekend trip", text(row(2), R.id.txtName));
        assertEquals("Dave Green", activity.chats.get(2).oParticipants.get(3).getName());
        assertEquals("\uD83D\uDC4D", text(row(2), R.id.txtEmoji));
    }

    @Test
    public void signedOutShowsTheLoginPageAndGoesOnOnceTheCookieIsThere() throws Exception {
        CookieManager.getInstance().removeAllCookies(null);
        MainActivity signedOut = Robolectric.setupActivity(MainActivity.class);
        WebView login = signedOut.findViewById(R.id.wvLogin);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals("https://m.facebook.com/login.php", shadowOf(login).getLastLoadedUrl());
        CookieManager.getInstance().setCookie("https://www.facebook.com", "c_user=100");
        shadowOf(login).getWebViewClient().onPageFinished(login, "https://m.facebook.com/home.php");
        idleUntil(() -> signedOut.chats.size() == 3);
        assertEquals(3, signedOut.chats.size());
        assertEquals(View.GONE, login.getVisibility());
    }

    @Test
    public void colourPickedInColorPickReachesTheServerAndTheRow() throws Exception {
        activity.lvChats.performItemClick(row(0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        android.app.AlertDialog alert = dialogOf(activity.getSupportFragmentManager(), MainActivity.TAG_COLOR);
        tap(find(alert.getWindow().getDecorView(), GridView.class), 4);
        ok(alert);
        idleUntil(() -> StandInServer.thread("100%3A200").color.equals("#d696bb"));
        assertEquals("#d696bb", StandInServer.thread("100%3A200").color);
        assertEquals(0xffd696bb, ((ColorDrawable) row(0).findViewById(R.id.viewColor).getBackground()).getColor());
    }

    @Test
    public void emojiFromEmojisReachesTheServerAndTheRow() throws Exception {
        activity.lvChats.performItemClick(row(2), 2, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Emojis.class.getName(), request.getComponent().getClassName());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(Emojis.EMO, "\uD83D\uDC9C"));
        idleUntil(() -> StandInServer.thread("9001").emoji.equals("\uD83D\uDC9C"));
        assertEquals("\uD83D\uDC9C", StandInServer.thread("9001").emoji);
        assertEquals("\uD83D\uDC9C", text(row(2), R.id.txtEmoji));
    }

    @Test
    public void menuOpensHelp() {
        shadowOf(activity).clickMenuItem(R.id.help);
        assertEquals(Help.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsTheVendorsAdWhoseButtonsInstallAndExit() throws Exception {
        idleUntil(() -> activity.ad != null);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Photo Frames", text(dialog.getWindow().getDecorView(), R.id.txtName));
        assertEquals("Frame your photos", text(dialog.getWindow().getDecorView(), R.id.txtDesc));
        dialog.findViewById(R.id.btnInstall).performClick();
        assertEquals("market://details?id=com.vendor.frames", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }
}
