/*
 * Animator listener that runs an optional Runnable when an animation ends. The id-only constructor
 * leaves the Runnable null, so that listener does nothing. The Runnable-only constructor uses id
 * 1.
 */
package com.aldator.app.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

open class EndActionListener private constructor(
  val listenerId: Int,
  val execOnEnd: Runnable?
) : AnimatorListenerAdapter() {
  constructor(
    listenerId: Int
  ) : this(listenerId, null)

  constructor(
    execOnEnd: Runnable?
  ) : this(1, execOnEnd)

  /**
   * Runs execOnEnd, if set, whatever listenerId holds.
   */
  override fun onAnimationEnd(animation: Animator) {
    when (listenerId) {
      0 -> {
        execOnEnd?.run()
      }
      1 -> {
        execOnEnd?.run()
      }
      2 -> {
        execOnEnd?.run()
      }
      3 -> {
        execOnEnd?.run()
      }
      4 -> {
        execOnEnd?.run()
      }
      else -> {
        execOnEnd?.run()
      }
    }
  }
}
