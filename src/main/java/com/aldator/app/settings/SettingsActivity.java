/*
 * Hosts the settings screen under a toolbar whose up arrow closes the activity. The theme is set
 * before super.onCreate so the first inflated views use it, and the fragment is added only on a
 * fresh start, since after recreation the fragment manager restores the existing one.
 */
package com.aldator.app.settings;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.aldator.app.R;
import com.aldator.app.base.BaseActivity;
import com.aldator.app.util.ThemeHelper;

/** The settings screen: MainSettingsFragment under a toolbar. */
public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setTheme(ThemeHelper.getSettingsThemeStyle(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_holder, new MainSettingsFragment()).commit();
        }
    }
}
