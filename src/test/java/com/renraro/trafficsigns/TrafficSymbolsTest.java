/*
 * Exercises one category screen reached the way a user reaches it: a home card is clicked, and
 * TrafficSymbols is built from the intent that click recorded. The tests cover arrow navigation,
 * the practice toggle, back and up, the banner, launch and category ads, recreation, and a screen
 * started with no category. Helpers click views and then idle the main looper, so posted work such
 * as fragment changes and ad loads has run before each assertion.
 */
package com.renraro.trafficsigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * One category screen, opened from the home screen's card.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficSymbolsTest {

    /**
     * Holds the last screen built by open() so a test can drive its lifecycle, as the recreation
     * test does.
     */
    private ActivityController<TrafficSymbols> controller;

    /**
     * Each call also builds a fresh HomeScreen, so a second open() in one test runs the home
     * screen's start-up again.
     */
    private TrafficSymbols open(int cardId) {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(cardId).performClick();
        controller = Robolectric.buildActivity(TrafficSymbols.class, shadowOf(home).getNextStartedActivity()).setup();
        return controller.get();
    }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(TrafficSymbols activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The child index equals the adapter position only while the grid is unscrolled and that item
     * is laid out.
     */
    private static View gridItem(TrafficSymbols activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.rvSymbols)).getChildAt(position);
    }

    /**
     * Tapping the image opens the single-sign view for that position.
     */
    private static void tapSign(TrafficSymbols activity, int position) {
        gridItem(activity, position).findViewById(R.id.ivSymbolImage).performClick();
        idle();
    }

    private static String signName(TrafficSymbols activity) {
        return ((TextView) activity.findViewById(R.id.tvSingleSymbolName)).getText().toString();
    }

    private static int visibility(TrafficSymbols activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static SharedPreferences adPrefs(TrafficSymbols activity) {
        return activity.getSharedPreferences("traffic-pref", Context.MODE_PRIVATE);
    }

    @Test
    public void arrowsStepThroughTheSignsAndStopAtTheEnds() {
        TrafficSymbols activity = open(R.id.cvInformation);
        // Tapping the name also opens the sign. Petrol Pump is position 1, and the category text
        // is hidden while a single sign shows.
        gridItem(activity, 1).findViewById(R.id.tvSymbolName).performClick();
        idle();
        assertEquals("Petrol Pump", signName(activity));
        assertEquals(View.GONE, visibility(activity, R.id.tvDetail));

        click(activity, R.id.tvLeftArrow);
        assertEquals("Hospital", signName(activity));
        // At position 0, a left tap leaves the sign unchanged.
        click(activity, R.id.tvLeftArrow);
        assertEquals("Hospital", signName(activity));

        // Seven right taps from position 0 reach position 7, the last sign, where a further right
        // tap does nothing.
        for (int i = 0; i < 7; i++) click(activity, R.id.tvRightArrow);
        assertEquals("Resting Place", signName(activity));
        click(activity, R.id.tvRightArrow);
        assertEquals("Resting Place", signName(activity));
        click(activity, R.id.tvLeftArrow);
        assertEquals("Light Refreshment", signName(activity));
    }

    @Test
    public void practiceModeHidesNamesInGridAndSign() {
        TrafficSymbols activity = open(R.id.cvWarning);
        ActionMenuItemView practice = activity.findViewById(R.id.action_practice);
        practice.performClick();
        idle();
        // Drawables are compared by constant state, since each getDrawable call returns a new
        // object.
        assertEquals(activity.getDrawable(R.drawable.eye_hide).getConstantState(),
                practice.getItemData().getIcon().getConstantState());
        assertEquals(View.GONE, gridItem(activity, 0).findViewById(R.id.tvSymbolName).getVisibility());

        tapSign(activity, 2);
        assertEquals(View.GONE, visibility(activity, R.id.tvSingleSymbolName));
        // "Show" reveals the hidden name of the current sign and hides itself.
        click(activity, R.id.btnShow);
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvSingleSymbolName));
        assertEquals(View.GONE, visibility(activity, R.id.btnShow));

        // Moving to the next sign hides its name again, so a reveal lasts for one sign only.
        click(activity, R.id.tvRightArrow);
        assertEquals(View.GONE, visibility(activity, R.id.tvSingleSymbolName));
        practice.performClick();
        idle();
        assertEquals(activity.getDrawable(R.drawable.eye_show).getConstantState(),
                practice.getItemData().getIcon().getConstantState());
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvSingleSymbolName));
        assertEquals(View.VISIBLE, gridItem(activity, 0).findViewById(R.id.tvSymbolName).getVisibility());
    }

    @Test
    public void backAndUpLeaveTheSignThenTheCategory() {
        TrafficSymbols activity = open(R.id.cvMandatory);
        tapSign(activity, 0);
        // Back or up from a sign returns to the grid and removes the single-sign view without
        // finishing. Only from the grid do they finish the activity.
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvDetail));
        assertNull(activity.findViewById(R.id.tvSingleSymbolName));
        assertFalse(activity.isFinishing());

        tapSign(activity, 3);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvDetail));
        assertNull(activity.findViewById(R.id.tvSingleSymbolName));
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        TrafficSymbols other = open(R.id.cvMandatory);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void bannerAndLaunchAdShowAfterTheLaunchInterval() {
        TrafficSymbols first = open(R.id.cvWarning);
        // The stub banner adds its placeholder child when an ad is loaded, so any child here means
        // the banner was loaded.
        assertTrue(((ViewGroup) first.findViewById(R.id.adViewBottom)).getChildCount() > 0);
        assertNull(ShadowDialog.getLatestDialog());

        // The first opening stores a launch stamp but shows no ad. Ageing the stamp by a minute
        // makes the next opening show the interstitial.
        long launch = adPrefs(first).getLong("after-launch", 0);
        assertTrue(launch > 0);
        adPrefs(first).edit().putLong("after-launch", launch - 60_000).commit();
        TrafficSymbols second = open(R.id.cvMandatory);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Showing the launch ad clears the stamp, so even a zero interval now fails.
        assertFalse(new AppPreferences(second).isValidToShowLaunchAd(0f));
    }

    @Test
    public void categoryAdShowsOncePerInterval() {
        TrafficSymbols activity = open(R.id.cvInformation);
        // Going back from a sign shows the category ad, since no category stamp exists yet.
        tapSign(activity, 7);
        activity.onBackPressed();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        idle();

        tapSign(activity, 7);
        click(activity, R.id.tvRightArrow);
        // Within the interval, another sign change shows no second ad.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The stub shows only a loaded ad, and each show uses up the load. So the second ad also
        // needs a fresh load after the first, which the idle calls run.
        adPrefs(activity).edit().putLong("app-cat", System.currentTimeMillis() - 60_000).commit();
        click(activity, R.id.tvRightArrow);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void categorySurvivesRecreation() {
        open(R.id.cvWarning);
        // recreate() keeps the starting intent, so the same category's title, detail text and grid
        // come back.
        TrafficSymbols activity = controller.recreate().get();
        idle();
        assertEquals("Warning Signs", activity.getSupportActionBar().getTitle().toString());
        assertEquals(activity.getString(R.string.detail_waning),
                ((TextView) activity.findViewById(R.id.tvDetail)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.rvSymbols);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("Right Hand Curve",
                ((TextView) grid.getChildAt(0).findViewById(R.id.tvSymbolName)).getText().toString());
    }

    @Test
    public void signsGoInAnIntentWithoutFileDescriptors() {
        // hasFileDescriptors() is false when none of the extras, here two Symbol values, carries a
        // file descriptor.
        Intent intent = new Intent().putExtra("show", new Symbol(R.drawable.eye_show, "Show"))
                .putExtra("hide", new Symbol(R.drawable.eye_hide, "Hide"));
        assertFalse(intent.hasFileDescriptors());
    }

    @Test
    public void withoutACategoryNothingLoads() {
        // Built with no intent extras: the detail text stays empty, and neither the fragment in
        // the container nor the sign grid is created.
        TrafficSymbols activity = Robolectric.buildActivity(TrafficSymbols.class).setup().get();
        assertEquals("", ((TextView) activity.findViewById(R.id.tvDetail)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.flContainer));
        assertNull(activity.findViewById(R.id.rvSymbols));
    }
}
