// Stand-in for the LevelPlay (IronSource/Unity) SDK's class of this name (the SDK is not served), written from the project's calls.
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * A full-screen ad for one ad unit. No ad network is reached here: every load is answered "no fill"
 * on the main thread, so no ad is ever ready and a show is answered "no ads to show".
 */
public final class LevelPlayInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LevelPlayInterstitialAdListener listener;

    public LevelPlayInterstitialAd(final String adUnitId) {
    }

    public void setListener(final LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final LevelPlayInterstitialAdListener l = listener;
        if (l != null) {
            handler.post(() -> l.onAdLoadFailed(LevelPlayAdError.noFill()));
        }
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(final Activity activity) {
        final LevelPlayInterstitialAdListener l = listener;
        if (l != null) {
            handler.post(() -> l.onAdDisplayFailed(LevelPlayAdError.noFill(), new LevelPlayAdInfo()));
        }
    }
}
