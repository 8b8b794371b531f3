// Stand-in for the LevelPlay (IronSource/Unity) SDK's class of this name (the SDK is not served), written from the project's calls.
package com.unity3d.mediation;

/** What the SDK tells about a loaded or shown ad; the project reads nothing from it. */
public final class LevelPlayAdInfo {
}
