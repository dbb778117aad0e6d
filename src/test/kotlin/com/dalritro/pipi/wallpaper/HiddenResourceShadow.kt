package com.dalritro.pipi.wallpaper

import android.content.res.Resources
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Host side of the hidden strings (README): resources looked up by name with getIdentifier read
 * StringDecoder.decode(""), so their id is 0. Under the host such an unnamed integer reads as 0;
 * every real id is Android's own.
 */
@Implements(Resources::class)
class HiddenResourceShadow {
    @RealObject
    private lateinit var real: Resources

    @Implementation
    fun getInteger(id: Int): Int = if (id == 0) 0 else reflector(ResourcesReflector::class.java, real).getInteger(id)

    @ForType(Resources::class)
    interface ResourcesReflector {
        @Direct
        fun getInteger(id: Int): Int
    }
}
