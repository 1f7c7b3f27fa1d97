/*
 * Maps a stored theme key to an AppCompat night mode. modes lists the keys in display order with
 * their label string resources.
 */
package app.helpers

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import free.vpn.unblock.proxy.blocked.websites.R

object ThemeHelper {
    val modes: LinkedHashMap<String, Int> =
        linkedMapOf(
            "default" to R.string.default_mode,
            "dark" to R.string.dark,
            "light" to R.string.light
        )

    fun applyTheme(themeKey: String?) {
        if ("light" == themeKey) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else if ("dark" == themeKey) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
            }
        }
    }
}
