// Stand-in: another name of the hidden-string decoder (see strings.StringDecryptor).
package app.strings

object StringDecryptor {
    @JvmStatic
    fun a(id: Long): String = strings.StringDecryptor.decrypt(id)
}
