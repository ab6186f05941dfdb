@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.range

/**
 * Example: 3.coerceAtLeast(5) is 5, and 7.coerceAtLeast(5) is 7.
 */
public fun kotlin.Int.coerceAtLeast(minimumValue: kotlin.Int): kotlin.Int {
    return if (this < minimumValue) minimumValue else this
}

/**
 * Ensures that this value is not greater than the specified [maximumValue].
 *
 * @return this value if it's less than or equal to the [maximumValue] value, otherwise the [maximumValue] value.
 */
public fun kotlin.Int.coerceAtMost(maximumValue: kotlin.Int): kotlin.Int {
    return if (this > maximumValue) maximumValue else this
}

/**
 * Ensures that this value is not greater than the specified [maximumValue].
 *
 * @return this value if it's less than or equal to the [maximumValue] value, otherwise the [maximumValue] value.
 */
public fun kotlin.Long.coerceAtMost(maximumValue: kotlin.Long): kotlin.Long {
    return if (this > maximumValue) maximumValue else this
}

/**
 * Ensures that this value lies in the specified [range].
 *
 * @return this value if it lies in the [range], or the nearest bound of the [range] otherwise.
 */
public fun kotlin.Int.coerceIn(minimumValue: kotlin.Int, maximumValue: kotlin.Int): kotlin.Int {
    // The bounds are checked before the value, so an inverted range throws even when the value
    // would fit.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Returns a progression from this value down to the specified [to] value with the step -1.
 *
 * If the [to] value is greater than this value, the returned progression is empty.
 */
public infix fun kotlin.Int.downTo(to: kotlin.Int): kotlin.ranges.IntProgression {
    // Example: 5 downTo 1 gives 5, 4, 3, 2, 1, and 1 downTo 5 is empty.
    return kotlin.ranges.IntProgression.fromClosedRange(this, to, -1)
}

/**
 * Returns a progression that goes over the same range with the given step.
 *
 * The last element of the progression is defined using the end value, range direction and the given step.
 * When the step is positive, the last element is the largest value in progression less than or equal to the
 * [last][IntProgression.last] value of this progression.
 * When the step is negative, the last element is the smallest value in progression more than or equal to the
 * [last][IntProgression.last] value of this progression.
 *
 * @throws IllegalArgumentException if [step] is non-positive.
 */
public infix fun kotlin.ranges.IntProgression.step(step: kotlin.Int): kotlin.ranges.IntProgression {
    checkStepIsPositive(step > 0, step)
    // The sign comes from the receiver, so the direction is kept: (10 downTo 1) step 3 gives 10,
    // 7, 4, 1.
    return kotlin.ranges.IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

/**
 * Returns a range from this value up to but excluding the specified [to] value.
 *
 * The returned range does not include the specified [to] value, so `to` is not an element of the range,
 * and the resulting range may be empty if this value is "greater" than the specified [to] value.
 *
 * If the [to] value is required to be included in the range, use the [rangeTo] function.
 */
public infix fun kotlin.Int.until(to: kotlin.Int): IntRange {
    // to - 1 would wrap round to Int.MAX_VALUE here, so EMPTY is returned instead.
    if (to <= kotlin.Int.Companion.MIN_VALUE) return IntRange.EMPTY
    // The end is exclusive: 3 until 3 gives 3..2, which is empty.
    return IntRange(this, (to - 1).toInt())
}
