package com.aldator.app.extensions

import android.view.View

/** Turns the view to the angle (degrees) in a short animation; it ends there even if cancelled. */
fun View.animateRotation(targetRotation: Int) {
    animate().setListener(null).cancel()
    animate().rotation(targetRotation.toFloat()).setDuration(200L)
        .setListener(AnimateRotationListener(this, targetRotation)).start()
}
