/*
 * Follows the path from the launcher through the list to the third pet's first preparation screen,
 * and checks its image and title. It then runs the screen's two progress phases from
 * R.id.Zz2j8kndsrnnj9pw and checks both the copied file and the hand-off to PetLoadingActivity
 * with the same extras.
 */
package com.altalor.moddragonpets;

import static com.altalor.moddragonpets.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PetLoadingActivity2Test {
    @Test
    public void downloadCopiesThePetsFileAndContinueOpensTheNextScreen() throws Exception {
        Activity main = next(launch());
        // R.id.Rsdotlrvarkprqpj8 is BUTTONS[2] in MainActivityTest, so the screen receives the
        // third pet's extras, index "3".
        main.findViewById(R.id.Rsdotlrvarkprqpj8).performClick();
        Activity screen = next(main);
        assertEquals(R.drawable.abvppl03a,
                shadowOf(((ImageView) screen.findViewById(R.id.Qicls3b)).getDrawable()).getCreatedFromResId());
        assertEquals(screen.getString(R.string.Txrusxuj4kpadt),
                ((TextView) screen.findViewById(R.id.Dccncvhaluxu8zeku)).getText().toString());

        runPhases(screen, R.id.Zz2j8kndsrnnj9pw, R.string.Xz88iiy08xz, R.string.Hpr6oftrbb,
                R.string.Y3krqgmn, R.string.X8wz3mugnoamk8);
        // The asset name is the index "3" followed by R.string.Gih45wqceamr277. Its bytes must
        // equal the file in the app's files directory named by the third pet's file-name string,
        // PETS[2][3].
        try (InputStream asset = screen.getAssets().open("3" + screen.getString(R.string.Gih45wqceamr277))) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(
                    screen.getFileStreamPath(screen.getString(R.string.kvrqyxxakkqvomy5)).toPath()));
        }
        assertNextShowsAdThenOpens(screen, PetLoadingActivity.class);
    }
}
