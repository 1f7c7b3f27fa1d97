package ads

import v4.k_2

/** Load callback of AdsManager's ads: hands the loaded ad to onLoaded, a load error to onFailedToLoad. */
abstract class LoadCallback : f5.b_2() {
    abstract fun onLoaded(o: Any?)
    abstract fun onFailedToLoad(error: k_2)

    override fun B(ad: Any?) = onLoaded(ad)
    override fun z(error: k_2) = onFailedToLoad(error)
}
