package unnamed

/** A fragment of a package: the declarations of one package that one provider holds. */
interface Supertype
