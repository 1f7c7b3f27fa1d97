/*
 * Starts the app under Robolectric and checks the first launch: the application object is the
 * manifest's class, the launched flag is stored, and IntroActivity ends up with one IntroFragment
 * whose three entries are visible.
 */
package apptest

import allowedapps.IntroFragment
import app.helpers.AppPrefs
import free.vpn.unblock.proxy.blocked.websites.Application
import free.vpn.unblock.proxy.blocked.websites.activities.IntroActivity
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest : AppTest() {
    /** J1: the manifest's Application passes its config check and stores the launched flag; the intro shows. */
    @Test
    fun launchShowsIntro() {
        assertTrue(TestEnv.app is Application)
        assertTrue(AppPrefs.getPrefs().getBoolean(AppPrefs.KEY_CONNECT_ENABLED, false))
        AdsManager.instance
        val activity = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        // Runs pending main-looper work so anything posted during setup has run before the
        // fragments are read.
        TestEnv.idle()
        // single() fails the test if the activity holds no fragment or more than one.
        val intro = activity.supportFragmentManager.fragments.single() as IntroFragment
        assertTrue(intro.binding.continueToApp.isShown && intro.binding.privacyLayout.isShown && intro.binding.termsLayout.isShown)
    }

}
