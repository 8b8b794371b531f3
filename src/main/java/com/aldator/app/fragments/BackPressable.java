package com.aldator.app.fragments;

/** A screen that handles the back key itself; true when it did. */
public interface BackPressable {
    boolean onBackPressed();
}
