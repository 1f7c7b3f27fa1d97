// Stand-in for the Kotlin stdlib's internal getProgressionLastElement (not callable from outside the stdlib).
package progression

object ProgressionMath {
    private fun differenceModulo(a: Int, b: Int, c: Int): Int = (a.mod(c) - b.mod(c)).mod(c)

    /** The last element of the progression start..end with the given step (step != 0). */
    @JvmStatic
    fun lastElement(start: Int, end: Int, step: Int): Int = when {
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }
}
