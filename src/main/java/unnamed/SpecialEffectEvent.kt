package unnamed

/**
 * Asks the widget preview to play the special effect named [effectName].
 */
class SpecialEffectEvent(val effectName: String)
