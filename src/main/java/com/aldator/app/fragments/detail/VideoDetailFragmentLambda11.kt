/*
 * Only holds a VideoDetailFragment reference and declares no behaviour of its own.
 */
package com.aldator.app.fragments.detail

class VideoDetailFragmentLambda11(val fragment: VideoDetailFragment)
