/*
 * Switches collision on the first track segment at each movement sweep: on at the start, off at
 * the end unless the debug flag keeps borders on.
 */
package com.game;

class SeaBorderListener implements MoveListener {
    final SegmentCollisionListener owner;
    private final SceneNode[] segments;

    SeaBorderListener(SegmentCollisionListener listener, SceneNode[] nodes) {
        owner = listener;
        segments = nodes;
    }

    @Override
    public void onSweepEnd() {
        if (!DebugFlags.isBorderAlwaysOn()) {
            segments[0].setCollidable(false);
        }
    }

    @Override
    public void onSweepStart() {
        segments[0].setCollidable(true);
    }
}
