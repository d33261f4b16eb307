package com.altalor.moddragonpets;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Moves through the app's screens as Android does, for the tests. */
final class Screens {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the intent names and lets its main looper settle. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static Activity launch() throws ClassNotFoundException {
        return open(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    /** Opens the screen that this one started last. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    /** The intent that the list sends for pet 4. */
    static Intent pet(Class<? extends Activity> screen) {
        Context c = context();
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
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    static void storeNonPersonalized(boolean nonPersonalized) {
        context().getSharedPreferences("wau5aqgctgii4ags", 0).edit()
                .putBoolean("pwk0ur1wzzkp3l2", nonPersonalized).commit();
    }

    /** The flag that ConsentActivity stores: true for non-personalized ads. */
    static Boolean storedNonPersonalized() {
        return (Boolean) context().getSharedPreferences("wau5aqgctgii4ags", 0).getAll()
                .get("pwk0ur1wzzkp3l2");
    }

    /** The interstitial that the screen holds, null when none is loaded. */
    static Object interstitial(Activity activity) {
        return ReflectionHelpers.getField(activity, "interstitialAd");
    }

    /** Runs the main looper until the view shows, while a screen's worker thread posts to it. */
    static void idleUntilVisible(View view) throws InterruptedException {
        for (int i = 0; i < 20000 && view.getVisibility() != View.VISIBLE; i++) {
            idle();
            Thread.sleep(1);
        }
    }
}
