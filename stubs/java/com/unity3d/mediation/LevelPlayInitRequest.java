// Stand-in for the LevelPlay (IronSource/Unity) SDK's class of this name (the SDK is not served), written from the project's calls.
package com.unity3d.mediation;

import java.util.List;

/** What the app starts the SDK with: its app key and the ad kinds it shows; start-up needs neither. */
public final class LevelPlayInitRequest {
    private LevelPlayInitRequest() {
    }

    public static final class Builder {
        public Builder(final String appKey) {
        }

        public Builder withLegacyAdFormats(final List<LevelPlay.AdFormat> formats) {
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest();
        }
    }
}
