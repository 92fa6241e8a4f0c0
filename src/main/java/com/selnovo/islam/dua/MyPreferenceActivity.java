package com.selnovo.islam.dua;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: switches that hide the reference, the English translation and the transliteration
 * of every dua.
 */
public class MyPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
