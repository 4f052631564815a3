package callback;

/**
 * A screen's answer to the retry action of its failed work; code names the action retried.
 */
public interface ActivityActionCallback {
    void onRetryClick(int code);
}
