package unnamed

/** 接收三个参数并产生结果的函数接口。 */
interface TriFunction<P1, P2, P3, R> : FunctionBase<R> {

    /**
     * 将此函数应用于给定参数。
     * @param first 第一个参数
     * @param second 第二个参数
     * @param third 第三个参数
     * @return 函数结果
     */
    fun invoke(first: P1, second: P2, third: P3): R
}
