/*
 * Persists two ad timestamps in the private "traffic-pref" preferences file. The launch stamp is
 * written once by setAppLaunchTime and cleared when the launch check passes, so the next
 * setAppLaunchTime records a fresh start. The category stamp is rewritten each time its check
 * passes.
 */
package com.renraro.trafficsigns;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private SharedPreferences sp = null;

    private final String APP_LAUNCH = "after-launch";
    private final String APP_LAUNCH_SET = "launch-set";
    private final String APP_CATEGORY = "app-cat";

    public AppPreferences(Context context) {
        this.sp = context.getSharedPreferences("traffic-pref",Context.MODE_PRIVATE);
    }

    public void setAppLaunchTime() {
        boolean isAppLaunchTimeSet = sp.getBoolean(APP_LAUNCH_SET,false);
        if(!isAppLaunchTimeSet){
            sp.edit().putLong(APP_LAUNCH,System.currentTimeMillis()).putBoolean(APP_LAUNCH_SET,true).apply();
        }
    }

    /**
     * Returns false until a launch stamp exists; with interval 0.005, a check 20 s after the stamp
     * gives about 0.0056 h, which passes and resets the stamp.
     */
    public boolean isValidToShowLaunchAd(float HOUR_INTERVAL) {
        long timeMs = sp.getLong(APP_LAUNCH,0);
        if(timeMs == 0){ return false; }

        float diff = (System.currentTimeMillis() - timeMs) / 1000f;
        float hrs = diff / 60f / 60f;
        boolean result = hrs > HOUR_INTERVAL;
        if(result){
            sp.edit().putBoolean(APP_LAUNCH_SET,false).putLong(APP_LAUNCH,0).apply();
        }

        return result;
    }

    /**
     * A missing stamp reads as 0, so the first call measures from the epoch and passes.
     */
    public boolean isValidToShowCategoryAd(float HOUR_INTERVAL) {
        long timeMs = System.currentTimeMillis();
        long catTimeMs = sp.getLong(APP_CATEGORY,0);
        float diff = (timeMs - catTimeMs) / 1000f;
        float hrs = diff / 60f / 60f;
        boolean result  = hrs > HOUR_INTERVAL;
        if(result){
            sp.edit().putLong(APP_CATEGORY,timeMs).apply();
        }

        return result ;
    }
}
