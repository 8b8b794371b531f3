// Stand-in for livefront Bridge's interface of this name (the library is not served), written from the project's calls.
package com.livefront.bridge;

import android.os.Bundle;

import androidx.annotation.Nullable;

/** The app's part: writes a target's state into a Bundle and reads it back. */
public interface SavedStateHandler {
    void saveInstanceState(Object target, Bundle state);

    /** {@code state} is null when nothing was kept for the target. */
    void restoreInstanceState(Object target, @Nullable Bundle state);
}
