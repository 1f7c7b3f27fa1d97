// Stand-in for Gson internals under obfuscated names (vb): j_2 = ObjectConstructor, i_2 = LinkedTreeMap.
package vb

interface j_2 { fun p(): Any? }
class i_2<K> : LinkedHashMap<K, Any?>()
