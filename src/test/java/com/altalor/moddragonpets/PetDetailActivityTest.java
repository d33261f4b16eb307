/*
 * Checks the detail screen opened with the pet-4 intent: its launch button, the rating prompt it
 * shows on opening, and its continue button. The game counts as installed only when a
 * MAIN/LAUNCHER activity is registered through Robolectric's package manager shadow for the
 * package named in R.string.mpfs6u8jis3x. The rating tests go through rate(), which works on the
 * latest dialog, so they rely on the prompt being the last dialog shown after open().
 */
package com.altalor.moddragonpets;

import static com.altalor.moddragonpets.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PetDetailActivityTest {
    /**
     * Sets the stars on the prompt's R.id.Ctesigzlxm rating bar, clicks the positive button and
     * idles so that whatever the click posts has run. It returns the dialog so that a caller can
     * compare it with later dialogs.
     */
    private static AlertDialog rate(float stars) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.Ctesigzlxm)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void launchStartsTheInstalledGameInANewTask() throws Exception {
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        ComponentName game = new ComponentName(context().getString(R.string.mpfs6u8jis3x), "Game");
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
        Activity detail = open(pet(PetDetailActivity.class));

        detail.findViewById(R.id.lpuf8urts0gku).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(game, started.getComponent());
        // The started intent must carry FLAG_ACTIVITY_NEW_TASK; the bit test passes whatever other
        // flags are set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void launchWithoutTheGameShowsTheNotInstalledDialog() throws Exception {
        Activity detail = open(pet(PetDetailActivity.class));
        detail.findViewById(R.id.lpuf8urts0gku).performClick();
        // With the package not registered nothing starts, and the dialog's android.R.id.message
        // must show R.string.ojrbzlwrm2as.
        assertNull(shadowOf(detail).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(detail.getString(R.string.ojrbzlwrm2as),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theRatingPromptShowsOnceAndFourStarsOpenTheStore() throws Exception {
        Activity detail = open(pet(PetDetailActivity.class));
        // Four stars must open the store; underFourStarsOnlyThanks shows that three do not.
        AlertDialog prompt = rate(4);
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is the market scheme plus the app's own package name.
        assertEquals("market://details?id=" + detail.getPackageName(), store.getDataString());

        open(pet(PetDetailActivity.class));
        // A second detail screen must show no new prompt: the latest dialog is still the first
        // one, now closed.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void underFourStarsOnlyThanks() throws Exception {
        Activity detail = open(pet(PetDetailActivity.class));
        rate(3);
        // Three stars start nothing and show the R.string.Sjvxwrzj71m toast instead.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(detail.getString(R.string.Sjvxwrzj71m), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void continueShowsTheAdThenOpensTheList() throws Exception {
        Activity detail = open(pet(PetDetailActivity.class));
        assertNotNull(interstitial(detail));
        detail.findViewById(R.id.eunhuwb).performClick();
        assertNull(interstitial(detail));
        assertEquals(MainActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Continuing must not finish the detail screen.
        assertFalse(detail.isFinishing());
    }
}
