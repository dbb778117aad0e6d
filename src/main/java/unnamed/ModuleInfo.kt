package unnamed

/** The module a visibility check is made from. */
interface ModuleInfo
