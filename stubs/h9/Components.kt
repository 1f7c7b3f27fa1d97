// Stand-in for Firebase components (obfuscated h9): c_2 = Component (built by c_2.b_2), l_2 = Dependency,
// f = ComponentFactory, d_2 = ComponentContainer.
package h9

/** A component: the type it provides, its dependencies, its kind (1 = set member) and the factory making it. */
class c_2<T>(val type: Class<T>, val dependencies: Set<l_2>, val kind: Int, val factory: f) {
    class b_2(private val type: Class<*>) {
        @JvmField var d = 0
        @JvmField var e: f? = null
        private val dependencies = LinkedHashSet<l_2>()

        fun a(dependency: l_2): b_2 = apply { dependencies.add(dependency) }

        @Suppress("UNCHECKED_CAST")
        fun b(): c_2<Any> = c_2(type as Class<Any>, dependencies, d, e ?: throw IllegalStateException("Missing required property: factory."))
    }

    companion object {
        @JvmStatic
        fun a(type: Class<*>) = b_2(type)
    }
}

/** A dependency on a type: required (1) or optional (0); injected directly (0), as a provider (1) or deferred (2). */
class l_2(val type: Class<*>, val required: Int, val injection: Int)

fun interface f {
    fun b(container: d_2): Any?
}

fun interface d_2 {
    fun b(type: Class<*>): Any?
}
