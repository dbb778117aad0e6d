package unnamed

/**
 * Tells the pages that show icon shortcuts that the shortcuts on the home screen changed.
 */
class ShortcutEvent
