package tasks;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread after a delay. */
public final class AwaitManager {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Task {
        void run();
    }

    public void runAfter(long delayMs, Task task) {
        handler.postDelayed(task::run, delayMs);
    }
}
