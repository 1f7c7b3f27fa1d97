/*
 * Applies a saved language and country to contexts. wrap reads the pair from this object's own
 * SharedPreferences once per process and sets it as the JVM default locale. After that, wrap
 * reuses Locale.getDefault, and updateLocale returns a context whose configuration carries that
 * locale.
 */
package app.locale

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import java.util.Locale

object LocaleHelper {

    private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"
    private const val SELECTED_COUNTRY = "Locale.Helper.Selected.Country"

    /**
     * This is never reset, so keys saved later are not read again by wrap in the same process.
     */
    private var initialized = false

    @JvmStatic
    fun wrap(base: Context): Context {
        var locale: Locale
        if (!initialized) {
            val prefs = base.getSharedPreferences(LocaleHelper::class.java.name, Context.MODE_PRIVATE)
            locale = Locale.getDefault()
            val language = prefs.getString(SELECTED_LANGUAGE, locale.getLanguage())
            if (language != null) {
                val country = prefs.getString(SELECTED_COUNTRY, locale.getCountry())
                if (country != null) {
                    locale = Locale(language, country)
                }
            }
            Locale.setDefault(locale)
            initialized = true
        } else {
            locale = Locale.getDefault()
        }
        return updateLocale(base, locale)
    }


    fun updateLocale(context: Context, locale: Locale): Context {
        var context = context
        val configuration = context.getResources().getConfiguration()
        val currentLocale =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) configuration.getLocales()[0] else configuration.locale
        // Only an Application whose locale already matches is returned unchanged. Any other
        // context gets a new configuration, even when the locale matches.
        if (currentLocale == locale && context is Application) {
            return context
        }
        // updating locale
        val resources = context.getResources()
        val setLocaleConfiguration = Configuration(resources.getConfiguration())
        setLocaleConfiguration.setLocale(locale)
        setLocaleConfiguration.setLayoutDirection(locale)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 (N), a new configuration context is returned. Below N, the shared
            // resources are updated in place and the same context is returned.
            context = context.createConfigurationContext(setLocaleConfiguration)
        } else {
            resources.updateConfiguration(setLocaleConfiguration, resources.displayMetrics)
        }
        return context
    }

}
