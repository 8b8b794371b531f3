// Stand-in for the IronSource SDK's class of this name (the SDK is not served), written from the project's calls.
package com.ironsource.mediationsdk;

import java.util.HashMap;
import java.util.Map;

/** The user's consent and the privacy flags that go with ad requests. */
public final class IronSource {
    static Boolean consent;
    static final Map<String, String> metaData = new HashMap<>();

    private IronSource() {
    }

    public static void setConsent(final boolean given) {
        consent = given;
    }

    public static void setMetaData(final String key, final String value) {
        metaData.put(key, value);
    }
}
