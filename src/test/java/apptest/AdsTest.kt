/*
 * Drives the main screen under Robolectric to check where ads appear. On a return to the
 * foreground the app-open ad is replaced, the home fragment's native ad is bound into its
 * placeholder view, and an interstitial runs before the disconnect screen opens. The second test
 * sizes banners on a fixed screen and checks that showAdThenOpen still opens the disconnect screen
 * when the interstitial fails to show or is absent. Both tests wire the service first and idle the
 * main looper after UI steps, since ad callbacks and activity starts are posted rather than run
 * inline.
 */
package apptest

import ads.BannerAdLoader
import ads.NativeAdManager
import allowedapps.MainFragment
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import app.helpers.AppPrefs
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.Disconnect_Feature
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import free.vpn.unblock.proxy.blocked.websites.ads.AppOpenAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import strings.StringCodec
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest : AppTest() {
    /**
     * Decoded once per test instance and passed to showAdThenOpen as the screen to open; the other
     * decoded value used later is expected to open nothing.
     */
    private val disconnect = StringCodec.decode(5396110601352412717L)

    /** J20: app-open ad on return to the foreground, interstitial before a screen, native ad (consent reset: SettingsTest). */
    @Test
    fun adsShowWhereTheAppPutsThem() {
        TestEnv.wireService()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestEnv.idle()
        val activity = controller.get()
        // AppOpenAds is found among the Application's registered activity lifecycle callbacks,
        // read from its private list by reflection; single() fails the test if there is none or
        // more than one.
        val appOpen = (TestEnv.field(TestEnv.app, "mActivityLifecycleCallbacks") as List<*>).filterIsInstance<AppOpenAds>().single()
        // The ad held at startup; after the background round trip a different object must be held.
        val first = appOpen.appOpenAd!!
        controller.pause().stop()
        // Lets one second of posted main-looper work run while the activity is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.start().resume()
        TestEnv.idle()
        assertNotSame(first, appOpen.appOpenAd!!)

        // The fragment tagged HOME owns the native ad manager, which also holds the interstitial
        // used below.
        val ads = (activity.supportFragmentManager.findFragmentByTag(MainActivity.HOME) as MainFragment).nativeAdManager!!
        // The placeholder's first child is the NativeAdView the manager filled.
        val adView = activity.findViewById<FrameLayout>(R.id.fl_adplaceholder)!!.getChildAt(0) as NativeAdView
        assertSame(ads.nativeAd, adView.nativeAd)
        // Binding also copies the ad's headline into the headline TextView.
        assertEquals(ads.nativeAd.getHeadline(), (adView.headlineView as TextView).text.toString())

        val interstitial = ads.interstitialAd!!
        // showAdThenOpen starts nothing synchronously, so nothing is started until the looper
        // idles.
        ads.showAdThenOpen(activity, disconnect, "Germany", "00:10")
        assertNull(shadowOf(activity).nextStartedActivity)
        TestEnv.idle()
        val next = shadowOf(activity).nextStartedActivity
        // The started intent targets Disconnect_Feature and carries the country as the name extra.
        assertEquals(Disconnect_Feature::class.java.name, next.component?.className)
        assertEquals("Germany", next.getStringExtra("name"))
        // After the ad has run, the manager holds a newly loaded interstitial.
        assertNotSame(interstitial, ads.interstitialAd!!)

        // A native ad with no media content still binds.
        val view = activity.layoutInflater.inflate(R.layout.ad_unified, null) as NativeAdView
        val noMedia = f6.z00("Ad", "unit", "Open", null)
        // populateNativeAdView is private, so it is invoked by reflection with the access check
        // off; any exception it throws comes back wrapped and fails the test.
        NativeAdManager::class.java.getDeclaredMethod("populateNativeAdView", NativeAdView::class.java, NativeAd::class.java)
            .apply { isAccessible = true }.invoke(ads, view, noMedia)
        assertSame(noMedia, view.nativeAd)
    }

    /** Banner size from the screen's width before layout, else the layout's, capped; without an ad the screen opens at once. */
    @Test
    @Config(qualifiers = "w400dp-h800dp-xxhdpi")
    fun bannerSizeAndInterstitialRules() {
        TestEnv.wireService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestEnv.idle()
        val ads = (activity.supportFragmentManager.findFragmentByTag(MainActivity.HOME) as MainFragment).nativeAdManager!!
        // BannerAdLoader reads the banner unit from AppPrefs, so it is committed synchronously
        // before any loader runs.
        AppPrefs.getPrefs().edit().putString(AppPrefs.KEY_BANNER_AD_UNIT, "banner-unit").commit()
        // Two layout widths: 0 px, where the screen width (400 dp) is used, and 2400 px, which at
        // xxhdpi (3 px per dp) is 800 dp.
        val sizes = listOf(0, 2400).map { px ->
            val layout = FrameLayout(activity).apply { layout(0, 0, px, 10) }
            BannerAdLoader(ads, activity, layout).run()
            // The loader adds the banner view as the layout's first child.
            val banner = layout.getChildAt(0) as com.google.android.gms.ads.BaseAdView
            assertEquals("banner-unit", banner.adUnitId)
            banner.adSize!!.let { listOf(it.width, it.height) }
        }
        // Expected sizes: 400 dp wide and 63 tall for the screen-width case, 800 dp wide and 90
        // tall for the 2400 px layout.
        assertEquals(listOf(listOf(400, 63), listOf(800, 90)), sizes)

        // An ad that fails to show still leads on to the disconnect screen.
        ads.interstitialAd!!.show(activity)
        TestEnv.idle()
        ads.showAdThenOpen(activity, disconnect, "Chile", "00:01")
        TestEnv.idle()
        assertEquals("Chile", shadowOf(activity).nextStartedActivity.getStringExtra("name"))

        // With no interstitial the screen starts at once, before any idling.
        ads.interstitialAd = null
        ads.showAdThenOpen(activity, disconnect, "Japan", "00:05")
        assertEquals(Disconnect_Feature::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        TestEnv.idle()
        // A different decoded target with empty name and time; after idling, no activity must have
        // been started.
        ads.showAdThenOpen(activity, StringCodec.decode(5396110296409734701L), "", "")
        TestEnv.idle()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
