// Stand-in for Google Play services flag types (obfuscated r6): r1_2 = supplier, s1_2 = registry, t1_2.b = its instance.
package r6

interface r1_2 { fun a_6(): Any? }
class s1_2
object t1_2 { @JvmField val b = s1_2() }
