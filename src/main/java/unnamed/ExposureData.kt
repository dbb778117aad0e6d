package unnamed

/** The data an exposure event of a view carries: the value its tracker was given. */
class ExposureData<T>(val value: T)
