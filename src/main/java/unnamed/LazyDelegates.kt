package unnamed

/**
 * 让 LazyNotNullValue 可以直接用作属性委托。
 */
operator fun <T> LazyNotNullValue<out T>.getValue(thisRef: Any?, p: kotlin.reflect.KProperty<*>): T = invoke()

/**
 * 让 LazyNullableValue 可以直接用作可空属性委托。
 */
operator fun <T> LazyNullableValue<out T>.getValue(thisRef: Any?, p: kotlin.reflect.KProperty<*>): T? = invoke()
