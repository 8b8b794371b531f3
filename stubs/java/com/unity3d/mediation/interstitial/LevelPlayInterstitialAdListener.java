// Stand-in for the LevelPlay (IronSource/Unity) SDK's interface of this name (the SDK is not served), written from the project's calls.
package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/** Told how an interstitial load or show ended. */
public interface LevelPlayInterstitialAdListener {
    void onAdLoadFailed(LevelPlayAdError error);

    void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo);

    void onAdClosed(LevelPlayAdInfo adInfo);
}
