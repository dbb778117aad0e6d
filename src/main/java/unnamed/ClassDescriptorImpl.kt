/*
 * Pairs a class with an optional annotation value and resolves its settings from that class.
 */
package unnamed

/**
 * class 的描述
 */
class ClassDescriptorImpl(annotationValue: DescriptorNode?, private val klass: Class<*>) :
    ArgumentValue(annotationValue), SettingsProvider {
    override fun getSettings(): AdType2 = ClassTypeResolver.resolve(klass)
}
