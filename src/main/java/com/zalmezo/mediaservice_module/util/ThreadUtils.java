package com.zalmezo.mediaservice_module.util;

import java.util.concurrent.Exchanger;

public class ThreadUtils {
    private ThreadUtils() {

    }

    /**
     * Blocks until another thread exchanges on the same Exchanger and returns that thread's value;
     * an interrupt is rethrown as an unchecked RuntimeException.
     */
    public static <T> T exchange(Exchanger<T> exchanger, T value) {
        T result;
        try {
            result = exchanger.exchange(value);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
