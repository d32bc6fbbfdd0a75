package com.zaltatec.skynormalwall;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** Switches "rotate" and "particle" in the default shared preferences that KRenderer reads. */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
