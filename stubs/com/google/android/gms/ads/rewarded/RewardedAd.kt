// Stand-in for Google Mobile Ads RewardedAd: showing reports shown, the reward, then dismissed.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.onMain
import com.google.android.gms.ads.interstitial.showFullScreen

class RewardedAd(val adUnitId: String) {
    private var callback: FullScreenContentCallback? = null

    fun setFullScreenContentCallback(callback: FullScreenContentCallback) { this.callback = callback }
    /**
     * Shown, a reward of 1 and dismissed follow at once; the real ad waits for the user.
     */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) = showFullScreen({ callback }) { listener.onUserEarnedReward(1) }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AdLoadCallback<in RewardedAd>) =
            onMain { callback.onAdLoaded(RewardedAd(adUnitId)) }
    }
}
