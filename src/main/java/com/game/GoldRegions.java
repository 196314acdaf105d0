/*
 * Keeps two 2500-long gold regions ahead of the player car and leapfrogs them. regions[0] is the
 * nearer region and regions[1] the farther one. Once the car's z passes regions[1], the nearer
 * region moves 5000 along z to sit right after it, and the two swap places. Each pending bonus
 * from addBonus makes one recycled region generate big gold, and the bonus settings are put back
 * afterwards so later regions get none.
 */
package com.game;

public class GoldRegions extends ContextModule {
    private int bonusGolds;
    private int doubleBonuses;
    private Vector3 savedPos = new Vector3();
    private GoldRegion[] regions = new GoldRegion[2];
    private GoldCollisionSystem callback;
    private RoadScene level;
    private ModelComponent model;
    private Vector3 modelPos;

    public GoldRegions(GoldRaceState race, GoldCollisionSystem callback) {
        super(race.getGameContext());
        this.callback = callback;
        this.level = race.getRoadScene();
        this.model = (ModelComponent) this.level.playerEntity.getComponent(ComponentType.MODEL3D);
        this.modelPos = this.model.getPosition();
        // Offsets the lateral reference by 5 units; the first region is placed 3 units further
        // over.
        this.modelPos.x += 5.0f;
        this.savedPos.set(this.modelPos);
        this.createRegions();
    }

    private void recycleIfPassed(long updateTime) {
        if (this.shouldRecycle(updateTime)) {
            this.recycleRegion();
        }
    }

    private boolean shouldRecycle(long dt) {
        GoldRegion goldRegion = this.regions[1];
        // Positive once the car is past regions[1]'s z, for example a car at 2750 with regions[1]
        // at 2700.
        return this.model.getPosition().z - goldRegion.getPosition().z > 0.0f;
    }

    private void createRegions() {
        this.regions[0] = new GoldRegion(this.getGameContext(), this.callback, this.level.roadWidth, 2500.0f);
        // The first region starts 200 units ahead of the car and is given no chance of big gold.
        this.regions[0].move(this.modelPos.x + 3.0f, 0.0f, this.modelPos.z + 200.0f);
        this.regions[0].setBonusChance(0);
        this.regions[0].generate();
        this.regions[1] = new GoldRegion(this.getGameContext(), this.callback, this.level.roadWidth, 2500.0f);
        Vector3 firstPos = this.regions[0].getPosition();
        // Starts exactly where the first region ends, 2500 further on.
        this.regions[1].move(firstPos.x, firstPos.y, firstPos.z + 2500.0f);
        // bigGoldAtStart is one-shot: the first creation places big gold in the second region and
        // clears the flag.
        if (GoldRaceState.bigGoldAtStart) {
            GameLog.info("gen big gold in start region");
            this.regions[1].setBonusChance(100);
            this.regions[1].setBonusValue(1000000);
            GoldRaceState.bigGoldAtStart = false;
        } else {
            GameLog.info("dont gen big gold in start region");
            this.regions[1].setBonusChance(0);
        }
        this.regions[1].generate();
        // Reset after generate so the chance does not carry into later recycles.
        this.regions[1].setBonusChance(0);
    }

    private void recycleRegion() {
        GoldRegion goldRegion = this.regions[1];
        this.regions[1] = this.regions[0];
        this.regions[0] = goldRegion;
        // With regions starting at 200 and 2700, the old nearer region moves to 5200, where the
        // other region ends.
        this.regions[1].move(0.0f, 0.0f, 5000.0f);
        this.regions[1].reset();
        // Each pending bonus consumes one recycled region. A doubled bonus uses level 2000000
        // instead of 1000000. addBonus(true) raises both counters, so both decrement here.
        if (this.bonusGolds > 0) {
            this.regions[1].setBonusChance(100);
            this.regions[1].setBonusValue(1000000);
            if (this.doubleBonuses > 0) {
                this.regions[1].setBonusValue(2000000);
                --this.doubleBonuses;
            }
            --this.bonusGolds;
        }
        this.regions[1].generate();
        this.regions[1].setBonusChance(0);
        // Restores the defaults so a doubled value does not leak into the next region.
        this.regions[1].setBonusValue(1000000);
    }

    public void update(long updateTime) {
        this.recycleIfPassed(updateTime);
    }

    public void addBonus(boolean doubled) {
        if (doubled) {
            ++this.doubleBonuses;
        }
        ++this.bonusGolds;
    }

    @Override
    public void onRaceDestroyed() {
        super.onRaceDestroyed();
        for (int n = 0; n < this.regions.length; n++) {
            // Destroys both regions after the base class has handled the event.
            this.regions[n].destroy();
        }
    }

    @Override
    public void onRaceReset() {
        super.onRaceReset();
        this.savedPos.set(this.modelPos);
    }

    public GoldRegion getFirstRegion() {
        return this.regions[0];
    }

    public GoldRegion getSecondRegion() {
        return this.regions[1];
    }
}
