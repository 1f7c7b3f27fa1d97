package app.helpers

import android.support.v4.media.b_2
import base.BaseActivity
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import v4.ShowError

/** Forwards the {@code A} and {@code C} callbacks to {@code AdsManager::requestConsent}. */
class AdsCloseAction(
    private val adsManager: AdsManager,
    private val activity: BaseActivity<*>
) : b_2() {

    /**
     * A and C both lead to the same requestConsent call. y does nothing.
     */
    override fun A(callback: ShowError) {
        AdsManager.requestConsent(adsManager, activity)
    }

    override fun C() {
        AdsManager.requestConsent(adsManager, activity)
    }

    override fun y() { }
}
