// Stand-in for a Google Play services flag (obfuscated m6.ba_2): w.a_6() gives the flag, c() its value.
package m6

class ba_2(private val value: Long) {
    fun a_6() = this
    fun c() = value

    companion object { @JvmField val w = ba_2(0L) }
}
