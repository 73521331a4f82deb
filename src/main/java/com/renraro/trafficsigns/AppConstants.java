/*
 * Shared keys, asset names and ad timings; each JSON name is both the intent extra value and a
 * file under the assets json folder.
 */
package com.renraro.trafficsigns;

public class AppConstants {

    public static final String BROADCAST_PRACTICE = "broadcast_practice";
    public static final String FRAGMENT_STACK = "traffic-stack";

    public static final String SYMBOL_TYPE = "symbol_type";
    public static final String SYMBOL_TYPE_TITLE = "type-title";
    public static final String SYMBOL_MANDATORY = "manadatory_symbols.json";
    public static final String SYMBOL_WARNING = "warning_symbols.json";
    public static final String SYMBOL_INFORMATIVE = "informative.json";
    public static final String SYMBOL_START_POSITION = "start_position";

    /**
     * Hours, compared against elapsed hours in AppPreferences: 0.005 h is 18 seconds.
     */
    public static final float CATEGORY_AD_INTERVAL = 0.005f;
    public static final float LAUNCH_AD_INTERVAL = 0.005f;

}
