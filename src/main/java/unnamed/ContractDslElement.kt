package unnamed

/**
 * An element of the contracts DSL: the common supertype of its scopes and effects.
 */
interface ContractDslElement
