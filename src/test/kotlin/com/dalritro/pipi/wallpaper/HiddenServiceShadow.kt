package com.dalritro.pipi.wallpaper

import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSystemServiceRegistry
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static
import org.robolectric.util.reflector.WithType

/**
 * Host side of the hidden strings (README): the code asks getSystemService for its services under the
 * empty name. A test that reaches such a lookup names in [answer] the service the code casts it to;
 * under this shadow the empty name then answers that service (null while [answer] is unset); every
 * other name is Android's own. A test that meets such lookups from several classes names in [byCaller]
 * the service each calling class casts it to, before [answer]. Used by the @Config of the tests that need it.
 */
@Implements(className = "android.app.SystemServiceRegistry", isInAndroidSdk = false)
class HiddenServiceShadow : ShadowSystemServiceRegistry() {
    companion object {
        var answer: String? = null
        val byCaller = mutableMapOf<String, String>()

        @JvmStatic
        @Implementation
        fun getSystemService(@ClassName("android.app.ContextImpl") context: Any?, name: String?): Any? {
            val lookup = if (name.isNullOrEmpty()) caller()?.let { byCaller[it] } ?: answer ?: return null else name
            return reflector(RegistryReflector::class.java).getSystemService(context, lookup)
        }

        private fun caller(): String? = Thread.currentThread().stackTrace.map { it.className }
            .firstOrNull { (it.startsWith("com.dalritro.") || it.startsWith("unnamed.")) && !it.startsWith(HiddenServiceShadow::class.java.name) }
    }

    @ForType(className = "android.app.SystemServiceRegistry")
    interface RegistryReflector {
        @Static
        @Direct
        fun getSystemService(@WithType("android.app.ContextImpl") context: Any?, name: String?): Any?
    }
}
