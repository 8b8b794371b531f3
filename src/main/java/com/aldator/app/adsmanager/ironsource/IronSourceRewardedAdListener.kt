package com.aldator.app.adsmanager.ironsource

import android.app.Activity

import com.aldator.app.download.ui.`DownloadDialog$3$$ExternalSyntheticLambda0`
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

import retrofit2.`OkHttpCall$1`

class IronSourceRewardedAdListener(
	private val owner: `OkHttpCall$1`,
	private val activity: Activity
): LevelPlayRewardedAdListener {
	
	override fun onAdDisplayed(adInfo: LevelPlayAdInfo) = Unit
	override fun onAdLoaded(adInfo: LevelPlayAdInfo) = Unit
	override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) = Unit
	
	/**
	 * Closing notifies the download dialog when owner's this$0 holds one, then requests a new ad
	 * so another is ready next time.
	 */
	override fun onAdClosed(adInfo: LevelPlayAdInfo) {
		(owner.`this$0` as `DownloadDialog$3$$ExternalSyntheticLambda0`?)?.onAdClosed()
		owner.loadAd(activity)
	}
	
	/**
	 * Failures also trigger a fresh load.
	 */
	override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
		owner.loadAd(activity)
	}
	
	override fun onAdLoadFailed(error: LevelPlayAdError) {
		owner.loadAd(activity)
	}
	
}
