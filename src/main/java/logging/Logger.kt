/*
 * Forwards each log call to Timber under a short or a long name for the same level; messages
 * appear only after a Timber tree has been planted.
 */
package logging

import timber.log.Timber

// The app's log calls, written through Timber.
object Logger {
    @JvmStatic
    fun d(msg: String) = Timber.d(msg)

    @JvmStatic
    fun debug(msg: String) = Timber.d(msg)

    @JvmStatic
    fun info(msg: String) = Timber.i(msg)

    @JvmStatic
    fun e(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun error(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun error(t: Throwable, msg: String) = Timber.e(t, msg)
}
