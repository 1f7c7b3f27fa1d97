package app.helpers

import base.BaseActivity
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/** Forwards the failed-to-show and shown callbacks to {@code AdsManager::reloadPrimaryInterstitial}. */
class AdsCloseAction(
    private val adsManager: AdsManager,
    private val activity: BaseActivity<*>
) : FullScreenContentCallback() {

    /**
     * Failed-to-show and shown both lead to the same reloadPrimaryInterstitial call. Dismissed does nothing.
     */
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        AdsManager.reloadPrimaryInterstitial(adsManager, activity)
    }

    override fun onAdShowedFullScreenContent() {
        AdsManager.reloadPrimaryInterstitial(adsManager, activity)
    }

    override fun onAdDismissedFullScreenContent() { }
}
