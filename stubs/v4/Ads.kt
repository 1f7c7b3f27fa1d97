// Stand-in for Google Mobile Ads public API (obfuscated v4): AdRequest, AdSize, AdView, errors, AdListener, AdLoader,
// VideoController, VideoOptions. A load answers on the main looper.
package v4

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest

/** AdRequest, built from its Builder a_2. */
class e_2(builder: a_2) : AdRequest() {
    class a_2
}

/** AdSize in dp; d = anchored adaptive. */
class f(@JvmField val width: Int, @JvmField val height: Int) {
    @JvmField var d = false

    companion object {
        @JvmField var i = f(320, 50)
        @JvmField val q = f(0, 0)
    }
}

/** BaseAdView: a View showing a banner of its ad size once loaded. */
open class j_2(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adSize: f? = null

    /** loadAd(request) */
    fun b(request: e_2) {
        val size = adSize ?: throw IllegalStateException("The ad size must be set before loadAd is called.")
        Handler(Looper.getMainLooper()).post {
            val density = resources.displayMetrics.density
            minimumWidth = (size.width * density).toInt()
            minimumHeight = (size.height * density).toInt()
            requestLayout()
        }
    }
}

/** AdView */
class h_2(context: Context) : j_2(context)

/** AdError: code a, message b, domain c. */
open class a_2(@JvmField val a: Int, @JvmField val b: String, @JvmField val c: String)

/** LoadAdError */
class k_2(a: Int, b: String, c: String) : a_2(a, b, c)

typealias LoadError = k_2
typealias ShowError = a_2

/** AdListener; c = onAdFailedToLoad. */
abstract class c_2 {
    open fun c(error: k_2) {}
}

/** AdLoader: request factory a, context b, loader c. */
class d_2(@JvmField val b: Context, @JvmField val c: c5.h0_2, @JvmField val a: c5.c4_2)

/** AdLoader's background load. */
class s_2(private val loader: d_2, private val request: c5.m2_2) : Runnable {
    override fun run() {
        try {
            loader.c.T3(loader.a.a(loader.b, request))
        } catch (e: RemoteException) {
            f6.g70.e("Failed to load ad.", e)
        }
    }
}

/** VideoController: a = set lifecycle callbacks, b = set delegate. */
class q {
    var callbacks: a_2? = null
    var delegate: Any? = null

    fun a(callbacks: a_2) { this.callbacks = callbacks }
    fun b(delegate: Any?) { this.delegate = delegate }

    /** VideoLifecycleCallbacks; a = onVideoEnd. */
    abstract class a_2 {
        open fun a() {}
    }
}

/** VideoOptions, built from its Builder a_2. */
class r_2(builder: a_2) {
    class a_2
}
