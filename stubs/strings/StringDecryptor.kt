// Stand-in for the app's hidden-string decoder, which is not part of this source tree.
// It decodes nothing: each id maps to an opaque token that names it (same id, same token).
package strings

object StringDecryptor {
    @JvmStatic
    fun decrypt(id: Long): String = "#" + java.lang.Long.toHexString(id)
}
