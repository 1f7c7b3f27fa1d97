// Stand-in for Google Mobile Ads initialization types (obfuscated): b_2 = InitializationStatus, c_2 = OnInitializationCompleteListener.
package a5

class b_2

fun interface c_2 {
    fun a(status: b_2)
}
