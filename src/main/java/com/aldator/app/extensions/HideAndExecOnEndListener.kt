/*
 * Hides the view with GONE when an animation ends, then passes the end event to ExecOnEndListener,
 * which was given the optional block.
 */
package com.aldator.app.extensions

import android.animation.Animator
import android.view.View
import com.aldator.app.util.ExecOnEndListener

class HideAndExecOnEndListener(val view: View, block: Runnable?) : ExecOnEndListener(block) {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        super.onAnimationEnd(animation)
    }
}
