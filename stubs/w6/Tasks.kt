// Stand-in for Google Play services Tasks (obfuscated w6): a_2 = Continuation, g_2 = Task (p = result).
package w6

interface a_2 { fun r(task: g_2): Any? }
open class g_2(private val result: Any?) { fun p(): Any? = result }
