package unnamed

/** A declaration's visibility, as [Visibility2] describes it. */
typealias Visibility = Visibility2
