package com.aldator.app.player.event;

/** A screen that takes key presses while it is in front; true when it used the key. */
public interface OnKeyDownListener {
    boolean onKeyDown(int keyCode);
}
