// Stand-in for Google Play services Preconditions (obfuscated w5.m_2).
package w5

object m_2 {
    /** checkNotNull(obj, message) */
    @JvmStatic
    fun <T> i(obj: T?, message: String): T = obj ?: throw NullPointerException(message)
}
