package allowedapps

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.core.os.ConfigurationCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import androidx.preference.SeekBarPreference
import app.helpers.AppPrefs
import app.helpers.LocaleNames
import app.helpers.NotificationHelper
import app.helpers.ThemeHelper
import app.listeners.SettingsPreferenceFragment
import app.locale.LocaleHelper
import app.navigation.ScreenInfo
import app.service.ServiceState
import app.strings.StringDecryptor
import c0.s_2
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import java.util.Locale
import l6.f1_2
import m8.e_2

class SettingsFragment : SettingsPreferenceFragment(), ScreenInfo, SharedPreferences.OnSharedPreferenceChangeListener {
    private val displayModePref by lazy { h("display_mode") as ListPreference? }
    private val autoModePref by lazy { h("auto_mode") as ListPreference? }
    private val reconnectTimeoutPref by lazy { h("reconnect_timeout") as SeekBarPreference? }
    private val reconnectRetriesPref by lazy { h("reconnect_retries") as SeekBarPreference? }

    fun getAutoModePref() = autoModePref

    fun getDisplayModePref() = displayModePref

    fun updateAutoModeSummary() {
        getAutoModePref()?.L(H(
                R.string.auto_mode_summary,
                Server.getAutoModeString(n0(), AppPrefs.getAutoMode())
        ))
    }

    fun updateDisplayModeSummary(value: String?) {
        val modes = ThemeHelper.DISPLAY_MODES
        getDisplayModePref()?.L(H(
                R.string.display_mode_summary,
                G(modes[value] ?: R.string.default_mode)
        ))
    }

    fun updateReconnectRetriesSummary() {
        reconnectRetriesPref?.L(H(
                R.string.reconnect_retries_summary,
                AppPrefs.getReconnectRetries()
        ))
    }

    fun updateReconnectTimeoutSummary() {
        // A timeout of 8 is shown when no value has been stored.
        reconnectTimeoutPref?.L(H(
                R.string.reconnect_timeout_summary,
                AppPrefs.getPrefs().getInt(StringDecryptor.a(5396099717905284653L), 8)
        ))
    }

    override fun getFragmentName(): String {
        return TAG
    }

    override fun toString(): String {
        return TAG
    }

