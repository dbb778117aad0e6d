package unnamed;

public final class DescriptorUtils {
    @Deprecated
    public static ValueTypeRegistry getDefaultValue() {
        return ValueTypeRegistry.DEFAULT;
    }

    public static void register(ValueTypeRegistry registry) {
    }

    public static void unregister(ValueTypeRegistry registry) {
    }

    public static ValueTypeRegistry.Resolved resolveValue(ValueTypeRegistry registry, ParameterInfo.Parameter var, AdInput in) {
        return ValueTypeRegistry.Resolved.DEFAULT;
    }
}
