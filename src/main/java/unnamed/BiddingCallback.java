package unnamed;

/** The answer of an ad-config or bidding request: the result, or why it failed. */
public interface BiddingCallback<T> {

    void onSuccess(T data);

    void onFail(String message);
}
