/*
 * Holds an AdsManager and an activity so that calling this object with no arguments shows the
 * consent form.
 */
package app.helpers

import base.BaseActivity
import androidx.viewbinding.ViewBinding
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import kotlin.jvm.internal.Lambda

/** Calls {@code AdsManager::showConsentForm} for the given activity. */
class AdsPreloadAction(
    private val adsManager: AdsManager,
    private val activity: BaseActivity<out ViewBinding>
) : Lambda<Unit>(0), () -> Unit {

    /**
     * Has the same body as AdsLoadAction.invoke.
     */
    override fun invoke() {
        adsManager.showConsentForm(activity)
    }
}
