// Stand-in for Google Mobile Ads native ads (not served): NativeAd (obfuscated getters), NativeAdView, MediaView.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.MediaContent

abstract class NativeAd {
    /** destroy() */
    abstract fun a()
    /** body */
    abstract fun c(): String?
    /** call to action */
    abstract fun d(): String?
    /** headline */
    abstract fun e(): String?
    /** media content */
    abstract fun g(): MediaContent?
    /** price */
    abstract fun h(): String?
    /** star rating */
    abstract fun j(): Double?
    /** store */
    abstract fun k(): String?

    /** OnNativeAdLoadedListener */
    fun interface c_2 {
        fun a(ad: NativeAd)
    }
}

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mediaView: MediaView? = null
    var headlineView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var priceView: View? = null
    var starRatingView: View? = null
    var storeView: View? = null
    var bodyView: View? = null
    var nativeAd: NativeAd? = null
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mediaContent: MediaContent? = null
}
