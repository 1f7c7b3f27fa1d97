// Stand-in for obfuscated library types (f6: ads, media extractors, splitter, tasks) that app.support.SharedUtils
// implements or reads: declarations with the members it overrides or reads.
package f6

import android.net.Uri
import java.lang.reflect.Constructor
import java.security.Provider
import org.json.JSONObject

interface o1_2 { fun a() }
interface sn0 { fun s(e: Throwable?) }
interface t70 { fun e(o: Any?) }
interface rx { fun h(o: Any?) }
interface we_2 { fun a_8(): Array<ve_2> }
interface bq1 { fun k(str: String?, provider: Provider?): Any? }
interface p52 { fun h_5(o: Any?): JSONObject }
interface yu1 { fun b(splitter: t3_2, toSplit: CharSequence): Iterator<*> }
interface wn2 { fun a_7(): Constructor<*>? }
interface ei2 { fun e_6(o: Any?): Int }
interface on2 { fun f(uri: Uri?, map: Map<*, *>?): Array<sn2> }

/** Media extractor and its factories' products. */
interface sn2
class s3_2(val flags: Int) : sn2
class p2_2(val flags: Int) : sn2
class o3_2(val flags: Int) : sn2
interface ve_2
class wf_2 : ve_2

/** Media codec info: a = codec name. */
class uh2(@JvmField val a: String)

object fi2 { @JvmField val a = "OMX.google" }
object vn2 { @JvmField val a = 0 }
object qa0 { @JvmField val Q = 3 }

/** Ad response: a = response (code, headers, body, latency), b = signals, c = request (base URL, body, URL, flags). */
class a11(@JvmField val a: Response, @JvmField val b: String?, @JvmField val c: Request) {
    class Response(@JvmField val a: Int, @JvmField val b: Map<String, String>?, @JvmField val c: String?, @JvmField val d: Long)
    class Request(@JvmField val b: String?, @JvmField val c: String?, @JvmField val f: String?, @JvmField val h: Any?)
}

/** Splitter on a separator; yp1 iterates the parts of a text. */
class t3_2(val separator: String)
class yp1(strategy: Any?, splitter: t3_2, toSplit: CharSequence) : Iterator<String> by toSplit.split(splitter.separator).iterator()

class el0 { fun d() {} }
class db0 { fun destroy() {} }

/** Lambda-group instances with a kind. */
class cd0(val kind: Int)
class bf0(val kind: Int)
class av(val kind: Int)
class ef0(val kind: Int)
class mk1
