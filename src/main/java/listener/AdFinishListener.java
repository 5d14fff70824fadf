/*
 * A one-method interface, so callers can pass a lambda.
 */
package listener;

/**
 * Runs once an ad is done with, or at once when none is shown.
 */
public interface AdFinishListener {
    void onFinish();
}
