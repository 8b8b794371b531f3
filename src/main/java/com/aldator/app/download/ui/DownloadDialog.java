package com.aldator.app.download.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** The download dialog of a stream. */
public class DownloadDialog extends DialogFragment {

    /** Keeps a menu sheet fully expanded: it opens expanded and is put back if it collapses. */
    public static class ExpandedSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
        private final BottomSheetBehavior<?> behavior;

        public ExpandedSheetCallback(final BottomSheetBehavior<?> behavior) {
            this.behavior = behavior;
        }

        @Override
        public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED
                    || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {
        }
    }
}
