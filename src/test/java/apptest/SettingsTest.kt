package apptest

import allowedapps.SettingsFragment
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import app.helpers.AppPrefs
import app.locale.LocaleHelper
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import com.takisoft.preferencex.SwitchPreferenceCompat
import free.vpn.unblock.proxy.blocked.websites.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
    private lateinit var s: MainScreen

    @After
    fun restore() {
        Locale.setDefault(locale)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun open(): SettingsFragment {
        s = MainScreen()
        s.activity.binding.drawerSettings.performClick()
        TestEnv.idle()
        return s.shown as SettingsFragment
    }

    private fun <T : Preference> SettingsFragment.pref(key: String) = findPreference<T>(key)!!
    private fun str(id: Int, vararg args: Any) = s.activity.getString(id, *args)
    private fun notification6() = shadowOf(TestEnv.app.getSystemService(NotificationManager::class.java)!!).getNotification(6)

    /** J15: each setting stores its value and its summary follows; the actions open their screens; language recreates. */
    @Test
    fun settingsStoreValuesAndSummariesFollow() {
        val f = open()
        f.pref<ListPreference>("auto_mode").value = "random"
        assertEquals("random", AppPrefs.getAutoMode())
        assertEquals(str(R.string.auto_mode_summary, str(R.string.auto_mode_random)), f.pref<ListPreference>("auto_mode").summary)
        f.pref<ListPreference>("display_mode").value = "dark"
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(str(R.string.display_mode_summary, str(R.string.dark)), f.pref<ListPreference>("display_mode").summary)
        f.pref<SeekBarPreference>("reconnect_timeout").value = 15
        assertEquals(15, AppPrefs.getReconnectTimeout())
        assertEquals(str(R.string.reconnect_timeout_summary, 15), f.pref<SeekBarPreference>("reconnect_timeout").summary)
        f.pref<SeekBarPreference>("reconnect_retries").value = 7
        assertEquals(7, AppPrefs.getReconnectRetries())
        assertEquals(str(R.string.reconnect_retries_summary, 7), f.pref<SeekBarPreference>("reconnect_retries").summary)

        f.pref<SwitchPreferenceCompat>("persistent_notif").isChecked = false
        assertNull(notification6())
        f.pref<SwitchPreferenceCompat>("persistent_notif").isChecked = true
        assertNotNull(notification6())

        f.pref<Preference>("go_to_vpn_settings").performClick()
        assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(s.activity).nextStartedActivity.action)
        f.pref<Preference>("go_to_info_page_key").performClick()
        val info = shadowOf(s.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.action)
        assertEquals("package:" + s.activity.packageName, info.dataString)

        val reset = f.pref<Preference>("reset_gdpr")
        assertTrue(reset.isVisible)
        reset.performClick()
        TestEnv.idle()
        assertEquals(ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(s.activity).consentStatus)

        val before = s.activity
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        f.pref<ListPreference>("lang").value = "de"
        TestEnv.idle()
        val stored = s.activity.getSharedPreferences(LocaleHelper::class.java.name, Context.MODE_PRIVATE)
        assertEquals("de", stored.getString("Locale.Helper.Selected.Language", null))
        assertEquals("de", Locale.getDefault().language)
        assertTrue(before.isDestroyed || s.controller.get() !== before)
    }

    /** Summaries show stored values on opening; no VPN settings screen gives a toast; no consent needed hides reset. */
    @Test
    fun storedValuesMissingScreenAndConsentNotRequired() {
        AppPrefs.getPrefs().edit().putInt("reconnect_timeout", 12).putInt("reconnect_retries", 2).putString("auto_mode", "random").commit()
        TestEnv.app.getSharedPreferences("ump_consent", Context.MODE_PRIVATE).edit().putInt("status", ConsentStatus.NOT_REQUIRED).commit()
        val f = open()
        assertEquals(str(R.string.reconnect_timeout_summary, 12), f.pref<SeekBarPreference>("reconnect_timeout").summary)
        assertEquals(str(R.string.reconnect_retries_summary, 2), f.pref<SeekBarPreference>("reconnect_retries").summary)
        assertEquals(str(R.string.auto_mode_summary, str(R.string.auto_mode_random)), f.pref<ListPreference>("auto_mode").summary)
        assertFalse(f.pref<Preference>("reset_gdpr").isVisible)
        shadowOf(TestEnv.app).checkActivities(true)
        f.pref<Preference>("go_to_vpn_settings").performClick()
        assertEquals(str(R.string.no_app_event), ShadowToast.getTextOfLatestToast())
    }
}
