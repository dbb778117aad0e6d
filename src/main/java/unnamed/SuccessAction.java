/*
 * Failure carries an integer code and text; success carries no data at all.
 */
package unnamed;

/**
 * 支付结果回调：成功时execute，失败时带错误码与信息。
 */
public interface SuccessAction {

    void execute();

    void onFailure(int errorCode, String errorMessage);
}
