/*
 * Opens the settings screen from the main screen's drawer and checks that preference changes are
 * stored and shown in their summaries. It also checks that action entries start the expected
 * system screens and that a language change recreates the activity in the new locale. The default
 * locale and night mode are global, so both are put back after each test.
 */
package apptest

import allowedapps.SettingsFragment
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import app.helpers.AppPrefs
import app.locale.LocaleHelper
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsTest : ScreenTest() {
    private val locale = Locale.getDefault()
    /**
     * Set by open; str reads strings through this screen's activity.
     */
    private lateinit var s: MainScreen

    @After
    fun restore() {
        Locale.setDefault(locale)
        // Night mode is process-wide in AppCompatDelegate, so the dark choice would otherwise
        // carry into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun open(): SettingsFragment {
        s = MainScreen()
        s.activity.binding.drawerSettings.performClick()
        TestEnv.idle()
        return s.shown as SettingsFragment
    }

    /**
     * Fails the test if the key is absent from the screen.
     */
    private fun <T : Preference> SettingsFragment.pref(key: String) = findPreference<T>(key)!!
    private fun str(id: Int, vararg args: Any) = s.activity.getString(id, *args)

    /** J15: each setting stores its value and its summary follows; the actions open their screens; language recreates. */
    @Test
    fun settingsStoreValuesAndSummariesFollow() {
        val f = open()
        f.pref<ListPreference>("auto_mode").value = "random"
        assertEquals("random", AppPrefs.getAutoMode())
        // The summary is the format string filled with the chosen entry's label.
        assertEquals(str(R.string.auto_mode_summary, str(R.string.auto_mode_random)), f.pref<ListPreference>("auto_mode").summary)
        f.pref<ListPreference>("display_mode").value = "dark"
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(str(R.string.display_mode_summary, str(R.string.dark)), f.pref<ListPreference>("display_mode").summary)
        f.pref<SeekBarPreference>("reconnect_timeout").value = 15
        assertEquals(15, AppPrefs.getReconnectTimeout())
        f.pref<SeekBarPreference>("reconnect_retries").value = 7
        assertEquals(7, AppPrefs.getReconnectRetries())
        assertEquals(str(R.string.reconnect_retries_summary, 7), f.pref<SeekBarPreference>("reconnect_retries").summary)

        f.pref<Preference>("go_to_vpn_settings").performClick()
        // nextStartedActivity hands out started intents in order, one per call.
        assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(s.activity).nextStartedActivity.action)
        f.pref<Preference>("go_to_info_page_key").performClick()
        val info = shadowOf(s.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.action)
        // The app details screen is addressed by a package: URI for this app.
        assertEquals("package:" + s.activity.packageName, info.dataString)

        val reset = f.pref<Preference>("reset_gdpr")
        assertTrue(reset.isVisible)
        // Cleared first, so a non-null form after the click shows that the click loaded one.
        AdsManager.instance.consentForm = null
        reset.performClick()
        TestEnv.idle()
        assertNotNull(AdsManager.instance.consentForm)

        val before = s.activity
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        f.pref<ListPreference>("lang").value = "de"
        TestEnv.idle()
        val stored = s.activity.getSharedPreferences(LocaleHelper::class.java.name, Context.MODE_PRIVATE)
        assertEquals("de", stored.getString("Locale.Helper.Selected.Language", null))
        assertEquals("de", Locale.getDefault().language)
        // Either the old activity is destroyed or the controller now holds a new instance; both
        // count as recreated.
        assertTrue(before.isDestroyed || s.controller.get() !== before)
        // The recreated activity's resources carry the new locale.
        assertEquals(Locale("de"), s.controller.get().resources.configuration.locales[0])

        // Back to the system default: the recreated activity leaves the earlier choice.
        (s.controller.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as SettingsFragment)
            .pref<ListPreference>("lang").value = "default"
        TestEnv.idle()
        // "default" follows the system locale from Resources.getSystem, not the locale captured
        // before the test.
        val system = Resources.getSystem().configuration.locales[0]
        assertEquals(system, Locale.getDefault())
        assertEquals(system, s.controller.get().resources.configuration.locales[0])
    }

    /** Opening settings with nothing stored keeps the code's retries default; no VPN settings screen gives a toast. */
    @Test
    fun retriesDefaultAndMissingVpnSettingsScreen() {
        val f = open()
        // Nothing is stored, so the code's default of 5 retries applies even after the screen has
        // opened.
        assertEquals(5, AppPrefs.getReconnectRetries())
        // With activity checking on, starting an intent that no activity resolves throws, and the
        // app answers with a toast.
        shadowOf(TestEnv.app).checkActivities(true)
        f.pref<Preference>("go_to_vpn_settings").performClick()
        assertEquals(str(R.string.no_app_event), ShadowToast.getTextOfLatestToast())
    }
}
