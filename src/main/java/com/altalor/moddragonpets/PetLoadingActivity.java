package com.altalor.moddragonpets;

import android.content.Intent;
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

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class PetLoadingActivity extends AppCompatActivity {
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    private boolean openNext;

    private boolean personalizedAds;
    private ConsentForm consentForm;
    private static final String nonPersonalizedAdsKey = "pwk0ur1wzzkp3l2";
    public static final String prefsName = "wau5aqgctgii4ags";

    private int progress = 0;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView statusText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView descriptionText;

    private Button startButton;
    private Button doneButton;
    /**
     * Created on the main thread during construction, so posted runnables run there and may touch
     * views.
     */
    private Handler handler = new Handler();

    //strings to use on PetDetailActivity:
    String petCode;
    String petName;
    String petSubtitle;
    String petDescription;
    String petFileName;


    private void showConsentForm () {
        URL privacyUrl = null;
        try {
            //URL of the the privacy policy
            privacyUrl = new URL(getString(R.string.Lxnnp68tuwtw));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        //called when the consent form is loaded, show it:
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        //nothing to do
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        //called when the consent form is closed. Apply consent status:
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            setPersonalizedAds (true);
                        } else {
                            //consentStatus NON PERSONALIZED
                            //or consentStatus UNKNOWN
                            setPersonalizedAds (false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        //nothing to do
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();
        consentForm.load ();
    }

    private void setPersonalizedAds (boolean personalized) {
        //the stored flag is true when personalized ads were not accepted:
        // commit() writes at once, and the next ad requests follow the new choice.
        getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(nonPersonalizedAdsKey, !personalized).commit();
        personalizedAds = personalized;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.jhqxltco01, menu);
        return true;
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            //No opt-out was stored, so make a standard ad request:
            adRequest = new AdRequest.Builder().build();
        } else {
            //The user declined personalized ads, so request non-personalized ads:
            Bundle extras = new Bundle ();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        //load the ad banner:
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                //show the banner ad
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
               //nothing to do
            }
        });
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            //No opt-out was stored, so make a standard ad request:
            adRequest = new AdRequest.Builder().build();
        } else {
            //The user declined personalized ads, so request non-personalized ads:
            Bundle extras = new Bundle ();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // The banner is loaded only after this request ends, whether it loads or fails.
        InterstitialAd.load(this, getString(R.string.bvvpk6qdibpg), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dismissal and show failure both go on, so the user is never left
                                // waiting on the ad.
                                openNextOrFinish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                openNextOrFinish();
                            }


                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown so the same ad is never shown twice, and so
                                // the next finish() call closes the activity.
                                interstitialAd = null;
                            }
                        });
                        //load banner ad
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        //if the interstitial ad failed to load then load banner ad
                        loadBannerAd();
                    }
                });
    }

    private void showInterstitialAd() {
        bannerAdView.setVisibility(View.GONE);

        // Null when no ad has loaded yet, the load failed, or the ad was already shown; then go on
        // at once.
        if (interstitialAd != null) {
            interstitialAd.show(PetLoadingActivity.this);
        } else {
            openNextOrFinish();
        }

    }

    private void openNextOrFinish() {
        if (openNext) {
            Intent intent = new Intent(PetLoadingActivity.this, PetDetailActivity.class);

            // Same keys as read in onCreate, so the received values are passed on unchanged.
            intent.putExtra("Xxqxpys", petCode);
            intent.putExtra("Rcc3jhelt9axo3f", petName);
            intent.putExtra("Bqwnq8fyn", petSubtitle);
            intent.putExtra("Ykwhede9j", petDescription);
            intent.putExtra("j8ymijrsd0se62vui", petFileName);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Calling finish() first shows a loaded interstitial instead of closing. Dismissing it calls
     * openNextOrFinish, which comes back here with interstitialAd already null and reaches
     * super.finish().
     */
    @Override
    public void finish() {
        // Cleared before the ad is shown so its dismissal callback closes the activity instead of
        // opening PetDetailActivity.
        openNext = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(PetLoadingActivity.this);
        } else {
            super.finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        //load the interstitial ad if not loaded
        if (interstitialAd == null) {
            // onResume runs again on return from PetDetailActivity, and a shown ad was cleared, so
            // a fresh one is loaded here.
            loadInterstitialAd();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydodagv);

        //set the boolean variable personalizedAds:
        boolean nonPersonalized = getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean(nonPersonalizedAdsKey, false);
        // A missing key reads as false, so by default requests are standard, without the "npa"
        // extra.
        if (nonPersonalized) {
            //User declined personalized ads, so requests carry the "npa" extra:
            personalizedAds = false;
        } else {
            //No opt-out stored, make standard ad requests:
            personalizedAds = true;
        }

        //bannerAdView is used by loadBannerAd, which runs after the interstitial load
        bannerAdView = findViewById(R.id.bannerAdView);

        //get the data to fill texts:
        petCode = getIntent().getStringExtra("Xxqxpys");

        petName = getIntent().getStringExtra("Rcc3jhelt9axo3f");

        petSubtitle = getIntent().getStringExtra("Bqwnq8fyn");

        petDescription = getIntent().getStringExtra("Ykwhede9j");

        petFileName = getIntent().getStringExtra("j8ymijrsd0se62vui");

        //Show dragon pet title image:
        ImageView petImage = findViewById(R.id.Qicls3b);
        int imageResource;
        // When petCode is null the name holds the text "null". getIdentifier returns 0 when no
        // drawable has that name.
        String imageName = "abvppl0" + petCode + "b"; //the pet image file name
        imageResource = getResources().getIdentifier(imageName, "drawable", getPackageName());
        petImage.setImageResource(imageResource);


        titleText = findViewById(R.id.Dccncvhaluxu8zeku);
        subtitleText = findViewById(R.id.K5oogwhkvvsw4);
        descriptionText = findViewById(R.id.u0px0nm8ujbjd8);

        //set the data to his place:
        titleText.setText(petName);
        subtitleText.setText(petSubtitle);
        descriptionText.setText(petDescription);

        startButton = findViewById(R.id.Bew5xbf1jqcig);
        doneButton = findViewById(R.id.wfm2uq10);
        statusText = findViewById(R.id.Lyp6jp4xs0ssea);


        progressBar = findViewById(R.id.vaufvllbo9bgsrp);
        percentText = findViewById(R.id.blijjpjqjlwguoyk);
        //Start with the doneButton hidden:
        doneButton.setVisibility(View.INVISIBLE);

        //Runnable OBJECT TO MAKE THE PROGRESS BAR SHOW A LOADING PROCESS:
        Runnable r = new Runnable() {
            // Runs on a worker thread started by startButton, so the sleeps do not block the UI.
            // View changes all go through handler.
            public void run() {

                //initial delay:
                SystemClock.sleep(1681);
                // Each step waits nextInt(465) + 5, that is 5 to 469 ms, about 237 ms on average.
                // 100 steps take about 23.7 s after the 1.681 s initial delay.
                while (progress < 100) {
                    //wait between 5 milliseconds and 469 milliseconds:
                    int time = new Random().nextInt(465) + 4 + 1;

                    //increase the progress variable:
                    progress = progress + 1;

                    //simulated wait:
                    SystemClock.sleep(time);
                    //update the progressBar:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads progress when it runs, not when posted, so it can show a later
                            // value than the step that posted it.
                            progressBar.setProgress(progress);

                            //Update the progress percent text:
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                     });
                }



                //First phase done:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //show 100% and the next status message:
                        percentText.setText("100%");
                        statusText.setText(getString(R.string.Lq4tiugg));

                    }
                });

                // The second phase waits 5 to 349 ms per step, about 177 ms on average, so about
                // 17.7 s. The whole run is about 45 s.
                SystemClock.sleep(1781);
                //then reset progress variable to 0:
                progress = 0;

                //and start the second phase:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //second phase status message:
                        statusText.setText(getString(R.string.N0jwz0qzem));

                    }
                });
                //Second loading phase:
                while (progress < 100) {
                    //wait between 5 milliseconds and 349 milliseconds:
                    int time = new Random().nextInt(345) + 4 + 1;

                    //increase the progress variable:
                    progress = progress + 1;

                    //simulated wait:
                    SystemClock.sleep(time);
                    //update the progressBar:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);

                            //Update the progress percent text:
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                //Second phase done: show 100%, the done button and the final status message:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //show 100%
                        percentText.setText("100%");

                        //set progress variable to 0:
                        progress = 0;


                        //show the doneButton (the startButton stays disabled):
                        doneButton.setVisibility(View.VISIBLE);

                        //show the final status message:
                        statusText.setText(getString(R.string.Wvfprvjd));
                    }
                });


            }
        };

        // The button stays disabled until doneButton is pressed, so only one loading thread runs
        // at a time.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //disable  the start button:
                startButton.setEnabled(false);

                //reset progressBar and percentage texts:
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE); //just in case
                percentText.setVisibility(View.VISIBLE); //just in case

                //set status text:
                statusText.setText(getString(R.string.h7johajoh));
                statusText.setVisibility(View.VISIBLE); //just in case

                //hide the done button:
                doneButton.setVisibility((View.INVISIBLE));

                //here we go:
                Thread th = new Thread(r);
                th.start();



            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //enable the start button:
                startButton.setEnabled(true);

                //hide progress bar and percent text:
                progressBar.setVisibility((View.INVISIBLE));
                percentText.setVisibility((View.INVISIBLE));

                //hide status text:
                statusText.setVisibility((View.INVISIBLE));

                //hide the done button again:
                doneButton.setVisibility((View.INVISIBLE));

                //reset the progress variable:
                progress = 0;

                //empty the progress percent text:
                percentText.setText("");

                // Must be set before showInterstitialAd so that its dismissal opens
                // PetDetailActivity rather than finishing.
                openNext = true;

                //show NEXT Ad
                showInterstitialAd();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nsvkn8w) {
            try {
                showConsentForm ();
            } catch (Exception e) {
                //nothing to do
            }
        } else if (id == R.id.Zigincgxp5vkpz) {
            //move to privacy policy
            Uri privacyUri = Uri.parse(getString(R.string.Lxnnp68tuwtw));
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, privacyUri);
                startActivity(intent);
            } catch (Exception e) {
                //nothing to do
            }
        }

        // Returns true for every item, matched or not.
        return true;
    }


}
