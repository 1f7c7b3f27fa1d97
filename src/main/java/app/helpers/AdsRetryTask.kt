package app.helpers

import ads.FullScreenAd
import ads.LoadCallback
import base.BaseActivity
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

import android.os.Handler
import android.os.Looper

/** Attaches {@link AdsCloseAction} to the loaded ad; after a load failure it posts a follow-up
 *  to the main thread with a ten second delay. */
class AdsRetryTask(
    private val adsManager: AdsManager,
    private val activity: BaseActivity<*>
) : LoadCallback() {

    /**
     * The loaded object is cast to FullScreenAd, so any other type throws ClassCastException.
     */
    override fun onLoaded(o: Any?) {
        (o as FullScreenAd).setContentCallback(AdsCloseAction(adsManager, activity))
        adsManager.interstitialAd = o as InterstitialAd
    }

    /**
     * The follow-up runs on the main looper 10,000 ms after the failure, whatever thread reported
     * it.
     */
    override fun onFailedToLoad(error: LoadAdError) {
        Handler(Looper.getMainLooper())
            .postDelayed({ adsManager.retryPrimaryInterstitial() }, 10_000L )
    }
}
