// Stand-in for Google Mobile Ads full-screen ads (obfuscated f5): InterstitialAd a_2, its load callback b_2, and the
// shared load/show behaviour: a load answers on the main looper with an ad; show reports shown, then dismissed
// (an interstitial shown a second time reports a failure).
package f5

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import android.support.v4.media.b_2 as ContentCallback

internal fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

/** Shows a full-screen ad: shown, then (after the optional reward) dismissed, to the callback set by then. */
internal fun showFullScreen(callback: () -> ContentCallback?, reward: () -> Unit = {}) = onMain {
    callback()?.C()
    reward()
    callback()?.y()
}

/** InterstitialAd: b = load, c = setFullScreenContentCallback, e = show. */
class a_2(val adUnitId: String) : ads.FullScreenAd() {
    private var callback: ContentCallback? = null
    private var shown = false

    override fun setContentCallback(callback: ContentCallback) { this.callback = callback }
    /** An ad shows once; showing it again reports a failure (code 1) instead. */
    override fun show(activity: Activity) {
        if (shown) onMain { callback?.A(v4.a_2(1, "The ad has already been shown.", "com.google.android.gms.ads")) }
        else showFullScreen({ callback })
        shown = true
    }
    fun c(callback: ContentCallback) = setContentCallback(callback)
    fun e(activity: Activity) = show(activity)

    companion object {
        @JvmStatic
        fun b(context: Context, adUnitId: String, request: AdRequest, callback: b_2) = onMain { callback.B(a_2(adUnitId)) }
    }
}

/** AdLoadCallback: B = onAdLoaded, z = onAdFailedToLoad. */
abstract class b_2 {
    open fun B(ad: Any?) {}
    open fun z(error: v4.k_2) {}
}
