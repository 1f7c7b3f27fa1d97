package app.helpers

import ads.LoadCallback
import base.BaseActivity
import com.google.android.gms.ads.rewarded.RewardedAd
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import com.google.android.gms.ads.LoadAdError

import android.os.Handler
import android.os.Looper

/** Stores the loaded ad in the manager; after a load failure it posts a follow-up
 *  to the main thread with a ten second delay. */
class AdsErrorTask(
    private val adsManager: AdsManager,
    private val activity: BaseActivity<*>
) : LoadCallback() {

    override fun onLoaded(o: Any?) {
        // Throws ClassCastException if the loaded object is not a RewardedAd.
        adsManager.rewardedAd = o as RewardedAd
    }

    /**
     * The delayed call keeps a reference to activity for 10 seconds.
     */
    override fun onFailedToLoad(error: LoadAdError) {
        Handler(Looper.getMainLooper())
            .postDelayed({ adsManager.retryRewarded(activity) }, 10_000L )
    }
}
