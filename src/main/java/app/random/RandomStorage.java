package app.random;

import java.util.Random;

/**
 * Per-thread storage: each thread gets its own {@link Random}, created on its first call.
 */
final class RandomStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
