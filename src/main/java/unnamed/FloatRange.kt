/*
 * Models a closed interval of floats from start to endInclusive, where every empty interval equals
 * every other empty interval and all empty intervals share one hash code.
 */
package unnamed

class FloatRange(initStart: kotlin.Float, initEnd: kotlin.Float) : kotlin.ranges.ClosedFloatingPointRange<kotlin.Float> {
    override val start: kotlin.Float

    override val endInclusive: kotlin.Float

    override fun contains(f1: Float): kotlin.Boolean {
        return f1 >= this.start && f1 <= this.endInclusive
    }

    override fun equals(other: Any?): kotlin.Boolean {
        if (other !is FloatRange) {
            return false
        }
        // Any two empty ranges are equal whatever their bounds, so 3..1 equals 9..0, and hashCode
        // returns -1 for both.
        if (this.isEmpty() && other.isEmpty()) {
            return true
        }
        if (!(this.start == other.start)) {
            return false
        }
        if (!(this.endInclusive == other.endInclusive)) {
            return false
        }
        return true
    }

    override fun hashCode(): kotlin.Int {
        if (this.isEmpty()) {
            return (-1)
        }
        return 31 * this.start.hashCode() + this.endInclusive.hashCode()
    }

    override fun isEmpty(): kotlin.Boolean {
        // The negation also makes a range with a NaN bound empty, because any comparison with NaN
        // is false.
        return !(this.start <= this.endInclusive)
    }

    override fun toString(): kotlin.String {
        return "" + this.start + ".." + this.endInclusive
    }

    override fun lessThanOrEquals(f1: Float, f2: Float): kotlin.Boolean {
        return f1 <= f2
    }

    init {
        this.start = initStart
        this.endInclusive = initEnd
    }
}
