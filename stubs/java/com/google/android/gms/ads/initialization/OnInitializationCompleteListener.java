// Stand-in for Google Mobile Ads' interface of this name (the SDK is not served), written from the project's calls.
package com.google.android.gms.ads.initialization;

/** Told when the SDK has started. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
