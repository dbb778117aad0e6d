/*
 * Receives a load's end: completion, or failure with a message.
 */
package unnamed;

/**
 * 回调接口
 */
public interface LoadCallback {
    void onFinished();

    void onError(String message);
}
