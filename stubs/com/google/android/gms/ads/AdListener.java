/*
 * Stand-in for the Google Mobile Ads SDK (an outside ad service that can't be had here).
 * Each callback does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
