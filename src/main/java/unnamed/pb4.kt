package unnamed

/** A test on one value, as declaration look-ups take their name filters. */
typealias pb4<P, R> = (P) -> R
