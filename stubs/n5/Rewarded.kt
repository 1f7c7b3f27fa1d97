// Stand-in for Google Mobile Ads RewardedAd (obfuscated n5.a_2): b = load, c = setFullScreenContentCallback,
// d = show; showing reports shown, the reward, then dismissed.
package n5

import android.app.Activity
import android.content.Context
import android.support.v4.media.b_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.OnUserEarnedRewardListener

class a_2(val adUnitId: String) {
    private var callback: b_2? = null

    fun c(callback: b_2) { this.callback = callback }
    fun d(activity: Activity, listener: OnUserEarnedRewardListener) = f5.showFullScreen({ callback }) { listener.onUserEarnedReward(1) }

    companion object {
        @JvmStatic
        fun b(context: Context, adUnitId: String, request: AdRequest, callback: f5.b_2) = f5.onMain { callback.B(a_2(adUnitId)) }
    }
}
