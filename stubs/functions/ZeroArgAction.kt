// Stand-in for the Kotlin stdlib's Function0 under a renamed name.
package functions

typealias ZeroArgAction<R> = () -> R
