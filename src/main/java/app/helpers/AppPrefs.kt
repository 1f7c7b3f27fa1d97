/*
 * Gives access to one SharedPreferences file, created lazily on first use from App.instance. Every
 * getter and setter goes through getPrefs, which reads prefsLazy, so App.instance must exist
 * before the first call. Keys are either plain literals such as "auto_mode" or strings computed
 * once by StringDecryptor.decrypt when the object initialises, and several keys are reused under a
 * second name. Writes use apply, so the new value is visible in memory at once while the disk
 * write happens in the background.
 */
package app.helpers

import android.content.Context
import android.content.SharedPreferences
import base.App
import kotlin.jvm.internal.Lambda
import strings.StringDecryptor
import java.util.HashSet

object AppPrefs {

    /**
     * Each key is computed once, when AppPrefs is first loaded.
     */
    @JvmField val KEY_SERVER_ID = StringDecryptor.decrypt(5396099288408555053L)
    @JvmField val KEY_ORIGINAL_IP = StringDecryptor.decrypt(5396099245458882093L)
    @JvmField val KEY_D = StringDecryptor.decrypt(5396099185329339949L)
    @JvmField val KEY_CONNECT_ENABLED = StringDecryptor.decrypt(5396099112314895917L)
    @JvmField val KEY_FIRST_CONNECT = StringDecryptor.decrypt(5396099035005484589L)
    @JvmField val KEY_BANNER_AD_UNIT = StringDecryptor.decrypt(5396098983465877037L)
    @JvmField val KEY_H = StringDecryptor.decrypt(5396098957696073261L)
    @JvmField val KEY_I = StringDecryptor.decrypt(5396098876091694637L)
    @JvmField val KEY_NATIVE_AD_UNIT = StringDecryptor.decrypt(5396098794487316013L)
    @JvmField val KEY_K = StringDecryptor.decrypt(5396098725767839277L)
    @JvmField val KEY_APP_OPEN_AD_UNIT = StringDecryptor.decrypt(5396098661343329837L)
    @JvmField val KEY_M = StringDecryptor.decrypt(5396098584033918509L)
    @JvmField val KEY_N = StringDecryptor.decrypt(5396098480954703405L)
    @JvmField val KEY_O = StringDecryptor.decrypt(5396098412235226669L)
    /**
     * These aliases hold the same strings as KEY_D, KEY_H and KEY_I, so both names read and write
     * the same preference entry.
     */
    @JvmField val KEY_DISABLED_APPS = KEY_D
    @JvmField val KEY_USERNAME = KEY_H
    @JvmField val KEY_PASSWORD = KEY_I

    @JvmStatic
    fun getAutoMode(): String? = getPrefs().getString("auto_mode", "fastest")

    @JvmStatic
    fun getDisplayMode(): String? = getPrefs().getString("display_mode", "default")

    @JvmStatic
    fun getLanguage(): String? = getPrefs().getString("lang", "default")

    /**
     * Returns the stored value, or "default" when getString yields null.
     */
    @get:JvmName("languageOrDefault")
    val language: String get() = getLanguage() ?: "default"

    @JvmStatic
    fun getReconnectRetries(): Int = getPrefs().getInt("reconnect_retries", 5)

    /**
     * Reads the same key as getReconnectRetries, with default 5.
     */
    @JvmStatic
    fun getMaxRetries(): Int = getReconnectRetries()

    /** Seconds; the settings screen shows 8 when nothing is stored. */
    @JvmStatic
    fun getReconnectTimeout(): Int = getPrefs().getInt("reconnect_timeout", 8)

    @JvmStatic
    fun prefs(): SharedPreferences = getPrefs()

    /**
     * JvmName is needed because the default getter name getPrefs would clash with the getPrefs
     * function; language and storedSet use JvmName for the same reason.
     */
    @get:JvmName("prefsValue")
    val prefs: SharedPreferences get() = getPrefs()

    @JvmStatic
    fun primaryAdUnitId(): String = getPrimaryString()

    @JvmStatic
    fun secondaryAdUnitId(): String = getSecondaryString()

    @get:JvmName("storedSetCopy")
    val storedSet: HashSet<String> get() = getStoredSet()

    @JvmStatic
    fun getPrimaryString(): String {
        // getString returns a nullable String in Kotlin, so the elvis adds a second decrypted
        // fallback to keep the return type non-null.
        return getPrefs().getString(KEY_K, StringDecryptor.decrypt(5396099331358228013L))
            ?: StringDecryptor.decrypt(5396099327063260717L)
    }

    @JvmStatic
    fun getSecondaryString(): String {
        return getPrefs().getString(KEY_M, StringDecryptor.decrypt(5396099296998489645L))
            ?: StringDecryptor.decrypt(5396099292703522349L)
    }

    /**
     * The cast requires the stored set to be a HashSet. The set SharedPreferences returns must not
     * be modified, so a copy is returned.
     */
    @JvmStatic
    fun getStoredSet(): HashSet<String> {
        // When KEY_D is absent, the empty HashSet default is copied, so callers get a fresh empty
        // set.
        return HashSet(getPrefs()
            .getStringSet(KEY_D, HashSet())
                as HashSet<String>)
    }

    /**
     * These three getters return String? and decrypt their key and default on every call instead
     * of using a field.
     */
    fun getStringD(): String? {
        return getPrefs().getString(StringDecryptor.decrypt(5396099855344238125L), StringDecryptor.decrypt(5396099812394565165L))
    }

    fun getStringE(): String? {
        return getPrefs().getString(StringDecryptor.decrypt(5396100001373126189L), StringDecryptor.decrypt(5396099945538551341L))
    }

    fun getStringF(): String? {
        return getPrefs().getString(StringDecryptor.decrypt(5396099911178812973L), StringDecryptor.decrypt(5396099889703976493L))
    }

    /**
     * Reads an int under a decrypted key, with 5 as the default, like reconnect_retries.
     */
    fun getIntSetting(): Int {
        return getPrefs()
            .getInt(StringDecryptor.decrypt(5396099640595873325L), 5)
    }

    @JvmStatic
    fun getPrefs() : SharedPreferences {
        // The cast is needed because PreferencesProvider returns Any, so prefsLazy is Lazy<Any>.
        return prefsLazy.value as SharedPreferences
    }

    @JvmStatic
    fun saveStringSet(set: HashSet<String>) {
        // Replaces the whole set under KEY_D, the key getStoredSet reads, with exactly the set
        // passed in.
        getPrefs().edit().putStringSet(KEY_D, set).apply()
    }

    /**
     * Writes the name under KEY_H (KEY_USERNAME) and the password under KEY_I (KEY_PASSWORD) in a
     * single apply.
     */
    fun saveNamePair(name: String, password: String) {
        getPrefs().edit().putString(KEY_H, name)
            .putString(KEY_I, password).apply()
    }

    /**
     * lazy uses synchronized mode by default, so the provider runs at most once even if the first
     * calls are concurrent.
     */
    @JvmField
    val prefsLazy = lazy(PreferencesProvider)

    object PreferencesProvider : Lambda<Any>(0), () -> Any {
        /**
         * @return SharedPreferences
         */
        override fun invoke(): Any {
            val context = App.instance
            // The packageName plus "_preferences" file name is the one androidx PreferenceManager
            // uses for its default preferences, and MODE_PRIVATE limits it to this app.
            return context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
        }
    }
}
