/*
 * Checks that RandomSource hands each thread one Random of its own. Repeated calls on a thread
 * give the same object, and a second thread gets a different one that it also keeps across calls.
 * join waits for that thread before the asserts read its results.
 */
package app.random;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class RandomSourceTest {

    @Test
    public void eachThreadHasItsOwnRandomKeptAcrossCalls() throws InterruptedException {
        RandomSource source = new RandomSource();
        Random mine = source.getRandom();
        assertNotNull(mine);
        assertSame(mine, source.getRandom());

        AtomicReference<Random> first = new AtomicReference<>();
        AtomicReference<Random> second = new AtomicReference<>();
        Thread other = new Thread(() -> {
            first.set(source.getRandom());
            second.set(source.getRandom());
        });
        other.start();
        other.join();
        assertNotNull(first.get());
        assertSame(first.get(), second.get());
        assertNotSame(mine, first.get());
    }
}
