package countries

import android.content.Context
import java.util.Locale

object CountryResources {
    /** The drawable "flag_<code>" (lower case), or 0 when the app has none. */
    @JvmStatic
    fun getFlagResId(ctx: Context, code: String): Int =
        ctx.resources.getIdentifier("flag_" + code.lowercase(Locale.ROOT), "drawable", ctx.packageName)

    /** The country's name in [language] (the default locale's when null). */
    @JvmStatic
    fun getCountryName(language: String?, code: String): String =
        Locale("", code).getDisplayCountry(if (language == null) Locale.getDefault() else Locale(language))
}
