// Stand-in for Google Mobile Ads internals (obfuscated f6) used by the native-ad and banner code: listener wrapper,
// executors, flags, logger, native ad options, the NativeAd implementation, the main-thread handler.
package f6

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Native-ad-loaded listener wrapper. */
class a10(@JvmField val a: NativeAd.OnNativeAdLoadedListener)

/** Mediation adapter creator. */
class iy

/** NativeAdOptionsParcel */
class mr(val version: Int, val returnUrlsForImageAssets: Boolean, val imageOrientation: Int, val requestMultipleImages: Boolean,
         val adChoicesPlacement: Int, val videoOptions: c5.t3_2?, val customMuteThisAd: Boolean, val mediaAspectRatio: Int,
         val swipeGesture: Int, val disableImageLoading: Boolean)

/** A flag with its value. */
class wo(val value: Any)

/** Flag registry: B8 = load native ads on the background executor, G7 = put request URL and body in debug JSON. */
object cp {
    @JvmField val B8 = wo(false)
    @JvmField val G7 = wo(false)

    @JvmStatic
    fun c(context: Context) {}
}

/** Flag group: c.e() = background loading enabled. */
class lq(private val enabled: Boolean) {
    fun e(): Boolean = enabled

    companion object {
        @JvmField val c = lq(false)
    }
}

/** Background executors. */
object a70 {
    @JvmField val b: Executor = Executors.newSingleThreadExecutor()
}

/** Main-thread handler. */
object d70 {
    @JvmField val b = Handler(Looper.getMainLooper())
}

/** Ads logger. */
object g70 {
    @JvmStatic fun e(message: String, t: Throwable) { Log.e("Ads", message, t) }
    @JvmStatic fun h(message: String, t: Throwable) { Log.w("Ads", message, t) }
}

/** NativeAd implementation, without an icon. */
class z00(private val headline: String?, private val body: String?, private val callToAction: String?,
          private val media: MediaContent?) : NativeAd() {
    override fun destroy() {}
    override fun getBody() = body
    override fun getCallToAction() = callToAction
    override fun getHeadline() = headline
    override fun getIcon(): Image? = null
    override fun getMediaContent() = media
    override fun getPrice(): String? = null
    override fun getStarRating(): Double? = null
    override fun getStore(): String? = null
}
