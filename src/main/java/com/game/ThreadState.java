/*
 * Five lifecycle states for a thread, from creating to destroyed.
 */
package com.game;

public enum ThreadState {
    CREATING, RUNNING, PAUSE, STOPING, DESTROYED
}
