package unnamed

/** A [ClassData] whose classes a class loader gives. */
interface ClassDataSource : ClassData
