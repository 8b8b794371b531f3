/*
 * Shows the app version from BuildConfig and two rows, terms and privacy. Each row opens
 * TosActivity with a title and a page address built from PAGES plus the page's file name.
 */
package com.aldator.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.aldator.app.BuildConfig;
import com.aldator.app.R;
import com.aldator.app.base.BaseActivity;
import com.aldator.app.util.ThemeHelper;

/** About the app: its name and version, and its terms and privacy pages. */
public class AboutActivity extends BaseActivity {
    private static final String PAGES = "https://appassets.androidplatform.net/assets/";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, so the inflated views
        // pick it up.
        setTheme(ThemeHelper.getSettingsThemeStyle(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After setSupportActionBar the action bar exists, so the up arrow can be enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.about_version)).setText(
                getString(R.string.version, BuildConfig.VERSION_NAME));
        findViewById(R.id.about_terms).setOnClickListener(v -> openPage(R.string.terms_of_service, "terms.html"));
        findViewById(R.id.about_privacy).setOnClickListener(v -> openPage(R.string.privacy_policy, "privacy.html"));
    }

    /**
     * The title is resolved to text here, and TosActivity receives it together with the address
     * under the extras "TITLE" and "URL".
     */
    private void openPage(@StringRes final int title, final String page) {
        startActivity(new Intent(this, TosActivity.class)
                .putExtra("TITLE", getString(title))
                .putExtra("URL", PAGES + page));
    }
}
