/*
 * Builds the downloads screen: a toolbar serving as action bar whose navigation finishes the
 * activity, and a ViewPager fed by LocalAdapter whose pages the TabLayout mirrors as tabs.
 */
package com.aldator.app.download.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.aldator.app.R;
import com.aldator.app.base.BaseActivity;
import com.aldator.app.download.ui.adapter.LocalAdapter;
import com.aldator.app.util.ThemeHelper;
import com.google.android.material.tabs.TabLayout;

/** The downloads screen: the Download, Songs and Videos tabs. */
public class DownloadActivity extends BaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        setTheme(ThemeHelper.getSettingsThemeStyle(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Not null here because the toolbar was installed as action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new LocalAdapter(getSupportFragmentManager(), this, 0));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
