// Stand-in for the Kotlin stdlib's internal AbstractPlatformRandom: a kotlin.random.Random over a java.util.Random.
package randombase

abstract class BaseRandom : kotlin.random.Random() {
    abstract fun getRandom(): java.util.Random

    override fun nextBits(bitCount: Int): Int = getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
