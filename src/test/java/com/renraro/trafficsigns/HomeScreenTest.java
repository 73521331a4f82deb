/*
 * Drives the real HomeScreen under Robolectric and checks the three card titles. It then follows
 * the intent that a card click records into a TrafficSymbols screen and checks that screen's
 * title, detail text, text colour and sign grid.
 */
package com.renraro.trafficsigns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's cards, and a card opening its category.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Assumes each card is a ViewGroup whose first child is its title TextView; any other layout
     * throws ClassCastException here.
     */
    private static String cardTitle(HomeScreen home, int cardId) {
        return ((TextView) ((ViewGroup) home.findViewById(cardId)).getChildAt(0)).getText().toString();
    }

    @Test
    public void homeShowsThreeCategoryCards() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        assertEquals("Mandatory Signs", cardTitle(home, R.id.cvMandatory));
        assertEquals("Warning Signs", cardTitle(home, R.id.cvWarning));
        assertEquals("Informative Signs", cardTitle(home, R.id.cvInformation));
    }

    @Test
    public void cardOpensItsCategoryGrid() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.cvMandatory).performClick();
        // Robolectric only records the started intent, so the next screen is built from it by hand
        // below.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AppConstants.SYMBOL_MANDATORY, intent.getStringExtra(AppConstants.SYMBOL_TYPE));

        TrafficSymbols symbols = Robolectric.buildActivity(TrafficSymbols.class, intent).setup().get();
        assertEquals("Mandatory Signs", symbols.getSupportActionBar().getTitle().toString());
        TextView detail = symbols.findViewById(R.id.tvDetail);
        assertEquals(symbols.getString(R.string.detail_mandatory), detail.getText().toString());
        assertEquals(symbols.getColor(R.color.colorTextMandatory), detail.getCurrentTextColor());

        RecyclerView grid = symbols.findViewById(R.id.rvSymbols);
        // The grid has three columns, and the mandatory category holds eight signs.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(8, grid.getAdapter().getItemCount());
        // Child 0 of the freshly laid-out grid is adapter position 0, the Stop sign.
        TextView name = grid.getChildAt(0).findViewById(R.id.tvSymbolName);
        ImageView image = grid.getChildAt(0).findViewById(R.id.ivSymbolImage);
        assertEquals("Stop", name.getText().toString());
        // The image is matched by the resource it was created from, since two Drawable objects
        // would not compare equal.
        assertEquals(R.drawable.mandatory_stop, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
