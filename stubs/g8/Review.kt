// Stand-in for Play In-App Review internals (obfuscated g8): binder-to-interface converter j_2, the service
// interface c_2, its proxy a_2, and b_2.v.
package g8

import android.os.IBinder
import android.os.IInterface

interface j_2 { fun d(binder: IBinder?): Any? }
interface c_2 : IInterface
class a_2(private val binder: IBinder) : c_2 { override fun asBinder() = binder }
object b_2 { @JvmField val v = 0 }
