// Stand-in for Google Mobile Ads AppOpenAd and its load callback.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.onMain
import com.google.android.gms.ads.interstitial.showFullScreen

class AppOpenAd(val adUnitId: String, val orientation: Int) {
    private var callback: FullScreenContentCallback? = null

    fun setFullScreenContentCallback(callback: FullScreenContentCallback) { this.callback = callback }
    fun show(activity: Activity) = showFullScreen({ callback })

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        // Always answers with a new ad on the main looper and ignores the request; the real SDK
        // fetches one and may call onAdFailedToLoad.
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, orientation: Int, callback: AppOpenAdLoadCallback) =
            onMain { callback.onAdLoaded(AppOpenAd(adUnitId, orientation)) }
    }
}
