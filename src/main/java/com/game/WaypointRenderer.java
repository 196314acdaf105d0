/*
 * Draws a text ranking near the right edge of the frame, showing each entity's name, place and
 * current speed. When the waypoint debug flag is on, it also adds a marker node at every level
 * waypoint plus a polyline through them, and removes both when the race is destroyed. update does
 * nothing; all output happens in draw.
 */
package com.game;

public class WaypointRenderer extends ContextModule {

    private Polyline waypointLine;
    private SceneNode[] markers;

    private ScoreBoard listener;
    private RaceLevel raceData;
    private WaypointTracker[] waypoints;
    private ScoreTracker[] scores;
    private MoveComponent[] moves;
    private ScoreTracker playerScore;

    public WaypointRenderer(RaceScene state, ScoreBoard listener) {
        super(state.getLevel());

        DebugUtil.assertNotNull(state);
        this.listener = listener;
        this.raceData = state.getRaceLevel();
        DebugUtil.assertNotNull(raceData);
        // The markers and polyline exist only when this flag is on; otherwise both fields stay
        // null, which the destroy handler checks.
        if (DebugFlags.isWaypointsEnabled()) {
            DebugUtil.startTimer("create waypoints");
            createWaypointMarkers();
            DebugUtil.endTimer("create waypoints");
        }

        waypoints = new WaypointTracker[state.getCarCount()];
        scores = new ScoreTracker[state.getCarCount()];
        moves = new MoveComponent[state.getCarCount()];

        playerScore = (ScoreTracker) raceData.playerEntity.getComponent(ComponentType.SCORE);
        for (int i = 0; i < waypoints.length; i++) {
            waypoints[i] = (WaypointTracker) state.getRaceLevel().entities[i]
                    .getComponent(ComponentType.WAYPOINT);
            scores[i] = (ScoreTracker) state.getRaceLevel().entities[i]
                    .getComponent(ComponentType.SCORE);
            moves[i] = (MoveComponent) state.getRaceLevel().entities[i]
                    .getComponent(ComponentType.MOVE);
        }

    }

    private void drawRanking(FrameBuffer camera) {
        int width = camera.getWidth();
        int height = camera.getHeight();

        PlatformAdapter p = PlatformAdapter.getInstance();

        // Sizes are given for a density of 1.5 and scaled to the device, so a density of 3.0
        // doubles H_20 to 40 pixels.
        int W_20 = (int) (5 * p.getDensity() / 1.5f);
        int H_20 = (int) (20 * p.getDensity() / 1.5f);
        int W_150 = (int) (150 * p.getDensity() / 1.5f);

        for (int i = 0; i < raceData.entityCount; i++) {
            String name = raceData.entities[i].getName();

            // The row comes from the last character of the entity's name, which must be a digit or
            // parseInt throws.
            int rank = Integer.parseInt(name.substring(name.length() - 1));

            // With H_20 at 20, height 720 and rank 2, y is 720 - 5 - 4 × 20 = 635, and higher
            // ranks sit at larger y.
            int y = height - 5 - (6 - rank) * H_20;

            TextDrawer.getInstance().drawText(
                    name + ": " + scores[i].place + ", "
                            + moves[i].speed, width - W_150, y, 255,
                    EngineConfig.defaultTextColor);

        }
    }

    private void createWaypointMarkers() {
        // One prototype marker is copied for each waypoint.
        SceneNode md = ObjectFactory.create(6.0f);
        markers = new SceneNode[raceData.wayPoints.length];

        for (int i = 0; i < raceData.wayPoints.length; i++) {
            SceneNode dup = md.copy();
            markers[i] = dup;
            dup.setRenderable(false);
            dup.setVisible(true);
            dup.translate(raceData.wayPoints[i]);
            getGameContext().getScene().addNode(dup);
            DebugLog.log("way", "way: " + raceData.wayPoints[i]);
            DebugLog.log("way", "obj: " + dup.getPosition());

        }

        waypointLine = new Polyline(raceData.wayPoints, LineColor.DEFAULT);
        waypointLine.setVisible(true);
        waypointLine.setWidth(1);
        waypointLine.setPercentage(1);

        getGameContext().getScene().addPolyline(waypointLine);

    }

    @Override
    public void update(long ts) {

    }

    @Override
    public void draw(FrameBuffer camera) {
        drawRanking(camera);
    }

    @Override
    public void onRaceDestroyed() {
        super.onRaceDestroyed();

        if (waypointLine != null) {
            getGameContext().getScene().removePolyline(waypointLine);
        }
        if (markers != null) {
            for (SceneNode marker : markers) {
                getGameContext().getScene().removeNode(marker);
            }
        }
    }

    @Override
    public void onRaceReset() {
        super.onRaceReset();
    }

}
