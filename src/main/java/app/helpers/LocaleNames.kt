/*
 * Lists the selectable language codes and turns a code into a name for display.
 */
package app.helpers

import android.content.Context
import free.vpn.unblock.proxy.blocked.websites.R
import java.util.Locale

object LocaleNames {

    @JvmField
    val SUPPORTED_LANGUAGES = arrayListOf(
        "default", "en",
        "ar", "fr",
        "de", "fa",
        "ru", "tk",
        "zh", "tr",
        "lt",
    )

    fun getLanguageName(ctx: Context, code: String?): String {
        if (code.isNullOrBlank() || code == "default") {
            return ctx.getString(R.string.default_mode)
        }
        val locale = Locale(code)
        // Names each language in that language itself, so "fr" gives "français" whatever the
        // device language is.
        return locale.getDisplayLanguage(locale)
    }
}
