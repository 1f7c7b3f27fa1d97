// Stand-in: another name of the hidden-string decoder (see StringDecryptor).
package strings

object StringCodec {
    @JvmStatic
    fun decode(id: Long): String = StringDecryptor.decrypt(id)
}
