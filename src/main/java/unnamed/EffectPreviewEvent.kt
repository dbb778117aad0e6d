package unnamed

/** EventBus event: preview the widget effect with this id on the widget detail page. */
class EffectPreviewEvent(val effectId: Int)
