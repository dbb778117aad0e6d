package unnamed

/** Hands on to a substitution's result what the type it replaced carried. */
object ReplacementWrapper {
    /**
     * The result of substituting for [origin]: [result] itself, since the types of this layer carry
     * nothing (such as an enhancement) that the result would have to take over.
     */
    @JvmStatic
    fun wrap(result: ConfigBuilder, origin: ConfigBuilder): BaseConfigBuilder = result
}
