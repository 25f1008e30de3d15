package app.callback;

/**
 * A progress update passed to {@link Callback#onProgress(ProgressInfo)}.
 */
public class ProgressInfo {
}
