/*
 * Receives a typed result, errors, progress updates and a completion signal.
 */
package app.callback;

public interface Callback<T> {
    void onError(Throwable e);

    void onComplete();

    void onSuccess(T t);

    void onProgress(ProgressInfo progressInfo);
}
