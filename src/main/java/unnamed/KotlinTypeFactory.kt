package unnamed

/** Makes the types of this layer. */
object KotlinTypeFactory {
    /** The flexible type from [lowerBound] to [upperBound]; the bound itself when both are the same. */
    @JvmStatic
    fun flexibleType(lowerBound: Flow, upperBound: Flow): ConfigBuilder =
        if (lowerBound == upperBound) lowerBound else FlexibleTypeImpl(lowerBound, upperBound)
}
