package com.zalmetia.messengercolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void emojisShowsATabPerCategoryAndReturnsTheTappedEmoji() {
        Emojis.emojis = null; // opened before anything loaded the list
        Emojis activity = Robolectric.setupActivity(Emojis.class);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Hearts", tabs.getTabAt(1).getText().toString());

        GridView grid = activity.findViewById(R.id.grid);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("\uD83D\uDC4F", shadowOf(activity).getResultIntent().getStringExtra(Emojis.EMO));
    }

    @Test
    public void recreatedEmojisTabsKeepTheirOwnCategory() {
        ActivityController<Emojis> controller = Robolectric.buildActivity(Emojis.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = controller.recreate().get().findViewById(R.id.pager);
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = ((Emojis.EmojiGridFragment) pager.getAdapter().instantiateItem(pager, 2)).gridView;
        grid.performItemClick(null, 0, 0);
        assertEquals(Emojis.emojis.get(2).getArrEmojis().get(0),
                shadowOf(controller.get()).getResultIntent().getStringExtra(Emojis.EMO));
    }

    @Test
    public void bannerAreaShowsTheAdMobViewOnceTheAudienceNetworkBannerFails() {
        Emojis activity = Robolectric.setupActivity(Emojis.class);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layoutAd = activity.findViewById(R.id.layoutAd);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());
        assertEquals(View.GONE, layoutAd.getChildAt(1).getVisibility());
    }

    @Test
    public void helpShowsItsTitleAndLoadsTheHelpAddress() {
        Help activity = Robolectric.setupActivity(Help.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.help), toolbar.getTitle().toString());
        WebView webView = activity.findViewById(R.id.wvHelp);
        assertEquals("http://help.vendor.example/maucolor/help.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void shareMenuSendsTheStoreLinkAsPlainTextToTheFacebookApp() {
        Help activity = Robolectric.setupActivity(Help.class);
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "Share";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("text/plain", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.zalmetia.messengercolor",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
