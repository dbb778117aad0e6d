package unnamed

/** Takes one result. */
interface Callback2<T> {
    fun call(result: T)
}
