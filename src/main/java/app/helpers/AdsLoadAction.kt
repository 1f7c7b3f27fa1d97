package app.helpers

import base.BaseActivity
import androidx.viewbinding.ViewBinding as LayoutBinding
import core.UnitValue
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import functions.ZeroArgAction
import lambdas.LambdaBase

/** Calls {@code AdsManager::showConsentForm} for the given activity. */
class AdsLoadAction(
    private val adsManager: AdsManager,
    private val adRequest: BaseActivity<out LayoutBinding>
) : LambdaBase(0), ZeroArgAction<UnitValue> {

    /**
     * Returns the shared UnitValue instance because the action must yield a value.
     */
    override fun invoke(): UnitValue {
        adsManager.showConsentForm(adRequest)
        return UnitValue
    }
}
