/*
 * Exposes ConstantsBase members through a class nothing outside can instantiate.
 */
package unnamed

class ConstantsHolder private constructor() : ConstantsBase()
