// Stand-in for Google Mobile Ads' interface of this name (the SDK is not served), written from the project's calls.
package com.google.android.gms.ads.initialization;

/** The start-up result handed to the listener; the project reads nothing from it. */
public interface InitializationStatus {
}
