// Stand-in for the LevelPlay (IronSource/Unity) SDK's class of this name (the SDK is not served), written from the project's calls.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** SDK start-up. Nothing needs fetching before ads are asked for, so start-up always succeeds. */
public final class LevelPlay {
    private LevelPlay() {
    }

    /** The ad kinds an app starts the SDK for. */
    public enum AdFormat { BANNER, INTERSTITIAL, REWARDED, NATIVE_AD }

    /** Reports success to the listener on the main thread, as the SDK does once it is up. */
    public static void init(final Context context, final LevelPlayInitRequest request,
                            final LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitSuccess(new LevelPlayConfiguration()));
    }
}
