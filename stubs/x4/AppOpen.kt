// Stand-in for Google Mobile Ads AppOpenAd (obfuscated x4.a_2): b = load, c = setFullScreenContentCallback, d = show;
// a_3 = its load callback (B = loaded, z = failed).
package x4

import android.app.Activity
import android.content.Context
import android.support.v4.media.b_2
import com.google.android.gms.ads.AdRequest

class a_2(val adUnitId: String, val orientation: Int) {
    private var callback: b_2? = null

    fun c(callback: b_2) { this.callback = callback }
    fun d(activity: Activity) = f5.showFullScreen({ callback })

    abstract class a_3 {
        open fun B(ad: a_2) {}
        open fun z(error: v4.k_2) {}
    }

    companion object {
        @JvmStatic
        fun b(context: Context, adUnitId: String, request: AdRequest, orientation: Int, callback: a_3) =
            f5.onMain { callback.B(a_2(adUnitId, orientation)) }
    }
}
