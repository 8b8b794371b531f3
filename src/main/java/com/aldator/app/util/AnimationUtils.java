/*
 * Fades a view in or out with the view's property animator; a fade-out hands the view to
 * HideOnEndListener, which sets it GONE when the animation ends.
 */
package com.aldator.app.util;

import android.view.View;

/** Fades views in and out. */
public final class AnimationUtils {
    private AnimationUtils() {
    }

    public static void animateView(final View view, final boolean enterOrExit, final long duration) {
        animateView(view, 0, enterOrExit, duration);
    }

    /** Shows (enterOrExit) or hides the view; a hidden view ends GONE. */
    public static void animateView(final View view, final int animationType, final boolean enterOrExit,
                                   final long duration) {
        // Any running fade is cancelled with its listener dropped first, so an interrupted
        // fade-out can't hide a view that is now fading in.
        view.animate().setListener(null).cancel();
        if (enterOrExit) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(duration).start();
        } else if (view.getVisibility() != View.GONE) {
            view.animate().alpha(0f).setDuration(duration)
                    .setListener(new HideOnEndListener(view, animationType)).start();
        }
    }
}
