package app.range

import progression.ProgressionMath

/**
 * A progression of values of type `Int`.
 */
public open class IntProgression
    public constructor
(
    start: Int,
    endInclusive: Int,
    step: Int
) : Iterable<Int> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        // toString negates step for downward progressions, and -Int.MIN_VALUE overflows back to
        // Int.MIN_VALUE.
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }
    /**
     * The first element in the progression.
     */
    public val first: Int = start

    /**
     * The last element in the progression.
     */
    public val last: Int = ProgressionMath.lastElement(start, endInclusive, step)

    /**
     * The step of the progression.
     */
    public val step: Int = step

    // Iterates from first to the computed last, not to endInclusive.
    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    /**
     * Checks if the progression is empty.
     *
     * Progression with a positive step is empty if its first element is greater than the last element.
     * Progression with a negative step is empty if its first element is less than the last element.
     */
    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    // All empty progressions are equal regardless of their bounds or step. Non-empty ones are
    // equal only when first, last and step all match.
    override fun equals(other: Any?): Boolean =
        other is IntProgression && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last && step == other.step)

    // Every empty progression hashes to -1, which keeps hashCode consistent with equals treating
    // all empty progressions as equal.
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (31 * first + last) + step)

    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"
}
