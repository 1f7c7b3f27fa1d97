// Stand-in for Google Mobile Ads (not served): MobileAds, AdRequest, MediaContent, the reward listener.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /** initialize(context, listener): nothing to set up here, so it reports completion at once. */
    @JvmStatic
    fun a(context: Context, listener: a5.c_2) = listener.a(a5.b_2())
}

open class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

interface MediaContent

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(amount: Int)
}
