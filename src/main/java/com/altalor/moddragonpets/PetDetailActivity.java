/*
 * Shows one pet's details from the launching intent: an image, three texts, a button that starts
 * another installed app and a button that continues on through an interstitial ad. Ad requests are
 * personalized or non-personalized according to a consent flag kept in shared preferences, which
 * the options menu's consent form can rewrite. Each resume with no interstitial ready loads one,
 * and the banner is requested only after that load succeeds or fails. The continue button and
 * finish() both show a ready interstitial first and take the next step when it is dismissed or
 * fails to show, and openMainOnFinish decides whether that step opens the main screen or ends the
 * activity.
 */
package com.altalor.moddragonpets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class PetDetailActivity extends AppCompatActivity {

    /**
     * The Rating prefs name.
     */
// Pref Names
    public static final String RATING_PREFS_NAME = "B882ptmui";
    /**
     * The Consent prefs name.
     */
    public static final String CONSENT_PREFS_NAME = "wau5aqgctgii4ags";
    /**
     * Key in the rating preferences that is set to true once the rating dialog has been attempted,
     * so the dialog is offered at most once for the stored data.
     */
    private static final String RATE_PROMPT_SHOWN_KEY = "Aufv9l3pq0xdtol4c";

// Keys
    private static final String NON_PERSONALIZED_ADS_KEY = "pwk0ur1wzzkp3l2";
    /**
     * Non-null only between a successful load and the moment the ad shows or fails to show;
     * finish() and showInterstitial() test it to choose between showing an ad and moving on
     * directly.
     */
    private InterstitialAd interstitialAd;
    /**
     * openMainOnFinish is set true by the continue button and false by finish(), and
     * proceedAfterAd() reads it once an ad is dismissed or skipped. personalizedAds comes from
     * stored consent in onCreate and is changed by saveConsent(); only requests built after a
     * change use the new value.
     */
    private boolean openMainOnFinish, personalizedAds;

    // View references
    private AdView bannerAdView;

    // Form references
    private ConsentForm form;

    // Intent Data
    /**
     * The Image code.
     */
    String imageCode, /**
     * The Title.
     */
    title, /**
     * The Subtitle.
     */
    subtitle, /**
     * The Description.
     */
    description, /**
     * The file name.
     */
    fileName;

    /**
     * Title Textview
     */
    private TextView titleView;
    /**
     * Subtitle Textview
     */
    private TextView subtitleView;
    /**
     * Description Textview
     */
    private TextView descriptionView;
    /**
     * Launch Button
     */
    private Button launchButton;
    /**
     * Continue Button
     */
    private Button continueButton;

    private void showConsentForm() {
        // A malformed URL resource is swallowed here, so the builder then receives a null privacy
        // URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Lxnnp68tuwtw));

        } catch (MalformedURLException e) {

        }

        // The form field is assigned before load() runs, and the loaded callback relies on that
        // when it calls form.show().
        form = new ConsentForm.Builder(PetDetailActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Only an explicit personalized choice counts as consent; a
                        // non-personalized or unknown status stores the non-personalized flag.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsent(true);
                        } else {
                            saveConsent(false);
                        }

                    }


                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form that cannot load or show is treated as a refusal, so later
                        // requests go out non-personalized.
                        saveConsent(false);

                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        form.load();
    }

    private void saveConsent(boolean consented) {
        // The stored flag is the inverse of the consent given
        SharedPreferences cPref = getSharedPreferences(CONSENT_PREFS_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously. For example, consented = true stores false under the key,
        // and a later onCreate turns that back into personalizedAds = true.
        cPref.edit().putBoolean(NON_PERSONALIZED_ADS_KEY, !consented).commit();
        personalizedAds = consented;
    }

    /**
     * Initialize the contents of the Activity's standard options menu.
     *
     * @param menu The options menu in which you place your items.
     * @return You must return true for the menu to be displayed;
     * if you return false it will not be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.jhqxltco01, menu);
        return true;
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The "npa" extra set to "1" asks the AdMob adapter for non-personalized ads;
            // loadInterstitialAd() builds the same bundle.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAdView.loadAd(adRequest);
        // A loaded banner is made visible here; a failed load leaves its visibility unchanged.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }
        });

    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // The banner is requested whichever way this load ends, so banner loading always waits on
        // the interstitial result.
        InterstitialAd.load(this, getString(R.string.pmhgtykbrkkjrn), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd newInterstitialAd) {
                        interstitialAd = newInterstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dismissal leads on to the main screen or, through finish(), to
                                // closing; the reference was already cleared when the ad showed.
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Clearing before proceedAfterAd() matters: when that call reaches
                                // finish(), the null reference lets the activity close instead of
                                // trying to show the same ad again.
                                interstitialAd = null;
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing as soon as the ad shows means the finish() call made
                                // after dismissal goes straight to super.finish(), and the next
                                // onResume loads a fresh ad.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    private void showInterstitial() {
        // Hidden before any full-screen ad; only a later successful banner load makes it visible
        // again.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // With no ad ready, the next step runs at once, so the continue button still works
            // when ads failed to load.
            proceedAfterAd();
        }
    }

    private void proceedAfterAd() {
        if (openMainOnFinish) {
            Intent i = new Intent(PetDetailActivity.this, MainActivity.class);

            // This activity is not finished here and stays below the main screen on the back
            // stack.
            startActivity(i);

        } else {
            // This goes through the overridden finish(), which now finds no pending ad (it was
            // cleared on show or on failure) and closes.
            finish();
        }
    }

    /**
     * Reached from a back press and from proceedAfterAd(). Resetting openMainOnFinish first means
     * that dismissing an ad shown here ends the activity, even after an earlier continue tap.
     */
    @Override
    public void finish() {
        // Show a loaded interstitial first; the activity finishes once none is pending
        openMainOnFinish = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // Reached directly when no ad is loaded, or on the second pass through
            // proceedAfterAd() after the ad has shown.
            super.finish();
        }
    }

    /**
     * Loads an interstitial ad when the activity resumes and none is ready.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A new load starts only when the previous ad was used up or never loaded, so a ready ad
        // is not replaced on returning from the main screen.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    /**
     * Sets up the ads, the one-time rating dialog and the pet details from the intent.
     *
     * @param savedInstanceState The saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ozeihacp80psqrh);

        // Setup and load banner ad
        SharedPreferences cPref = getSharedPreferences(CONSENT_PREFS_NAME, Context.MODE_PRIVATE);
        // The default false means a missing consent entry gives personalizedAds = true.
        if (cPref.getBoolean(NON_PERSONALIZED_ADS_KEY, false)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }
        bannerAdView = findViewById(R.id.bannerAdView);

        // Get current time and convert to seconds since Epoch
        long time = System.currentTimeMillis();
        // Integer division drops the milliseconds (12,345 ms gives 12 s). The result is compared
        // with the resource value parsed as a long, and a non-numeric resource would throw
        // NumberFormatException out of onCreate.
        long currentTime = time / 1000L;

        // Only display the rating dialog once, after the configured time has passed
        if (currentTime > Long.parseLong(getString(R.string.prz3auh1smiq)) && !getSharedPreferences(RATING_PREFS_NAME, Context.MODE_PRIVATE).getBoolean(RATE_PROMPT_SHOWN_KEY, false)) {
            // Any failure while building or showing the dialog is only logged.
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(PetDetailActivity.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = inflater.inflate(R.layout.llnaucya, null);
                final RatingBar ratingBar = view.findViewById(R.id.Ctesigzlxm);


                builder.setTitle(getString(R.string.Htj0sicxmhqmjj));
                builder.setMessage(getString(R.string.qenyxl1chxinedj));

                builder.setPositiveButton(getString(R.string.uuocssospmr), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A rating of four stars or more opens the app's store listing; lower
                        // ratings only get a toast.
                        if (ratingBar.getRating() >= 4) {
                            try {
                                // The market scheme needs a store app to handle it; if no activity
                                // does, the web page for the same package id is opened instead.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id="
                                                + getApplicationContext().getPackageName()));
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("http://play.google.com/store/apps/details?id="
                                                + getApplicationContext().getPackageName()));
                                startActivity(intent);
                            }

                        } else {
                            Toast.makeText(PetDetailActivity.this, getString(R.string.Sjvxwrzj71m), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // Not cancelable, so the dialog closes only through its positive button.
                builder.setCancelable(false);
                builder.setView(view);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The flag is written even when the dialog threw, so the prompt is never retried.
            getSharedPreferences(RATING_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(RATE_PROMPT_SHOWN_KEY, true).commit();
        }

        // Initialize variables using the intent
        imageCode = getIntent().getStringExtra("Xxqxpys");
        // Each extra is null when the intent lacks it.
        title = getIntent().getStringExtra("Rcc3jhelt9axo3f");
        subtitle = getIntent().getStringExtra("Bqwnq8fyn");
        description = getIntent().getStringExtra("Ykwhede9j");
        fileName = getIntent().getStringExtra("j8ymijrsd0se62vui");

        // Initialize image
        ImageView imageView = findViewById(R.id.Qicls3b);
        // The drawable name is the image code placed between a fixed prefix and suffix; a null
        // code becomes the text "null" inside the name.
        String imageName = "abvppl0" + imageCode + "a";
        // getIdentifier returns 0 when no drawable has that name.
        int drawableResourceId = getResources().getIdentifier(imageName, "drawable", getPackageName());
        imageView.setImageResource(drawableResourceId);

        // Initialize strings
        titleView = findViewById(R.id.Dccncvhaluxu8zeku);
        subtitleView = findViewById(R.id.K5oogwhkvvsw4);
        descriptionView = findViewById(R.id.u0px0nm8ujbjd8);
        titleView.setText(title);
        subtitleView.setText(subtitle);
        descriptionView.setText(description);

        // Initialize buttons
        launchButton = findViewById(R.id.lpuf8urts0gku);
        continueButton = findViewById(R.id.eunhuwb);

        // Set onClick listeners
        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target package name comes from a string resource. The package manager
                // returns null when that package is not installed or has no launcher entry, and
                // that case shows the info dialog.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.mpfs6u8jis3x));
                if (launchIntent != null) {
                    // NEW_TASK starts the other app in its own task rather than on top of this
                    // one.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PetDetailActivity.this);
                    builder.setTitle(getString(R.string.V93l9neq))
                            .setMessage(getString(R.string.ojrbzlwrm2as))
                            .setPositiveButton(getString(R.string.nzu7kjr73zynih), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the ad is shown so that its dismissal opens the main screen instead
                // of closing.
                openMainOnFinish = true;
                showInterstitial();
            }
        });
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each branch swallows its exceptions, for example when no app can open the privacy link.
        if (id == R.id.Zigincgxp5vkpz) {
            // Open up privacy policy link
            Uri uri = Uri.parse(getString(R.string.Lxnnp68tuwtw));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception ignored) {

            }
        } else if (id == R.id.nsvkn8w) {
            // Show the consent dialog again
            try {
                showConsentForm();
            } catch (Exception ignored) {

            }
        }

        // True is returned for every item, including ids that match neither branch, so no item
        // falls through to default handling.
        return true;
    }
}
