/*
 * Decides at launch whether ads may be personalized, stores that choice, then hands off to
 * MainActivity. onCreate asks the consent library for the current status. Inside the EEA or where
 * location is unknown, an UNKNOWN status opens the consent form and a known status is stored
 * directly; outside that region personalized ads are stored. Status results, a failed lookup, and
 * the form's close or error all end in savePersonalizedAndProceed. That method writes the flag
 * under the key and preferences file MainActivity reads, then starts MainActivity and finishes
 * this activity.
 */
package com.altalor.moddragonpets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentActivity extends AppCompatActivity {
    private ConsentForm consentForm;
    /**
     * Key and file name must match MainActivity's copies, because that activity reads the flag
     * written here.
     */
    private static final String NON_PERSONALIZED_KEY = "pwk0ur1wzzkp3l2";
    public static final String PREFS_NAME = "wau5aqgctgii4ags";

    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The publisher ID comes from a string resource. The request is asynchronous, so the
        // listener below runs later, after onCreate has returned.
        String[] publisherIds = {getString(R.string.Izk7lhn6g9flfkrf)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInfo = ConsentInformation.getInstance(
                        ConsentActivity.this.getBaseContext());
                // Only inside the EEA or an unknown location does the reported status matter;
                // elsewhere personalized ads are saved at once.
                if (consentInfo.isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus) {
                        case UNKNOWN:
                            // UNKNOWN means no choice has been made yet, so the form is shown and
                            // its own listener saves the result instead of this one.
                            showConsentForm();
                            break;
                        case NON_PERSONALIZED:
                            savePersonalizedAndProceed(false);
                            break;
                        case PERSONALIZED:
                            savePersonalizedAndProceed(true);
                            break;
                    }
                } else {
                    savePersonalizedAndProceed(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed status lookup falls back to non-personalized ads so the app still
                // continues to MainActivity.
                savePersonalizedAndProceed(false);
            }
        });
    }

    /**
     * personalized is true for personalized ads. The stored flag is its inverse. commit writes
     * before MainActivity starts, so that activity's onCreate sees the new value.
     */
    private void savePersonalizedAndProceed(boolean personalized){
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(NON_PERSONALIZED_KEY, !personalized);
        editor.commit();

        // finish removes this screen, so Back from MainActivity does not return to the consent
        // check.
        startActivity(new Intent(ConsentActivity.this, MainActivity.class));
        finish();
    }

    private void showConsentForm() {
        URL privacyURL = null;
        try {
            // If the resource does not parse as a URL, privacyURL stays null and is passed to the
            // builder as it is.
            privacyURL = new URL(getString(R.string.Lxnnp68tuwtw));
        } catch (MalformedURLException e) {
        }

        // Both ad options are offered, and the listener routes the close and error results to
        // savePersonalizedAndProceed.
        consentForm = new ConsentForm.Builder(this, privacyURL)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // show is called only here, after load has finished fetching the form.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, such as NON_PERSONALIZED or UNKNOWN,
                        // is saved as non-personalized.
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            savePersonalizedAndProceed(true);
                        }else{
                            savePersonalizedAndProceed(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        savePersonalizedAndProceed(false);
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        // load starts the fetch; the form appears from onConsentFormLoaded.
        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wbk1dypw);

        // The consent check runs on each creation of this activity, which shows its layout until a
        // result arrives.
        requestConsentInfo();
    }
}
