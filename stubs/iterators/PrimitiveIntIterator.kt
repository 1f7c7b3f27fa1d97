// Stand-in for the Kotlin stdlib's IntIterator under a renamed name.
package iterators

typealias PrimitiveIntIterator = kotlin.collections.IntIterator
