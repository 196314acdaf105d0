/*
 * Places a copy of the cached "jiantou" node above each speed-up trigger and moves all copies up
 * and down together on every update. The copies are removed from the scene when the race is
 * destroyed.
 */
package com.game;

public class TipArrowController extends ContextModule {

    private SceneNode[] tips;
    private SceneNode[] accTriggers;

    private boolean rising = true;

    public TipArrowController(RaceScene state) {
        super(state.getLevel());

        accTriggers = state.getRaceLevel().accTriggers;

        tips = new SceneNode[accTriggers.length];

        createTips();
    }

    private void createTips() {

        SceneNode tip = (SceneNode) ResourceManager.cache.get("jiantou");

        for (int i = 0; i < accTriggers.length; i++) {
            GameLog.info("create tip " + i);
            SceneNode dup = tip.copy();

            dup.translate(accTriggers[i].getPosition());

            dup.setVisible(true);
            getGameContext().getScene().addNode(dup);

            // Each copy starts 10 units above its trigger.
            dup.translate(0, 10, 0);
            dup.setLayer(-200000);
            dup.setRenderable(false);

            dup.setRotation((float) Math.PI);

            dup.setFlat(true);
            dup.setScale(3.0f);

            tips[i] = dup;
        }

    }

    @Override
    public void update(long ts) {
        // The first tip's height sets the direction for all tips, turning down above 65 and up
        // below 35. This needs at least one trigger in the level.
        float tipY = tips[0].getPosition().y;
        if (rising && tipY > 65) {
            rising = false;
        } else if (!rising && tipY < 35) {
            rising = true;
        }

        for (int i = 0; i < tips.length; i++) {

            if (rising) {
                // Each update moves the tips ts/25 units, which is 2 units for a 50 ms frame.
                tips[i].translate(0, ts / 25f, 0);
            } else {
                tips[i].translate(0, -ts / 25f, 0);
            }

        }
    }

    @Override
    public void onRaceDestroyed() {
        for (int i = 0; i < tips.length; i++) {
            getGameContext().getScene().removeNode(tips[i]);
        }
        super.onRaceDestroyed();
    }

}
