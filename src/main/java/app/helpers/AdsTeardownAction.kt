package app.helpers

import android.support.v4.media.b_2
import base.BaseActivity
import core.UnitValue
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import functions.ZeroArgAction
import v4.ShowError

/** Calls {@code AdsManager::requestPrivacyOptions} from every callback.
 *  On {@code A} it first shows the stored ad, if any, and runs {@code onDone}. */
class AdsTeardownAction(
    private val adsManager: AdsManager,
    private val adRequest: BaseActivity<*>,
    private val onDone: ZeroArgAction<UnitValue>
) : b_2() {

    /**
     * The order is: show the stored ad if present, run onDone, then request privacy options. With
     * no stored ad, onDone still runs.
     */
    override fun A(callback: ShowError) {
        adsManager.privacyForm?.show(adRequest)
        onDone.invoke()
        AdsManager.requestPrivacyOptions(adsManager, adRequest)
    }

    override fun C() {
        AdsManager.requestPrivacyOptions(adsManager, adRequest)
    }

    override fun y() {
        AdsManager.requestPrivacyOptions(adsManager, adRequest)
    }
}
