/*
 * Callback reporting the adapter position of a tapped symbol.
 */
package com.renraro.trafficsigns.interfaces;

public interface SymbolClickListener {
    public void onSymbolClick(int position);
}
