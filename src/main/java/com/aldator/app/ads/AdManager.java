package com.aldator.app.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.aldator.app.R;
import com.aldator.app.adsmanager.ironsource.IronSourceBannerAdListener;
import com.aldator.app.adsmanager.ironsource.IronSourceRewardedAdListener;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;

/**
 * The app's full-screen ads: an interstitial (listened to here) and a rewarded ad (listened to by
 * IronSourceRewardedAdListener). showAd shows whichever is ready and runs the callback when it
 * closes; with none ready the callback runs at once, so the app goes on.
 */
public final class AdManager implements LevelPlayInterstitialAdListener {
    private static final String TAG = "AdManager";
    /** Ads are asked for at most once a minute, so a "no fill" answer isn't asked again at once. */
    private static final long LOAD_INTERVAL_MS = 60_000;
    private static AdManager instance;

    /** Runs when the ad being shown closes. */
    @Nullable
    public AdCallback pendingCallback;
    private LevelPlayInterstitialAd interstitialAd;
    private LevelPlayRewardedAd rewardedAd;
    private long lastLoadTime;

    public interface AdCallback {
        void onAdClosed();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Preloads the ads that aren't ready. */
    public void loadAd(final Activity activity) {
        final long now = SystemClock.elapsedRealtime();
        if (lastLoadTime != 0 && now - lastLoadTime < LOAD_INTERVAL_MS) {
            return;
        }
        lastLoadTime = now;
        if (interstitialAd == null) {
            interstitialAd = new LevelPlayInterstitialAd(activity.getString(R.string.is_interstitial_ad));
            interstitialAd.setListener(this);
            rewardedAd = new LevelPlayRewardedAd(activity.getString(R.string.is_rewarded_ad));
        }
        rewardedAd.setListener(new IronSourceRewardedAdListener(this, activity));
        if (!interstitialAd.isAdReady()) {
            interstitialAd.loadAd();
        }
        if (!rewardedAd.isAdReady()) {
            rewardedAd.loadAd();
        }
    }

    public void showAd(@Nullable final Activity activity, final AdCallback callback) {
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            pendingCallback = callback;
            interstitialAd.showAd(activity);
        } else if (rewardedAd != null && rewardedAd.isAdReady()) {
            pendingCallback = callback;
            rewardedAd.showAd(activity);
        } else {
            callback.onAdClosed();
            if (activity != null) {
                loadAd(activity);
            }
        }
    }

    /** The banner goes into the container once it loads (see IronSourceBannerAdListener). */
    public static void createBannerAd(final FrameLayout container, final LevelPlayBannerAdView banner) {
        banner.setBannerListener(new IronSourceBannerAdListener(container, banner));
        banner.loadAd();
    }

    @Override
    public void onAdLoadFailed(final LevelPlayAdError error) {
        Log.d(TAG, "No interstitial: " + error.getErrorCode() + " " + error.getErrorMessage());
    }

    @Override
    public void onAdDisplayFailed(final LevelPlayAdError error, final LevelPlayAdInfo adInfo) {
        onAdClosed(adInfo);
    }

    @Override
    public void onAdClosed(final LevelPlayAdInfo adInfo) {
        final AdCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onAdClosed();
        }
    }
}
