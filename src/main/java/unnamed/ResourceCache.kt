package unnamed

import java.io.InputStream

/** Opens resources from the class path this code was loaded from. */
class ResourceCache {
    /** The resource at [path], or null if there is none. */
    fun loadResource(path: String): InputStream? =
        javaClass.classLoader?.getResourceAsStream(path) ?: ClassLoader.getSystemResourceAsStream(path)
}
