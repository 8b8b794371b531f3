package com.aldator.app.util;

import android.view.View;

/** What a list row does when tapped, and when its "more" button is tapped. */
public abstract class OnClickGesture<T> {
    public abstract void selected(T selectedItem);

    public void more(final T selectedItem, final View view) {
    }
}
