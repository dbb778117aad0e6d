package unnamed

/**
 * Asks the widget preview to play the special effect named [effectName]: the widget detail page, which
 * waits for [EffectPreviewEvent], shows it.
 */
class SpecialEffectEvent(val effectName: String) : EffectPreviewEvent(effectName)
