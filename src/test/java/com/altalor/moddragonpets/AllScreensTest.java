/*
 * Runs the same checks against four screens: MainActivity opened plainly, and the two loading
 * screens and the detail screen each opened with the pet-4 intent from Screens.pet. Each test
 * loops over screens() or LEAVING. Every pass opens a fresh activity through Screens.open, so the
 * main looper has settled before any assertion. The ad flag is shared through the preference that
 * Screens.storeNonPersonalized writes, so a test stores it before opening the screens that read
 * it. Once Screens.offline is called it stays in force for the rest of that test, so it comes
 * after the online checks.
 */
package com.altalor.moddragonpets;

import static com.altalor.moddragonpets.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** What the list, the two preparation screens and the detail screen do alike. */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {
    /**
     * The screens whose finish() is checked for showing the ad; MainActivity is not among them.
     */
    private static final List<Class<? extends Activity>> LEAVING =
            List.of(PetLoadingActivity2.class, PetLoadingActivity.class, PetDetailActivity.class);

    /**
     * Builds new intents on each call. The order matters to the consent test, which indexes its
     * next array by position: list, second loading screen, first loading screen, detail.
     */
    private static List<Intent> screens() {
        return List.of(new Intent(context(), MainActivity.class), pet(PetLoadingActivity2.class),
                pet(PetLoadingActivity.class), pet(PetDetailActivity.class));
    }

    @Test
    public void thePrivacyItemOpensThePolicy() throws Exception {
        for (Intent intent : screens()) {
            Activity screen = open(intent);
            shadowOf(screen).clickMenuItem(R.id.Zigincgxp5vkpz);
            // The item must start a view intent whose data is the string R.string.Lxnnp68tuwtw.
            Intent view = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(screen.getString(R.string.Lxnnp68tuwtw), view.getDataString());
        }
    }

    @Test
    public void theConsentItemStoresTheNewChoiceAndTheNextAdsFollowIt() throws Exception {
        // One button per screen, in screens() order, clicked after the choice to leave the screen;
        // the two loading screens share R.id.wfm2uq10.
        int[] next = {R.id.tdom6zhcii1qiu, R.id.wfm2uq10, R.id.wfm2uq10, R.id.eunhuwb};
        boolean nonPersonalized = false;
        for (int i = 0; i < next.length; i++) {
            // The expected choice alternates true, false, true, false, and the flag is first
            // stored as its opposite, so every pass proves that the dialog changed the stored
            // value. For example, on pass 0 false is stored, the negative button is clicked and
            // true is expected.
            nonPersonalized = !nonPersonalized;
            storeNonPersonalized(!nonPersonalized);
            ActivityController<? extends Activity> controller = start(screens().get(i));
            Activity screen = controller.get();
            shadowOf(screen).clickMenuItem(R.id.nsvkn8w);
            idle();
            ShadowAlertDialog.getLatestAlertDialog()
                    .getButton(nonPersonalized ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE)
                    .performClick();
            idle();
            // The screen's class name is the failure message, so a mismatch names the screen that
            // did not store the choice.
            assertEquals(screen.getClass().getSimpleName(), nonPersonalized, storedNonPersonalized());

            // The ad shows and the next screen opens; back on this one, new ads load.
            screen.findViewById(next[i]).performClick();
            // Pausing and resuming the same controller acts as the return to this screen, so the
            // two requests checked below must be ones built after the choice.
            controller.pause().resume();
            idle();
            assertNpa(nonPersonalized, ((AdView) screen.findViewById(R.id.bannerAdView)).getAdRequest());
            assertNpa(nonPersonalized, ((InterstitialAd) interstitial(screen)).getAdRequest());
        }
    }

    /**
     * With non-personalized stored, the AdMob extras must carry npa "1". Otherwise there must be
     * no extras bundle or no npa in it; any other npa value fails.
     */
    private static void assertNpa(boolean nonPersonalized, AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals(nonPersonalized ? "1" : null, extras == null ? null : extras.getString("npa"));
    }

    @Test
    public void adRequestsCarryNpaExactlyWhenNonPersonalizedWasStored() throws Exception {
        // All four screens are opened with true stored, then again with false; each open() builds
        // a new activity, so each one reads the flag again.
        for (boolean nonPersonalized : new boolean[] {true, false}) {
            storeNonPersonalized(nonPersonalized);
            for (Intent intent : screens()) {
                Activity screen = open(intent);
                AdView banner = screen.findViewById(R.id.bannerAdView);
                assertEquals(View.VISIBLE, banner.getVisibility());
                assertNpa(nonPersonalized, banner.getAdRequest());
                assertNpa(nonPersonalized, ((InterstitialAd) interstitial(screen)).getAdRequest());
            }
        }
    }

    @Test
    public void leavingShowsTheLoadedAdThenCloses() throws Exception {
        List<Activity> failing = new ArrayList<>();
        for (Class<? extends Activity> leaving : LEAVING) {
            Activity screen = open(pet(leaving));
            assertNotNull(interstitial(screen));
            // finish() must hand over the loaded interstitial, which clears the field, and must
            // close without starting another screen.
            screen.finish();
            assertNull(interstitial(screen));
            assertTrue(screen.isFinishing());
            assertNull(shadowOf(screen).getNextStartedActivity());
            // A second, fresh instance of each screen is kept with its ad loaded, for the offline
            // pass below.
            failing.add(open(pet(leaving)));
        }
        // Offline the loaded ads fail to show; the screens still close.
        offline();
        // These instances still hold the ads they loaded before the network went away.
        for (Activity screen : failing) {
            screen.finish();
            assertTrue(screen.isFinishing());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}
