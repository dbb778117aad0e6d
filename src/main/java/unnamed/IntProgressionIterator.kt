package unnamed

/** An iterator over the ints of a progression; subclasses say how it steps. */
abstract class IntProgressionIterator : IntIterator()
