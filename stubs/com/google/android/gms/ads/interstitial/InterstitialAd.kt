// Stand-in for Google Mobile Ads InterstitialAd and the shared load/show behaviour of full-screen ads: a load
// answers on the main looper with an ad; show reports shown, then dismissed (an interstitial shown a second time
// reports a failure).
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback

internal fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

/** Shows a full-screen ad: shown, then (after the optional reward) dismissed, to the callback set by then. */
internal fun showFullScreen(callback: () -> FullScreenContentCallback?, reward: () -> Unit = {}) = onMain {
    callback()?.onAdShowedFullScreenContent()
    reward()
    callback()?.onAdDismissedFullScreenContent()
}

class InterstitialAd(val adUnitId: String) : ads.FullScreenAd() {
    private var callback: FullScreenContentCallback? = null
    private var shown = false

    override fun setContentCallback(callback: FullScreenContentCallback) { this.callback = callback }
    /** An ad shows once; showing it again reports a failure (code 1) instead. */
    override fun show(activity: Activity) {
        if (shown) onMain { callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.", "com.google.android.gms.ads")) }
        else showFullScreen({ callback })
        shown = true
    }
    fun setFullScreenContentCallback(callback: FullScreenContentCallback) = setContentCallback(callback)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AdLoadCallback<in InterstitialAd>) =
            onMain { callback.onAdLoaded(InterstitialAd(adUnitId)) }
    }
}
