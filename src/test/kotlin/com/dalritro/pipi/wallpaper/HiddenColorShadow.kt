package com.dalritro.pipi.wallpaper

import android.graphics.Color
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Static
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Host side of the hidden strings (README): the code's colour literals read StringDecoder.decode(""),
 * so Color.parseColor gets an empty string, which Android rejects. Under the host an empty colour is
 * mid grey; every other string is parsed by Android itself. Registered in robolectric.properties.
 */
@Implements(Color::class)
class HiddenColorShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun parseColor(colorString: String): Int =
            if (colorString.isEmpty()) Color.GRAY else reflector(ColorReflector::class.java).parseColor(colorString)
    }

    @ForType(Color::class)
    interface ColorReflector {
        @Static
        @Direct
        fun parseColor(colorString: String): Int
    }
}
