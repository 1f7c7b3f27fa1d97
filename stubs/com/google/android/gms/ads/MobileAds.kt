// Stand-in for Google Mobile Ads (not served): MobileAds, AdRequest, MediaContent, the reward listener.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    /** Nothing to set up here, so it reports completion at once. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) =
        listener.onInitializationComplete(InitializationStatus())
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

interface MediaContent

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(amount: Int)
}
