package unnamed

import kotlin.reflect.KProperty

/**
 * 根据 [value] 和属性信息提供 [D] 类型的结果
 * @param <T> 输入数据类型
 * @param <D> 目标数据类型
 */
@SinceKotlin("1.4")
interface Converter2<T, D> {

    fun convert(value: T, property: KProperty<*>): D
}
