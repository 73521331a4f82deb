/*
 * Screen that lists the signs of one category and shows single signs on top of that list. The
 * category's JSON asset name comes from saved state or the launching intent; it picks the title,
 * detail text and colour, and generateData parses the asset into the Symbol list handed to the
 * list fragment. A symbol click adds the single-sign fragment, and back or up pops it using
 * isSingleFragmentLoaded. A menu item toggles practice mode through a local broadcast, and an
 * interstitial ad is shown when the launch or category interval in AppPreferences has passed.
 */
package com.renraro.trafficsigns;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renraro.trafficsigns.fragments.FragmentSingleSymbol;
import com.renraro.trafficsigns.fragments.FragmentViewAllSymbols;
import com.renraro.trafficsigns.interfaces.SymbolClickListener;
import com.renraro.trafficsigns.interfaces.WhenToShowAdd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrafficSymbols extends MainActivity implements SymbolClickListener, WhenToShowAdd {
    AdView mAdView;
    TextView tvDetail;

    String symbolsToLoadAssetName = null;
    private FragmentManager fm;
    private InterstitialAd mInterstitialAd;

    /**
     * isSingleFragmentLoaded decides whether back and up pop the single-sign fragment or finish
     * the activity; isPracticeModeOn is passed to each new single-sign fragment.
     */
    boolean isSingleFragmentLoaded = false, isPracticeModeOn = false;
    private ArrayList<Symbol> data = null;

    private int userActions = 0;
    private long userActionTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appPreferences is non-null only because MainActivity.onCreate builds it for this class,
        // so this must follow super.onCreate; the launch stamp is recorded only if none is
        // pending.
        appPreferences.setAppLaunchTime();
        setContentView(R.layout.screen_traffic_symbols);

        tvDetail = findViewById(R.id.tvDetail);
        fm = getSupportFragmentManager();
        String title = null;
        // Saved state wins over the intent, so a recreated activity keeps its category.
        if (savedInstanceState != null)
            symbolsToLoadAssetName = savedInstanceState.getString(AppConstants.SYMBOL_TYPE, null);
        if (symbolsToLoadAssetName == null && getIntent().hasExtra(AppConstants.SYMBOL_TYPE) && getIntent().getExtras() != null)
            symbolsToLoadAssetName = getIntent().getExtras().getString(AppConstants.SYMBOL_TYPE, null);
        if (symbolsToLoadAssetName != null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);

                // These stay 0 only if the asset name matches none of the three cases.
                int detailId = 0;
                int textColorId = 0;
                switch (symbolsToLoadAssetName) {
                    case AppConstants.SYMBOL_MANDATORY:
                        title = getString(R.string.title_mandatory);
                        actionBar.setTitle(title);
                        detailId = R.string.detail_mandatory;
                        textColorId = R.color.colorTextMandatory;
                        break;

                    case AppConstants.SYMBOL_WARNING:
                        title = getString(R.string.title_waning);
                        actionBar.setTitle(title);
                        detailId = R.string.detail_waning;
                        textColorId = R.color.colorTextWarning;
                        break;

                    case AppConstants.SYMBOL_INFORMATIVE:
                        title = getString(R.string.title_informative);
                        actionBar.setTitle(title);
                        detailId = R.string.detail_informative;
                        textColorId = R.color.colorTextInformative;
                        break;
                }

                changeDetailColor(textColorId);
                // data must be filled before loadAllSymbolFragment hands it to the list fragment.
                generateData(symbolsToLoadAssetName);
                loadAllSymbolFragment();
                tvDetail.setText(detailId);

            } else {
                tvDetail.setText("");
            }
        } else {
            tvDetail.setText("");
        }


        // Banner and interstitial ads
        mAdView = findViewById(R.id.adViewBottom);

        // The completion callback is empty; the banner and interstitial requests below are made
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest ad = new AdRequest.Builder().build();
        mAdView.loadAd(ad);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adUnit_FullScreen));

        mInterstitialAd.setAdListener(
                new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // When this passes it also clears the launch stamp, so the launch ad shows
                        // once per stamp; later loads, such as the reload after closing, fail the
                        // check until onCreate records a new stamp.
                        boolean isValid = appPreferences.isValidToShowLaunchAd(AppConstants.LAUNCH_AD_INTERVAL);
                        if (isValid) {
                            showInterstitialAd();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Reloading after each close keeps an ad ready for the next category
                        // check.
                        requestFullScreenAd();
                    }
                });

        requestFullScreenAd();

    }


    private void requestFullScreenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows a ready ad; otherwise starts a load unless one is in flight, and that load's
     * onAdLoaded applies the launch check rather than the caller's check.
     */
    private void showInterstitialAd() {
        try {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else if (!mInterstitialAd.isLoading()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.symbol_activity, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // Up mirrors back but skips the category ad check.
                if (isSingleFragmentLoaded) {
                    fm.popBackStack();
                    isSingleFragmentLoaded = false;
                    tvDetail.setVisibility(View.VISIBLE);

                } else {
                    finish();
                }


                return true;

            case R.id.action_practice:

                // Swaps the icon and flips the flag, then broadcasts the new state for any
                // registered receiver.
                if (isPracticeModeOn) {
                    item.setIcon(R.drawable.eye_show);
                    isPracticeModeOn = false;
                } else {
                    item.setIcon(R.drawable.eye_hide);
                    isPracticeModeOn = true;
                }
                broadcastPracticeMode(isPracticeModeOn);
                break;

        }


        // Practice toggling breaks out to the superclass result rather than returning true.
        return super.onOptionsItemSelected(item);
    }

    private void broadcastPracticeMode(boolean isPracticeModeOn) {

        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        Intent i = new Intent(AppConstants.BROADCAST_PRACTICE);
        i.putExtra(AppConstants.BROADCAST_PRACTICE, isPracticeModeOn);
        bm.sendBroadcast(i);
    }

    @Override
    public void onBackPressed() {
        if (isSingleFragmentLoaded) {
            fm.popBackStack();
            isSingleFragmentLoaded = false;
            tvDetail.setVisibility(View.VISIBLE);

            // Leaving a single sign is when the category ad may appear; the check rewrites its
            // stamp whenever it passes.
            boolean isValid = appPreferences.isValidToShowCategoryAd(AppConstants.CATEGORY_AD_INTERVAL);
            if (isValid) {
                showInterstitialAd();
            }

        } else {
            finish();
        }
    }

    /**
     * Save instance state
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the asset name under the same key the intent uses, which onCreate reads back.
        if (symbolsToLoadAssetName != null)
            outState.putString(AppConstants.SYMBOL_TYPE, symbolsToLoadAssetName);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

        if (symbolsToLoadAssetName != null) {
            outState.putString(AppConstants.SYMBOL_TYPE, symbolsToLoadAssetName);
            // PersistableBundle exists only from Lollipop, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                outPersistentState.putString(AppConstants.SYMBOL_TYPE, symbolsToLoadAssetName);

        }

        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Reads the whole asset in one read sized by available(), then expects a JSON array of
     * objects, each with an image string resolved to a drawable id by name (0 if no drawable has
     * that name) and a name string. On any exception it logs and toasts, leaving data null if the
     * failure came before the list was created, or holding the symbols parsed so far.
     */
    private void generateData(String assetName) {
        try {
            InputStream is = getAssets().open("json/" + assetName);
            int size = is.available();
            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            JSONArray json = new JSONArray(new String(buffer));
            data = new ArrayList<>();

            for (int i = 0; i < json.length(); i++) {
                JSONObject obj = json.getJSONObject(i);
                Symbol sym = new Symbol(getResources().getIdentifier(obj.getString("image"), "drawable", getPackageName()), obj.getString("name"));
                data.add(sym);
            }

        } catch (Exception ex) {
            Log.e("traffic-symbol", ex.getMessage() != null ? ex.getMessage() : "Some Random error");
            Toast.makeText(this, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * replace plus addToBackStack puts the list on the back stack too; back and up finish the
     * activity instead of popping it.
     */
    public void loadAllSymbolFragment() {

        fm.beginTransaction().replace(R.id.flContainer, FragmentViewAllSymbols.getInstance(data, this))
                .addToBackStack(AppConstants.FRAGMENT_STACK).commit();

    }

    /**
     * add rather than replace leaves the list fragment underneath, so popping the back stack
     * returns to it.
     */
    public void loadSingleSymbolFragment(int position) {

        fm.beginTransaction().add(R.id.flContainer, FragmentSingleSymbol.getInstance(data, position, isPracticeModeOn, this))
                .addToBackStack(AppConstants.FRAGMENT_STACK).commit();
    }

    /**
     * Sets the flag before loading so back and up know a single sign is showing, and hides the
     * detail text until it is popped.
     */
    @Override
    public void onSymbolClick(int position) {
        isSingleFragmentLoaded = true;
        loadSingleSymbolFragment(position);
        tvDetail.setVisibility(View.GONE);
    }

    private void changeStatusBarColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                window.setStatusBarColor(getResources().getColor(colorId, null));
            else
                window.setStatusBarColor(getResources().getColor(colorId));

        }
    }

    /**
     * getColor(int, Theme) exists from Marshmallow; older versions use the one-argument form.
     */
    private void changeDetailColor(int textColorId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tvDetail.setTextColor(getResources().getColor(textColorId, null));
        else
            tvDetail.setTextColor(getResources().getColor(textColorId));
    }

    /**
     * Empty; required because MainActivity implements View.OnClickListener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Callback from the single-sign fragment; applies the same category ad check as leaving it by
     * back.
     */
    @Override
    public void fromSingleFragment() {
        boolean isValid = appPreferences.isValidToShowCategoryAd(AppConstants.CATEGORY_AD_INTERVAL);
        if (isValid) {
            showInterstitialAd();
        }
    }

    @Override
    public void fromAllSymbolFragment() {

    }
}
