/*
 * Shows an app-open ad whenever the whole process returns to the foreground. Activity callbacks
 * keep currentActivity pointing at the latest started or resumed activity. On the process-wide
 * ON_START event, a loaded ad is shown over that activity unless one is already showing; otherwise
 * a load is requested so an ad can be ready next time. isShowingAd lives in the companion object,
 * and nothing in this class changes it.
 */
package free.vpn.unblock.proxy.blocked.websites.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import strings.StringDecryptor

import ads.AppOpenAdCallback

import app.helpers.AppPrefs

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenAds(val application: free.vpn.unblock.proxy.blocked.websites.Application) : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    companion object {
        var isShowingAd = false
    }

    var appOpenAd: AppOpenAd? = null
    var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    var currentActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        val cycle = ProcessLifecycleOwner.get().lifecycle
        cycle.addObserver(this)
    }

    fun loadAd() {
        // appOpenAd is set only in onAdLoaded and is not cleared in this class, so a held ad
        // blocks new requests.
        if (appOpenAd != null) return
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
            }
            // A failed load leaves appOpenAd null, so the next ON_START requests another ad.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            }
        }
        val request = AdRequest.Builder().build()
        val key = AppPrefs.KEY_APP_OPEN_AD_UNIT
        // The ad unit comes from preferences, with a decrypted default when the key is absent; the
        // elvis also covers a stored null.
        val adUnit = AppPrefs.getPrefs().getString(key, StringDecryptor.decrypt(5396099322768293421L))
            ?: StringDecryptor.decrypt(5396099318473326125L)
        AppOpenAd.load(application, adUnit, request, 1, loadCallback!!)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Show the ad (if available) when the app moves to foreground.
        if (isShowingAd || appOpenAd == null) {
            Log.d("AppOpenManager", "Can not show ad.")
            loadAd()
        } else {
            Log.d("AppOpenManager", "Will show ad.")
            val fullScreenContentCallback = AppOpenAdCallback(this)
            appOpenAd!!.setFullScreenContentCallback(fullScreenContentCallback)
            // The ad is displayed over the most recently started or resumed activity.
            appOpenAd!!.show(currentActivity!!)
        }
        Log.d("AppOpenManager", "onStart")
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }
    override fun onActivityDestroyed(activity: Activity) {
        // Any destroyed activity clears the reference, even one that is not the current activity.
        currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
}
