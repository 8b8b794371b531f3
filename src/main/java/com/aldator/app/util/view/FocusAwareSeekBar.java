package com.aldator.app.util.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/** The player's seek bar; it takes no key focus, so the player's keys reach the player. */
public class FocusAwareSeekBar extends AppCompatSeekBar {
    public FocusAwareSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }
}
