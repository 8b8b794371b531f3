package com.aldator.app.util

/** An animator listener that runs the block when the animation ends. */
open class ExecOnEndListener(execOnEnd: Runnable?) : EndActionListener(execOnEnd)
