/*
 * Sets up the process at launch. It first refuses to run unless four AppConfig values are each
 * non-blank and differ, ignoring case, from a decrypted comparison string. It then turns on the
 * connect preference, starts the Mobile Ads SDK, publishes a shared AdsManager and attaches
 * app-open ad handling.
 */
package free.vpn.unblock.proxy.blocked.websites

import android.widget.Toast

import com.google.android.gms.ads.MobileAds

import strings.StringDecryptor

import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import free.vpn.unblock.proxy.blocked.websites.ads.AppOpenAds
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager

import jd.BaseApplication

import kd.AppConfig

import app.helpers.AppPrefs
import ads.NoOpListener

class Application : BaseApplication<MainActivity>(MainActivity::class.java, showAdsInDebug = false, logInDebug = false) {

    override fun onCreate() {
        super.onCreate()
        // ADMOB, L_1, L_2 and L_3 are each checked against their own comparison string, and any
        // single failure stops startup.
        if (AppConfig.ADMOB.isBlank() || AppConfig.ADMOB.equals(StringDecryptor.decrypt(5396150583202971181L), true)
            || AppConfig.L_1.isBlank() || AppConfig.L_1.equals(StringDecryptor.decrypt(5396150527368396333L), true)
            || AppConfig.L_2.isBlank() || AppConfig.L_2.equals(StringDecryptor.decrypt(5396150484418723373L), true)
            || AppConfig.L_3.isBlank() || AppConfig.L_3.equals(StringDecryptor.decrypt(5396150424289181229L), true)
        ) {
            Toast.makeText(this, "App not configured", Toast.LENGTH_SHORT).show()
            // The toast is queued just before the throw, and nothing below this block runs.
            throw RuntimeException("Config file is not set. Please follow tutorial before running app")
        }

        StringDecryptor.decrypt(5396105357197344301L)
        AppPrefs.getPrefs().edit().putBoolean(AppPrefs.KEY_CONNECT_ENABLED, true).apply()
        val adsManager = AdsManager(null)
        MobileAds.initialize(this, NoOpListener.INSTANCE)
        StringDecryptor.decrypt(5396105391557082669L)
        // The manager is built before MobileAds.initialize but only published to
        // AdsManager.instance after it.
        AdsManager.instance = adsManager
        // AppOpenAds registers itself with the application and the process lifecycle in its
        // constructor, so no reference needs to be kept here.
        AppOpenAds(this)
    }
}
