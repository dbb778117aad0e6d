package unnamed

/**
 * A progression of values of type `Char`.
 *
 * Progressions are [Iterable] for use in `for` loops, and provide the [iterator] functions.
 *
 * A progression is defined by its [first] element, the [last] element and the non-zero [step].
 * A loop over a progression iterates over the values [first], [first] + [step], ...up to the value not exceeded by [last].
 *
 * Progressions only support simple forward iteration over their values.
 *
 */
public open class CharProgression
internal constructor
 (
    start: Char,//起点
    endInclusive: Char,//终点（含）
    step: Int//步长
):
    Iterable<Char> {

    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    public val first: Char = start//存储第一个值

    public val last: Char = getProgressionLastElement(start.code, endInclusive.code, step).toChar()//存储最后一个值

    public val step: Int = step//存储 step 值

    override fun iterator(): CharIterator =
        CharRangeIterator(first, last, step)//创建实例

    /** 判断是否为空。*/
    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun equals(other: Any?): Boolean =
        other is CharProgression && (isEmpty() && other.isEmpty() ||//两种等于的判断
                first == other.first && last == other.last && step == other.step)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (31 * first.code + last.code) + step)

    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"
    companion object {
        /**
         * 创建一个 CharProgression。
         * @param start 第一个元素
         * @param endInclusive 最后一个元素（含）
         * @param step 相邻两个元素之间的增量或减量
         * @return CharProgression
         * @throws IllegalArgumentException 如果步长为零。
         */
        public fun fromClosedRange(start: Char, endInclusive: Char, step: Int): CharProgression = CharProgression(start, endInclusive, step)//创建实例并返回
    }
}
