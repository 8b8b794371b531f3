// Stand-in for the IronSource SDK's class of this name (the SDK is not served), written from the project's calls.
package com.ironsource.mediationsdk;

/** The user's consent and the privacy flags that go with ad requests; no ad is served here, so they are not kept. */
public final class IronSource {
    private IronSource() {
    }

    public static void setConsent(final boolean given) {
    }

    public static void setMetaData(final String key, final String value) {
    }
}
