package app.helpers

import android.support.v4.media.b_2
import base.BaseActivity
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import v4.ShowError

/** Calls {@code AdsManager::requestPrivacyOptions} from every callback.
 *  On {@code A} it first shows the stored ad, if any, and runs {@code onDone}. */
class AdsTeardownAction(
    private val adsManager: AdsManager,
    private val activity: BaseActivity<*>,
    private val onDone: () -> Unit
) : b_2() {

    /**
     * The order is: show the stored ad if present, run onDone, then request privacy options. With
     * no stored ad, onDone still runs.
     */
    override fun A(callback: ShowError) {
        adsManager.privacyForm?.show(activity)
        onDone.invoke()
        AdsManager.requestPrivacyOptions(adsManager, activity)
    }

    override fun C() {
        AdsManager.requestPrivacyOptions(adsManager, activity)
    }

    override fun y() {
        AdsManager.requestPrivacyOptions(adsManager, activity)
    }
}
