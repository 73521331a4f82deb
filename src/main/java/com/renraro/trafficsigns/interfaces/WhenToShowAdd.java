/*
 * Host callbacks; the single-symbol view calls fromSingleFragment past its end.
 */
package com.renraro.trafficsigns.interfaces;

public interface WhenToShowAdd {

    void fromSingleFragment();
    void fromAllSymbolFragment();
}
