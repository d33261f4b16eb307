package com.altalor.moddragonpets;

import static com.altalor.moddragonpets.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PetLoadingActivityTest {
    @Test
    public void startPreparesThePetAndDoneOpensTheDetail() throws Exception {
        Activity screen = open(pet(PetLoadingActivity.class));
        assertEquals(R.drawable.abvppl04b,
                shadowOf(((ImageView) screen.findViewById(R.id.Qicls3b)).getDrawable()).getCreatedFromResId());
        assertEquals(screen.getString(R.string.pddmbfyrxjuzakizc),
                ((TextView) screen.findViewById(R.id.K5oogwhkvvsw4)).getText().toString());
        List<String> shown = PetLoadingActivity2Test.watchStatus(screen);
        View done = screen.findViewById(R.id.wfm2uq10);

        screen.findViewById(R.id.Bew5xbf1jqcig).performClick();
        idleUntilVisible(done);

        assertEquals(List.of(screen.getString(R.string.h7johajoh) + " ",
                screen.getString(R.string.Lq4tiugg) + " 100%",
                screen.getString(R.string.N0jwz0qzem) + " 100%",
                screen.getString(R.string.Wvfprvjd) + " 100%"), shown);

        assertNotNull(interstitial(screen));
        done.performClick();
        assertNull(interstitial(screen));
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PetDetailActivity.class.getName(), sent.getComponent().getClassName());
        for (String key : screen.getIntent().getExtras().keySet()) {
            assertEquals(screen.getIntent().getStringExtra(key), sent.getStringExtra(key));
        }
    }
}
