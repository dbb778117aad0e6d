package unnamed

/**
 * Base of the classes that only hold constants; they are never instantiated from outside.
 */
abstract class ConstantsBase protected constructor()
