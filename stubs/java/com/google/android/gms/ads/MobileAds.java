// Stand-in for Google Mobile Ads' class of this name (the SDK is not served), written from the project's calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** SDK start-up. No ad network is reached here, so no adapter reports a status. */
public final class MobileAds {
    private MobileAds() {
    }

    /** Reports completion, with an empty status, on the main thread as the SDK does. */
    public static void initialize(final Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitializationComplete(new InitializationStatus() { }));
    }
}
