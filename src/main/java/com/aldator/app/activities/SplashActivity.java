/*
 * Shows the splash layout with the app version, starts a two-second SplashTimer that opens
 * MainActivity, and reinitializes the NewPipe extractor with the language and country saved in the
 * default preferences. The timer is held in a field so onDestroy can cancel it. If either required
 * view is missing from the layout, onCreate throws instead of showing anything.
 */
package com.aldator.app.activities;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;
import com.aldator.app.databinding.ActivitySplashBinding;
import androidx.viewbinding.ViewBindings;
import com.aldator.app.LocaleHelper;
import com.aldator.app.BuildConfig;


import com.aldator.app.R;
import com.aldator.app.base.BaseActivity;
import com.google.android.material.textview.MaterialTextView;
import org.schabi.newpipe.extractor.NewPipe;
import com.aldator.app.util.ThemeHelper;

import java.util.Locale;

import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

import org.schabi.newpipe.extractor.downloader.Downloader;

public class SplashActivity extends BaseActivity {
    public ActivitySplashBinding binding;
    public SplashTimer timer;

    /**
     * Cancelling here stops a pending timer from opening MainActivity after the user has already
     * left the splash screen.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.getSettingsThemeStyle(this));
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        // missingId follows the view being checked: it names logo until logo is found, then
        // version, so the exception below names the first absent view, e.g. version when only the
        // logo exists.
        int missingId = R.id.logo;
        if (ViewBindings.findChildViewById(view, R.id.logo) != null) {
            missingId = R.id.version;
            MaterialTextView versionView = ViewBindings.findChildViewById(view, R.id.version);
            if (versionView != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                binding = new ActivitySplashBinding(root, versionView);
                setContentView(root);

                // 2000 ms total with 1000 ms ticks. When the timer finishes it opens MainActivity;
                // this activity is not finished here. onDestroy cancels it.
                timer = new SplashTimer(this, 2000);
                timer.start();

                // Configure the extractor with the preferred localization and content country
                Downloader downloader = NewPipe.getDownloader();
                String preferredLanguage = PreferenceManager.getDefaultSharedPreferences(this).getString("language_code", Locale.getDefault().getLanguage());
                // An unset preference falls back to the device language, and a tag that yields no
                // locale falls back to Localization.DEFAULT.
                Localization preferredLocalization = LocaleHelper.forLanguageTag(preferredLanguage).map(Localization::fromLocale).orElse(Localization.DEFAULT);
                String preferredCountry = PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("country_code", Locale.getDefault().getCountry());
                ContentCountry preferredContentCountry = new ContentCountry(preferredCountry);
                NewPipe.init(downloader, preferredLocalization, preferredContentCountry);
                LocaleHelper.setCountryAndLanguageCode(this);

                binding.version.setText(String.format(getString(R.string.version), BuildConfig.VERSION_NAME));
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
