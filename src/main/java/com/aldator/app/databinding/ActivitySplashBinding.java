/*
 * Holds the splash layout's root and its version text view, both handed in by the caller rather
 * than looked up by id.
 */
package com.aldator.app.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;

/** The views of layout activity_splash. */
public final class ActivitySplashBinding {
    public final ConstraintLayout root;
    public final MaterialTextView version;

    public ActivitySplashBinding(final ConstraintLayout root, final MaterialTextView version) {
        this.root = root;
        this.version = version;
    }
}
