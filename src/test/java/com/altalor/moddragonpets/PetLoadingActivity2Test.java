package com.altalor.moddragonpets;

import static com.altalor.moddragonpets.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PetLoadingActivity2Test {
    /** Records each status that the screen shows, with the percent shown at that moment. */
    static List<String> watchStatus(Activity screen) {
        List<String> shown = new ArrayList<>();
        TextView percent = screen.findViewById(R.id.blijjpjqjlwguoyk);
        ((TextView) screen.findViewById(R.id.Lyp6jp4xs0ssea)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                shown.add(s + " " + percent.getText());
            }
        });
        return shown;
    }

    @Test
    public void downloadCopiesThePetsFileAndContinueOpensTheNextScreen() throws Exception {
        Activity main = next(launch());
        main.findViewById(R.id.Rsdotlrvarkprqpj8).performClick();
        Activity screen = next(main);
        Intent received = screen.getIntent();
        assertEquals(R.drawable.abvppl03a,
                shadowOf(((ImageView) screen.findViewById(R.id.Qicls3b)).getDrawable()).getCreatedFromResId());
        assertEquals(screen.getString(R.string.Txrusxuj4kpadt),
                ((TextView) screen.findViewById(R.id.Dccncvhaluxu8zeku)).getText().toString());
        List<String> shown = watchStatus(screen);
        View next = screen.findViewById(R.id.wfm2uq10);

        screen.findViewById(R.id.Zz2j8kndsrnnj9pw).performClick();
        idleUntilVisible(next);

        assertEquals(List.of(screen.getString(R.string.Xz88iiy08xz) + " ",
                screen.getString(R.string.Hpr6oftrbb) + " 100%",
                screen.getString(R.string.Y3krqgmn) + " 100%",
                screen.getString(R.string.X8wz3mugnoamk8) + " 100%"), shown);
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.vaufvllbo9bgsrp)).getProgress());
        try (InputStream asset = screen.getAssets().open("3" + screen.getString(R.string.Gih45wqceamr277))) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(
                    screen.getFileStreamPath(screen.getString(R.string.kvrqyxxakkqvomy5)).toPath()));
        }

        assertNotNull(interstitial(screen));
        next.performClick();
        assertNull(interstitial(screen));
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PetLoadingActivity.class.getName(), sent.getComponent().getClassName());
        for (String key : received.getExtras().keySet()) {
            assertEquals(received.getStringExtra(key), sent.getStringExtra(key));
        }
    }
}
