/*
 * Empty Application subclass; it adds no behaviour to the platform default.
 */
package com.renraro.trafficsigns;

import android.app.Application;

public class App extends Application {
}
