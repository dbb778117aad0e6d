package unnamed

/** EventBus event: preview the widget effect named [effectId] (a [com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects] name) on the widget detail page. */
open class EffectPreviewEvent(val effectId: String)
