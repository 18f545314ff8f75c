package random;

import java.util.Random;

/** A source of random numbers; getImpl gives the java.util.Random behind it. */
public abstract class RandomProvider {
    /**
     * Callers draw their numbers from the Random this returns.
     */
    public abstract Random getImpl();
}
