package com.aldator.app.adsmanager.ironsource

import android.app.Activity

import com.aldator.app.ads.AdManager
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

class IronSourceRewardedAdListener(
	private val owner: AdManager,
	private val activity: Activity
): LevelPlayRewardedAdListener {
	
	override fun onAdDisplayed(adInfo: LevelPlayAdInfo) = Unit
	override fun onAdLoaded(adInfo: LevelPlayAdInfo) = Unit
	override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) = Unit
	
	/**
	 * Closing runs owner's pendingCallback when it holds one, then requests a new ad
	 * so another is ready next time.
	 */
	override fun onAdClosed(adInfo: LevelPlayAdInfo) {
		owner.pendingCallback?.onAdClosed()
		owner.loadAd(activity)
	}
	
	/**
	 * Failures also trigger a fresh load; a failed show counts as closed, so the caller goes on.
	 */
	override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
		onAdClosed(adInfo)
	}
	
	override fun onAdLoadFailed(error: LevelPlayAdError) {
		owner.loadAd(activity)
	}
	
}
