package com.game;

/**
 * EventQueueAdapter maps flush, send and sendWithArgs onto dispatchStop, dispatchEvent and
 * dispatchEvents.
 */
public interface EventDispatcher extends GameContextAware {
    void dispatchStart();

    void dispatchEvent(int id, Object e);

    void dispatchEvents(int id, Object[] events);

    void dispatchStop();

}
