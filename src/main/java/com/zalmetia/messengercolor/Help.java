/*
 * Shows the help page from a fixed URL in a WebView under a toolbar that has an up arrow and a
 * share menu. Below it, a Facebook banner is preferred and the AdMob banner serves as the
 * fallback. onCreate inflates the layout, runs initViews, then loadAds.
 */
package com.zalmetia.messengercolor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.zalmetia.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Help extends AppCompatActivity {
    Toolbar toolbar;
    private WebView wvHelp;
    private String link_help = "http://help.vendor.example/maucolor/help.html";

    Activity activity;

    void initViews() {
        // Stored for the share handler in onOptionsItemSelected.
        activity = this;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.help);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
        wvHelp = findViewById(R.id.wvHelp);
        // The WebView fetches the page itself; no client or settings are configured here, so the
        // platform defaults apply.
        wvHelp.loadUrl(link_help);

        // Making the toolbar the action bar lets its up arrow reach onSupportNavigateUp.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    void loadAds() {
        LinearLayout linearLayout = findViewById(R.id.layoutAd);
        final AdView adView = findViewById(R.id.ad);
        // Requested whatever the Facebook outcome; the listener below only changes which banner is
        // visible.
        adView.loadAd(new AdRequest.Builder().build());
        // Built in code as a 320x50 banner and appended to layoutAd, alongside the AdMob view from
        // the layout.
        final com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(this, getString(R.string.banner_ad_fan), com.facebook.ads.AdSize.BANNER_320_50);
        linearLayout.addView(fbAdView);
        fbAdView.loadAd();
        // show the AdMob banner only when the Facebook banner fails
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
                                   @Override
                                   public void onError(Ad ad, AdError adError) {
                                       adView.setVisibility(View.VISIBLE);
                                       fbAdView.setVisibility(View.GONE);
                                   }

                                   @Override
                                   public void onAdLoaded(Ad ad) {
                                       adView.setVisibility(View.GONE);
                                       fbAdView.setVisibility(View.VISIBLE);
                                   }

                                   @Override
                                   public void onAdClicked(Ad ad) {

                                   }

                                   @Override
                                   public void onLoggingImpression(Ad ad) {

                                   }


                               }
        );

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide toolbar, wvHelp, layoutAd and ad, which are all looked up
        // without null checks.
        setContentView(R.layout.help);
        initViews();
        loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled; every item still goes to super.
        if (item.getItemId() == R.id.share) {
            Utils.ShareFacebook(activity);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like back.
        onBackPressed();
        return true;
    }
}
