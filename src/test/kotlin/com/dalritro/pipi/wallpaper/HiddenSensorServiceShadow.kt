package com.dalritro.pipi.wallpaper

import android.content.Context
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/**
 * Host side of the hidden strings (README): the 3D gravity preview asks for the sensor manager by
 * name, and the name reads StringDecoder.decode(""). Under the host a system service asked for
 * under the empty name is the sensor manager; every other name is Android's own.
 * Used only by the @Config of the tests that reach GLSurfaceView4D.
 */
@Implements(className = "android.app.ContextImpl")
class HiddenSensorServiceShadow : ShadowContextImpl() {
    @Implementation
    override fun getSystemService(name: String): Any? =
        super.getSystemService(if (name.isEmpty()) Context.SENSOR_SERVICE else name)
}
