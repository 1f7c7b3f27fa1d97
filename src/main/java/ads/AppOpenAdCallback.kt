package ads

import android.support.v4.media.b_2
import free.vpn.unblock.proxy.blocked.websites.ads.AppOpenAds
import v4.a_2

/** Content callback of the app-open ad: marks it showing; once it is gone, clears it so the next load can start. */
class AppOpenAdCallback(private val appOpenAds: AppOpenAds) : b_2() {
    override fun C() {
        AppOpenAds.isShowingAd = true
    }

    override fun y() {
        appOpenAds.appOpenAd = null
        AppOpenAds.isShowingAd = false
        appOpenAds.loadAd()
    }

    override fun A(error: a_2) = y()
}
