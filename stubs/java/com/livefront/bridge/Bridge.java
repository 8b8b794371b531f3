// Stand-in for livefront Bridge's class of this name (the library is not served), written from the project's calls.
package com.livefront.bridge;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Keeps saved state out of the framework's Bundle: the handler writes a target's state into a Bundle
 * held here in memory, and only its id goes into the framework's Bundle. A restore hands that Bundle
 * back once; after the process dies nothing is kept, and the handler gets null. Each target keeps
 * one id, so saving it again replaces what was kept.
 */
public final class Bridge {
    private static final String KEY_ID = "com.livefront.bridge.id";
    private static final Map<String, Bundle> STATES = new HashMap<>();
    private static final Map<Object, String> IDS = new WeakHashMap<>();
    private static SavedStateHandler handler;

    private Bridge() {
    }

    public static void initialize(final Context context, final SavedStateHandler savedStateHandler) {
        handler = savedStateHandler;
    }

    public static void saveInstanceState(final Object target, final Bundle state) {
        String id = IDS.get(target);
        if (id == null) {
            id = UUID.randomUUID().toString();
            IDS.put(target, id);
        }
        state.putString(KEY_ID, id);
        final Bundle kept = new Bundle();
        handler.saveInstanceState(target, kept);
        STATES.put(id, kept);
    }

    public static void restoreInstanceState(final Object target, @Nullable final Bundle state) {
        final String id = state == null ? null : state.getString(KEY_ID);
        handler.restoreInstanceState(target, id == null ? null : STATES.remove(id));
    }
}
