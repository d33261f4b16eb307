/*
 * Shows a list of seven pets and opens a detail screen for the chosen one, with an interstitial ad
 * between the tap and that screen and a banner below the list. onCreate reads the stored
 * non-personalized flag into personalizedAds. Each onResume with no loaded interstitial shows the
 * loading view, initializes the ads SDK and loads the interstitial; whichever way that load ends,
 * the list appears and the banner loads. A card or button tap fills the shared item fields and
 * calls showInterstitialAd, which shows the ad and opens the details once it is dismissed or
 * fails, or opens them at once. The options menu opens the privacy page or reopens the consent
 * form, whose result updates both the stored flag and personalizedAds.
 */
package com.altalor.moddragonpets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity{
    /**
     * Holds a loaded interstitial until it is shown. Null means none is ready, which makes
     * onResume start a new load and showInterstitialAd go straight to the details.
     */
    private InterstitialAd interstitialAd;

    private ConsentForm consentForm;
    /**
     * Key and file name must equal those in ConsentActivity, which writes the flag before this
     * activity starts.
     */
    private static final String NON_PERSONALIZED_KEY = "pwk0ur1wzzkp3l2";
    public static final String PREFS_NAME = "wau5aqgctgii4ags";

    /**
     * True when ad requests should be personalized; set in onCreate and changed by
     * savePersonalizedChoice.
     */
    private boolean personalizedAds;

    /**
     * Found in onCreate, made visible by its load listener and hidden again by showInterstitialAd.
     */
    private AdView bannerAd;

    private LinearLayout loadingLayout, listLayout;

    /**
     * Set by a tap handler just before showInterstitialAd and read later by openDetailActivity,
     * which may run only after the ad closes.
     */
    String itemId, title, subtitle, description, fileName;

    /**
     * Lets the user change consent from the menu; unlike ConsentActivity it stays on this screen
     * and starts nothing.
     */
    private void showConsentForm() {
        URL privacyURL = null;
        try {
            privacyURL = new URL(getString(R.string.Lxnnp68tuwtw));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(this, privacyURL)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED is saved as non-personalized, and the
                        // next ads of this running instance follow it.
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            savePersonalizedChoice(true);
                        }else{
                            savePersonalizedChoice(false);
                        }
                    }

                    // An error leaves the stored flag and personalizedAds as they were.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    /**
     * commit writes synchronously, so the next onCreate of this activity reads the new value.
     */
    private void savePersonalizedChoice(boolean personalized){
        // The stored flag is the inverse of the user's personalized choice
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(NON_PERSONALIZED_KEY, !personalized);
        editor.commit();
        // The field alone drives later requests in this instance, so preferences are not reread.
        personalizedAds = personalized;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.jhqxltco01, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // One menu item opens the privacy page in a viewer and the other reopens the consent form;
        // any other item is still reported as handled by returning true.
        int id = item.getItemId();
        if (id == R.id.Zigincgxp5vkpz) {
            String privacyUrl = getString(R.string.Lxnnp68tuwtw);
            Uri link = Uri.parse(privacyUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, link);
            // startActivity throws when no app can handle the link, and that is caught so the tap
            // just does nothing.
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }else if (id == R.id.nsvkn8w) {
            try{
                showConsentForm();
            }catch(Exception e){
            }
        }
        return true;
    }

    /**
     * Builds the banner request from personalizedAds. When that field is true the request
     * carries no extras. When it is false the "npa" extra is added.
     */
    private void loadBannerAd(){
        AdRequest adRequest = null;

        if(personalizedAds){
            adRequest = new AdRequest.Builder().build();
        }else{
            Bundle extras = new Bundle();
            // The npa extra set to "1" asks the AdMob adapter for non-personalized ads; a
            // personalized request carries no extras at all.
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        bannerAd.loadAd(adRequest);

        // The banner becomes visible only in onAdLoaded; a failed load leaves its visibility
        // unchanged.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }
        });
    }

    /**
     * Loads the interstitial with the same request rule as the banner. Both outcomes hide the
     * loading view, show the list, and only then start the banner, so the banner load
     * always waits for the interstitial to settle.
     */
    private void loadInterstitialAd(){
        AdRequest adRequest = null;

        if(personalizedAds){
            adRequest = new AdRequest.Builder().build();
        }else{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // The ad unit ID comes from a string resource; the callback runs once, with either a
        // loaded ad or an error.
        InterstitialAd.load(this, getString(R.string.Y7xqy86ygjtnyf3u), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = ad;

                        // The list stays hidden while loading, so card and button taps reach
                        // showInterstitialAd only after this load has settled.
                        loadingLayout.setVisibility(View.GONE);

                        listLayout.setVisibility(View.VISIBLE);

                        // Both dismissal and a failure to show lead to openDetailActivity, so
                        // showing the ad does not strand the tap.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                openDetailActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                openDetailActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the reference once shown lets the ad be used once; the
                                // next onResume, on return from the details, loads a fresh one.
                                interstitialAd = null;
                            }
                        });

                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;

                        loadingLayout.setVisibility(View.GONE);

                        listLayout.setVisibility(View.VISIBLE);

                        loadBannerAd();
                    }
                });
    }

    private void showInterstitialAd(){
        // The banner is hidden before leaving for the ad or the details and reappears only after a
        // later banner load succeeds.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
        } else {
            // With no ad ready the details open directly, so a failed or pending load does not
            // block the tap.
            openDetailActivity();
        }
    }

    /**
     * The extras carry the fields set by the last tap; PetLoadingActivity2 must read the same key
     * strings.
     */
    private void openDetailActivity(){
        Intent page = new Intent(this, PetLoadingActivity2.class);
        page.putExtra("Xxqxpys", itemId);
        page.putExtra("Rcc3jhelt9axo3f", title);
        page.putExtra("Bqwnq8fyn", subtitle);
        page.putExtra("Ykwhede9j", description);
        page.putExtra("j8ymijrsd0se62vui", fileName);
        startActivity(page);
    }

    @Override
    public void onResume(){
        super.onResume();

        // When an ad is still held, the list stays as it is and no new load starts, so returning
        // without showing it keeps that ad.
        if(interstitialAd == null){
            loadingLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);

            // loadInterstitialAd waits for SDK initialization; each resume with no ad repeats
            // initialize before loading.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadInterstitialAd();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme comes before setContentView so the inflated layout uses this theme.
        this.setTheme(R.style.Theme_MyTheme);
        setContentView(R.layout.activity_main);

        // The stored flag is true when the user chose non-personalized ads, and it defaults to
        // false when nothing was saved. The field takes the opposite value. For example, stored
        // true gives personalizedAds false, and the requests then carry "npa".
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean nonPersonalized = settings.getBoolean(NON_PERSONALIZED_KEY, false);
        if(nonPersonalized){
            personalizedAds = false;
        }else{
            personalizedAds = true;
        }

        // These views must be found here, because onResume runs after onCreate and touches
        // loadingLayout and listLayout at once.
        loadingLayout = findViewById(R.id.ozbai1w8);
        listLayout = findViewById(R.id.pk3gq1ubx8ud0qrp);

        bannerAd = findViewById(R.id.bannerAdView);

        // Each pet has a card and a button with identical handlers that set the five item fields
        // from string resources and then call showInterstitialAd. For example, tapping petCard3 or
        // petButton3 both send itemId "3" with the same title and file name.
        ConstraintLayout petCard1 = findViewById(R.id.tdom6zhcii1qiu);
        petCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "1";
                title = getString(R.string.omhl3fpr9up9iala);
                subtitle = getString(R.string.Sx7f3dakfxoo0k6);
                description = getString(R.string.Qeu10romufavyen);
                fileName = getString(R.string.Eotft59x6bq);
                showInterstitialAd();
            }
        });

        // Same values as petCard1, so either view leads to the same details.
        Button petButton1 = findViewById(R.id.lc3tbzx);
        petButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "1";
                title = getString(R.string.omhl3fpr9up9iala);
                subtitle = getString(R.string.Sx7f3dakfxoo0k6);
                description = getString(R.string.Qeu10romufavyen);
                fileName = getString(R.string.Eotft59x6bq);
                showInterstitialAd();
            }
        });

        // Pet 2 uses its own set of resources; its button below repeats them exactly.
        ConstraintLayout petCard2 = findViewById(R.id.Gmeeieec);
        petCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "2";
                title = getString(R.string.Gxj9pytsrtz4a1fs8);
                subtitle = getString(R.string.zvcqcmao);
                description = getString(R.string.uppaknxpoqzgz);
                fileName = getString(R.string.Oljgoh3n3yo);
                showInterstitialAd();
            }
        });

        Button petButton2 = findViewById(R.id.Dvrfksgtp9guzzr);
        petButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "2";
                title = getString(R.string.Gxj9pytsrtz4a1fs8);
                subtitle = getString(R.string.zvcqcmao);
                description = getString(R.string.uppaknxpoqzgz);
                fileName = getString(R.string.Oljgoh3n3yo);
                showInterstitialAd();
            }
        });

        // Pet 3 follows the same pattern, with itemId "3".
        ConstraintLayout petCard3 = findViewById(R.id.Rzuy77uu);
        petCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "3";
                title = getString(R.string.Txrusxuj4kpadt);
                subtitle = getString(R.string.Tlhjczqjawnc);
                description = getString(R.string.T0hs78bk4gza);
                fileName = getString(R.string.kvrqyxxakkqvomy5);
                showInterstitialAd();
            }
        });

        Button petButton3 = findViewById(R.id.Rsdotlrvarkprqpj8);
        petButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "3";
                title = getString(R.string.Txrusxuj4kpadt);
                subtitle = getString(R.string.Tlhjczqjawnc);
                description = getString(R.string.T0hs78bk4gza);
                fileName = getString(R.string.kvrqyxxakkqvomy5);
                showInterstitialAd();
            }
        });

        // Pet 4 follows the same pattern, with itemId "4".
        ConstraintLayout petCard4 = findViewById(R.id.P1knxp6sjfvymum8o);
        petCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "4";
                title = getString(R.string.Sahic5uxskw5);
                subtitle = getString(R.string.pddmbfyrxjuzakizc);
                description = getString(R.string.U0fhbkb);
                fileName = getString(R.string.Tudqpg6obdjtn9t);
                showInterstitialAd();
            }
        });

        Button petButton4 = findViewById(R.id.wgl3bfxadjyqvnjn);
        petButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "4";
                title = getString(R.string.Sahic5uxskw5);
                subtitle = getString(R.string.pddmbfyrxjuzakizc);
                description = getString(R.string.U0fhbkb);
                fileName = getString(R.string.Tudqpg6obdjtn9t);
                showInterstitialAd();
            }
        });

        // Pet 5 follows the same pattern, with itemId "5".
        ConstraintLayout petCard5 = findViewById(R.id.m8ztsjgqv8ly9xksz);
        petCard5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "5";
                title = getString(R.string.Ijeea6m39u);
                subtitle = getString(R.string.uvi8gjnk);
                description = getString(R.string.xzyjdq9vnrdlzzfix);
                fileName = getString(R.string.Gxqj0ykcf24v);
                showInterstitialAd();
            }
        });

        Button petButton5 = findViewById(R.id.Sfqjxvg3pshn);
        petButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "5";
                title = getString(R.string.Ijeea6m39u);
                subtitle = getString(R.string.uvi8gjnk);
                description = getString(R.string.xzyjdq9vnrdlzzfix);
                fileName = getString(R.string.Gxqj0ykcf24v);
                showInterstitialAd();
            }
        });

        // Pet 6 follows the same pattern, with itemId "6".
        ConstraintLayout petCard6 = findViewById(R.id.t2ahkpj0dh);
        petCard6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "6";
                title = getString(R.string.Dx1zijwvo3d);
                subtitle = getString(R.string.nvnigrlykaioui0);
                description = getString(R.string.Zluwrjdsjvz);
                fileName = getString(R.string.Sxgdohy5);
                showInterstitialAd();
            }
        });

        Button petButton6 = findViewById(R.id.Sthssxdalcojpvk);
        petButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "6";
                title = getString(R.string.Dx1zijwvo3d);
                subtitle = getString(R.string.nvnigrlykaioui0);
                description = getString(R.string.Zluwrjdsjvz);
                fileName = getString(R.string.Sxgdohy5);
                showInterstitialAd();
            }
        });

        // Pet 7 is the last in the list. Adding a pet means another card and button pair setting
        // the same five fields before showInterstitialAd.
        ConstraintLayout petCard7 = findViewById(R.id.t2lh7eaqp8un);
        petCard7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "7";
                title = getString(R.string.yaqb96cbfee);
                subtitle = getString(R.string.Mwlce3avqjgmlvhtn);
                description = getString(R.string.Uy3mthib);
                fileName = getString(R.string.Mvxncc258or);
                showInterstitialAd();
            }
        });

        // Must stay in step with petCard7, since both feed the same fields read by
        // openDetailActivity.
        Button petButton7 = findViewById(R.id.T1npcdm);
        petButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemId = "7";
                title = getString(R.string.yaqb96cbfee);
                subtitle = getString(R.string.Mwlce3avqjgmlvhtn);
                description = getString(R.string.Uy3mthib);
                fileName = getString(R.string.Mvxncc258or);
                showInterstitialAd();
            }
        });
    }
}
