package com.altalor.moddragonpets;

import static com.altalor.moddragonpets.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {
    private static void assertOpensListWith(Activity consent, boolean nonPersonalized) {
        // An unset flag reads as null and fails this check whichever value is expected.
        assertEquals(nonPersonalized, storedNonPersonalized());
        assertEquals(MainActivity.class.getName(),
                shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        assertTrue(consent.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaAFirstStartAsksAndStoresTheChoice() throws Exception {
        Activity consent = launch();
        assertTrue(consent instanceof ConsentActivity);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertNull(shadowOf(consent).getNextStartedActivity());

        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertOpensListWith(consent, true);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaAStatusChosenBeforeIsSavedAgain() throws Exception {
        // With PERSONALIZED recorded before launch, the update reports it, so no form shows and
        // false is stored.
        ConsentInformation.getInstance(context()).setConsentStatus(ConsentStatus.PERSONALIZED);
        Activity consent = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpensListWith(consent, false);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideTheEeaPersonalizedIsRecorded() throws Exception {
        Activity consent = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpensListWith(consent, false);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aFailedUpdateRecordsNonPersonalized() throws Exception {
        // With no active network the update fails, and the screen must then store true without
        // showing a form.
        offline();
        Activity consent = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpensListWith(consent, true);
    }
}
