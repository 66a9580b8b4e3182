/*
 * Blocks on an Exchanger until the partner thread arrives, and rethrows an interruption as an
 * unchecked RuntimeException.
 */
package com.zalmezo.display.util;

import java.util.concurrent.Exchanger;

/**
 * Static helper methods for working with threads.
 */
public class ThreadUtils {

    private ThreadUtils() {
    }

    public static <T> T exchange(Exchanger<T> exchanger, T value) {
        try {
            return exchanger.exchange(value);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

}
