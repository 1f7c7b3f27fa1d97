// Stand-in: another name of the hidden-string decoder (see strings.StringDecryptor).
package ae

object a_2 {
    @JvmStatic
    fun a(id: Long): String = strings.StringDecryptor.decrypt(id)
}
