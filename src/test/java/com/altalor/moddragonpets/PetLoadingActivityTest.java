/*
 * Opens the second preparation screen directly with the pet-4 intent and checks its image and
 * text. It then runs its two phases from R.id.Bew5xbf1jqcig and expects the next button to show
 * the ad and open PetDetailActivity with the same extras.
 */
package com.altalor.moddragonpets;

import static com.altalor.moddragonpets.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PetLoadingActivityTest {
    @Test
    public void startPreparesThePetAndDoneOpensTheDetail() throws Exception {
        Activity screen = open(pet(PetLoadingActivity.class));
        assertEquals(R.drawable.abvppl04b,
                shadowOf(((ImageView) screen.findViewById(R.id.Qicls3b)).getDrawable()).getCreatedFromResId());
        // R.string.pddmbfyrxjuzakizc is the second extra that Screens.pet sends, so this view must
        // show the value passed in.
        assertEquals(screen.getString(R.string.pddmbfyrxjuzakizc),
                ((TextView) screen.findViewById(R.id.K5oogwhkvvsw4)).getText().toString());

        runPhases(screen, R.id.Bew5xbf1jqcig, R.string.h7johajoh, R.string.Lq4tiugg,
                R.string.N0jwz0qzem, R.string.Wvfprvjd);
        assertNextShowsAdThenOpens(screen, PetDetailActivity.class);
    }
}
