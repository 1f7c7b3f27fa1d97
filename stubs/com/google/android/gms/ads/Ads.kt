// Stand-in for Google Mobile Ads public API: AdSize, AdView, errors, AdListener, the load and full-screen callbacks,
// AdLoader, VideoController, VideoOptions. A load answers on the main looper.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

/** An ad size in dp; d = anchored adaptive. */
class AdSize(@JvmField val width: Int, @JvmField val height: Int) {
    @JvmField var d = false

    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val INVALID = AdSize(0, 0)
    }
}

/** A View showing a banner of its ad size once loaded. */
open class BaseAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null

    fun loadAd(request: AdRequest) {
        val size = adSize ?: throw IllegalStateException("The ad size must be set before loadAd is called.")
        Handler(Looper.getMainLooper()).post {
            val density = resources.displayMetrics.density
            minimumWidth = (size.width * density).toInt()
            minimumHeight = (size.height * density).toInt()
            requestLayout()
        }
    }
}

class AdView(context: Context) : BaseAdView(context)

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

abstract class AdListener {
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
}

/** AdLoader: request factory a, context b, loader c. */
class AdLoader(@JvmField val b: Context, @JvmField val c: c5.h0_2, @JvmField val a: c5.c4_2)

/** b = set the media's delegate. */
class VideoController {
    var callbacks: VideoLifecycleCallbacks? = null
    var delegate: Any? = null

    fun setVideoLifecycleCallbacks(callbacks: VideoLifecycleCallbacks) { this.callbacks = callbacks }
    fun b(delegate: Any?) { this.delegate = delegate }

    abstract class VideoLifecycleCallbacks {
        open fun onVideoEnd() {}
    }
}

class VideoOptions private constructor() {
    class Builder {
        fun build() = VideoOptions()
    }
}
