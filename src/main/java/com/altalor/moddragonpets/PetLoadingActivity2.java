/*
 * Shows a pet's cover, title, subtitle and description received as intent extras. The download
 * button copies an asset into app-private storage while a background thread animates two timed
 * progress phases. Ads run alongside: onResume loads an interstitial, and either load outcome then
 * requests the banner. Consent chosen from the menu is saved in shared preferences, and onCreate
 * reads it to pick personalized or non-personalized requests. The continue button sets
 * openNextOnFinish and shows the interstitial if one is ready; dismissal, a show failure or no ad
 * at all leads to goToNextScreen, which opens PetLoadingActivity with the same five extras.
 */
package com.altalor.moddragonpets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class PetLoadingActivity2 extends AppCompatActivity {
    /**
     * Preferences file written by saveConsent and read in onCreate; it is public, so other classes
     * can open the same file.
     */
    public static final String PREFS_NAME = "wau5aqgctgii4ags";
    /**
     * The stored value is the inverse of personalizedAds: true means the user chose
     * non-personalized ads.
     */
    private static final String NON_PERSONALIZED_ADS_KEY = "pwk0ur1wzzkp3l2";

    String petId;
    String title;
    String subtitle;
    String description;
    String outputFileName;

    private TextView titleText;
    private TextView subtitleText;
    private TextView descriptionText;
    private Button downloadButton;
    private Button continueButton;
    private TextView statusText;
    private ProgressBar progressBar;
    private TextView percentText;
    /**
     * Created while the activity is constructed, normally on the main thread, so runnables posted
     * from the progress thread update the views there.
     */
    private Handler uiHandler = new Handler();
    /**
     * Written by the progress thread and the continue button; one run counts it from 0 to 100
     * twice.
     */
    private int progress = 0;
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    /**
     * Decides whether goToNextScreen opens the next activity or finishes this one; only the
     * continue button sets it, and finish clears it.
     */
    private boolean openNextOnFinish;
    private boolean personalizedAds;
    private ConsentForm consentForm;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.jhqxltco01, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Uri website;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.Zigincgxp5vkpz:
                website = Uri.parse(getString(R.string.Lxnnp68tuwtw));
                // Failures, such as no app that can open the link, are swallowed, so the tap then
                // does nothing.
                try{startActivity(new Intent(Intent.ACTION_VIEW, website));}catch(Exception e){}
                break;
            case R.id.nsvkn8w:
                try{showConsentForm();}catch(Exception e){}
                break;
        }
        return true;
    }

    private void showConsentForm() {
        URL privacyPolicyURL = null;
        // If the string is not a valid URL, the builder receives null.
        try {privacyPolicyURL = new URL(getString(R.string.Lxnnp68tuwtw));} catch(MalformedURLException ignored) {}

        consentForm = new ConsentForm.Builder(this, privacyPolicyURL)
            .withListener(new ConsentFormListener() {
                // The form can only be shown after load() below completes, so it is shown from
                // this callback.
                @Override public void onConsentFormLoaded() { consentForm.show(); }
                @Override public void onConsentFormOpened() {}
                @Override public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    // Any status other than PERSONALIZED, including unknown, is saved as
                    // non-personalized; ad requests built after this use the new choice.
                    if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                        saveConsent(true);
                    }
                    else {
                        saveConsent(false);
                    }
                }
                @Override public void onConsentFormError(String errorDescription) {}
            })
            .withNonPersonalizedAdsOption()
            .withPersonalizedAdsOption()
            .build();
        consentForm.load();
    }

    private void saveConsent(boolean choice) {
        personalizedAds = choice;
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // commit writes synchronously, and the flag is stored negated to match the read in
        // onCreate.
        settings.edit().putBoolean(NON_PERSONALIZED_ADS_KEY, !choice).commit();
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // npa=1 is the AdMob network extra that asks for non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest
                    .Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAdView.loadAd(adRequest);
        // The banner stays hidden until a load succeeds.
        bannerAdView.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {bannerAdView.setVisibility(View.VISIBLE);}
            @Override public void onAdFailedToLoad(LoadAdError loadAdError) {}
        });
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest
                    .Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        String interstitialAdId = getString(R.string.Rpxsa3xfyjuqwa);
        // Runs from onResume only when no interstitial is held; both callbacks then request the
        // banner, so the banner loads after the interstitial attempt ends either way.
        InterstitialAd.load(this,interstitialAdId, adRequest, new InterstitialAdLoadCallback() {
            @Override public void onAdLoaded(InterstitialAd interstitialAd) {
                PetLoadingActivity2.this.interstitialAd = interstitialAd;
                PetLoadingActivity2.this.interstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismissal resumes whichever flow called show, either the continue
                            // button or finish.
                            PetLoadingActivity2.this.goToNextScreen();
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            PetLoadingActivity2.this.interstitialAd = null;
                            PetLoadingActivity2.this.goToNextScreen();
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared once shown, so each loaded ad is shown at most once;
                            // onResume loads a fresh one when the activity returns.
                            PetLoadingActivity2.this.interstitialAd = null;
                        }
                    }
                );
                loadBannerAd();
            }
            @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
                PetLoadingActivity2.this.interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    private void showAdThenContinue() {
        // The banner is hidden before the full-screen ad or the navigation.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) interstitialAd.show(PetLoadingActivity2.this);
        else goToNextScreen();
    }

    /**
     * Example of leaving with Back after an ad has loaded: finish clears the flag and shows the
     * ad, which nulls interstitialAd; dismissal calls this method, and its finish() call now
     * reaches super.finish. When the flag is set, this activity starts the next one without
     * finishing itself.
     */
    private void goToNextScreen() {
        if (openNextOnFinish) {
            Intent myIntent = new Intent(PetLoadingActivity2.this, PetLoadingActivity.class);
            myIntent.putExtra("Xxqxpys", petId);
            myIntent.putExtra("Rcc3jhelt9axo3f", title);
            myIntent.putExtra("Bqwnq8fyn", subtitle);
            myIntent.putExtra("Ykwhede9j", description);
            myIntent.putExtra("j8ymijrsd0se62vui", outputFileName);
            PetLoadingActivity2.this.startActivity(myIntent);
        } else finish();
    }

    @Override public void finish() {
        // Clearing the flag makes the ad's dismissal end in finishing instead of opening the next
        // screen.
        openNextOnFinish = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) interstitialAd.show(PetLoadingActivity2.this);
        else super.finish();
    }

    @Override public void onResume() {
        super.onResume();
        // Skips loading when an ad is already waiting, so it is not replaced.
        if (interstitialAd == null) loadInterstitialAd();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l0qrp70iiye4rr9z);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key reads as false, so personalized ads are the default.
        if (settings.getBoolean(NON_PERSONALIZED_ADS_KEY, false)) personalizedAds = false;
        else personalizedAds = true;
        bannerAdView = findViewById(R.id.bannerAdView);

        petId = getIntent().getStringExtra("Xxqxpys");
        title = getIntent().getStringExtra("Rcc3jhelt9axo3f");
        subtitle = getIntent().getStringExtra("Bqwnq8fyn");
        description = getIntent().getStringExtra("Ykwhede9j");
        outputFileName = getIntent().getStringExtra("j8ymijrsd0se62vui");

        ImageView coverImage = findViewById(R.id.Qicls3b);
        // The drawable name is built from petId; getIdentifier returns 0 when no drawable has that
        // name.
        String coverName = "abvppl0"+petId+"a";
        int coverId = getResources().getIdentifier(coverName, "drawable",
                getPackageName());
        coverImage.setImageResource(coverId);

        titleText = findViewById(R.id.Dccncvhaluxu8zeku);
        subtitleText = findViewById(R.id.K5oogwhkvvsw4);
        descriptionText = findViewById(R.id.u0px0nm8ujbjd8);

        titleText.setText(title);
        subtitleText.setText(subtitle);
        descriptionText.setText(description);

        downloadButton = findViewById(R.id.Zz2j8kndsrnnj9pw);
        continueButton = findViewById(R.id.wfm2uq10);
        statusText = findViewById(R.id.Lyp6jp4xs0ssea);
        progressBar = findViewById(R.id.vaufvllbo9bgsrp);
        percentText = findViewById(R.id.blijjpjqjlwguoyk);
        // Continue appears only after the second progress phase ends.
        continueButton.setVisibility(View.INVISIBLE);

        Runnable progressRunnable = new Runnable(){
            @Override public void run(){
                // First phase: after a pause, each of the 100 steps sleeps 5 to 429 ms, since
                // nextInt(425) gives 0 to 424 and 5 is added.
                SystemClock.sleep(1726);
                while(progress < 100){
                    int elapsedTime = 4 + (new Random().nextInt(425)) + 1;
                    progress++;
                    SystemClock.sleep(elapsedTime);
                    // Views may only be touched on the main thread, hence the post; the runnable
                    // reads progress when it runs, so it can show a later value than the step that
                    // posted it.
                    uiHandler.post(new Runnable(){
                        public void run(){
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress)+ "%");
                        }
                    });
                }
                PetLoadingActivity2.this.uiHandler.post(new Runnable(){
                    @Override public void run(){
                        percentText.setText("100%");
                        statusText.setText(getString(R.string.Hpr6oftrbb));
                    }
                });
                SystemClock.sleep(1826);
                // Reset so the second loop counts again from 1.
                progress = 0;
                uiHandler.post(new Runnable(){
                    public void run(){statusText.setText(getString(R.string.Y3krqgmn));}
                });
                while(progress < 100){
                    // Second phase: each step sleeps 5 to 369 ms.
                    int elapsedTime = 4 + (new Random().nextInt(365)) + 1;
                    progress++;
                    SystemClock.sleep(elapsedTime);
                    uiHandler.post(new Runnable(){
                        public void run(){
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress)+ "%");
                        }
                    });
                }
                PetLoadingActivity2.this.uiHandler.post(new Runnable(){
                    public void run(){
                        percentText.setText("100%");
                        progress = 0;
                        continueButton.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.X8wz3mugnoamk8));
                    }
                });
            }
        };

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //disable the downloadButton and show the other controls
                downloadButton.setEnabled(false);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.Xz88iiy08xz));
                statusText.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.INVISIBLE);

                //run the simulated progress in the background
                Thread t = new Thread(progressRunnable);
                // The thread runs independently of the copy below, so the bar does not follow the
                // bytes written.
                t.start();

                //copy the asset to internal storage
                try (
                    InputStream input = getAssets().open(petId + getString(R.string.Gih45wqceamr277));
                    FileOutputStream output = openFileOutput(outputFileName, MODE_PRIVATE)
                ) {
                    // Copies in 1024-byte chunks on the main thread; read returns -1 at the end of
                    // the stream, which ends the loop. Errors are only printed, and the progress
                    // thread keeps running.
                    final byte[] buffer = new byte[1024];
                    int size;
                    while ((size = input.read(buffer)) > 0) output.write(buffer, 0, size);
                } catch(IOException ignored) {ignored.printStackTrace();}
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Re-enables download so the sequence can run again when the user returns.
                downloadButton.setEnabled(true);
                //hide all the controls
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);

                progress = 0;
                percentText.setText("");

                // Must be set before showAdThenContinue, so that dismissing the ad, or having no
                // ad, opens the next screen.
                openNextOnFinish = true;
                showAdThenContinue();
            }
        });
    }
}
