// Stand-in for the LevelPlay (IronSource/Unity) SDK's interface of this name (the SDK is not served), written from the project's calls.
package com.unity3d.mediation;

/** Told when the SDK has started. */
public interface LevelPlayInitListener {
    void onInitSuccess(LevelPlayConfiguration configuration);
}
