package com.game;

/**
 * EventQueueAdapter forwards requestRestart, and maps send and sendWithArgs onto dispatchEvent and
 * dispatchEvents.
 */
public interface EventDispatcher extends GameContextAware {
    void destroyCurrentScene();

    void dispatchEvent(int id, Object e);

    void dispatchEvents(int id, Object[] events);

    void requestRestart();

}
