/*
 * Presents an EventDispatcher through the MessageDispatcher interface and adds no state or checks,
 * so the dispatcher given must not be null.
 */
package com.game;

public class EventQueueAdapter implements MessageDispatcher {
    private EventDispatcher dispatcher;

    public EventQueueAdapter(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void requestRestart() {
        dispatcher.requestRestart();
    }

    @Override
    public void send(int id, Object e) {
        dispatcher.dispatchEvent(id, e);
    }

    @Override
    public void sendWithArgs(int id, Object[] events) {
        dispatcher.dispatchEvents(id, events);

    }

}
