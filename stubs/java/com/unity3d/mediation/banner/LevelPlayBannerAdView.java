// Stand-in for the LevelPlay (IronSource/Unity) SDK's view of this name (the SDK is not served), written from the project's calls.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;

/**
 * A banner slot for one ad unit. No ad network is reached here: every load is answered "no fill"
 * on the main thread, as the SDK answers when no network has an ad.
 */
public class LevelPlayBannerAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LevelPlayBannerAdViewListener listener;
    private boolean destroyed;

    public LevelPlayBannerAdView(final Context context, final String adUnitId) {
        super(context);
    }

    public void setBannerListener(final LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (!destroyed && listener != null) {
            final LevelPlayBannerAdViewListener l = listener;
            handler.post(() -> l.onAdLoadFailed(LevelPlayAdError.noFill()));
        }
    }

    /** A banner that never loaded has nothing to refresh; pausing and resuming change nothing. */
    public void pauseAutoRefresh() {
    }

    public void resumeAutoRefresh() {
    }

    /** Drops an answer not yet delivered; later loads do nothing. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
