/*
 * Checks the list screen. It checks which of two views, R.id.ozbai1w8 and R.id.pk3gq1ubx8ud0qrp,
 * shows in each lifecycle state, and that each pet's card and button start PetLoadingActivity2
 * with that pet's five extras. CARDS, BUTTONS and PETS are parallel arrays, so index i of each
 * belongs to the same pet, and the Xxqxpys extra carries i + 1. The online test reaches the list
 * through launch() and next(), past the consent screen. The offline test builds MainActivity
 * directly so that it can look before start.
 */
package com.altalor.moddragonpets;

import static com.altalor.moddragonpets.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Seven clickable views, one per pet, in the same order as BUTTONS and PETS.
     */
    private static final int[] CARDS = {R.id.tdom6zhcii1qiu, R.id.Gmeeieec, R.id.Rzuy77uu,
            R.id.P1knxp6sjfvymum8o, R.id.m8ztsjgqv8ly9xksz, R.id.t2ahkpj0dh, R.id.t2lh7eaqp8un};
    private static final int[] BUTTONS = {R.id.lc3tbzx, R.id.Dvrfksgtp9guzzr, R.id.Rsdotlrvarkprqpj8,
            R.id.wgl3bfxadjyqvnjn, R.id.Sfqjxvg3pshn, R.id.Sthssxdalcojpvk, R.id.T1npcdm};
    /** Title, subtitle, description and file name of each pet. */
    private static final int[][] PETS = {
            {R.string.omhl3fpr9up9iala, R.string.Sx7f3dakfxoo0k6, R.string.Qeu10romufavyen, R.string.Eotft59x6bq},
            {R.string.Gxj9pytsrtz4a1fs8, R.string.zvcqcmao, R.string.uppaknxpoqzgz, R.string.Oljgoh3n3yo},
            {R.string.Txrusxuj4kpadt, R.string.Tlhjczqjawnc, R.string.T0hs78bk4gza, R.string.kvrqyxxakkqvomy5},
            {R.string.Sahic5uxskw5, R.string.pddmbfyrxjuzakizc, R.string.U0fhbkb, R.string.Tudqpg6obdjtn9t},
            {R.string.Ijeea6m39u, R.string.uvi8gjnk, R.string.xzyjdq9vnrdlzzfix, R.string.Gxqj0ykcf24v},
            {R.string.Dx1zijwvo3d, R.string.nvnigrlykaioui0, R.string.Zluwrjdsjvz, R.string.Sxgdohy5},
            {R.string.yaqb96cbfee, R.string.Mwlce3avqjgmlvhtn, R.string.Uy3mthib, R.string.Mvxncc258or}};

    private static void assertOpensPet(Activity main, int index) {
        // getNextStartedActivity takes the intent off the queue, so each click must be checked
        // right after it. A click that started nothing leaves null here, and the next line throws
        // NullPointerException.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PetLoadingActivity2.class.getName(), intent.getComponent().getClassName());
        // The index extra is one-based: pet 0 sends "1".
        assertEquals(String.valueOf(index + 1), intent.getStringExtra("Xxqxpys"));
        assertEquals(main.getString(PETS[index][0]), intent.getStringExtra("Rcc3jhelt9axo3f"));
        assertEquals(main.getString(PETS[index][1]), intent.getStringExtra("Bqwnq8fyn"));
        assertEquals(main.getString(PETS[index][2]), intent.getStringExtra("Ykwhede9j"));
        assertEquals(main.getString(PETS[index][3]), intent.getStringExtra("j8ymijrsd0se62vui"));
    }

    @Test
    public void aTapShowsTheLoadedAdThenOpensThatPet() throws Exception {
        Activity main = next(launch());
        assertEquals(View.GONE, main.findViewById(R.id.ozbai1w8).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pk3gq1ubx8ud0qrp).getVisibility());
        assertNotNull(interstitial(main));

        // The first tap uses up the loaded interstitial. The loop below must still see every card
        // and every button open its own pet.
        main.findViewById(CARDS[0]).performClick();
        assertNull(interstitial(main));
        assertOpensPet(main, 0);
        for (int i = 0; i < CARDS.length; i++) {
            main.findViewById(CARDS[i]).performClick();
            assertOpensPet(main, i);
            main.findViewById(BUTTONS[i]).performClick();
            assertOpensPet(main, i);
        }
    }

    @Test
    public void offlineTheListStillShowsAndATapGoesStraightOn() throws Exception {
        offline();
        // Only create() has run at this point, so the state before start can be checked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Activity main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ozbai1w8).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pk3gq1ubx8ud0qrp).getVisibility());
        // After start, resume and visible, the two views swap even offline, while the banner stays
        // gone and no interstitial is loaded.
        controller.start().resume().visible();
        assertEquals(View.GONE, main.findViewById(R.id.ozbai1w8).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pk3gq1ubx8ud0qrp).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bannerAdView).getVisibility());
        assertNull(interstitial(main));

        // BUTTONS[5] must send the sixth pet, index "6", with no ad in between.
        main.findViewById(BUTTONS[5]).performClick();
        assertOpensPet(main, 5);
    }
}
