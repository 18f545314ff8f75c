/*
 * RandomProvider whose getImpl returns the calling thread's ThreadLocalRandom, so each thread
 * draws from its own generator.
 */
package app.util.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.RandomProvider;

import runtime.Helpers;

public final class ThreadLocalRandomSource extends RandomProvider {
    
    @Override
    public Random getImpl() {
        ThreadLocalRandom currentThreadLocalRandom = ThreadLocalRandom.current();
        Helpers.checkNotNullExpressionValue(currentThreadLocalRandom, "current()");
        return currentThreadLocalRandom;
    }
}
