package unnamed;

public interface TypeConverter<T> {

    /**
     * 是否可转换
     *
     * @param clazz 需要转换的目标类
     */
    boolean canConvert(Class<?> clazz);

    /**
     * 转换类型
     *
     * @param source 原始数据
     * @param clazz  需要转换的目标类
     */
    T convert(Object source, Class<?> clazz) throws Exception;

}
