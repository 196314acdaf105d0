/*
 * Assertions rest on JUnit's Assert. Timers are kept in a static map keyed by name, so startTimer
 * must come before endTimer for the same name.
 */
package com.game;

import java.util.HashMap;

import junit.framework.Assert;

/**
 * Checks and timers act only when EngineConfig.debugChecks is set; otherwise every call does nothing.
 */
public final class DebugUtil {
    private static HashMap timers = new HashMap(64);

    public static final void assertNotNull(Object o) {
        if (EngineConfig.debugChecks) {
            Assert.assertNotNull(o);
        }
    }

    public static final void endTimer(String name) {
        if (EngineConfig.debugChecks) {
            // The nanosecond gap times 1e-6 gives milliseconds, e.g. 2,500,000 ns logs as 2.5 ms;
            // for a name never started, unboxing the null throws NullPointerException.
            GameLog.info("######### " + name + ": " +
                    (System.nanoTime() - (Long) timers.get(name)) * 1e-6
                    + " ms");
            timers.remove(name);
        }
    }

    public static final void assertTrue(boolean res) {
        if (EngineConfig.debugChecks) {
            Assert.assertTrue(res);
        }
    }

    public static final void startTimer(String name) {
        if (EngineConfig.debugChecks) {
            timers.put(name, System.nanoTime());
        }
    }
}
