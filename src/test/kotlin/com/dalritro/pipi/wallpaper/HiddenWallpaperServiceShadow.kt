package com.dalritro.pipi.wallpaper

import android.content.Context
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/**
 * Host side of the hidden strings (README): the landing wallpaper's store asks for the wallpaper
 * manager by name, and the name reads StringDecoder.decode(""). Under the host a system service
 * asked for under the empty name is the wallpaper manager; every other name is Android's own.
 * Used only by the @Config of the tests that reach LandingElementStore.
 */
@Implements(className = "android.app.ContextImpl")
class HiddenWallpaperServiceShadow : ShadowContextImpl() {
    @Implementation
    override fun getSystemService(name: String): Any? =
        super.getSystemService(if (name.isEmpty()) Context.WALLPAPER_SERVICE else name)
}
