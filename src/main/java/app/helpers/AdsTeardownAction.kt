package app.helpers

import base.BaseActivity
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/** Calls {@code AdsManager::reloadRewarded} from every callback.
 *  On a failure to show it first shows the stored ad, if any, and runs {@code onDone}. */
class AdsTeardownAction(
    private val adsManager: AdsManager,
    private val activity: BaseActivity<*>,
    private val onDone: () -> Unit
) : FullScreenContentCallback() {

    /**
     * The order is: show the stored ad if present, run onDone, then reload the rewarded ad. With
     * no stored ad, onDone still runs.
     */
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        adsManager.secondaryInterstitial?.show(activity)
        onDone.invoke()
        AdsManager.reloadRewarded(adsManager, activity)
    }

    override fun onAdShowedFullScreenContent() {
        AdsManager.reloadRewarded(adsManager, activity)
    }

    override fun onAdDismissedFullScreenContent() {
        AdsManager.reloadRewarded(adsManager, activity)
    }
}
