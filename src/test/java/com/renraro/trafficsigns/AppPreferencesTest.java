/*
 * Checks the launch and category ad throttles of AppPreferences against the "traffic-pref" store
 * they write to. Instead of waiting, the test moves the stored stamps back in time.
 */
package com.renraro.trafficsigns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launch and category ad throttles.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(context);
    private final SharedPreferences sp = context.getSharedPreferences("traffic-pref", Context.MODE_PRIVATE);

    /**
     * Moves a stored stamp one minute into the past. An absent key reads as 0 and is written as
     * -60000. commit() writes synchronously, so the next check sees the new value.
     */
    private void age(String key) {
        sp.edit().putLong(key, sp.getLong(key, 0) - 60_000).commit();
    }

    @Test
    public void launchAdNeedsAStampOlderThanTheIntervalAndClearsIt() {
        assertFalse(prefs.isValidToShowLaunchAd(AppConstants.LAUNCH_AD_INTERVAL));
        prefs.setAppLaunchTime();
        assertFalse(prefs.isValidToShowLaunchAd(AppConstants.LAUNCH_AD_INTERVAL));

        age("after-launch");
        prefs.setAppLaunchTime();
        assertTrue(prefs.isValidToShowLaunchAd(AppConstants.LAUNCH_AD_INTERVAL));
        assertFalse(prefs.isValidToShowLaunchAd(0f));

        prefs.setAppLaunchTime();
        age("after-launch");
        assertTrue(prefs.isValidToShowLaunchAd(AppConstants.LAUNCH_AD_INTERVAL));
    }

    @Test
    public void categoryAdPassesFirstThenOncePerInterval() {
        // With no stamp, the first check passes and records one, so an immediate repeat fails
        // until that stamp is aged.
        assertTrue(prefs.isValidToShowCategoryAd(AppConstants.CATEGORY_AD_INTERVAL));
        assertFalse(prefs.isValidToShowCategoryAd(AppConstants.CATEGORY_AD_INTERVAL));
        age("app-cat");
        assertTrue(prefs.isValidToShowCategoryAd(AppConstants.CATEGORY_AD_INTERVAL));
        assertFalse(prefs.isValidToShowCategoryAd(AppConstants.CATEGORY_AD_INTERVAL));
    }
}
