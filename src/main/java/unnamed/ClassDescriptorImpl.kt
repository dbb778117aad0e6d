package unnamed

/**
 * class 的描述
 */
class ClassDescriptorImpl(annotationValue: DescriptorNode?, private val klass: Class<*>) :
    ArgumentValue(annotationValue, null), SettingsProvider {
    override val settings: AdType2
        get() = ClassTypeResolver.resolve(klass)
}
