package app.helpers

import ads.FullScreenAd
import ads.LoadCallback
import base.BaseActivity
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import v4.LoadError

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
        adsManager.consentInformation = o as f5.a_2
    }

    /**
     * The follow-up runs on the main looper 10,000 ms after the failure, whatever thread reported
     * it.
     */
    override fun onFailedToLoad(callback: LoadError) {
        Handler(Looper.getMainLooper())
            .postDelayed({ adsManager.onConsentGranted() }, 10_000L )
    }
}
