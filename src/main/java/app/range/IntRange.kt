package app.range

/**
 * A range of values of type `Int`.
 */
public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    /**
     * The step is always 1, so a range is empty exactly when first exceeds last.
     */
    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "$first..$last"

    /**
     * 1..0 is empty because its first element is greater than its last.
     */
    companion object {
        /** An empty range of values of type Int. */
        @JvmStatic
        public val EMPTY: IntRange = IntRange(1, 0)
    }
}
