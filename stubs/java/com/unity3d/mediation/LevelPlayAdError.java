// Stand-in for the LevelPlay (IronSource/Unity) SDK's class of this name (the SDK is not served), written from the project's calls.
package com.unity3d.mediation;

/** Why an ad did not load or show. */
public final class LevelPlayAdError {
    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(final int errorCode, final String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The SDK's answer when no ad network has an ad to give (code 509): every request here gets it. */
    public static LevelPlayAdError noFill() {
        return new LevelPlayAdError(509, "Mediation No fill");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
