package unnamed

/** The declaration that holds others, as a package holds its classes. */
interface ContainerDescriptor
