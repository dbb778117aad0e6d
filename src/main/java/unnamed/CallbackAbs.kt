package unnamed

import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The answer of a backend request whose data is read as [T]: the type is taken from the subclass
 * (`object : CallbackAbs<Boolean>() { ... }`).
 */
abstract class CallbackAbs<T> {

    abstract fun onSuccess(data: T?)

    open fun onFailure(error: ApiError) {}

    /** The type argument the subclass gave, or [Any] when it gave none. */
    val dataType: Type
        get() {
            var type: Type? = javaClass.genericSuperclass
            var cls: Class<*>? = javaClass
            while (type != null && type !is ParameterizedType) {
                cls = cls?.superclass
                type = cls?.genericSuperclass
            }
            return (type as? ParameterizedType)?.actualTypeArguments?.firstOrNull() ?: Any::class.java
        }

    /** Reads [raw] (a JSON value) as [T]. */
    fun parse(raw: Any?): T? {
        if (raw == null || raw == org.json.JSONObject.NULL) return null
        return Gson().fromJson<T>(raw.toString(), dataType)
    }
}
