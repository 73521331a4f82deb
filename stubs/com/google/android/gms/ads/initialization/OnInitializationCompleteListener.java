/*
 * Stand-in for the Google Mobile Ads SDK (an outside ad service that can't be had here).
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
