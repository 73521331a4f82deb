/*
 * Home screen offering three sign categories as clickable cards. Each click starts TrafficSymbols
 * with the category's JSON asset name as the SYMBOL_TYPE extra, which that activity uses both to
 * pick its title and to open the asset file.
 */
package com.renraro.trafficsigns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class HomeScreen extends MainActivity {

    View vMandatory;
    View vWarning;
    View vInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // appPreferences stays null on this screen, because MainActivity builds it only for
        // TrafficSymbols.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_home);

        vMandatory = findViewById(R.id.cvMandatory);
        vWarning = findViewById(R.id.cvWarning);
        vInformation = findViewById(R.id.cvInformation);

        // The activity itself is the listener, through the View.OnClickListener that MainActivity
        // declares.
        vInformation.setOnClickListener(this);
        vInformation.setHapticFeedbackEnabled(true);
        vMandatory.setOnClickListener(this);
        vMandatory.setHapticFeedbackEnabled(true);
        vWarning.setOnClickListener(this);
        vWarning.setHapticFeedbackEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Views without one of the three ids fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.cvInformation:
                loadTrafficSymbolsForStudy(AppConstants.SYMBOL_INFORMATIVE);
                break;

            case R.id.cvMandatory:
                loadTrafficSymbolsForStudy(AppConstants.SYMBOL_MANDATORY);
                break;

            case R.id.cvWarning:
                loadTrafficSymbolsForStudy(AppConstants.SYMBOL_WARNING);
                break;
        }
    }

    private void loadTrafficSymbolsForStudy(String symbolType) {
        Intent i = new Intent(this, TrafficSymbols.class);
        i.putExtra(AppConstants.SYMBOL_TYPE, symbolType);
        startActivity(i);
    }


}
