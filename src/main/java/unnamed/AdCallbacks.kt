package unnamed

/** A declaration that carries JVM modifiers: its visibility and whether it is final, abstract, static. */
interface AdCallbacks {
    fun getVisibility(): TypeInfo

    val isFinal: Boolean

    val isAbstract: Boolean

    val isStatic: Boolean
}
