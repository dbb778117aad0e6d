package unnamed;

public interface OnStateChangeListener {

    /**
     * 空闲状态
     */
    int STATE_IDLE = 0x01;

    /**
     * 加载中
     */
    int STATE_LOADING = 0x02;

    /**
     * 加载失败
     */
    int STATE_FAILED = 0x03;


    void onStateChanged(int state);
}
