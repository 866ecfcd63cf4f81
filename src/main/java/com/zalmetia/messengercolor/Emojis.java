/*
 * Lets the user pick an emoji. Categories are parsed once from a bundled JSON asset into a static
 * list, a tabbed ViewPager shows one grid page per category, and tapping an emoji returns it in
 * the result Intent under EMO and closes the activity. The activity, its pager adapter and every
 * grid fragment share that static list, so it must be loaded before the pager is set up. A
 * Facebook banner and an AdMob banner are both requested, and the Facebook listener decides which
 * one stays visible.
 */
package com.zalmetia.messengercolor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.zalmetia.adapter.EmojiAdapter;
import com.zalmetia.objects.ObjEmoji;
import com.zalmetia.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

public class Emojis extends AppCompatActivity {
    public static final String EMO = "emo";
    /**
     * Process-wide cache filled by getEmo; it stays null if the asset cannot be read or parsed
     * before the list is created.
     */
    public static ArrayList<ObjEmoji> emojis;
    Toolbar toolbar;
    ViewPager viewPager;
    Activity activity;

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it with the platform
     * default charset.
     */
    static String readAssetText(String filename, Context context) throws IOException {
        AssetManager assetManager = context.getAssets();

        InputStream is = assetManager.open(filename);
        byte[] buffer = new byte[is.available()];
        is.read(buffer);
        is.close();
        return new String(buffer);
    }

    public static ArrayList<ObjEmoji> getEmo(Context context) {
        // Parses only on the first call. Once the list exists it is returned as is, even if an
        // entry failed midway and left it partial.
        if (emojis == null) {
            try {
                String emoji_json = readAssetText("emojis/emojis.json", context);
                JSONArray jsonArray = new JSONArray(emoji_json);
                emojis = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ObjEmoji obj_emoji = new ObjEmoji();
                    // Each entry is an object with an "emojis" string array, an "icon" and a
                    // "name". For example {"name":"Smileys","icon":"s","emojis":["a","b"]} becomes
                    // one ObjEmoji named Smileys holding [a, b]. A missing "emojis" array leaves
                    // arrays null, and the loop throws, which ends parsing at that entry.
                    JSONArray arrays = jsonArray.optJSONObject(i).optJSONArray("emojis");
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int j = 0; j < arrays.length(); j++) {
                        arrayList.add(arrays.getString(j));
                    }
                    obj_emoji.setArrEmojis(arrayList);
                    obj_emoji.setIcon(jsonArray.optJSONObject(i).optString("icon"));
                    obj_emoji.setName(jsonArray.optJSONObject(i).optString("name"));
                    emojis.add(obj_emoji);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return emojis;
    }

    void initViews() {
        // activity is set here and read later by loadAds and the share handler, so this must run
        // before them.
        activity = this;
        viewPager = findViewById(R.id.pager);
        PagerAdapter adapterViewPager = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapterViewPager);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.select_emoji);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager takes each tab label from the adapter's getPageTitle, that is, the
        // category name; scrollable mode lets the tabs extend past the screen width.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    void loadAds() {
        LinearLayout linearLayout = findViewById(R.id.layoutAd);
        final AdView adView = findViewById(R.id.ad);
        // The AdMob banner is requested at once, whatever the Facebook result; the listener only
        // switches visibility.
        adView.loadAd(new AdRequest.Builder().build());
        // The Facebook banner is built in code at 320x50 and appended to layoutAd.
        final com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(activity, getString(R.string.banner_ad_fan), com.facebook.ads.AdSize.BANNER_320_50);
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

    void loadEmojis() {
        try {
            getEmo(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emojis_tab);
        // Order matters: the pager reads the emoji list when its adapter is set, and loadAds needs
        // the activity field that initViews assigns.
        loadEmojis();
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
        // Only the share item is handled here; every item still falls through to super.
        if (item.getItemId() == R.id.share) {
            Utils.ShareFacebook(activity);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as back, leaving without setting a result, so no emoji is
        // returned.
        onBackPressed();
        return true;
    }

    /**
     * One page per category; FragmentStatePagerAdapter may destroy off-screen page fragments and
     * later recreate them from their saved state.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            EmojiGridFragment fragment = new EmojiGridFragment();
            fragment.index = position;
            Bundle args = new Bundle();
            args.putInt(EmojiGridFragment.INDEX, position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return emojis.get(position).getName();
        }
    }

    /**
     * Static, with a public empty constructor, so the framework can rebuild it; it reads
     * categories from the outer class's static list.
     */
    public static class EmojiGridFragment extends android.support.v4.app.Fragment {
        static final String INDEX = "index";
        public int index;
        GridView gridView;

        public EmojiGridFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // the arguments keep the index when the fragment is recreated through the empty constructor
            index = getArguments().getInt(INDEX);
            // Inflate the layout resource that'll be returned
            View rootView = inflater.inflate(
                    R.layout.emojis, container, false);
            gridView = rootView.findViewById(R.id.grid);
            // Each grid shows only its own category's strings through EmojiAdapter.
            gridView.setAdapter(new EmojiAdapter(getActivity(), emojis.get(index).getArrEmojis()));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent data = new Intent();
                    // The tapped position indexes the same category list the adapter shows, so the
                    // extra is exactly the displayed emoji.
                    data.putExtra(EMO, emojis.get(index).getArrEmojis().get(position));
                    // Activity finished ok, return the data
                    getActivity().setResult(RESULT_OK, data);
                    getActivity().finish();
                }
            });

            return rootView;
        }
    }
}
