// Stand-in for Google UMP types under obfuscated names (m8): e_2 = UserMessagingPlatform with its form-load failure
// listener a_2, d_2 = FormError (a = error code).
package m8

object e_2 {
    fun interface a_2 {
        fun c(error: d_2)
    }
}

class d_2(@JvmField val a: Int)
