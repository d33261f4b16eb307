package com.altalor.moddragonpets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Moves through the app's screens as Android does, for the tests. */
final class Screens {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs the tasks posted to the main looper; it does not wait for other threads, which is
        // why runPhases loops around it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the intent names and lets its main looper settle. */
    static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so an intent without an explicit component
        // throws NullPointerException here.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        return start(intent).get();
    }

    static Activity launch() throws ClassNotFoundException {
        // This is the activity the manifest marks for MAIN and LAUNCHER; ConsentActivityTest
        // expects it to be ConsentActivity.
        return open(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    /** Opens the screen that this one started last. */
    static Activity next(Activity from) throws ClassNotFoundException {
        // The intent is taken off the shadow's queue, so each started screen can be followed only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    /** The intent that the list sends for pet 4. */
    static Intent pet(Class<? extends Activity> screen) {
        Context c = context();
        // Uses the fourth pet's strings, the same as PETS[3] in MainActivityTest, with the index
        // sent as "4".
        return new Intent(c, screen)
                .putExtra("Xxqxpys", "4")
                .putExtra("Rcc3jhelt9axo3f", c.getString(R.string.Sahic5uxskw5))
                .putExtra("Bqwnq8fyn", c.getString(R.string.pddmbfyrxjuzakizc))
                .putExtra("Ykwhede9j", c.getString(R.string.U0fhbkb))
                .putExtra("j8ymijrsd0se62vui", c.getString(R.string.Tudqpg6obdjtn9t));
    }

    static void offline() {
        ConnectivityManager manager =
                (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info is left for the rest of the test.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    static void storeNonPersonalized(boolean nonPersonalized) {
        // commit() writes before returning, so a screen opened right after reads the new value.
        context().getSharedPreferences("wau5aqgctgii4ags", 0).edit()
                .putBoolean("pwk0ur1wzzkp3l2", nonPersonalized).commit();
    }

    /** The flag that ConsentActivity stores: true for non-personalized ads. */
    static Boolean storedNonPersonalized() {
        // getAll() is used so that an unset key gives null rather than a default, which lets tests
        // tell a flag that was never stored from false.
        return (Boolean) context().getSharedPreferences("wau5aqgctgii4ags", 0).getAll()
                .get("pwk0ur1wzzkp3l2");
    }

    /** The interstitial that the screen holds, null when none is loaded. */
    static Object interstitial(Activity activity) {
        // The tests take a null here to mean that the ad was shown or never loaded.
        return ReflectionHelpers.getField(activity, "interstitialAd");
    }

    /**
     * Clicks the button that starts a screen's two progress phases and runs the main looper, which
     * the worker thread posts to, until the next button shows. Asserts each status in turn, with the
     * percent shown when it appears: empty at the start, 100% at the end of each phase.
     */
    static void runPhases(Activity screen, int button, int started, int firstDone, int second,
                          int secondDone) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        TextView percent = screen.findViewById(R.id.blijjpjqjlwguoyk);
        ((TextView) screen.findViewById(R.id.Lyp6jp4xs0ssea)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Each status change is recorded together with the percent text at that moment, so
                // the list shows which percent went with each status.
                shown.add(s + " " + percent.getText());
            }
        });
        View next = screen.findViewById(R.id.wfm2uq10);
        screen.findViewById(button).performClick();
        // Up to 20000 rounds of idle plus a 1 ms sleep, at least about 20 seconds, give the worker
        // thread time to post; the loop stops once R.id.wfm2uq10 turns visible.
        for (int i = 0; i < 20000 && next.getVisibility() != View.VISIBLE; i++) {
            idle();
            Thread.sleep(1);
        }
        // Exactly four status changes are expected, the first with an empty percent and the other
        // three at 100%; a repeated or extra status fails.
        assertEquals(List.of(screen.getString(started) + " ", screen.getString(firstDone) + " 100%",
                screen.getString(second) + " 100%", screen.getString(secondDone) + " 100%"), shown);
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.vaufvllbo9bgsrp)).getProgress());
    }

    /** Clicks the screen's next button: the loaded ad shows, then the next screen opens with the same extras. */
    static void assertNextShowsAdThenOpens(Activity screen, Class<? extends Activity> next) {
        assertNotNull(interstitial(screen));
        screen.findViewById(R.id.wfm2uq10).performClick();
        // The field must be cleared by the click itself, before any idle.
        assertNull(interstitial(screen));
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), sent.getComponent().getClassName());
        // Only the extras that came in are compared, as strings; any keys the screen adds to the
        // sent intent go unchecked.
        for (String key : screen.getIntent().getExtras().keySet()) {
            assertEquals(screen.getIntent().getStringExtra(key), sent.getStringExtra(key));
        }
    }
}
