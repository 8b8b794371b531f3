/*
 * Snaps a view's rotation to the target angle whenever an animation ends or is cancelled, so an
 * interrupted rotation never leaves the view at an in-between angle.
 */
package com.aldator.app.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class AnimateRotationListener(val view: View, val targetRotation: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        view.rotation = targetRotation.toFloat()
    }

    override fun onAnimationEnd(animation: Animator) {
        view.rotation = targetRotation.toFloat()
    }
}
