// Stand-in for the LevelPlay (IronSource/Unity) SDK's class of this name (the SDK is not served), written from the project's calls.
package com.unity3d.mediation;

import java.util.List;

/** What the app starts the SDK with: its app key and the ad kinds it shows. */
public final class LevelPlayInitRequest {
    final String appKey;
    final List<LevelPlay.AdFormat> adFormats;

    private LevelPlayInitRequest(final String appKey, final List<LevelPlay.AdFormat> adFormats) {
        this.appKey = appKey;
        this.adFormats = adFormats;
    }

    public static final class Builder {
        private final String appKey;
        private List<LevelPlay.AdFormat> adFormats = List.of();

        public Builder(final String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(final List<LevelPlay.AdFormat> formats) {
            adFormats = formats;
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(appKey, adFormats);
        }
    }
}
