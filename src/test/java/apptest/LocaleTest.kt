/*
 * Checks how LocaleHelper applies the language stored by the settings screen, both when
 * MainActivity starts and through direct wrap calls. Before each case the test resets the helper's
 * static flag and its preference file to simulate a fresh process.
 */
package apptest

import android.content.Context
import app.locale.LocaleHelper
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocaleTest : AppTest() {
    /**
     * Captured at construction and restored after each test, since applying a stored locale also
     * changes the JVM default.
     */
    private val before = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(before)

    /** A fresh process (LocaleHelper has read nothing yet) with [language]/[country] stored by the settings screen. */
    private fun freshProcess(language: String?, country: String = "") {
        // The field is static, hence the null receiver; clearing it makes the next wrap read the
        // preferences again.
        LocaleHelper::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        val prefs = TestEnv.app.getSharedPreferences(LocaleHelper::class.java.name, Context.MODE_PRIVATE).edit().clear()
        if (language != null) prefs.putString("Locale.Helper.Selected.Language", language).putString("Locale.Helper.Selected.Country", country)
        // commit writes synchronously, so the values are stored before the helper reads them.
        prefs.commit()
    }

    /** J22: the stored locale is applied when an activity starts. */
    @Test
    fun storedLocaleAppliedOnStart() {
        freshProcess("de")
        TestEnv.wireService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(Locale("de"), activity.resources.configuration.locales[0])
        assertEquals(Locale("de"), Locale.getDefault())
    }

    /** Nothing stored keeps the locale; language and country both count; storage is read on the first wrap only. */
    @Test
    fun wrapRules() {
        freshProcess(null)
        assertEquals(before, LocaleHelper.wrap(TestEnv.app).resources.configuration.locales[0])
        freshProcess("pt", "BR")
        assertEquals(Locale("pt", "BR"), LocaleHelper.wrap(TestEnv.app).resources.configuration.locales[0])
        TestEnv.app.getSharedPreferences(LocaleHelper::class.java.name, Context.MODE_PRIVATE).edit()
            .putString("Locale.Helper.Selected.Language", "fr").commit()
        // Still pt-BR: the fr written after the first wrap is ignored because storage is read only
        // once.
        assertEquals(Locale("pt", "BR"), LocaleHelper.wrap(TestEnv.app).resources.configuration.locales[0])
        val app = TestEnv.app
        // Given the current locale, updateLocale returns the same context instead of a wrapped
        // one.
        assertSame(app, LocaleHelper.updateLocale(app, app.resources.configuration.locales[0]))
    }
}
