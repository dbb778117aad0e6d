package unnamed;

/**
 * 数据列表
 *
 * @param <T> 对象类型
 */
public interface ItemList<T> {

    /**
     * 由索引获取对象
     *
     * @param index Index值
     * @return 对象
     */
    T getItem(int index);

    /**
     * 获取对象的索引值
     *
     * @param item 选项对象
     * @return 索引
     */
    int indexOf(T item);

    /**
     * 获取大小
     *
     * @return 大小
     */
    int size();
}
