package app.random;

/**
 * Default implementation of a randomness source, backed by a per-thread {@link java.util.Random} storage.
 */
public final class RandomSource extends RandomSourceBase {
    /**
     * The Random comes from per-thread storage, so each thread gets its own instance rather than
     * sharing one across threads.
     */
    private final RandomStorage storage = new RandomStorage();

    @Override
    public java.util.Random getRandom() {
        return storage.get();
    }
}
