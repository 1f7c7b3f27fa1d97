// Stand-in for Google Mobile Ads native ads (not served): NativeAd, NativeAdView, MediaView.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.MediaContent

abstract class NativeAd {
    abstract fun destroy()
    abstract fun getBody(): String?
    abstract fun getCallToAction(): String?
    abstract fun getHeadline(): String?
    abstract fun getIcon(): Image?
    abstract fun getMediaContent(): MediaContent?
    abstract fun getPrice(): String?
    abstract fun getStarRating(): Double?
    abstract fun getStore(): String?

    abstract class Image {
        abstract fun getDrawable(): Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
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
    /**
     * Setting this only stores the ad; the real NativeAdView also registers the ad with its asset
     * views for impression and click tracking.
     */
    var nativeAd: NativeAd? = null
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mediaContent: MediaContent? = null
}
