/*
 * Places a loaded banner view in an optional container, and empties that container when a banner
 * load fails.
 */
package com.aldator.app.adsmanager.ironsource

import android.widget.FrameLayout

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

class IronSourceBannerAdListener(    
	private val adViewContainer: FrameLayout?,
	private val bannerAdView: LevelPlayBannerAdView
): LevelPlayBannerAdViewListener {
	
	override fun onAdLoadFailed(error: LevelPlayAdError) {
		// A failed load leaves the container empty, so no earlier banner stays on screen.
		adViewContainer?.removeAllViews()
	}

	override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
		adViewContainer?.removeAllViews()
		
		val layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT
		)
		// Added after the clear at index 0, filling the container both ways.
		adViewContainer?.addView(bannerAdView, 0, layoutParams)
	}
	
}
