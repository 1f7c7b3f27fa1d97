package ads

import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.LoadAdError

/** Load callback of AdsManager's ads: hands the loaded ad to onLoaded, a load error to onFailedToLoad. */
abstract class LoadCallback : AdLoadCallback<Any?>() {
    abstract fun onLoaded(o: Any?)
    abstract fun onFailedToLoad(error: LoadAdError)

    override fun onAdLoaded(ad: Any?) = onLoaded(ad)
    override fun onAdFailedToLoad(error: LoadAdError) = onFailedToLoad(error)
}
