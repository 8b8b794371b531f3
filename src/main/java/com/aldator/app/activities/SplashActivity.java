package com.aldator.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;
import androidx.room.RxRoom$2;
import androidx.viewbinding.ViewBindings;
import androidx.work.WorkManager;

import coil.util.DrawableUtils;

import com.aldator.app.R;
import com.aldator.app.base.BaseActivity;
import com.google.android.material.textview.MaterialTextView;
import com.google.common.base.MoreObjects;
import com.google.common.math.IntMath;

import java.util.Locale;

import org.jsoup.nodes.Element$$ExternalSyntheticLambda4;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

import retrofit2.OkHttpCall$1;

public class SplashActivity extends BaseActivity {
    public RxRoom$2 binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views inflated below already use it.
        setTheme(IntMath.getSettingsThemeStyle(this));
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        // missingId names the required view being checked, so the exception reports the first one
        // that is absent.
        int missingId = R.id.logo;
        if ((ImageView) ViewBindings.findChildViewById(R.id.logo, view) != null) {
            missingId = R.id.version;
            MaterialTextView versionView = (MaterialTextView) ViewBindings.findChildViewById(R.id.version, view);
            if (versionView != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                binding = new RxRoom$2(24, versionView, root);
                setContentView(root);

                // 2000 ms total with 1000 ms ticks. When the timer finishes it opens MainActivity;
                // this activity is not finished here.
                new SplashActivity$1(this, 2000).start();

                // Configure the extractor with the preferred localization and content country
                OkHttpCall$1 downloader = MoreObjects.downloader;
                // Without a saved "language_code" the device language is used. If the tag gives no
                // value, Localization.DEFAULT is used.
                String preferredLanguage = PreferenceManager.getDefaultSharedPreferences(this).getString("language_code", Locale.getDefault().getLanguage());
                Localization preferredLocalization = (Localization) DrawableUtils.forLanguageTag(preferredLanguage).map(new Element$$ExternalSyntheticLambda4(4)).orElse(Localization.DEFAULT);
                // Without a saved "country_code" the device country is used, which may be an empty
                // string.
                String preferredCountry = PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("country_code", Locale.getDefault().getCountry());
                ContentCountry preferredContentCountry = new ContentCountry(preferredCountry);
                // The downloader is written back unchanged, and the localization and country
                // statics are replaced together.
                MoreObjects.downloader = downloader;
                MoreObjects.preferredLocalization = preferredLocalization;
                MoreObjects.preferredContentCountry = preferredContentCountry;
                WorkManager.setCountryAndLanguageCode(this);

                ((MaterialTextView) binding.val$maybe).setText(String.format(getString(R.string.version), "1.1.3"));
                return;
            }
        }
        // Reached only when a required view is missing. The thrown message carries that view's
        // resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
