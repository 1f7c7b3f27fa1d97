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
import androidx.core.app.NotificationManagerCompat
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import java.util.Locale
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * Settings screen built from the preferences XML. createPreferences fills list entries and first
 * summaries, onSharedPreferenceChanged keeps summaries and side effects in step with stored
 * values, and that listener is only registered between onResume and onPause.
 */
class SettingsFragment : SettingsPreferenceFragment(), ScreenInfo, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The explicit JvmName keeps this property's generated getter from clashing on the JVM with
     * the hand-written getAutoModePref and getDisplayModePref functions below.
     */
    @get:JvmName("displayModePrefLazy")
    private val displayModePref by lazy { findPreference("display_mode") as ListPreference? }
    @get:JvmName("autoModePrefLazy")
    private val autoModePref by lazy { findPreference("auto_mode") as ListPreference? }
    /**
     * lazy caches its first result, including null, so these must first be read after
     * preferenceScreen has been set in createPreferences.
     */
    private val reconnectTimeoutPref by lazy { findPreference("reconnect_timeout") as SeekBarPreference? }
    private val reconnectRetriesPref by lazy { findPreference("reconnect_retries") as SeekBarPreference? }

    fun getAutoModePref() = autoModePref

    fun getDisplayModePref() = displayModePref

    /**
     * The summary is built from AppPrefs rather than from the ListPreference's own value, so it
     * shows whatever AppPrefs reports for auto mode.
     */
    fun updateAutoModeSummary() {
        getAutoModePref()?.setSummary(getString(
                R.string.auto_mode_summary,
                Server.getAutoModeString(requireContext(), AppPrefs.getAutoMode())
        ))
    }

    /**
     * A null key, or one missing from ThemeHelper.modes, falls back to the default_mode label; for
     * example, "foo" shows the default_mode text inside display_mode_summary.
     */
    fun updateDisplayModeSummary(value: String?) {
        val modes = ThemeHelper.modes
        getDisplayModePref()?.setSummary(getString(
                R.string.display_mode_summary,
                getString(modes[value] ?: R.string.default_mode)
        ))
    }

    fun updateReconnectRetriesSummary() {
        reconnectRetriesPref?.setSummary(getString(
                R.string.reconnect_retries_summary,
                AppPrefs.getReconnectRetries()
        ))
    }

    /**
     * Reads the int straight from the shared prefs, with 8 used only when the key has never been
     * stored.
     */
    fun updateReconnectTimeoutSummary() {
        reconnectTimeoutPref?.setSummary(getString(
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

    /**
     * Unregistering here pairs with onResume, so no change callbacks arrive while the fragment is
     * paused and its activity may be gone.
     */
    override fun onPause() {
        super.onPause()
        val sp = preferenceManager.sharedPreferences
        sp?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        val sp = preferenceManager.sharedPreferences
        sp?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun createPreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // preferenceManager is only available after super.onCreate has run, so an earlier call
        // fails here.
        val pm = preferenceManager ?: throw RuntimeException("This should be called after super.onCreate.")
        var screen: PreferenceScreen? = pm.inflateFromResource(requireContext(), R.xml.preferences, null)
        // With a rootKey, only that nested screen is shown; a key that names a non-screen
        // preference throws instead of showing the wrong tree.
        if (rootKey != null) {
            screen = screen!!.findPreference<Preference>(rootKey) as? PreferenceScreen
            if (screen == null) {
                throw IllegalArgumentException("Preference object with key $rootKey is not a PreferenceScreen")
            }
        }
        preferenceScreen = screen
        // The summaries are filled in here once, because the change listener only covers later
        // edits.
        updateReconnectTimeoutSummary()
        updateReconnectRetriesSummary()

        // Show GDPR reset settings
        val mainActivity = activity as MainActivity
        StringDecryptor.a(5396105279887932973L)
        AdsManager.getInstance()
        // The ads category and reset option become visible only when consent is not NOT_REQUIRED;
        // otherwise they keep the visibility declared in the XML.
        if (UserMessagingPlatform.getConsentInformation(mainActivity).consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            findPreference<Preference>("ads_category")?.isVisible = true
            findPreference<Preference>("reset_gdpr")?.isVisible = true
        }

        // Sets up language preference options
        val pref = findPreference<ListPreference>("lang")

        // Labels and entryValues come from the same SUPPORTED_LANGUAGES list in the same order, so
        // label i always matches language code i.
        pref?.setEntries(LocaleNames.SUPPORTED_LANGUAGES.map { LocaleNames.getLanguageName(requireContext(), it) }
                .toTypedArray())
        pref?.entryValues = LocaleNames.SUPPORTED_LANGUAGES.toTypedArray()
        pref?.setSummary(getString(R.string.lang_summary,
                LocaleNames.getLanguageName(requireContext(), AppPrefs.getLanguage())))

        // Sets up auto mode options
        getAutoModePref()?.setEntries(Server.getAutoModeEntries(requireContext()))
        getAutoModePref()?.entryValues = Server.autoModeValues

        updateAutoModeSummary()

        // Sets up display mode options
        getDisplayModePref()?.setEntries(ThemeHelper.modes.entries.map { requireContext().getString(it.value) }
                .toTypedArray())
        // Labels and values come from the same map's entries and keys, which iterate in matching
        // order, so each label lines up with its mode key.
        getDisplayModePref()?.entryValues = ThemeHelper.modes.keys.toTypedArray()

        // Attach initial summary value
        val displayMode = AppPrefs.getDisplayMode()
        // With no stored display mode, the summary keeps its XML text.
        if (displayMode != null) {
            updateDisplayModeSummary(displayMode)
        }

    }

    /**
     * Returning true marks the click as handled. Unknown keys go to the superclass.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {

        val context: Context? = activity
        when (preference.key) {
            "go_to_vpn_settings" -> {

                if (context != null) {
                    try {
                        // Devices without a VPN settings screen throw ActivityNotFoundException,
                        // which shows a toast instead of crashing.
                        context.startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, R.string.no_app_event, Toast.LENGTH_SHORT).show()
                    }
                }
                return true
            }
            "reset_gdpr" -> {
                val mainActivity = activity as MainActivity
                StringDecryptor.a(5396105309952704045L)
                val adsManager = AdsManager.getInstance()
                AdsManager.resetConsent(adsManager, mainActivity)
                return true
            }

            "go_to_info_page_key" -> try {
                if (context != null) {
                    val i =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package: URI points the details screen at this app. If no activity
                    // handles it, the catch opens the general app list instead.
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


    /**
     * Runs only while resumed, since registration happens in onResume. A null key matches no
     * branch and does nothing.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        when (key) {
            "lang" -> {
                val mainActivity = activity as MainActivity
                val langCode: String? = sharedPreferences.getString("lang", "default")

                // A blank value or "default" follows the device locale, read from
                // Resources.getSystem() so an earlier in-app override does not leak back in. For
                // example, "fr" becomes Locale("fr") with an empty country.
                val locale = if (langCode.isNullOrBlank() || langCode == "default") {
                    ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
                } else {
                    Locale(langCode)
                }

                StringDecryptor.a(5396151953297538605L)
                val state = mainActivity.localeDelegate
                val prefs =
                        mainActivity.getSharedPreferences(LocaleHelper::class.java.name, Context.MODE_PRIVATE)
                // Language and country are stored separately under LocaleHelper's own prefs file.
                // Locale.setDefault and updateLocale then apply the change to the running process.
                prefs.edit()
                        .putString("Locale.Helper.Selected.Language", locale.language)
                        .putString("Locale.Helper.Selected.Country", locale.country)
                        .apply()
                Locale.setDefault(locale)
                LocaleHelper.updateLocale(mainActivity, locale)
                state.locale = locale

                // The activity is recreated so every screen reloads its strings in the new locale.
                mainActivity.recreate() }
            "auto_mode" -> updateAutoModeSummary()
            "display_mode" -> {
                // The value is passed to both the summary update and applyTheme. A missing key
                // gives "default", which gets the default_mode label if it is not a key in modes.
                val value = sharedPreferences.getString("display_mode", "default")
                updateDisplayModeSummary(value)
                ThemeHelper.applyTheme(value)
            }
            "reconnect_timeout" -> updateReconnectTimeoutSummary()
            "reconnect_retries" -> updateReconnectRetriesSummary()
            "persistent_notif" -> if (sharedPreferences.getBoolean("persistent_notif", true)) {
                NotificationHelper.showPersistentNotification(requireContext(), MainActivity::class.java)
            } else {
                val context = requireContext()
                // When the option is turned off, notification 6 is cancelled only if the service
                // is not running, so it stays up during an active session.
                if (!ServiceState.isRunning()) {
                    NotificationManagerCompat.from(context).cancel(6)
                }
            }
        }
    }

    companion object {
        private const val TAG = "PreferencesFragment"
    }
}
