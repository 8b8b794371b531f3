/*
 * Shows the seconds seeked in a box on the end edge for forward seeks and the start edge for
 * backward ones, and hides itself 750 ms after the last call to show.
 */
package com.aldator.app.util.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aldator.app.R;
import com.aldator.app.databinding.PlayerFastSeekSecondsViewBinding;

/** Shows for a moment how far the player seeked, on the side it went. */
public class PlayerFastSeekOverlay extends FrameLayout {
    private final LinearLayout secondsView;
    private final PlayerFastSeekSecondsViewBinding binding;
    /**
     * Kept as one instance so removeCallbacks can cancel a pending hide before a new delay is
     * posted.
     */
    private final Runnable hide = () -> setVisibility(GONE);

    public PlayerFastSeekOverlay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        secondsView = new LinearLayout(context);
        secondsView.setOrientation(LinearLayout.VERTICAL);
        addView(secondsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        binding = PlayerFastSeekSecondsViewBinding.inflate(LayoutInflater.from(context), secondsView);
    }

    public void show(final boolean forward, final int seconds) {
        ((LayoutParams) secondsView.getLayoutParams()).gravity =
                Gravity.CENTER_VERTICAL | (forward ? Gravity.END : Gravity.START);
        // Flips the triangle by 180 degrees for backward seeks.
        binding.triangleContainer.setRotation(forward ? 0 : 180);
        binding.tvSeconds.setText(getResources().getQuantityString(R.plurals.seconds, seconds, seconds));
        setVisibility(VISIBLE);
        requestLayout();
        // Restarting the delay keeps the overlay up while seeks keep coming.
        removeCallbacks(hide);
        postDelayed(hide, 750);
    }
}
