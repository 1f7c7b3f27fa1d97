// Stand-in for Google Mobile Ads FullScreenContentCallback (obfuscated): A = failed to show, C = shown, y = dismissed.
package android.support.v4.media

abstract class b_2 {
    open fun A(error: v4.a_2) {}
    open fun C() {}
    open fun y() {}
}
