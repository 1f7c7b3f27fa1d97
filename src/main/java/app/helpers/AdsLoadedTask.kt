package app.helpers

import ads.FullScreenAd
import ads.LoadCallback
import base.BaseActivity
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import com.google.android.gms.ads.LoadAdError

import android.os.Handler
import android.os.Looper

/** Attaches {@link AdsDismissAction} to the loaded ad and stores it in the manager;
 *  after a load failure it posts a follow-up to the main thread with a ten second delay. */
class AdsLoadedTask(
    private val adsManager: AdsManager,
    private val activity: BaseActivity<*>
) : LoadCallback() {

    override fun onLoaded(o: Any?) {
        (o as FullScreenAd).setContentCallback(AdsDismissAction(adsManager, activity))
        // The callback is attached before the ad is stored, so the stored ad already carries
        // AdsDismissAction.
        adsManager.secondaryInterstitial = o
    }

    /**
     * After 10,000 ms on the main thread, retrySecondaryInterstitial is called. The load error itself is
     * not used.
     */
    override fun onFailedToLoad(error: LoadAdError) {
        Handler(Looper.getMainLooper())
            .postDelayed({ adsManager.retrySecondaryInterstitial() }, 10_000L )
    }
}