    override fun onPause() {
        super.onPause()
        val sp = preferenceManager.b()
        sp?.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Registering here and unregistering in onPause keeps the two balanced. Changes made while the
     * screen is paused are not picked up by this listener.
     */
    override fun onResume() {
        super.onResume()
        val sp = preferenceManager.b()
        sp?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val pm = preferenceManager ?: throw RuntimeException("This should be called after super.onCreate.")
        var screen: PreferenceScreen? = pm.c(n0(), R.xml.preferences, null)
        if (rootKey != null) {
            // With a rootKey, only the nested screen with that key is shown, and it must itself be
            // a PreferenceScreen.
            screen = screen!!.Q(rootKey) as? PreferenceScreen
            if (screen == null) {
                throw IllegalArgumentException("Preference object with key $rootKey is not a PreferenceScreen")
            }
        }
        preferenceScreen = screen
        updateReconnectTimeoutSummary()
        updateReconnectRetriesSummary()

        // Show GDPR reset settings
        val mainActivity = u() as MainActivity
        StringDecryptor.a(5396105279887932973L)
        AdsManager.getInstance()
        if ((e_2.a(mainActivity) as f1_2).a() != 1) {
            h("ads_category")?.N(true)
            h("reset_gdpr")?.N(true)
        }

        // Sets up language preference options
        val pref = h("lang") as ListPreference?

        pref?.S(LocaleNames.SUPPORTED_LANGUAGES.map { LocaleNames.getLanguageName(n0(), it) }
                .toTypedArray())
        // Labels and codes are built from the same list in the same order, so entry i and value i
        // name the same language.
        pref?.o0 = LocaleNames.SUPPORTED_LANGUAGES.toTypedArray()
        pref?.L(H(R.string.lang_summary,
                LocaleNames.getLanguageName(n0(), AppPrefs.getLanguage())))

        // Sets up auto mode options
        getAutoModePref()?.S(Server.getAutoModeEntries(n0()))
        getAutoModePref()?.o0 = Server.autoModeValues

        updateAutoModeSummary()

        // Sets up display mode options
        getDisplayModePref()?.S(ThemeHelper.DISPLAY_MODES.entries.map { n0().getString(it.value) }
                .toTypedArray())
        // The map's entries and keys are iterated in the same order, so each label lines up with
        // its key.
        getDisplayModePref()?.o0 = ThemeHelper.DISPLAY_MODES.keys.toTypedArray()

        // Attach initial summary value
        val displayMode = AppPrefs.getDisplayMode()
        // With no stored display mode, the summary set in the XML is left unchanged.
        if (displayMode != null) {
            updateDisplayModeSummary(displayMode)
        }

    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {

        val context: Context? = u()
        when (preference.F) {
            "go_to_vpn_settings" -> {

                if (context != null) {
                    try {
                        // Some devices have no handler for VPN settings, so a toast is shown
                        // instead of letting the exception escape.
                        context.startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, R.string.no_app_event, Toast.LENGTH_SHORT).show()
                    }
                }
                // The click counts as handled even when there is no context.
                return true
            }
            "reset_gdpr" -> {
                val mainActivity = u() as MainActivity
                StringDecryptor.a(5396105309952704045L)
                val adsManager = AdsManager.getInstance()
                AdsManager.resetConsent(adsManager, mainActivity)
                return true
            }

            "go_to_info_page_key" -> try {
                if (context != null) {
                    val i =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    i.data = Uri.parse("package:" + context.packageName)
                    context.startActivity(i)
                }
                return true
            } catch (e: ActivityNotFoundException) {
                if (context != null) {
                    context.startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS
                        )
                    )
                }
                return true
            }
            else -> return super.onPreferenceTreeClick(preference)
        }

    }

    override fun getTitleResId(): Int {
        return R.string.settings
    }


    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        when (key) {
            "lang" -> {
                // This assumes the fragment is hosted by MainActivity; any other host makes the
                // cast throw.
                val mActiviy = activity as MainActivity
                val langCode: String? = sharedPreferences.getString("lang", "default")

                // A blank or "default" choice follows the device's first system locale rather than
                // the locale the app currently uses.
                val locale = if (langCode.isNullOrBlank() || langCode == "default") {
                    ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
                } else {
                    Locale(langCode)
                }

                StringDecryptor.a(5396151953297538605L)
                val state = mActiviy.localeDelegate
                val prefs =
                        mActiviy.getSharedPreferences(LocaleHelper::class.java.name, Context.MODE_PRIVATE)
                // Language and country are stored separately. A Locale built from a bare code has
                // an empty country, so "de" is saved as language "de" and country "".
                prefs.edit()
                        .putString("Locale.Helper.Selected.Language", locale.language)
                        .putString("Locale.Helper.Selected.Country", locale.country)
                        .apply()
                // Order matters here. The choice is saved first, then applied to the process
                // default and the activity. recreate() comes last so the rebuilt activity inflates
                // its views with the new locale.
                Locale.setDefault(locale)
                LocaleHelper.updateLocale(mActiviy, locale)
                state.locale = locale

                mActiviy.recreate() }
            "auto_mode" -> updateAutoModeSummary()
            "display_mode" -> {
                val value = sharedPreferences.getString("display_mode", "default")
                updateDisplayModeSummary(value)
                ThemeHelper.applyTheme(value)
            }
            "reconnect_timeout" -> updateReconnectTimeoutSummary()
            "reconnect_retries" -> updateReconnectRetriesSummary()
            "persistent_notif" -> if (sharedPreferences.getBoolean("persistent_notif", true)) {
                NotificationHelper.showPersistentNotification(n0(), MainActivity::class.java)
            } else {
                val context = n0()
                // While the service is running, turning this setting off has no effect here.
                if (!ServiceState.isRunning()) {
                    s_2(context).a(6)
                }
            }
        }
    }

    companion object {
        private const val TAG = "PreferencesFragment"
    }
}
