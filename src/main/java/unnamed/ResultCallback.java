package unnamed;

/**
 * 结果回调
 */

public interface ResultCallback<T> {

    /**
     * 结果处理
     * @param parameter 结果
     */
    void onResult(T parameter);

}
