// Stand-in for the LevelPlay (IronSource/Unity) SDK's class of this name (the SDK is not served), written from the project's calls.
package com.unity3d.mediation;

/** The set-up the SDK started with, handed to the init listener; the project reads nothing from it. */
public final class LevelPlayConfiguration {
}
