/*
 * Attached by AnimationUtils.animateView to each fade-out, it sets the view GONE when that
 * animation ends. Because animateView clears the listener before cancelling, a fade-out cut short
 * by a new call doesn't reach this callback and the view stays shown.
 */
package com.aldator.app.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnEndListener(val view: View, val animationType: Int) : AnimatorListenerAdapter() {
  val execOnEnd: Runnable? = null
  /**
   * Whatever the id, the view is set to GONE, so it stops taking layout space.
   */
  override fun onAnimationEnd(animation: Animator) {
    when (animationType) {
      0 -> {
        view.visibility = View.GONE
        execOnEnd?.run()
      }
      1 -> {
        view.visibility = View.GONE
        execOnEnd?.run()
      }
      2 -> {
        view.visibility = View.GONE
        execOnEnd?.run()
      }
      3 -> {
        view.visibility = View.GONE
        execOnEnd?.run()
      }
      else -> {
        view.visibility = View.GONE
        execOnEnd?.run()
      }
    }
  }
}
