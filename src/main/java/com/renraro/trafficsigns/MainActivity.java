/*
 * Base activity for both screens: it builds AppPreferences only for TrafficSymbols, matched by
 * simple class name, and offers the rating dialog on every resume.
 */
package com.renraro.trafficsigns;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public AppPreferences appPreferences = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getClass().getSimpleName().equals(TrafficSymbols.class.getSimpleName()))
            appPreferences = new AppPreferences(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing false applies the dialog's stored gating rules.
        new RatingDialog(this, false).show();
    }
}
