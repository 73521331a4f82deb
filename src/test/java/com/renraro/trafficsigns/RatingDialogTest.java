/*
 * Checks when the rating prompt appears and what its buttons do, advancing the main looper's clock
 * to run delayed work. The prompt comes only after the second resume, following a short delay, and
 * "Rate" sends the user to the store page. A "late-show" stamp in the "rating" preferences holds
 * the prompt back for about two days.
 */
package com.renraro.trafficsigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The rating prompt, counted on each resume.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Advances the paused main looper's clock, running every task posted for within that time.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void secondResumeShowsPromptAndRateOpensTheWebPageOnce() {
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        // The first resume alone leaves no prompt, even after three seconds.
        wait(3);
        assertNull(ShadowDialog.getLatestDialog());

        controller.pause().resume();
        wait(1);
        assertNull(ShadowDialog.getLatestDialog());
        // There is nothing after one second but a prompt after two, so it shows between one and
        // two seconds after the resume.
        wait(1);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.btnYes).performClick();
        assertFalse(prompt.isShowing());
        // With no activity registered for the market link in this test, the https page is opened
        // instead.
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.renraro.trafficsigns"), store.getData());

        // A three-day-old stamp would let a held prompt show, yet the third resume brings no new
        // dialog, so choosing to rate stops the prompt.
        controller.get().getSharedPreferences("rating", Context.MODE_PRIVATE).edit()
                .putLong("late-show", System.currentTimeMillis() - 3 * DAY).commit();
        controller.pause().resume();
        wait(3);
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterHoldsThePromptForMoreThanADay() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        SharedPreferences sp = home.getSharedPreferences("rating", Context.MODE_PRIVATE);
        // A 47-hour-old stamp is not old enough, while 48 hours and one second is. Showing the
        // prompt resets the stamp to 0, and "No" writes a new positive one.
        sp.edit().putLong("late-show", System.currentTimeMillis() - 47 * 60 * 60 * 1000L).commit();
        new RatingDialog(home, false).show();
        wait(3);
        assertNull(ShadowDialog.getLatestDialog());

        sp.edit().putLong("late-show", System.currentTimeMillis() - 2 * DAY - 1000).commit();
        new RatingDialog(home, false).show();
        wait(3);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(0, sp.getLong("late-show", -1));

        prompt.findViewById(R.id.btnNo).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(sp.getLong("late-show", 0) > 0);
    }

    @Test
    public void rateOpensTheStoreAppWhenItIsThere() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Registers a store activity for the market link so the package manager resolves it. The
        // package name set on both infos is the one the opened intent's component must carry.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renraro.trafficsigns"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        store.activityInfo.packageName = "com.android.vending";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(market, store);

        RatingDialog.openAppRating(home);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(market.getData(), opened.getData());
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
    }
}
