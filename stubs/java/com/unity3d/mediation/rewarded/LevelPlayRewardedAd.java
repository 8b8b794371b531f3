// Stand-in for the LevelPlay (IronSource/Unity) SDK's class of this name (the SDK is not served), written from the project's calls.
package com.unity3d.mediation.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * A rewarded ad for one ad unit. No ad network is reached here: every load is answered "no fill"
 * on the main thread, so no ad is ever ready and a show is answered "no ads to show".
 */
public final class LevelPlayRewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LevelPlayRewardedAdListener listener;

    public LevelPlayRewardedAd(final String adUnitId) {
    }

    public void setListener(final LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final LevelPlayRewardedAdListener l = listener;
        if (l != null) {
            handler.post(() -> l.onAdLoadFailed(LevelPlayAdError.noFill()));
        }
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(final Activity activity) {
        final LevelPlayRewardedAdListener l = listener;
        if (l != null) {
            handler.post(() -> l.onAdDisplayFailed(LevelPlayAdError.noFill(), new LevelPlayAdInfo()));
        }
    }
}
