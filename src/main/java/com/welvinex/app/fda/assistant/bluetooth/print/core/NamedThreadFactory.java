/*
 * Gives each thread the factory's name plus a running number starting at 1, for example "print-1"
 * and then "print-2" for a factory named "print". AtomicInteger keeps the numbers distinct across
 * concurrent calls.
 */
package com.welvinex.app.fda.assistant.bluetooth.print.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads name-1, name-2, ...
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
