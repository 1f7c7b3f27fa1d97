package ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import free.vpn.unblock.proxy.blocked.websites.ads.AppOpenAds

/** Content callback of the app-open ad: marks it showing; once it is gone, clears it so the next load can start. */
class AppOpenAdCallback(private val appOpenAds: AppOpenAds) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        AppOpenAds.isShowingAd = true
    }

    override fun onAdDismissedFullScreenContent() {
        appOpenAds.appOpenAd = null
        AppOpenAds.isShowingAd = false
        appOpenAds.loadAd()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) = onAdDismissedFullScreenContent()
}
