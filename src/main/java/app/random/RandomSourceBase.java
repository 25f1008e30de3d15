package app.random;

/**
 * A source of randomness that hands out the {@link java.util.Random} to use.
 */
public abstract class RandomSourceBase {
    public abstract java.util.Random getRandom();
}
