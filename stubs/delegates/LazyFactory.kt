// Stand-in for the Kotlin stdlib's lazy(initializer) under a renamed name.
package delegates

object LazyFactory {
    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
