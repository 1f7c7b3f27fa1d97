// Stand-in for the Kotlin stdlib's kotlin.jvm.internal.Lambda (base of compiled lambdas): holds the arity.
package lambdas

abstract class LambdaBase(val arity: Int)
