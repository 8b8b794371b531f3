package com.aldator.app.local;

import android.content.Context;

import com.aldator.app.util.OnClickGesture;

/** What local list rows need: the context to inflate in, and the listener of their taps. */
public class LocalItemBuilder {
    public final Context context;
    public OnClickGesture<Object> onItemSelectedListener;

    public LocalItemBuilder(final Context context) {
        this.context = context;
    }
}
