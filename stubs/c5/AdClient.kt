// Stand-in for Google Mobile Ads client internals (obfuscated c5): the AdLoader builder/loader behind
// AdLoader.Builder(...).build().loadAd(...), request parcels, media content, flags. The loader answers on the
// main looper with one native ad (headline, body, call to action) for the registered listener.
package c5

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import org.json.JSONObject

/** Client singleton: a = JSON helper, b = client factory. */
class p_2 {
    @JvmField val a = a_2()
    @JvmField val b = n_2()

    class a_2 {
        /** Headers (a map) as JSON. */
        fun i(headers: Any?): Any? = if (headers is Map<*, *>) JSONObject(headers) else headers
    }

    companion object {
        @JvmField val f = p_2()
    }
}

/** Client factory. */
class n_2

/** IAdLoader */
interface h0_2 {
    @Throws(RemoteException::class)
    fun T3(request: m2_2)
}

/** IAdLoaderBuilder */
interface g0_2 {
    @Throws(RemoteException::class) fun Y3(listener: f6.a10)
    @Throws(RemoteException::class) fun B3(options: f6.mr)
    @Throws(RemoteException::class) fun x3(adListener: v3_2)
    @Throws(RemoteException::class) fun c(): h0_2
}

/** Remote call that makes the AdLoader builder for an ad unit. */
class j_2(private val factory: n_2, private val context: Context, private val adUnitId: String, private val adapters: f6.iy) {
    fun d(context: Context, remote: Boolean): Any = Builder(adUnitId)

    private class Builder(private val adUnitId: String) : g0_2 {
        private var listener: f6.a10? = null
        private var adListener: v3_2? = null

        override fun Y3(listener: f6.a10) { this.listener = listener }
        override fun B3(options: f6.mr) {}
        override fun x3(adListener: v3_2) { this.adListener = adListener }
        override fun c(): h0_2 = object : h0_2 {
            override fun T3(request: m2_2) {
                Handler(Looper.getMainLooper()).post {
                    val l = listener
                    if (l != null) l.a.onNativeAdLoaded(f6.z00("Ad", adUnitId, "Open", a3_2()))
                    else adListener?.a?.onAdFailedToLoad(LoadAdError(3, "No ad config.", "com.google.android.gms.ads"))
                }
            }
        }
    }
}

/** Fallback IAdLoader over an empty delegate: loads nothing. */
class d3_2(private val delegate: e3_2) : h0_2 {
    override fun T3(request: m2_2) {}
}

class e3_2

/** AdRequest parcel factory. */
class c4_2 {
    fun a(context: Context, request: m2_2): m2_2 = request

    companion object {
        @JvmField val a = c4_2()
    }
}

/** AdRequest builder internals: d = test device ids. */
class l2_2 {
    @JvmField val d: MutableSet<String> = HashSet()
}

/** Internal AdRequest. */
class m2_2(@JvmField val builder: l2_2)

/** Flag holder: d.c.a(flag) reads a flag's value. */
class r_2 {
    @JvmField val c = a_2()

    class a_2 {
        fun a(flag: f6.wo): Any = flag.value
    }

    companion object {
        @JvmField val d = r_2()
    }
}

/** VideoOptionsParcel */
class t3_2(@JvmField val options: VideoOptions)

/** AdListener wrapper. */
class v3_2(@JvmField val a: AdListener)

/** MediaContent: a = remote content (f = video controller, k = has video), b = video controller. */
class a3_2 : com.google.android.gms.ads.MediaContent {
    @JvmField val a = Content()
    @JvmField val b = VideoController()

    class Content {
        @Throws(RemoteException::class) fun f(): Any? = null
        @Throws(RemoteException::class) fun k(): Boolean = false
    }
}

/** AdLoader's background load. */
class s_2(private val loader: AdLoader, private val request: m2_2) : Runnable {
    override fun run() {
        try {
            loader.c.T3(loader.a.a(loader.b, request))
        } catch (e: RemoteException) {
            f6.g70.e("Failed to load ad.", e)
        }
    }
}
